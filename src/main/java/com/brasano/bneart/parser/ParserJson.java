/*
 * Turns JSON responses into model objects. parserCategory reads data.listings, parserGallery reads
 * data.images and parserCategoryDetail reads a single "detail" object. Most fields are read in
 * their own try blocks and fall back to "" when missing. "image" and "name" are required, and so
 * are "listing_id", "website", "phone" and "email" for a detail. A missing required field throws
 * JSONException, which ends the list or the detail parse. An empty website, phone or mail is
 * replaced by "-" for display.
 */
package com.brasano.bneart.parser;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.GalleryInfos;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJson {
	String resultFile;
	InputStream inputStream = null;
	JSONObject jsonObject = null;

	public static ArrayList<CategoryInfos> parserCategory(JSONObject jsonObject) {
		ArrayList<CategoryInfos> listCategory = new ArrayList<CategoryInfos>();

		try {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray eventsObj = dataObj.getJSONArray("listings");
			for (int i = 0; i < eventsObj.length(); i++) {
				JSONObject obj = eventsObj.getJSONObject(i);
				String street = "";
				String city = "";
				String state = "";
				String add = "";

				// All three parts share one try, and add is built only after all three are read.
				// If any part is missing, add stays "", e.g. a street and city with no state still
				// give "".
				try {
					street = obj.getString("street");
					city = obj.getString("city");
					state = obj.getString("state");
					add = street + ", " + city + ", " + state;
				} catch (Exception e) {
				}

				// A listing without "image" throws here, and the catch outside the loop ends the
				// list at this listing.
				String img = obj.getString("image");

				CategoryInfos categoryInfos = new CategoryInfos();
				// The category type is copied from GlobalValue.typeOfView at parse time, so it
				// follows whichever view is set when the parse runs.
				categoryInfos.setTypeOfCategory(GlobalValue.typeOfView);

				try {
					// The id comes from "listing_id" here, while the network parser reads "id".
					categoryInfos.setId(obj.getString("listing_id"));
				} catch (Exception e) {
					categoryInfos.setId("");
				}

				categoryInfos.setTitle(obj.getString("name"));
				categoryInfos.setAddress(add);

				try {
					categoryInfos.setType(obj.getString("type"));
				} catch (Exception e) {
					categoryInfos.setType("");
				}

				try {
					categoryInfos.setWhen(obj.getString("when"));
				} catch (Exception e) {
					categoryInfos.setWhen("");
				}

				try {
					categoryInfos.setGallery_name(obj.getString("gallery_name"));
				} catch (Exception e) {
					categoryInfos.setGallery_name("");
				}

				// optString with a null fallback never throws, but the first missing getString
				// skips the rest of this group. Fields after it stay unset rather than "", and the
				// "-" replacement runs only when all seven are present. For example, a missing
				// "phone" leaves website set, possibly still "", and leaves phone and mail unset.
				try {
					categoryInfos.setImage_thumb(obj.optString("image_thumb", null));
					categoryInfos.setStartdate(obj.getString("start_date"));
					categoryInfos.setMoreinfo(obj.getString("more_info"));
					categoryInfos.setDescription(obj.getString("description"));
					categoryInfos.setEnddate(obj.getString("end_date"));
					categoryInfos.setWebsite(obj.getString("website"));
					categoryInfos.setPhone(obj.getString("phone"));
					categoryInfos.setMail(obj.getString("email"));
					if (categoryInfos.getWebsite().equalsIgnoreCase("")) {
						categoryInfos.setWebsite("-");
					}
					if (categoryInfos.getPhone().equalsIgnoreCase("")) {
						categoryInfos.setPhone("-");
					}
					if (categoryInfos.getMail().equalsIgnoreCase("")) {
						categoryInfos.setMail("-");
					}
				} catch (Exception e) {
				}

				try {
					categoryInfos.setOportunity_type(obj
							.getString("opportunity_type"));
				} catch (Exception e) {
					categoryInfos.setOportunity_type("");
				}

				categoryInfos.setImg(img);

				try {
					categoryInfos.setPractice(obj.getString("practice"));
				} catch (Exception e) {
					categoryInfos.setPractice("");
				}
				
				// A listing whose dates fail to convert is still added, with its fields as read.
				try {
					categoryInfos.convertDateTime();
				} catch (Exception e) {
				}

				listCategory.add(categoryInfos);
			}
		} catch (JSONException e) {
		}
		return listCategory;
	}

	/**
	 * Same as the other gallery parser, except the base path comes from GlobalValue.URL_GALLERY.
	 */
	public static ArrayList<GalleryInfos> parserGallery(JSONObject jsonObject) {
		ArrayList<GalleryInfos> listGallery = new ArrayList<GalleryInfos>();
		try {
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray imagesObj = dataObj.getJSONArray("images");
			for (int i = 0; i < imagesObj.length(); i++) {
				JSONObject obj = imagesObj.getJSONObject(i);
				GalleryInfos gallerycategory = new GalleryInfos();
				gallerycategory.setId(obj.getString("id"));
				gallerycategory.setArtist_id(obj.getString("artist_id"));
				String img = obj.getString("filename");
				gallerycategory
						.setFilename(GlobalValue.URL_GALLERY
								+ GlobalValue.index_gallery + "/" + img);
				listGallery.add(gallerycategory);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGallery;
	}

	/**
	 * Returns null when "detail" or its "image" is missing, because the object is created only
	 * after the image is read. A later required field that is missing (listing_id, name, website,
	 * phone, email) returns a partly filled object instead.
	 */
	public static CategoryInfos parserCategoryDetail(JSONObject jsonObject) {
		CategoryInfos category = null;
		try {
			JSONObject detail = jsonObject.getJSONObject("detail");

			String address = "";
			String street = "";
			String city = "";
			String state = "";

			try {
				street = detail.getString("street");
				city = detail.getString("city");
				state = detail.getString("state");

				// No space follows the commas here, unlike the ", " in parserCategory. "A", "B",
				// "C" gives "A,B,C".
				address = street + "," + city + "," + state;
			} catch (Exception e) {
			}

			String img = detail.getString("image");
			category = new CategoryInfos();

			category.setImg(img);
			category.setId(detail.getString("listing_id"));
			category.setTitle(detail.getString("name"));
			category.setAddress(address);

			try {
				category.setWhen(detail.getString("when"));
			} catch (Exception e) {
				category.setWhen("");
			}

			try {
				category.setGallery_name(detail.getString("gallery_name"));
			} catch (Exception e) {
				category.setGallery_name("");
			}

			try {
				category.setStartdate(detail.getString("start_date"));
			} catch (Exception e) {
				category.setStartdate("");
			}

			try {
				category.setMoreinfo(detail.getString("more_info"));
			} catch (Exception e) {
				category.setMoreinfo("");
			}

			try {
				category.setDescription(detail.getString("description"));
			} catch (Exception e) {
				category.setDescription("");
			}

			try {
				category.setEnddate(detail.getString("end_date"));
			} catch (Exception e) {
				category.setEnddate("");
			}

			try {
				category.setOportunity_type(detail
						.getString("opportunity_type"));
			} catch (Exception e) {
				category.setOportunity_type("");
			}

			category.setImg(img);

			try {
				category.setPractice(detail.getString("practice"));
			} catch (Exception e) {
				category.setPractice("");
			}

			category.setWebsite(detail.getString("website"));

			category.setPhone(detail.getString("phone"));

			category.setMail(detail.getString("email"));

			if (category.getWebsite().equalsIgnoreCase("")) {
				category.setWebsite("-");
			}
			if (category.getPhone().equalsIgnoreCase("")) {
				category.setPhone("-");
			}
			if (category.getMail().equalsIgnoreCase("")) {
				category.setMail("-");
			}
			
			// Runs only when every required field above was read, since a JSONException jumps
			// straight to the return.
			category.convertDateTime();

		} catch (JSONException e) {
		}
		return category;

	}
}
