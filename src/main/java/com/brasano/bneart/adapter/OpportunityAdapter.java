package com.brasano.bneart.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.brasano.bneart.R;
import com.brasano.bneart.objects.CategoryInfos;

import java.util.ArrayList;

/**
 * Lists CategoryInfos entries as opportunity rows, each with a title, an opportunity type and a
 * picture loaded through AQuery. A new row is inflated for each position.
 */
public class OpportunityAdapter extends BaseAdapter {

	private final ArrayList<CategoryInfos> lsHome;
	/**
	 * Static and shared by all instances; each constructor call overwrites it.
	 */
	private static LayoutInflater vi = null;
	Bitmap bitmap;
	private final Activity activity;

	public OpportunityAdapter(Activity activity,
			ArrayList<CategoryInfos> listData) {
		this.activity = activity;
		this.lsHome = listData;
		vi = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lsHome.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final CategoryInfos infos = lsHome.get(position);
		if (infos != null) {

			view = vi.inflate(R.layout.row_opportunity, null);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDate);

			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			// Text is filled in only when the type is "Opportunity", ignoring case; for any other
			// type the row keeps the layout's default text.
			if (infos.getType().equalsIgnoreCase("Opportunity")) {
				tvTitle.setText(""
						+ infos.getTitle());
				tvDate.setText(""
						+ infos.getOportunity_type());
			}

			ImageView img = (ImageView) view.findViewById(R.id.imageView1);
			AQuery aq = new AQuery(activity);
			// Uses getImg rather than the thumbnail URL that the other adapters use.
			aq.id(img).image(infos.getImg());

		} else {
			// For a null entry the incoming convertView is returned unchanged.
			Log.d("DateLocal", "Null Object");
		}
		return view;
	}

}
