package com.brasano.bneart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasano.bneart.R;
import com.brasano.bneart.objects.HomeInfos;

import java.util.ArrayList;

/**
 * Shows HomeInfos entries as title and detail rows, inflating a new row for each position.
 */
public class HomeAdapter extends BaseAdapter {

	private final ArrayList<HomeInfos> lsHome;
	private final Boolean isClick = true;
	/**
	 * Static, so it is shared by every HomeAdapter, and each constructor call replaces it with an
	 * inflater from its own context.
	 */
	private static LayoutInflater vi = null;
	private final Context context;
	Bitmap bitmap;

	public HomeAdapter(Context context, ArrayList<HomeInfos> listData) {
		// get the layout inflater
		this.context = context;
		this.lsHome = listData;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lsHome.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the HomeInfos at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final HomeInfos infos = lsHome.get(position);
		if (infos != null) {

			// A new row is inflated even when convertView is given, so no view is ever recycled.
			view = vi.inflate(R.layout.row_home, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
			tvTitle.setText(infos.getTitle());
			tvDetail.setText(infos.getDetail());

		} else {
			// For a null entry the incoming convertView is returned as is, which may be null.
			Log.d("null", "data");
		}
		return view;
	}

}
