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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brasano.bneart.R;
import com.brasano.bneart.objects.CategoryInfos;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so changes made by the caller show up on the next getCount or
	 * getView.
	 */
	private final ArrayList<CategoryInfos> lsHome;
	private LayoutInflater vi = null;
	Bitmap bitmap;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each of the loading, empty-URI and failure states shows the app icon, and loaded images are
	 * cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.appicon)
			.showImageForEmptyUri(R.drawable.appicon)
			.showImageOnFail(R.drawable.appicon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public DetailAdapter(Activity activity, ArrayList<CategoryInfos> listData) {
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
		// Returns the position rather than the CategoryInfos, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two layouts: row_home_detail and row_home_space.
		return 2;
	}

	// 0 for the row_home_detail types, 1 for the rest, so a recycled row has the layout it needs.
	@Override
	public int getItemViewType(int position) {
		CategoryInfos.CategoryInforType type = lsHome.get(position).getTypeOfCategory();
		return type == CategoryInfos.CategoryInforType.whatson
				|| type == CategoryInfos.CategoryInforType.opportunity ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CategoryInfos infos = lsHome.get(position);
		ViewHolder holder;
		// The layout is picked when a row is first inflated; a recycled view comes from a row of the
		// same view type, so it has that layout.
		if (convertView == null) {
			holder = new ViewHolder();

			// This test must agree with getItemViewType; otherwise a recycled row could carry the
			// wrong layout.
			if (infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.whatson
					|| infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.opportunity) {
				view = vi.inflate(R.layout.row_home_detail, null);
				// tvPlace, tvDate2 and tvTitle2 are looked up only in this layout; for
				// row_home_space rows they stay null, so the space, artist and writing branches
				// below must not touch them.
				holder.tvPlace = (TextView) view.findViewById(R.id.tvPlace);
				holder.tvDate2 = (TextView) view.findViewById(R.id.tvDate2);
				holder.tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);

			} else {
				view = vi.inflate(R.layout.row_home_space, null);
			}

			// These four views are looked up in both layouts, so every branch below can set them.
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvOption = (TextView) view.findViewById(R.id.tvOption);
			holder.img = (ImageView) view.findViewById(R.id.imageView1);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		if (infos != null) {
			if (infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.opportunity) {

				// Prefixing with "" turns a null value into the text "null" rather than throwing;
				// for example, a missing title shows as "null".
				holder.tvTitle.setText("" + infos.getTitle());
				// An opportunity row shows its when-value as a deadline, for example "Deadline: "
				// plus the stored date text, and its opportunity type in the date field.
				holder.tvPlace.setText("Deadline: " + infos.getWhen());
				holder.tvDate.setText(""
						+ infos.getOportunity_type());

			} else if (infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.whatson) {
				holder.tvTitle.setText(infos.getTitle());
				holder.tvDate.setText(infos.getWhen());
				if (holder.tvPlace != null) {
					holder.tvPlace.setText("" + infos.getGallery_name());
				}
			} else if (infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.space) {
				holder.tvTitle.setText(""
						+ infos.getTitle());

				holder.tvOption.setText(""
						+ infos.getAddress());
			} else if (infos.getTypeOfCategory() == CategoryInfos.CategoryInforType.artist) {
				holder.tvTitle.setText(""
						+ infos.getTitle());
				holder.tvOption.setText(""
						+ infos.getPractice());
			} else { // Category writing
				holder.tvTitle.setText(""
						+ infos.getTitle());
				holder.tvOption.setText(""
						+ infos.getPractice());
			}

			// Every row binds its image, including recycled ones, so a reused row never keeps the
			// previous row's picture once loading starts.
			imageLoader.displayImage(infos.getImage_thumb(), holder.img, options, null);
		} else {
			Log.d("DateLocal", "Null Object");
		}
		return view;
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvTitle;
		TextView tvTitle2;
		TextView tvPlace;
		TextView tvDate2;
		TextView tvOption;
		ImageView img;
	}
}
