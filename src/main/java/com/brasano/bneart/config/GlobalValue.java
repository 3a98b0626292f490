/*
 * Holds process-wide mutable state as public static fields: shared lists of category and setting
 * entries, the current selection and sort indexes, UI handles, preferences, and the base addresses
 * for remote requests. Any class can read or replace these fields without locking. Values last
 * only as long as the process and reflect whichever screen wrote last. DB.insertDate reads
 * typeOfView when it stores a row, and FacebookActivity assigns mPrefs when it is created.
 */
package com.brasano.bneart.config;

import android.content.SharedPreferences;
import android.widget.TabHost;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.plus.PlusClient;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.SettingInfos;

import java.util.ArrayList;

public class GlobalValue {
	public static GoogleMap googleMap;
	public static PlusClient plusClient;
	public static ArrayList<CategoryInfos> lsDetail = new ArrayList<CategoryInfos>();
	public static ArrayList<CategoryInfos> lsMap = new ArrayList<CategoryInfos>();
	public static ArrayList<CategoryInfos> lsMaptab=new ArrayList<CategoryInfos>();
	public static ArrayList<SettingInfos> lsSetting = new ArrayList<SettingInfos>();
	
	public static CategoryInfos whatonInfos = new CategoryInfos();
	public static String type = null;
	public static String category = null;
	public static String back = null;
	public static String back_map = null;
	/**
	 * Home sorting starts at index 1, while the map and featured sorts start at 0.
	 */
	public static int index_sortHome=1;
	public static int index_sortMap=0;
	public static int index_sortFeatured=0;
	public static int index_category=0;
	public static int twitter;
	public static int stopPause;
	/**
	 * Must be set before DB.insertDate runs, because that method calls name() on it to fill the
	 * type column, and a null here throws there.
	 */
	public static CategoryInfos.CategoryInforType typeOfView;
	public static String index_gallery=null;
	
	/**
	 * Assigned by FacebookActivity.onCreate to the private preferences file named data, and null
	 * until then.
	 */
	public static SharedPreferences mPrefs;
	public static final String FB_TOKEN = "fb_token";
	public static TabHost tabHost;
	public static String title;
	public static String name=null;
	public static String email=null;
	public static int index_social=0;
	
	public static String BASE_API_DEMO = "http://galleryguide.example/api/";
	public static String BASE_API_REAL = "http://galleryguide.example/api/";
	/**
	 * URL_PAGE, API_GEOCODE and API_GALLERY each end in an open query parameter, so callers append
	 * the page, the address or the listing id.
	 */
	public static String URL_PAGE = "http://galleryguide.example?p=";
	public static String API_MAP ="http://cms.galleryguide.example/api/get_all_listings.php?listing_type=space";
	public static String URL_GALLERY = "http://cms.gallery-guide.example/uploads/galleries/";
	public static String API_GEOCODE = "http://maps.google.com/maps/api/geocode/json?address=";
	public static String API_ABOUT = "http://cms.gallery-guide.example/api/get_static_page.php?page_id=1";
	public static String API_GALLERY = "http://cms.artlistings.example/api/get_gallery_images.php?listing_id=";

	public static int map_index=0;
	public static int pause=0;
	public static int map=0;
	
}
