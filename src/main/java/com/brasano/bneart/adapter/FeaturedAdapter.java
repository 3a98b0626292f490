package com.brasano.bneart.adapter;

import android.annotation.SuppressLint;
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
import com.brasano.bneart.featured.FeaturedActivity;
import com.brasano.bneart.objects.CategoryInfos;

import java.util.ArrayList;

/**
 * Binds featured CategoryInfos entries to one shared row layout. Each row gets a section label
 * chosen by matching the item's type string without regard to case. Tapping a row hands its entry
 * to the FeaturedListener passed in at construction. Images load through the shared ImageLoader,
 * with a shadow background as the placeholder.
 */
public class FeaturedAdapter extends BaseAdapter {

	private final ArrayList<CategoryInfos> lsHome;
	private LayoutInflater vi = null;
	Bitmap bitmap;
	private final Activity activity;
	/**
	 * Can be null; clicks are then ignored.
	 */
	private final FeaturedActivity.FeaturedListener lintener;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_innershadow)
			.showImageForEmptyUri(R.drawable.bg_innershadow)
			.showImageOnFail(R.drawable.bg_innershadow).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public FeaturedAdapter(Activity activity, ArrayList<CategoryInfos> listData,
			FeaturedActivity.FeaturedListener listener) {
		this.activity = activity;
		this.lsHome = listData;
		this.lintener = listener;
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

	@SuppressLint("ShowToast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		ViewHolder holder;
		// Only one layout is used, so any recycled view already holds a valid ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();

			view = vi.inflate(R.layout.row_feature, null);
			holder.tvType = (TextView) view.findViewById(R.id.tvType);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvPlace = (TextView) view.findViewById(R.id.tvPlace);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.img = (ImageView) view.findViewById(R.id.imageView1);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		final CategoryInfos infos = lsHome.get(position);
		if (infos != null) {
			imageLoader.displayImage(infos.getImage_thumb(), holder.img,
					options, null);
			holder.tvTitle.setText(""
					+ infos.getTitle());

			// Date and time are cleared first because a recycled row keeps its old text, and the
			// space, artist and writing branches never set tvTime.
			holder.tvDate.setText("");
			holder.tvTime.setText("");

			// Types are compared ignoring case, so "WhatsOn" and "whatson" both match; any type
			// not listed falls through to the "Writing" label.
			if (infos.getType().equalsIgnoreCase("whatson")) {
				
				holder.tvDate.setText(infos.getWhen());
				holder.tvPlace.setText(""
						+ infos.getGallery_name());
				holder.tvTime.setText("");
				holder.tvType.setText("What's On");
			} else if (infos.getType().equalsIgnoreCase("opportunity")) {

				holder.tvPlace.setText(""
						+ infos.getTitle());
				holder.tvDate.setText(""
						+ infos.getOportunity_type());
				holder.tvTime.setText(infos.getWhen());
				holder.tvType.setText("Opportunities");
			} else if (infos.getType().equalsIgnoreCase("space")) {

				holder.tvPlace.setText(""
						+ infos.getTitle());
				holder.tvDate.setText(""
						+ infos.getAddress());

				holder.tvType.setText("Art Spaces");

			} else if (infos.getType().equalsIgnoreCase("artist")) {

				holder.tvPlace.setText(""
						+ infos.getTitle());
				holder.tvDate.setText(infos.getPractice());
				
				holder.tvType.setText("Artists");
			} else { // Category writing
				holder.tvPlace.setText(
						"" + infos.getTitle());
				holder.tvDate.setText(infos.getPractice());

				holder.tvType.setText("Writing");
			}
			// The listener is replaced on each bind, so a recycled row reports the entry it
			// currently shows, not the one it was first built for.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lintener != null) {
						lintener.onchange(infos);
					}

				}
			});

		} else {
			Log.d("DateLocal", "Null Object");
		}
		return view;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvPlace;
		TextView tvDate;
		TextView tvType;
		TextView tvTime;
		ImageView img;
	}

}
