package com.brasano.bneart.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.CategoryInfos;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Helper for "calendar.db" with one table, tbl_category. The Java constant names do not match
 * their SQL names: ID is the "date" column and FROM is the "id" column. Queries go by the Java
 * constant.
 */
public class DB extends SQLiteOpenHelper {
	Context context;

	public DB(Context context) {
		// DATABASE_VERSION is 1. Raising it runs onUpgrade, which drops tbl_category and loses
		// every saved row.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "calendar.db";

	// Category table name
	private static final String TABLE_CATEGORY = "tbl_category";

	// Category table column names
	private static final String ID = "date";
	private static final String TITLE = "title";
	private static final String START = "location";
	private static final String ADDRESS = "subid";
	private static final String DES = "submyevent";
	private static final String MORE = "venue";
	private static final String END = "starttime";
	private static final String IMG = "dateid";
	private static final String FROM = "id";
	private static final String GALLERY = "titles";
	private static final String ALLDAY = "allday";
	private static final String TYPE = "type";
	
	/**
	 * These name the same columns as START and END.
	 */
	private static final String START_CHECK ="location";
	private static final String END_CHECK ="starttime";
	
	/**
	 * These are not columns of tbl_category as onCreate creates it.
	 */
	private static final String PHONE="phone";
	private static final String WEB="web";
	private static final String MAIL="mail";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getAllCalendar and getCalendarById read SELECT * by index, so this order fixes the
		// indexes: 0 date, 1 title, 2 location, 3 starttime, 4 subid, 5 submyevent, 6 venue, 7
		// dateid, 8 id, 9 titles, 10 type, 11 allday. Adding or reordering columns shifts every
		// cursor.getString(n). All columns are TEXT, so allday stores text.
		String CREATE_TABLE_DATE = "CREATE TABLE " + TABLE_CATEGORY + "("
				+ ID + " TEXT," + TITLE + " TEXT," + START + " TEXT," + END
				+ " TEXT," + ADDRESS + " TEXT," + DES + " TEXT," + MORE
				+ " TEXT," + IMG + " TEXT," + FROM + " TEXT," + GALLERY
				+ " TEXT," + TYPE + " TEXT," + ALLDAY + " TEXT)";

		db.execSQL(CREATE_TABLE_DATE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new category entry; the type column always takes the current view type
	public void insertDate(String id, String title, String start,
			String end, String address, String description, String more,
			String img, String from, String isAllDay, String gallery, String type) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ID, id); // date
		values.put(TITLE, title); // title
		values.put(START, start); // location
		values.put(END, end); // end time
		values.put(ADDRESS, address); // address
		values.put(DES, description); // description
		values.put(MORE, more); // more
		values.put(IMG, img); // img
		values.put(GALLERY, gallery);
		values.put(ALLDAY, isAllDay);
		values.put(FROM, from);
		// The type parameter is not used. GlobalValue.typeOfView must be non-null here.
		values.put(TYPE, GlobalValue.typeOfView.name());

		// Inserting Row
		db.insert(TABLE_CATEGORY, null, values);
		db.close(); // Closing database connection
	}

	// Getting all category entries
	public ArrayList<CategoryInfos> getAllCalendar() {
		ArrayList<CategoryInfos> localDateInfos = new ArrayList<CategoryInfos>();
		// Select All Query
		String sqlselect = "SELECT  * FROM " + TABLE_CATEGORY
				+ " Order by " + TITLE + " ASC";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery(sqlselect, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				CategoryInfos dateLocalInfo = new CategoryInfos();
				dateLocalInfo.setId(cursor.getString(0));
				dateLocalInfo.setTitle(cursor.getString(1));
				dateLocalInfo.setStartdate(cursor.getString(2));
				dateLocalInfo.setEnddate(cursor.getString(3));
				dateLocalInfo.setAddress(cursor.getString(4));
				dateLocalInfo.setOportunity_type(cursor.getString(5));
				dateLocalInfo.setPractice(cursor.getString(6));
				dateLocalInfo.setImg(cursor.getString(7));
				dateLocalInfo.setImage_thumb(cursor.getString(7));
				dateLocalInfo.setWhen(cursor.getString(8));
				dateLocalInfo.setGallery_name(cursor.getString(9));
				dateLocalInfo.setType(cursor.getString(10));
					
				// This runs before the date defaulting below, so it sees the stored strings,
				// including null or "0000-00-00 00:00:00".
				dateLocalInfo.convertDateTime();
				
				// parseBoolean gives false for null or any text other than "true" in any case.
				dateLocalInfo.setAllDay(Boolean.parseBoolean(cursor
						.getString(11)));
				
				dateLocalInfo.setTypeOfCategory(dateLocalInfo.getTypeOfArticle());
				
				localDateInfos.add(dateLocalInfo);
				
				// A missing or all-zero start date becomes today at midnight. Calendar.MONTH
				// counts from 0, hence the +1. Month and day are not zero-padded: month 3, day 5
				// gives "-3-5 00:00:00", not "-03-05". This runs after convertDateTime and after
				// the add, so only later reads of getStartdate see it.
				if(dateLocalInfo.getStartdate()==null
						||dateLocalInfo.getStartdate().equalsIgnoreCase("0000-00-00 00:00:00")){
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH)+ 1;
					int day = cal.get(Calendar.DAY_OF_MONTH);
					String date = year+"-"+month+"-"+day +" 00:00:00";
					dateLocalInfo.setStartdate(date);
				}
				
				
				
				// Same defaulting for the end date, with the same unpadded format.
				if(dateLocalInfo.getEnddate()==null
						||dateLocalInfo.getEnddate().equalsIgnoreCase("0000-00-00 00:00:00")){
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH)+ 1;
					int day = cal.get(Calendar.DAY_OF_MONTH);
					String date = year+"-"+month+"-"+day+" 00:00:00";
					dateLocalInfo.setEnddate(date);
				}

			} while (cursor.moveToNext());
		}

		cursor.close(); // Closing cursor
		db.close(); // Closing database connection
		return localDateInfos;
	}

	// Getting Date by ID (the constant ID, the "date" column that insertDate fills with the id)
	public CategoryInfos getCalendarById(String id) {
		CategoryInfos dateLocalInfo = null;
		if (id == null) {
			return null;
		}
		// Select All Query
		String sqlselect = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE " + ID + "=?";
		SQLiteDatabase db = this.getReadableDatabase();

		// This compares against the value written from insertDate's id argument.
		Cursor cursor = db.rawQuery(sqlselect, new String[] { id });

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// With several matches the last row wins, and with none the result stays null. Unlike
			// getAllCalendar, this leaves allDay, category type, date conversion and date
			// defaulting unapplied.
			do {
				dateLocalInfo = new CategoryInfos();
				dateLocalInfo.setId(cursor.getString(0));
				dateLocalInfo.setTitle(cursor.getString(1));
				dateLocalInfo.setStartdate(cursor.getString(2));
				dateLocalInfo.setEnddate(cursor.getString(3));
				dateLocalInfo.setAddress(cursor.getString(4));
				dateLocalInfo.setOportunity_type(cursor.getString(5));
				dateLocalInfo.setPractice(cursor.getString(6));
				dateLocalInfo.setImg(cursor.getString(7));
				dateLocalInfo.setImage_thumb(cursor.getString(7));
				dateLocalInfo.setWhen(cursor.getString(8));
				dateLocalInfo.setGallery_name(cursor.getString(9));
				dateLocalInfo.setType(cursor.getString(10));
			} while (cursor.moveToNext());
		}

		cursor.close(); // Closing cursor
		db.close(); // Closing database connection

		return dateLocalInfo;
	}

	// Deleting single Date
	public void deleteCategory(String dateID) {
		// ID is the "date" column, so this removes every row with that id, the column that
		// getCalendarById matches.
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete(TABLE_CATEGORY, ID + "=?", new String[] { dateID });
	}

	

}
