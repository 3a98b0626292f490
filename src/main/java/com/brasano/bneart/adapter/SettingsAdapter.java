/*
 * Binds a list of SettingInfos to settings rows in a list view, showing each entry's name and
 * status with an icon picked by row position. getView inflates row_settings through a
 * LayoutInflater kept in a static field, which each constructor call replaces, and fills the row's
 * title, status and image views. Rows 0 to 2 get fixed drawables, while later rows keep the
 * layout's own image.
 */
package com.brasano.bneart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.bneart.R;
import com.brasano.bneart.objects.SettingInfos;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private final Context context;
	private final ArrayList<SettingInfos> lsHome;
	Bitmap bitmap;

	public SettingsAdapter(Context mainActivity, ArrayList<SettingInfos> redata) {
		context = mainActivity;
		lsHome = redata;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lsHome.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SettingInfos at that position; getItemId returns
		// the same number.
		return position;
	}

	private final int[] socialIcons = { R.drawable.btn_social_fb,
			R.drawable.btn_social_twitter, R.drawable.btn_social_pinterest, R.drawable.btn_social_rss };

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		SettingInfos homeinfos = lsHome.get(position);

		// A null entry skips inflation and returns convertView as given, which may be null. A
		// non-null entry always gets a freshly inflated row, so convertView is never reused.
		if (homeinfos != null) {
			v = inflater.inflate(R.layout.row_settings, null);
			
			TextView tvTitle = (TextView) v.findViewById(R.id.tvName);
			TextView tvDetail = (TextView) v.findViewById(R.id.tvStatus); 
			ImageView img = (ImageView) v.findViewById(R.id.imageView1);
			
			if (position == 0)
			{
					img.setImageResource(R.drawable.btn_social_fb);
			}
			
			if (position == 1)
			{
					img.setImageResource(R.drawable.btn_social_twitter);
			}
			
			if (position == 2)
			{
					img.setImageResource(R.drawable.btn_social_g);
			}
			
			tvTitle.setText(homeinfos.getName());
			tvDetail.setText(homeinfos.getStatus());
		} else {
			Log.d("null", "data");
		}
		return v;
	}

}
