/*
 * Lays out a month as a grid of whole weeks: refreshDays fills the static dayString list with one
 * date per cell, and getView draws each cell from it. The constructor computes the grid at once;
 * callers call refreshDays again after moving the shared month, and setItems to choose which dates
 * are marked. Because dayString is static, every adapter shares it and the last refresh wins.
 */
package com.brasano.bneart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasano.bneart.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Month grid in whole weeks from Sunday: the last days of the month before, the month, then the
 * first days of the month after. Days named by an item get a dot.
 */
public class CalendarAdapter extends BaseAdapter {
	/**
	 * One "yyyy-MM-dd" per grid cell, in grid order.
	 */
	public static ArrayList<String> dayString = new ArrayList<String>();

	private final Context context;
	private final GregorianCalendar month;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * The cell last highlighted by setSelected, kept so that cell can be turned back to white when
	 * another is chosen.
	 */
	private View selectedView;
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public CalendarAdapter(Context context, GregorianCalendar month) {
		this.context = context;
		this.month = month;
		refreshDays();
	}

	/**
	 * Rebuilds dayString for the month the shared calendar now shows.
	 */
	public void refreshDays() {
		dayString.clear();
		// Works on a clone so that moving back to the grid's first Sunday never changes the month
		// the caller holds.
		GregorianCalendar day = (GregorianCalendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on a Wednesday (4) needs 3
		// leading days from the month before.
		int before = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Rounds the leading days plus the month's length up to a multiple of 7: for 3 + 31 days,
		// (34 + 6) / 7 * 7 = 35 cells, leaving 1 day of the next month at the end.
		int cells = (before + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		day.add(Calendar.DAY_OF_MONTH, -before);
		for (int i = 0; i < cells; i++) {
			dayString.add(df.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Items are dates, with or without a time after a space.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}

	/**
	 * Moves the grey highlight to view and returns the previously selected cell to white.
	 */
	public View setSelected(View view) {
		if (selectedView != null) {
			selectedView.setBackgroundColor(Color.WHITE);
		}
		selectedView = view;
		view.setBackgroundColor(Color.LTGRAY);
		return view;
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		String date = dayString.get(position);
		TextView dayView = (TextView) v.findViewById(R.id.date);
		// Takes the third part of yyyy-MM-dd; parseInt drops the leading zero, so "05" shows as 5.
		dayView.setText(String.valueOf(Integer.parseInt(date.split("-")[2])));
		// The prefix uses month + 1 because Calendar months start at 0; cells from the
		// neighbouring months fail the match and are drawn grey.
		boolean inMonth = date.startsWith(String.format(Locale.US, "%04d-%02d",
				month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
		dayView.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
		// Today's cell gets a pale yellow background and every other cell white, so a recycled
		// view never keeps an old colour.
		v.setBackgroundColor(date.equals(df.format(Calendar.getInstance().getTime()))
				? Color.rgb(255, 236, 179) : Color.WHITE);
		boolean marked = false;
		for (String item : items) {
			// Compares only the text before the first space, so "2026-12-01 10:00:00" marks the
			// cell for 2026-12-01.
			marked |= item.split(" ")[0].equals(date);
		}
		v.findViewById(R.id.date_icon).setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
