/*
 * Plots remote list items as markers on a Google map and lets a marker's info window pick the item
 * shown in detail. Each resume fetches GlobalValue.API_MAP through AQuery; the Listmanager
 * callback parses the result into lsMap and, when a map exists, starts MyAsyncTask. That task
 * geocodes each item's address off the UI thread through getLocationInfo, storing lat and lon on
 * the item and reporting progress in a dialog, then clears the map and adds one marker per located
 * item. Tapping an info window stores the matched item in GlobalValue.whatonInfos and sets
 * map_index to 2, which makes the next onCreate or onResume open CategoryDetailActivity.
 */
package com.brasano.bneart.maps;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.parser.ParserJson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public
class MaptabActivity extends LemonBaseActivity {
	private GoogleMap googleMap;
	private RelativeLayout layouts;

	/**
	 * Replaced whole on each successful parse; the background task writes coordinates into these
	 * same objects, which the marker loop and the click listener then read.
	 */
	private ArrayList<CategoryInfos> lsMap = new ArrayList<CategoryInfos>();
	private MarkerOptions marker;
	private double lat = 0, lon = 0;
	private AQuery query;
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_maptab);
		layouts = (RelativeLayout) findViewById(R.id.layouts);
		// The query and the map are set up first: onResume loads the list even when this
		// creation goes on to the detail.
		query = new AQuery(self);
		InitUI();
		// Both values are cleared before leaving, so the onResume after this creation loads the
		// list instead of redirecting again.
		if (GlobalValue.map_index == 2) {
			GlobalValue.map_index=0;
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		} else {
			if (GlobalValue.map_index==1) {
				GlobalValue.map_index = 0;
				gotoActivityInGroup(self, CategoryDetailActivity.class);
			}
		}

	}

	protected void getListManage() {
		// AQuery calls back the method named "Listmanager" on this object, so that method's name
		// and (String, JSONObject, AjaxStatus) parameters must stay as they are.
		query.ajax(GlobalValue.API_MAP,JSONObject.class, this, "Listmanager");

	}

	public void Listmanager(String url, JSONObject json, AjaxStatus status) {
		// On a failed request json is null and the previous lsMap is kept, so the task geocodes
		// and draws the old items again.
		if (json != null) {
			lsMap = ParserJson.parserCategory(json);
		}
		if (googleMap != null) {

			new MyAsyncTask().execute();
		}
	}

	public void InitUI() {
		try {
			// getMap can give null, leaving the listener unset; any exception, such as no fragment
			// with this id, is printed and leaves googleMap as it was.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.maps)).getMap();
			if (googleMap != null) {
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.clear();
				googleMap.setMyLocationEnabled(true);
				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker arg0) {
						GlobalValue.map_index = 2;
						GlobalValue.index_category = 2;
						GlobalValue.back = "4";

						// marker titles carry a trailing "   >" after the item title
						for (CategoryInfos info : lsMap) {
							if ((info.getTitle()+"   >").equalsIgnoreCase(arg0.getTitle())) {
								GlobalValue.whatonInfos = info;
								break;
							}

						}
						
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a marker for each located item without clearing old ones, moving the camera to each in
	 * turn at zoom 10, so the last located item stays in view; a failure on one item is swallowed
	 * and the loop goes on.
	 */
	public void loadMap() {

		for (CategoryInfos info : lsMap) {

			try {
				
	
				// A coordinate of exactly 0 counts as not located, so an item at latitude or
				// longitude 0 gets no marker.
				if (info.getLat() != 0 && info.getLon() != 0) {
				googleMap = ((MapFragment) getFragmentManager()
						.findFragmentById(R.id.maps)).getMap();
				// and move the map's camera to the same location.
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				
				googleMap.setMyLocationEnabled(true);
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(info.getLat(), info.getLon()), 10));
				marker = new MarkerOptions().position(
						new LatLng(info.getLat(), info.getLon())).title(
						info.getTitle()+"   >");
				marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map));
				googleMap.addMarker(marker);
				}

			} catch (Exception e) {
				 
			}
		}

	}

	

	@Override
	protected void onPause() {
		super.onPause();
		GlobalValue.pause += 1;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume. Any value other than 2 reloads the list, which re-runs
		// geocoding and places the markers anew.
		if (GlobalValue.map_index==2) {
			GlobalValue.map_index=0;
			gotoActivityInGroup(self,	CategoryDetailActivity.class);
		} else {
			
			getListManage();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();

	
	}

	/**
	 * Returns an empty JSONObject, never null, when the request or the parse fails. The address is
	 * encoded as one query value.
	 */
	public JSONObject getLocationInfo(String address) {
		HttpPost httppost;
		HttpClient client;
		HttpResponse response = null;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			
			// The whole address becomes one encoded query value, e.g. spaces and commas are
			// escaped before it is appended.
			address = Uri.encode(address);
			httppost = new HttpPost(GlobalValue.API_GEOCODE
							+ address + "&sensor=false");
			client = new DefaultHttpClient();
			stringBuilder = new StringBuilder();

			response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int respon = 0;
			// Each byte is appended as one char, so the body is decoded one byte per character.
			while ((respon = stream.read()) != -1) {
				stringBuilder.append((char) respon);
			}
			stream.close();
			client.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
		} catch (IOException e) {

		}
		// If the request failed the builder holds no JSON, parsing throws, and this empty object
		// is returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {
			

			e.printStackTrace();
		}

		return jsonObject;
	}

	public class MyAsyncTask extends
			AsyncTask<String, Integer, ArrayList<CategoryInfos>> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is attached to the parent activity of the static self instance.
			dialog = new ProgressDialog(MaptabActivity.self.getParent());
			dialog.setMessage("Loading map, please wait....");
			dialog.show();
		}

		@Override
		protected ArrayList<CategoryInfos> doInBackground(String... params) {
			int processed=0;
			for (CategoryInfos info : lsMap) {
				
				processed++;
				// Items with an empty address are skipped for geocoding but still counted, so
				// progress still reaches 100%.
				if (!"".equals(info.getAddress())) {
					try {
						
						
						JSONObject json = getLocationInfo(info.getAddress());
						
						// An empty object from a failed lookup makes getJSONArray throw; the catch
						// below leaves the item's earlier coordinates, so it may stay unplotted.
						if (json != null) {

							// Only the first geocoding result is used, even when the service
							// returns several matches.
							double lon = json.getJSONArray("results")
									.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location").getDouble("lng");

							double lat = json.getJSONArray("results")
									.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location").getDouble("lat");
							info.setLat(lat);
							info.setLon(lon);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// processed counts the items done so far, from 1. For example, 3 of 12 items gives
				// 3*100/12 = 25%.
				publishProgress(processed);
			}

			return lsMap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// publishProgress runs only inside the loop over lsMap, so the list is not empty when
			// this divides.
			int load=(values[0]*100/lsMap.size());
			dialog.setMessage("Loading map, please wait..." + load + "%");
			dialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(ArrayList<CategoryInfos> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			try{
				// Markers of an earlier load go first, so a resume does not add them twice.
				googleMap.clear();
				for (CategoryInfos info : lsMap) {

					try {
						// Each located item moves the camera at zoom 10, so without the step below
						// the view ends on the last located item.
						if (info.getLat() != 0 && info.getLon() != 0) {
							googleMap = ((MapFragment) getFragmentManager()
									.findFragmentById(R.id.maps)).getMap();
							googleMap.getUiSettings().setZoomControlsEnabled(true);
							googleMap.setMyLocationEnabled(true);
							googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(info.getLat(), info.getLon()), 10));
							marker = new MarkerOptions().position(
									new LatLng(info.getLat(), info.getLon())).title(
									info.getTitle()+"   >");
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map));
							googleMap.addMarker(marker);
						}

						if (info.getLat() != 0 && info.getLon() != 0) {
							// Only when the last list item itself is located does the view zoom in
							// to 15 on it; otherwise it stays at zoom 10 on the last located item.
							if (lsMap.indexOf(info) == lsMap.size() - 1) {
								
								googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
										new LatLng(info.getLat(), info.getLon()),
										15));
							}

						}

					} catch (Exception ex) {

					}

				}
				}catch (Exception e) {
				}
			
		}
	}

}
