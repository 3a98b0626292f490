/*
 * Lets the user check an event held in GlobalValue.whatonInfos, set its start and end dates and an
 * all-day switch, then save it to the app's local database. onCreate binds the views and fills in
 * any missing dates. The Start and End buttons load the current date into the year-to-second
 * fields through inItPicker, then open one DatePickerDialog whose shared listener uses check to
 * know which date to rewrite. Saving goes through a confirmation dialog to addToCalendar, which
 * either inserts the row or asks to replace an existing one. addToCalendarPhone writes an event,
 * and optionally a reminder, to the device calendar provider.
 */
package com.brasano.bneart.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.database.DB;
import com.brasano.bneart.objects.CategoryInfos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AddCalendarActivity extends LemonBaseActivity{
	private CategoryInfos infos;
	private ImageView ivAllday;
	private ImageView ivCalendar;
	private Button btnBack;
	private Button btnDone;
	private Button btnStart;
	private Button btnEnd;
	private TextView edtName;
	private TextView edtLocation;
	/**
	 * All-day switch state, flipped by ivAllday and saved into the database as the string "true"
	 * or "false".
	 */
	private Boolean status = true;
	/**
	 * Picker fields shared by inItPicker, the date listener and onCreateDialog; month is 0-based
	 * when the picker reads it but 1-based while onCreate and the button fallbacks build date
	 * strings.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	/**
	 * Which date the next picker result belongs to: 1 for start, 2 for end, and 0 once a result is
	 * applied so a later callback changes nothing.
	 */
	private int check = 0;
	DB dataBase;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_add_calendar);
		// This holds the shared object itself, so every setter below also changes what
		// GlobalValue.whatonInfos returns elsewhere.
		infos = GlobalValue.whatonInfos;
		infos.setAllDay(true);
		InitUI();
		// Default the start and end dates to today when they are unset
		if (infos.getStartdate().equalsIgnoreCase("0000-00-00 00:00:00") || infos.getStartdate().isEmpty()) {
			Calendar cal = Calendar.getInstance();
			year  = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH)+1;
			day   = cal.get(Calendar.DAY_OF_MONTH);
			// The date written here is not zero-padded (month 3 and day 5 give "-3-5"); the
			// SimpleDateFormat in inItPicker still parses it.
			infos.setStartdate(year + "-" + month + "-" + day + " " + "00:00:00");
		}
		if (infos.getEnddate().equalsIgnoreCase("0000-00-00 00:00:00") || infos.getEnddate().isEmpty()) {
			Calendar cal = Calendar.getInstance();
			year  = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH)+1;
			day   = cal.get(Calendar.DAY_OF_MONTH);
			infos.setEnddate(year + "-" + month + "-" + day + " " + "00:00:00");
		}
		
	}
	
	@SuppressLint("SimpleDateFormat")
	public void inItPicker(String dateText){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(df.parse(dateText));
			year  = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day   = cal.get(Calendar.DAY_OF_MONTH);
			
			hour  = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
		    second = cal.get(Calendar.SECOND);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Dialog ids passed to showDialog; both build the same picker, and the check value set by the
	 * caller decides which date it edits.
	 */
	final static int DATE_PICKER_ID  = 1111;
	final static int DATE_PICKER_ID1 = 1112;

	// Listener
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		// Only the date comes from the picker; hour, minute and second are the values inItPicker
		// read from the old date, so the time of day is kept.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			String st_hour   = hour   + "";
			String st_minute = minute + "";
			String st_second = second + "";
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;
			if (check == 1) {
				check = 0;
				
				String syear;
				String smonth;
				String sday; 
				
				// month is 0-based, so values below 9 are one-digit months once incremented and
				// need a leading zero: month 8 gives "09", month 9 gives "10".
				if (month < 9 ) {
					smonth = "0" + (month + 1);
				} else {
					smonth = (month + 1) + "";
				}
				
				if (day < 10) {
					sday = "0" + day;
				} else {
					sday = day + "";
				}
				
				if (hour < 10) {
					st_hour = "0" + hour;
				} else {
					st_hour = hour + "";
				}
			
				
				if (minute < 10) {
					st_minute = "0" + minute;
				} else {
					st_minute = minute + "";
				}
				
				if (second < 10) {
					st_second = "0" + second;
				} else {
					st_second = second + "";
				}
				syear  = year + "";

				// Uses the same yyyy-MM-dd HH:mm:ss shape that inItPicker parses, so reopening the
				// picker starts from this value.
				String start = syear + "-" + smonth + "-" + sday + " " + st_hour + ":" + st_minute + ":" + st_second;
				
				btnStart.setText(start);
				
				infos.setStartdate(start);
			} else if (check == 2) {
				check = 0;
				
				String syear;
				String smonth;
				String sday;
				
				if (month < 9 ) {
					smonth = "0" + (month + 1);
				} else {
					smonth = (month + 1) + "";
				}
			
				if (day < 10) {
					sday = "0" + day;
				} else {
					sday = day + "";
				}
				
				
				if (hour < 10) {
					st_hour = "0" + hour;
				} else {
					st_hour = hour + "";
				}
				
				if (minute < 10) {
					st_minute = "0" + minute;
				} else {
					st_minute = minute + "";
				}
				
				if (second < 10) {
					st_second = "0" + second;
				} else {
					st_second = second + "";
				}
				
				syear = year + "";

				String end = syear + "-" + smonth + "-" + sday + " " + st_hour + ":" + st_minute + ":" + st_second;
				btnEnd.setText(end);
				
				infos.setEnddate(end);
			}
		}
	};
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_PICKER_ID:
			// The picker is built on the parent activity of self rather than on this activity.
			dialog = new DatePickerDialog(self.getParent(), pickerListener, year, month, day);
			break;
		case DATE_PICKER_ID1:
			dialog = new DatePickerDialog(self.getParent(), pickerListener, year, month, day);
		default:
			break;
		}
		return dialog;
	}
	public void InitUI()
	{
		ivAllday = (ImageView) findViewById(R.id.ivAllday);
		ivCalendar = (ImageView) findViewById(R.id.ivCalendar);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnDone = (Button) findViewById(R.id.btnDone);
		edtName = (TextView) findViewById(R.id.edtEvent);
		edtLocation = (TextView) findViewById(R.id.edtLocation);
		btnStart = (Button) findViewById(R.id.tvStart);
		btnEnd = (Button) findViewById(R.id.tvEnd);
		
		edtName.setText(infos.getTitle());
		edtLocation.setText(infos.getAddress());
		
		// Both buttons start blank even though infos holds dates; they show text only after a date
		// is picked.
		btnStart.setText("");
		btnEnd.setText("");
		
		ivAllday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips status and swaps the switch drawable between switch_off and
				// switch_on.
				if (status == true) {
					ivAllday.refreshDrawableState();
					ivAllday.setBackgroundResource(R.drawable.switch_off);
					status = false;
				} 
				else if (status == false){
					ivAllday.setBackgroundResource(R.drawable.switch_on);
					status = true;
				}
			}
		});
		ivCalendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The calendar icon reuses the Done button's confirmation flow.
				btnDone.performClick();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoActivityInGroup(self, CategoryDetailActivity.class);
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				dialogAddCalendar();
			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check is set before the dialog opens so the shared listener knows to update the
				// start date.
				check = 1;
				
				if (!infos.getStartdate().equalsIgnoreCase("0000-00-00 00:00:00")) {
					inItPicker(infos.getStartDateObj().toString("yyyy-MM-dd HH:mm:ss"));
					showDialog(DATE_PICKER_ID);
				}
				else {
					// This fallback builds today's date with a 1-based month, which inItPicker
					// turns back into the 0-based field.
					Calendar cal = Calendar.getInstance();
					year  = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH)+1;
					day   = cal.get(Calendar.DAY_OF_MONTH);
					inItPicker(year + "-" + month + "-" + day + " " + "00:00:00");
					showDialog(DATE_PICKER_ID);
				}
			}
		});
		btnEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check is set to 2 so the shared listener writes the picked date into the end
				// date.
				check = 2;
				
				if (!infos.getEnddate().equalsIgnoreCase("0000-00-00 00:00:00")) {
					inItPicker(infos.getEndDateObj().toString("yyyy-MM-dd HH:mm:ss"));
					showDialog(DATE_PICKER_ID1);
				}
				else {
					Calendar cal = Calendar.getInstance();
					year  = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH)+1;
					day   = cal.get(Calendar.DAY_OF_MONTH);
					inItPicker(year + "-" + month + "-" + day + " " + "00:00:00");
					showDialog(DATE_PICKER_ID1);
				}
			}
		});
	}
	/**
	 * Saves infos keyed by its id. An existing row sends the user to the replace prompt. Otherwise
	 * the row is inserted with status as the all-day text, and the Back button's handler returns
	 * to CategoryDetailActivity.
	 */
	public void addToCalendar ()
	{
		dataBase = new DB(self);
		String alldayEvent = status + "";
		// Check whether the event already exists in the calendar database
		if (dataBase.getCalendarById(infos.getId()) != null) {
			dialogCheckCalendar();
		} else {
			dataBase.insertDate(infos.getId(), infos.getTitle(), infos.getStartdate(), infos.getEnddate(), infos.getAddress(), infos.getOportunity_type(), infos.getPractice(), infos.getImage_thumb(), infos.getWhen(), alldayEvent, infos.getGallery_name(), infos.getType());
			btnBack.performClick();
		}
	}
	/**
	 * Parses the start and end strings of dateInfor with Joda in the default time zone, inserts an
	 * event into calendar id 1 of the device calendar provider, and returns the new event id. With
	 * needReminder set it also adds an alert reminder 5 minutes before that event.
	 */
	public long addToCalendarPhone(Activity curActivity, CategoryInfos dateInfor, boolean needReminder){
		String eventUriString = "content://com.android.calendar/events";
		String firstDate = String.format("%s", dateInfor.getStartdate());
		String lastDate = String.format("%s", dateInfor.getEnddate());
		
		DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		DateTime startDate = DateTime.parse(firstDate, fmt);
		DateTime endDate = DateTime.parse(lastDate, fmt);
		
		ContentValues eventValues = new ContentValues();
		eventValues.put(CalendarContract.Events.CALENDAR_ID, 1);
		eventValues.put(CalendarContract.Events.TITLE, dateInfor.getTitle());
		eventValues.put(CalendarContract.Events.EVENT_LOCATION, dateInfor.getAddress());
		
		long startTime = startDate.getMillis();
		// DTEND is one hour after the stored end date, so equal start and end dates still give a
		// one-hour event.
		long endTime  = endDate.getMillis() + DateTimeConstants.MILLIS_PER_HOUR;
		
		eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		eventValues.put(CalendarContract.Events.DTSTART, startTime);
		eventValues.put(CalendarContract.Events.DTEND, endTime);
		eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
		
		Uri eventUri = curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(eventUriString), eventValues);
		// The URI returned by the provider ends in the new row id, so a URI ending in /events/42
		// yields 42.
		long eventID = Long.parseLong(eventUri.getLastPathSegment());
		if(needReminder){
			/***************** Code for adding reminder *****************/
			String reminderUriString = "content://com.android.calendar/reminders";     
			ContentValues reminderValues = new ContentValues();
			reminderValues.put(Reminders.EVENT_ID, eventID);
			reminderValues.put(Reminders.MINUTES, 5);
			reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(reminderUriString), reminderValues);
		}
		return eventID;
	}
	@SuppressLint("SimpleDateFormat")
	public void dialog(String text) {     
		AlertDialog.Builder builder = new AlertDialog.Builder(self.getParent());        
		builder.setMessage(text);
		builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {                  
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Confirmation before saving; OK runs addToCalendar, which may open a second prompt if the id
	 * is already stored.
	 */
	public void dialogAddCalendar() {     
		AlertDialog.Builder builder = new AlertDialog.Builder(self.getParent());        
		builder.setMessage("Do you want to add this Event to Calendar ?");
		builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {                  
		public void onClick(DialogInterface dialog, int which) {
			addToCalendar();
			}
		});
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	public void dialogCheckCalendar() {     
		AlertDialog.Builder builder = new AlertDialog.Builder(self.getParent());        
		builder.setMessage("This event have been exist ! Do you want to replace ?");
		builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {                  
		public void onClick(DialogInterface dialog, int which) {
			// Replacing is a delete followed by an insert of the same id with the current all-day
			// state; unlike addToCalendar it stays on this screen.
			dataBase.deleteCategory(infos.getId());
			String  alldayEvent = status + "";
			dataBase.insertDate(infos.getId(), infos.getTitle(), infos.getStartdate(), infos.getEnddate(), infos.getAddress(), infos.getOportunity_type(), infos.getPractice(), infos.getImage_thumb(), infos.getWhen(), alldayEvent, infos.getGallery_name(), infos.getType());
			}
		});
		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	/**
	 * Returns the text before the first space, trimmed, so a "yyyy-MM-dd HH:mm:ss" value yields
	 * its yyyy-MM-dd part; text with no space is returned whole.
	 */
	public String getDate(String s) {
		String date[] = s.split(" ");
		return date[0].trim();
	}
}
