/*
 * Binds a list of SortInfos to rows that show each option's title, with a check mark on the
 * selected one. getView reuses convertView when one is passed in. Otherwise it inflates row_sort
 * against the parent without attaching it. It then sets the check image and the title colour from
 * the item's click flag.
 */
package com.brasano.bneart.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.bneart.R;
import com.brasano.bneart.objects.SortInfos;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<SortInfos> lsSort;
	Bitmap bitmap;

	public SortAdapter(Activity mainActivity, ArrayList<SortInfos> redata) {
		activity = mainActivity;
		lsSort = redata;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lsSort.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View createViewForPosition(ViewGroup viewGroup)
	{
		return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_sort, viewGroup, false);

		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = createViewForPosition(parent);
		}

		

		View v = convertView;

		SortInfos item = lsSort.get(position);
		
		

		// A null item returns the row unchanged, either as just inflated or as its last item left
		// it.
		if (item != null) {
			

			ImageView img = (ImageView) v.findViewById(R.id.img_checked);
			TextView tvSort = (TextView) v.findViewById(R.id.tvSort);
			
			// A recycled row may still show the previous item's check mark and colour, so both
			// branches set visibility, text and colour. A true flag gives a visible check and a
			// red title; a false flag gives a hidden check and a black title.
			img.setVisibility(View.INVISIBLE);
				
			if(item.getClick())
			{
				img.setVisibility(View.VISIBLE);
				tvSort.setText(item.getTitle());
				tvSort.setTextColor(Color.RED);
				
			}
			else if(!item.getClick())
			{
				
				img.setVisibility(View.INVISIBLE);
				tvSort.setText(item.getTitle());
				tvSort.setTextColor(Color.BLACK);
				
			}
			
		}

		
		
		return v;
	}

}
