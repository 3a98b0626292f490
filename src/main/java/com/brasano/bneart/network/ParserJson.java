/*
 * Sends an HTTP POST with no body to a URL, reads the whole response into one string and parses it
 * into a JSONObject. The two static methods then turn the "data" section of such an object into
 * lists of CategoryInfos or GalleryInfos. getJson keeps its stream, text and result in instance
 * fields, so one instance serves one call at a time. Each of its three stages logs a failure and
 * goes on, so a failure at any stage ends in null. The parsers return whatever entries they built
 * before the first JSON error.
 */
package com.brasano.bneart.network;

import android.util.Log;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.GalleryInfos;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {
	String resultFile;
	InputStream inputStream = null;
	JSONObject jsonObject = null;

	public JSONObject getJson(String url) {
		// Nothing of an earlier call is kept, so a failed request gives null.
		inputStream = null;
		resultFile = null;
		jsonObject = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(url);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

		// If the request failed, inputStream is still null and building the reader throws. That is
		// caught below, and resultFile stays null.
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			StringBuilder contentFile = new StringBuilder();

			String line = null;

			// readLine drops line breaks, so the lines are joined with no separator. JSON treats
			// line breaks between tokens as whitespace, so the joined text still parses.
			while ((line = bufferedReader.readLine()) != null) {

				contentFile.append(line);
			}

			// The stream is closed only when reading completed; an exception while reading skips
			// this line.
			inputStream.close();
			this.resultFile = contentFile.toString();

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

		try {

			// Text that does not parse is caught here, including the null left by an earlier
			// failure. jsonObject then stays null.
			this.jsonObject = new JSONObject(this.resultFile);

		} catch (Exception e) {

			Log.e("Error", e.toString());

		}
		return jsonObject;
	}

	/**
	 * Reads data.listings. A missing "data" or "listings", or an element that is not an object,
	 * throws JSONException, which ends the loop. The listings built up to that point are returned,
	 * so the list is empty when the top-level keys are missing.
	 */
	public static ArrayList<CategoryInfos> parserCategory(JSONObject jsonObject) {
		ArrayList<CategoryInfos> listCategory = new ArrayList<CategoryInfos>();

		try {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray eventsObj = dataObj.getJSONArray("listings");
			for (int i = 0; i < eventsObj.length(); i++) {
				JSONObject obj = eventsObj.getJSONObject(i);
				// A field that a listing lacks is read as "", so the listing and those after it stay.
				String id = obj.optString("id");
				String title = obj.optString("name");
				String street = obj.optString("street");
				String city = obj.optString("city");
				String state = obj.optString("state");

				// Joins the parts with bare commas, e.g. "1 Main St", "Town", "QLD" gives "1 Main
				// St,Town,QLD". With all three missing it gives ",,".
				String add = street + "," + city + "," + state;
				String when = obj.optString("when");
				
				String gallery_name = obj.optString("gallery_name");
				String type = obj.optString("type");
				String img = obj.optString("image");
				String startdate = obj.optString("start_date");
				String moreinfo = obj.optString("more_info");
				String description = obj.optString("description");
				String enddate = obj.optString("end_date");
				String oportunity_type = obj.optString("opportunity_type");
				String pratice = obj.optString("practice");
				// Map the listing type to its display name and image folder
				String img_temp = "";
				// The checks run one after another on type as it has been renamed so far. No
				// display name matches a later key, so at most one branch applies. A type outside
				// these five keeps its raw text and gets an empty image.
				if (type.equalsIgnoreCase("whatson")) {
					type = "What's On";
					img_temp = "http://cms.gallery-guide.example/uploads/listings/whatson/"
							+ img;
				}

				if (type.equalsIgnoreCase("artist")) {
					type = "Artist";
					img_temp = "http://cms.gallery-guide.example/uploads/listings/artist/"
							+ img;
				}

				if (type.equalsIgnoreCase("space")) {
					type = "Art Space";
					img_temp = "http://cms.gallery-guide.example/uploads/listings/space/"
							+ img;
				}

				if (type.equalsIgnoreCase("opportunity")) {
					type = "Opportunity";
					img_temp = "http://cms.gallery-guide.example/uploads/listings/opportunity/"
							+ img;
				}
				// This type gets a display name but no image folder, so img_temp stays "".
				if (type.equalsIgnoreCase("writting")) {
					type = "Writting";
				}

				CategoryInfos categoryInfos = new CategoryInfos();
				categoryInfos.setId(id);
				categoryInfos.setTitle(title);
				categoryInfos.setAddress(add);
				categoryInfos.setWhen(when);
				categoryInfos.setGallery_name(gallery_name);
				categoryInfos.setType(type);
				categoryInfos.setStartdate(startdate);
				categoryInfos.setMoreinfo(moreinfo);
				categoryInfos.setDescription(description);
				categoryInfos.setEnddate(enddate);
				categoryInfos.setOportunity_type(oportunity_type);
				categoryInfos.setImg(img_temp);
				categoryInfos.setPractice(pratice);
				categoryInfos.setWhen(when);
				listCategory.add(categoryInfos);
			}
		} catch (JSONException e) {
		}
		return listCategory;
	}

	/**
	 * Uses getString, so an image missing "id", "artist_id" or "filename" ends the list at that
	 * image. The current GlobalValue.index_gallery becomes a path segment: index 12 and filename
	 * a.jpg give a path ending in galleries/12/a.jpg.
	 */
	public static ArrayList<GalleryInfos> parserGallery(JSONObject jsonObject) {
		ArrayList<GalleryInfos> listGallery = new ArrayList<GalleryInfos>();
		try {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray imagesObj = dataObj.getJSONArray("images");
			for (int i = 0; i < imagesObj.length(); i++) {
				JSONObject obj = imagesObj.getJSONObject(i);
				GalleryInfos galleryInfos = new GalleryInfos();
				galleryInfos.setId(obj.getString("id"));
				galleryInfos.setArtist_id(obj.getString("artist_id"));
				String img = obj.getString("filename");
				galleryInfos
						.setFilename("http://cms.gallery-guide.example/uploads/galleries/"
								+ GlobalValue.index_gallery + "/" + img);
				listGallery.add(galleryInfos);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGallery;
	}
}
