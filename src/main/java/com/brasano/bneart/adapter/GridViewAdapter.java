package com.brasano.bneart.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brasano.bneart.R;
import com.brasano.bneart.objects.GalleryInfos;

import java.util.ArrayList;

/**
 * Shows a grid of gallery images, building a fresh cell for each position and loading its picture
 * through AQuery. The loaded bitmap becomes the cell's background drawable rather than its image
 * content.
 */
public class GridViewAdapter extends ArrayAdapter<GalleryInfos> {
	int layoutResourceId;
	ArrayList<GalleryInfos> lsGallery = new ArrayList<GalleryInfos>();
	private final Activity context;

	public GridViewAdapter(Activity context, int layoutResourceId,
			ArrayList<GalleryInfos> lsGallery) {
		super(context, layoutResourceId, lsGallery);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.lsGallery = lsGallery;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// With an empty list, the incoming convertView is returned unchanged, which may be
			// null.
			if (lsGallery.size() > 0) {
				// use layoutinflator to reference the views we use
				LayoutInflater inflater = context.getLayoutInflater();
				// A new cell is inflated on every call, so recycled views are never reused.
				convertView = inflater.inflate(layoutResourceId,
						parent, false);

				ImageView imageItem = (ImageView) convertView
						.findViewById(R.id.item_image);
				GalleryInfos item = lsGallery.get(position);

				AQuery query = new AQuery(context);
				// The two true flags turn on AQuery's memory and file caching for the URL; the
				// callback then sets the bitmap as the view's background.
				query.id(imageItem).image(item.getFilename(), true, true, 0, 0,
						new BitmapAjaxCallback() {
							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								BitmapDrawable bd = new BitmapDrawable(bm);
								iv.setBackgroundDrawable(bd);
							}
						});
			}
		} catch (Exception e) {
		}

		return convertView;

	}

}
