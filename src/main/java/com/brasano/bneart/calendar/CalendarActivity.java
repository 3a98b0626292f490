/*
 * Shows a month grid with markers on days that have calendar entries, and below it a list of the
 * entries for one selected day. onResume calls calendar(), which rebuilds everything from the
 * database each time: it resets the shared month to now, lists today's entries and posts
 * calendarUpdater to compute the grid markers. The previous/next buttons and taps on grid cells
 * from a neighbouring month move month to the 1st of another month and call refreshCalendar, which
 * runs the updater again. Grid taps also reload the day list, and list taps store the chosen entry
 * in GlobalValue and open CategoryDetailActivity.
 */
package com.brasano.bneart.calendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.CalendarAdapter;
import com.brasano.bneart.adapter.DetailAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.database.DB;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.objects.CategoryInfos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class CalendarActivity extends LemonBaseActivity {

	/**
	 * Shared by every instance and by the updater. calendar() sets it to the current date and
	 * time; setNextMonth and setPreviousMonth then always set it to the 1st of a month.
	 */
	public static GregorianCalendar month;// calendar instance.

	public CalendarAdapter adapter;// adapter instance
	public Handler handler;// for grabbing some event values for showing the dot
							// marker.
	public ArrayList<String> items; // container to store calendar items which
									// needs showing the event marker
	DB dataBase;
	private static CalendarActivity instance;
	private ListView lvCalendar;
	private DetailAdapter detailAdapter;
	private ArrayList<CategoryInfos> lsCalendar = new ArrayList<CategoryInfos>();
	/**
	 * Entries shown in the day list. List taps index into it, so it must stay the same list the
	 * detail adapter holds.
	 */
	private ArrayList<CategoryInfos> lsDetail = new ArrayList<CategoryInfos>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_calendar);
		
		
	}

	public void calendar() {

		// A one-shot flag: it is reset to 0 before CategoryDetailActivity opens, so the redirect
		// happens once each time the flag is set.
		if (GlobalValue.map_index == 1) {

			GlobalValue.map_index = 0;
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		}

		dataBase = new DB(self);
		lvCalendar = (ListView) findViewById(R.id.lvCalendar);

		GlobalValue.tabHost.setCurrentTab(2);
		
		lsCalendar = dataBase.getAllCalendar();
		
		detailAdapter = new DetailAdapter(self, lsDetail);
		lvCalendar.setAdapter(detailAdapter);
		
			
		// Resets the displayed month to the current date and time on every resume, so leaving the
		// screen and coming back always returns to this month.
		month = (GregorianCalendar) GregorianCalendar.getInstance();

		items = new ArrayList<String>();

		adapter = new CalendarAdapter(
				CalendarActivity.this, month);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);


		// Today's day of month picks the first day list; since month was just set to now, the list
		// shows today's entries.
		DateTime dateTime = DateTime.now();
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(dateTime.getMillis());
		LoadDateByDay(now.get(Calendar.DAY_OF_MONTH));
		
		 

		// The handler is created on the thread running onResume, so calendarUpdater runs later
		// from that thread's queue, after the rest of calendar() has set up the grid.
		handler = new Handler();
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();
			}

		});

		 

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();

			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {

				((CalendarAdapter) parent.getAdapter())
						.setSelected(v);
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				String gridvalueString = selectedGridDate.split("-")[2]
						.replaceFirst("^0*", "");// taking last part of date. ie;
													// 2 from 2012-12-02.
				int gridvalue = Integer.parseInt(gridvalueString);
				// A first-row cell (position below 8) showing a day above 10 belongs to the
				// previous month, and a cell past position 28 showing a day below 7 belongs to the
				// next month. Example: tapping position 2 showing 29 moves month back to the 1st
				// of the previous month, then loads that month's 29th.
				if ((gridvalue > 10) && (position < 8)) {// setting 10 for
															// checking
															// last week row.
					setPreviousMonth();
					refreshCalendar();
				} else if ((gridvalue < 7) && (position > 28)) {// setting 7 for
																// checking 1st
																// week row.
					setNextMonth();
					refreshCalendar();
				}
				((CalendarAdapter) parent.getAdapter())
						.setSelected(v);

				// By this point month names the month the tapped cell belongs to, so the day
				// number selects entries from that month.
				LoadDateByDay(gridvalue);
				
				
				
			}

		});
		
		lvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// These shared values pass the tapped entry and its view type to
				// CategoryDetailActivity. arg2 indexes lsDetail, which is the same list the
				// adapter shows.
				GlobalValue.back = "3";
				GlobalValue.whatonInfos = lsDetail.get(arg2);
				GlobalValue.type = "Category";
				GlobalValue.typeOfView = GlobalValue.whatonInfos
						.getTypeOfCategory();
				CalendarActivity.this.gotoActivityInGroup(self,
						CategoryDetailActivity.class);

			}
		});
	}

	

	/**
	 * Timed entries match on their start and end days, the days the month grid marks. All-day
	 * entries match if local midnight of the day falls in [start, end), or if they end on that day.
	 * Any exception leaves the list and adapter unchanged.
	 */
	private void LoadDateByDay(int dayinString) {
		
		// Reloads every entry from the database on each call, then filters in memory against the
		// displayed month's year and month.
		lsCalendar = dataBase.getAllCalendar();
		ArrayList<CategoryInfos> lsNew = new ArrayList<CategoryInfos>();
		
		try
		{

		for (CategoryInfos calendarInfos : lsCalendar) {

			Calendar now = Calendar.getInstance();
			if (!calendarInfos.isAllDay()) {

				now.setTimeInMillis(calendarInfos.getStartDateObj().getMillis());
				
				if ((now.get(Calendar.YEAR) == month.get(Calendar.YEAR))
						&& (now.get(Calendar.MONTH) == month.get(Calendar.MONTH))
						&& (now.get(Calendar.DAY_OF_MONTH) == dayinString)) {

					lsNew.add(calendarInfos);
					
				} else {
					now.setTimeInMillis(calendarInfos.getEndDateObj().getMillis());
					if ((now.get(Calendar.YEAR) == month.get(Calendar.YEAR))
							&& (now.get(Calendar.MONTH) == month.get(Calendar.MONTH))
							&& (now.get(Calendar.DAY_OF_MONTH) == dayinString)) {
						lsNew.add(calendarInfos);
					}
				}
			} else {

				
				// now holds the end instant, which the end-day test below uses.
				now.setTimeInMillis(calendarInfos.getEndDateObj().getMillis());
				// Local midnight of the chosen day. Example: an all-day entry running from the 3rd
				// at 00:00 to the 5th at 00:00 matches days 3 and 4 through the range test, and
				// day 5 because it ends on that day.
				Calendar firstDateInMonthCompare = new GregorianCalendar(
						month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayinString);
				
				if(calendarInfos.getStartDateObj().getMillis() <= firstDateInMonthCompare.getTimeInMillis() && calendarInfos.getEndDateObj().getMillis() > firstDateInMonthCompare.getTimeInMillis() )
				{
					lsNew.add(calendarInfos);
				}
				else if((now.get(Calendar.YEAR) == month.get(Calendar.YEAR))
						&& (now.get(Calendar.MONTH) == month.get(Calendar.MONTH))
						&& (now.get(Calendar.DAY_OF_MONTH) == dayinString)) {

					lsNew.add(calendarInfos);
				}

				
			}
		}
		
		
		
		// The new list is put on screen first, then lsDetail is pointed at it, so list taps index
		// the rows that are shown.
		detailAdapter = new DetailAdapter(self, lsNew);
		lvCalendar.setAdapter(detailAdapter);
		
		lsDetail.clear();
		lsDetail = lsNew;		
		
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	

	/**
	 * Moves to the 1st of the next month; December rolls over to January of the next year.
	 */
	protected void setNextMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) + 1),
					month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			// Setting year, month and day together, with the day at 1, avoids overflow. Changing
			// the month alone from the 31st would ask for a day a shorter month lacks, and a
			// lenient calendar rolls that into the month after.
			month.set(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH) + 1, 1);
		}

	}

	/**
	 * Moves to the 1st of the previous month; January rolls back to December of the previous year.
	 */
	protected void setPreviousMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH) - 1, 1);
		}

	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		// Rebuilds the grid days for month, then queues calendarUpdater to recompute the markers.
		// The title shows month as its full month name and year.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater); // generate some calendar items

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			items.clear();

			// Locale.US makes the yyyy-MM-dd marker strings use the same ASCII digits whatever the
			// device locale.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			
			lsCalendar = dataBase.getAllCalendar();
				
			// Number of days in the displayed month, e.g. 29 for a February in a leap year and 31
			// for December.
			int actualMaximum = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH),
		    		1).getActualMaximum(Calendar.DAY_OF_MONTH);
			
			
			for(int i = 1; i <=  actualMaximum; i++) {
			    // Calendar for day i of the displayed month
				Calendar firstDateInMonthCompare = new GregorianCalendar(
						month.get(Calendar.YEAR), month.get(Calendar.MONTH), i);
				
				// Together these tests keep day i only if i is at least month's day of month.
				// Example: with month on the 15th, only days 15 onwards are checked. month is on
				// today only until the month changes, which moves it to the 1st.
				if(firstDateInMonthCompare.getTimeInMillis() >= month.getTimeInMillis() || i >= month.get(Calendar.DAY_OF_MONTH) ) {
				
					DateTime dateTime = DateTime.now();
					Calendar now = Calendar.getInstance();
					now.setTimeInMillis(dateTime.getMillis());
					
					// Outside the current month, a day is skipped once its midnight has passed. So
					// every day of a past month is skipped, while a future month keeps all its
					// days.
					if(dateTime.getMillis() > firstDateInMonthCompare.getTimeInMillis() && (now.get(Calendar.MONTH) != month.get(Calendar.MONTH) || now.get(Calendar.YEAR) != month.get(Calendar.YEAR)))
						continue;
					
					// In the current month, days before today get no marker; today and later days
					// go on to the entry checks.
					if(now.get(Calendar.DAY_OF_MONTH) > i && now.get(Calendar.MONTH) == firstDateInMonthCompare.get(Calendar.MONTH) && now.get(Calendar.YEAR) == firstDateInMonthCompare.get(Calendar.YEAR)){
						continue;
					}
					
					for (CategoryInfos calendarInfos : lsCalendar) {
								

						if (!calendarInfos.isAllDay()) {

							// A timed entry that starts after day i's midnight adds its own start
							// date string once for each checked day, so items can hold that string
							// many times. Otherwise the entry marks day i only when it ends on
							// that day.
							if (calendarInfos.getStartDateObj().isAfter(firstDateInMonthCompare.getTimeInMillis())) {
								items.add(calendarInfos.getStartdate());
							} else {
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(calendarInfos.getEndDateObj().getMillis());

								if ((cal.get(Calendar.YEAR) == firstDateInMonthCompare.get(Calendar.YEAR))
										&& (cal.get(Calendar.MONTH) == firstDateInMonthCompare.get(Calendar.MONTH))
										&& (cal.get(Calendar.DAY_OF_MONTH) == firstDateInMonthCompare.get(Calendar.DAY_OF_MONTH))) {

									items.add(df.format(firstDateInMonthCompare.getTime()));
								} 
							}
						} else {

							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(calendarInfos.getEndDateObj().getMillis());
							
							// An all-day entry marks every checked day from its start up to its end.
							if (calendarInfos.getStartDateObj().getMillis() <= firstDateInMonthCompare.getTimeInMillis() && cal.getTimeInMillis() >= firstDateInMonthCompare.getTimeInMillis()) {
								items.add(df.format(firstDateInMonthCompare.getTime()));
							}
							else if ((cal.get(Calendar.YEAR) == firstDateInMonthCompare.get(Calendar.YEAR))
									&& (cal.get(Calendar.MONTH) == firstDateInMonthCompare.get(Calendar.MONTH))
									&& (cal.get(Calendar.DAY_OF_MONTH) == firstDateInMonthCompare.get(Calendar.DAY_OF_MONTH))) {

								items.add(df.format(firstDateInMonthCompare.getTime()));
							} 
							
							

						}
					}
				} 
			}
			// The adapter gets the full marker list only after every day has been checked, then
			// redraws.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Returns the text before the first space, trimmed; a string with no space is returned whole,
	 * trimmed.
	 */
	public String getDate(String dateStr) {
		String dates[] = dateStr.split(" ");
		return dates[0].trim();
	}

	@Override
	protected void onResume() {
		super.onResume();

			// Runs the whole setup on every resume, so the entries, the displayed month and both
			// lists are rebuilt from the database each time the screen comes back.
			calendar();
		
	}
	
		

}
