/*
 * Shows a Google Map with markers, in one of two modes chosen by the shared GlobalValue.type. For
 * "List Category" it takes GlobalValue.lsDetail, geocodes each address in a background task and
 * then adds a marker for each entry that got coordinates. For "Category" it geocodes the single
 * GlobalValue.whatonInfos on the UI thread and marks it. The geocoded coordinates are written back
 * into the CategoryInfos objects themselves, so other screens holding the same objects see them.
 * The back button picks its target from GlobalValue.back_map.
 */
package com.brasano.bneart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.home.CategoryActivity;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.objects.CategoryInfos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class MapsActivity extends LemonBaseActivity {
	private GoogleMap googleMap;
	private CategoryInfos infos;
	private ArrayList<CategoryInfos> lsMap = new ArrayList<CategoryInfos>();
	private Button btnBack;
	/**
	 * Unused and constant at 0.
	 */
	private final int count = 0;
	/**
	 * Written by the background task with the last geocoded coordinates, so after the loop they
	 * hold the coordinates of the last address that resolved, not of any particular entry.
	 */
	private double lat = 0;
	private double lon = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_maps);

		googleMap = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.maps)).getMap();
		// Publishes the map through GlobalValue so other code can reach this instance.
		GlobalValue.googleMap = googleMap;
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.clear();
		// Init fetches the map again and installs the info-window listener; it runs after clear()
		// so the listener is set on the map that receives the markers.
		Init();

		if (GlobalValue.type.equalsIgnoreCase("List Category")) {
			// The list is shared with GlobalValue, not copied, so the task's setLat and setLon
			// calls change the same objects.
			lsMap = GlobalValue.lsDetail;
			new MyAsyncTask().execute();

		} else if (GlobalValue.type.equalsIgnoreCase("Category")) {
			infos = GlobalValue.whatonInfos;
			try {
				// These locals shadow the activity fields; when the lookup returns nothing or
				// throws IOException they stay 0, and the camera and marker use (0, 0).
				double lat = 0;
				double lon = 0;
				try {
					Geocoder geocoder = new Geocoder(MapsActivity.self,
							Locale.getDefault());
					List<Address> addresses = geocoder.getFromLocationName(
							infos.getAddress(), 1);
					if (addresses.size() > 0) {
						lat = addresses.get(0).getLatitude();
						lon = addresses.get(0).getLongitude();
						infos.setLat(lat);
						infos.setLon(lon);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(lat, lon), 14));
				MarkerOptions mk = new MarkerOptions()
						.position(new LatLng(lat, lon))
						.title(infos.getTitle());
				mk.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map));
				googleMap.addMarker(mk);

			} catch (Exception e) {
			}
		}

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "2" and "1" both go to CategoryDetailActivity, and "3" goes to CategoryActivity;
				// any other value makes the button do nothing.
				if (GlobalValue.back_map.equalsIgnoreCase("3")) {
					gotoActivityInGroup(MapsActivity.self,
							CategoryActivity.class);
				} else if (GlobalValue.back_map.equalsIgnoreCase("2")) {
					gotoActivityInGroup(MapsActivity.self,
							CategoryDetailActivity.class);
				} else if (GlobalValue.back_map.equalsIgnoreCase("1")) {
					gotoActivityInGroup(MapsActivity.self,
							CategoryDetailActivity.class);
				}
			}
		});
	}

	public void Init() {
		// Getting a reference to the map
		this.googleMap = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.maps)).getMap();
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(final Marker marker) {
				// Tapping a marker's info window shows that marker's title as a toast.
				showToastMessage(marker.getTitle());
			}

		});
	}

	/**
	 * Returns the first match as "lat,lon", e.g. -27.47 and 153.02 give "-27.47,153.02", or null
	 * when the geocoder finds nothing.
	 */
	public String getLocation(String xAdr) {
		List<Address> addressList = null;
		try {
			Geocoder geoCoder = new Geocoder(MapsActivity.self, Locale.getDefault());
			addressList = geoCoder.getFromLocationName(xAdr, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addressList == null || addressList.isEmpty())
			return null;
		double tmplatitude = addressList.get(0).getLatitude();
		double tmplongitude = addressList.get(0).getLongitude();
		return tmplatitude + "," + tmplongitude;
	}

	public class MyAsyncTask extends
			AsyncTask<String, Integer, ArrayList<CategoryInfos>> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on the parent activity's context rather than on this activity.
			dialog = new ProgressDialog(MapsActivity.self.getParent());
			dialog.setMessage("Loading map, please wait....");
			dialog.show();
		}

		// Geocodes every address of the list, reporting progress per entry
		@Override
		protected ArrayList<CategoryInfos> doInBackground(String... params) {
			int processed = 0;
			for (final CategoryInfos infos : lsMap) {
				processed++;
				// An empty address is skipped but still counts toward progress, so the percentage
				// reaches 100 after the last entry.
				if (!"".equals(infos.getAddress())) {
					try {
						Geocoder geocoder = new Geocoder(
								MapsActivity.self, Locale.getDefault());
						List<Address> addresses;
						addresses = geocoder.getFromLocationName(
								infos.getAddress(), 1);
						if (addresses.size() > 0) {
							MapsActivity.this.lat = addresses.get(0).getLatitude();
							MapsActivity.this.lon = addresses.get(0).getLongitude();
							infos.setLat(MapsActivity.this.lat);
							infos.setLon(MapsActivity.this.lon);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				publishProgress(processed);
			}
			return lsMap;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// Integer math truncates: with 3 entries, the second update gives 2 * 100 / 3 = 66.
			// The division cannot hit zero, because updates are only published from inside the
			// loop over a non-empty list.
			int progressPercent = progress[0] * 100 / (lsMap.size());
			dialog.setMessage("Loading map, please wait..." + progressPercent
					+ "%");
			dialog.show();
		}

		// Places a marker for every entry that got coordinates
		@Override
		protected void onPostExecute(ArrayList<CategoryInfos> result) {

			super.onPostExecute(result);
			dialog.dismiss();
			for (final CategoryInfos infos : lsMap) {

				try {

					// An entry is skipped when either coordinate is exactly 0, which covers
					// entries whose lookup failed or never ran.
					if ((infos.getLat() != 0) && (infos.getLon() != 0)) {

						// The camera moves for every marked entry, so it ends centred on the last
						// one in list order.
						googleMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(infos.getLat(),
										infos.getLon()), 14));
						MarkerOptions mk = new MarkerOptions()
								.position(
										new LatLng(infos.getLat(), infos
												.getLon()))
								.title(infos.getTitle());
						mk.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_map));
						googleMap.addMarker(mk);
					}
				} catch (Exception e) {
				}

			}
		}
	}
}
