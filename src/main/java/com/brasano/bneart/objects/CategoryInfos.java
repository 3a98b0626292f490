/*
 * Holds one listing as parsed from the server: text fields with getters and setters, coordinates,
 * an all-day flag and a type enum. The text dates become DateTime objects only when
 * convertDateTime is called, so the DateTime getters return null until then. getTypeOfArticle
 * works the enum out from the type text on every call, apart from the typeOfCategory field, which
 * is set directly.
 */
package com.brasano.bneart.objects;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * One listing: what's on, opportunity, art space, artist or writing. Dates are kept as the
 * server's "yyyy-MM-dd HH:mm:ss" text and, after convertDateTime, as Joda DateTimes.
 */
public class CategoryInfos {
	/**
	 * Constant names must match the server's type text, ignoring case, because getTypeOfArticle
	 * looks them up by name; renaming a constant breaks that lookup.
	 */
	public enum CategoryInforType {
		whatson, opportunity, space, artist, writing
	}

	private String id, title, address, when, gallery_name, type, startdate, enddate, moreinfo,
			description, oportunity_type, img, image_thumb, practice, website, phone, mail;
	private double lat, lon;
	private boolean allDay;
	private CategoryInforType typeOfCategory;
	/**
	 * Null until convertDateTime runs; never null after it.
	 */
	private DateTime startDateObj, endDateObj;

	/**
	 * Parses the start and end text. Empty, null, all-zero or unreadable dates become today at
	 * midnight, so neither object is ever null afterwards.
	 */
	public void convertDateTime() {
		startDateObj = parse(startdate);
		endDateObj = parse(enddate);
	}

	/**
	 * Any exception from parsing leads to the start of today, so a listing whose dates can't be
	 * read appears to start and end today.
	 */
	private static DateTime parse(String text) {
		// The pattern needs the time part too, so a bare "2026-12-01" does not parse and falls
		// back to today.
		DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		try {
			return DateTime.parse(text, fmt);
		} catch (Exception e) {
			// withTimeAtStartOfDay gives midnight in the default time zone.
			return DateTime.now().withTimeAtStartOfDay();
		}
	}

	/**
	 * Maps the type text ("whatson", "artist", ...) to its enum, ignoring case; null if unknown.
	 */
	public CategoryInforType getTypeOfArticle() {
		// A null type matches nothing, since equalsIgnoreCase returns false for null, and the
		// search falls through to null.
		for (CategoryInforType t : CategoryInforType.values()) {
			if (t.name().equalsIgnoreCase(type)) {
				return t;
			}
		}
		// Callers must handle null for type text that is unknown or missing.
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public String getGallery_name() {
		return gallery_name;
	}

	public void setGallery_name(String gallery_name) {
		this.gallery_name = gallery_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOportunity_type() {
		return oportunity_type;
	}

	public void setOportunity_type(String oportunity_type) {
		this.oportunity_type = oportunity_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImage_thumb() {
		return image_thumb;
	}

	public void setImage_thumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}

	public String getPractice() {
		return practice;
	}

	public void setPractice(String practice) {
		this.practice = practice;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public CategoryInforType getTypeOfCategory() {
		return typeOfCategory;
	}

	public void setTypeOfCategory(CategoryInforType typeOfCategory) {
		this.typeOfCategory = typeOfCategory;
	}

	public DateTime getStartDateObj() {
		return startDateObj;
	}

	public DateTime getEndDateObj() {
		return endDateObj;
	}
}
