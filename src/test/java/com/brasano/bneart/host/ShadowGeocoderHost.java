/*
 * Replaces Geocoder.getFromLocationName under Robolectric with an HTTP GET to
 * GlobalValue.API_GEOCODE followed by the URL-encoded name, a value that StandInServer.start()
 * sets. The JSON reply's results array is read, and up to maxResults entries become Address
 * objects. Each Address carries only a latitude and a longitude.
 */
package com.brasano.bneart.host;

import android.location.Address;
import android.location.Geocoder;

import com.brasano.bneart.config.GlobalValue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host configuration for Robolectric: the platform geocoder, answered by the stand-in server's
 * geocoder at GlobalValue.API_GEOCODE.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderHost {

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		try (InputStream in = new URL(GlobalValue.API_GEOCODE
				+ URLEncoder.encode(name, "UTF-8")).openStream()) {
			// The \\A delimiter makes next() read the whole stream as one token. An empty reply
			// makes next() throw NoSuchElementException rather than IOException.
			JSONArray results = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
					.getJSONArray("results");
			// The loop stops at whichever limit comes first: with 5 results and maxResults 1, only
			// the first result becomes an Address.
			for (int i = 0; i < results.length() && i < maxResults; i++) {
				JSONObject location = results.getJSONObject(i).getJSONObject("geometry")
						.getJSONObject("location");
				Address address = new Address(Locale.getDefault());
				address.setLatitude(location.getDouble("lat"));
				address.setLongitude(location.getDouble("lng"));
				found.add(address);
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key such as geometry is reported as the IOException the
			// Geocoder method declares. Network failures from openStream already are IOExceptions
			// and pass through unchanged.
			throw new IOException(e);
		}
		// A reply with an empty results array gives an empty list, not null.
		return found;
	}
}
