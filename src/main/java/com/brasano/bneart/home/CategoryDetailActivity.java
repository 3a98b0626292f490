/*
 * Shows one listing's details. onCreate builds the views, then loadCategory fetches the listing's
 * full record on a worker thread, using the id in GlobalValue.whatonInfos. Back on the main
 * thread, InitData fills the views and wires the buttons. GlobalValue.typeOfView decides which
 * labels and buttons show, and GlobalValue.back decides where Back goes. Twitter and Google+
 * sharing need a stored login, and without one dialogCheck offers the login screen; Facebook
 * authorizes in place on the first tap and posts on a later one.
 */
package com.brasano.bneart.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.plus.PlusShare;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pinterest.pinit.PinItButton;
import com.pinterest.pinit.PinItListener;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.calendar.CalendarActivity;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.facebook.DialogError;
import com.brasano.bneart.facebook.Facebook;
import com.brasano.bneart.facebook.FacebookActivity;
import com.brasano.bneart.facebook.FacebookError;
import com.brasano.bneart.facebook.Global;
import com.brasano.bneart.featured.FeaturedActivity;
import com.brasano.bneart.MapsActivity;
import com.brasano.bneart.maps.MaptabActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.parser.JsonParser;
import com.brasano.bneart.parser.ParserJson;
import com.brasano.bneart.setting.GoogleActivity;
import com.brasano.bneart.setting.PinterestActivity;
import com.brasano.bneart.twitter.Twitter;
import com.brasano.bneart.twitter.TwitterShareActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class CategoryDetailActivity extends LemonBaseActivity implements
		View.OnClickListener {

	private Button btnGallery, btnMap, btnFace, btnTwitter, btnGoogle,
			btnAddCalendar, btnBack;
	private TextView tvName, tvName1, tvDate,tvSpace, tvDescription, tvTitle, tvCategory,
			tvWeb, tvPhone, tvEmail;

	private ImageView ivCategory;
	/**
	 * infos is what InitData shows; infosDetail receives the fetched record before it replaces
	 * infos.
	 */
	private CategoryInfos infos,infosDetail;
	private PinItButton pinIt;

	private AQuery query;
	/**
	 * Captured in onCreate before the fetch replaces GlobalValue.whatonInfos, then copied onto the
	 * fetched record so it keeps the same thumbnail link.
	 */
	String thumbImageLink;
	private JSONObject object = new JSONObject();
	private JsonParser jsonParser;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Read from the Twitter preferences file in onCreate; the Twitter button treats both being
	 * null as "not logged in".
	 */
	private String accessToken = null;
	private String accessTokenScret = null;
	/**
	 * Read from the "data" file in InitUI; an empty value means no Google+ login, and onClick then
	 * offers the login dialog instead of sharing.
	 */
	private String google;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitUI();
		hideSoftKeyboard();
		// InitUI has already pointed GlobalValue.mPrefs at "data" and read google from it, so this
		// order matters: from here on mPrefs points at the Twitter file, and the tokens below come
		// from it.
		GlobalValue.mPrefs = getSharedPreferences(
				"com.example.android-twitter-oauth-demo", Context.MODE_PRIVATE);
		// The Facebook token goes to the "data" file, where FacebookActivity and SettingActivity
		// read it.
		editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		accessToken = GlobalValue.mPrefs
				.getString("access_token", null);
		accessTokenScret = GlobalValue.mPrefs.getString(
				"access_token_secret", null);
		query = new AQuery(self);
		jsonParser = new JsonParser();
		// The same inner-shadow drawable shows while loading, for an empty URI and on failure, and
		// the image is cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_innershadow)
		.showImageForEmptyUri(R.drawable.bg_innershadow).showImageOnFail(R.drawable.bg_innershadow).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		GlobalValue.back_map="1";
		 thumbImageLink = GlobalValue.whatonInfos
				.getImage_thumb();
		 try {
			// The task shows a progress dialog, waits one second, fetches on a worker thread, then
			// calls InitData on the main thread.
			new loadCategory().execute();
		} catch (Exception e) {
		}
		
	
		 // This runs before the task's onPostExecute can run, because that runs on the main thread
		 // after onCreate returns. So if the fetch fails or parses to null, InitData still shows
		 // the listing passed in.
		 infos = GlobalValue.whatonInfos;
		
	}

	/**
	 * Runs on the worker thread. For id 42 it requests BASE_API_REAL +
	 * "get_listing_detail.php?listing_id=42". If the response or the parsed record is null, infos
	 * and the global are left unchanged.
	 */
	public void loadJsonfeatured() {
		String url = GlobalValue.BASE_API_REAL + "get_listing_detail.php?listing_id="
				+ GlobalValue.whatonInfos.getId();
		Log.d("urlDetail", url);
		object = jsonParser.getJSONFromUrl(url);
		infosDetail = new CategoryInfos();
		if (object != null) {
			infosDetail = ParserJson.parserCategoryDetail(object);
			if (infosDetail != null) {
				// A null link becomes "", so the record always carries a non-null thumbnail link.
				if (thumbImageLink==null) {
					thumbImageLink="";
				}
				infosDetail.setImage_thumb(thumbImageLink);
				infos = infosDetail;
				// Later readers of GlobalValue.whatonInfos, including postToWall and a reopened
				// detail screen, get the detailed record.
				GlobalValue.whatonInfos=infosDetail;
			}
		}
	}

	/**
	 * setContentView must come first, since every findViewById below searches that layout.
	 */
	public void InitUI() {
		setContentView(R.layout.page_category_detail);
		GlobalValue.mPrefs = getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		google = GlobalValue.mPrefs
				.getString("google", "");
		PinItButton.setPartnerId("YOUR_PINTEREST_PARTNER_ID");
		PinItButton.setDebugMode(true);
		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnMap = (Button) findViewById(R.id.btnMap);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvSpace = (TextView) findViewById(R.id.tvSpace);
		// Hidden by default; InitData shows it only for artist, writing, what's on and opportunity
		// listings.
		tvDate.setVisibility(View.INVISIBLE);
		pinIt = (PinItButton) findViewById(R.id.btnPint);
		pinIt.setImageResource(R.drawable.btn_social_pinterest);
		btnFace = (Button) findViewById(R.id.btnFace);
		btnTwitter = (Button) findViewById(R.id.btnTwitter);
		btnGoogle = (Button) findViewById(R.id.btnGoogle);
		btnAddCalendar = (Button) findViewById(R.id.btnAddCalendar);
		tvDescription = (TextView) findViewById(R.id.tvDescription);		
		tvName = (TextView) findViewById(R.id.tvName);
		tvName1 = (TextView) findViewById(R.id.tvName1);
		tvWeb = (TextView) findViewById(R.id.tvWeb);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvEmail = (TextView) findViewById(R.id.tvMail);
		ivCategory = (ImageView) findViewById(R.id.imageView1);
		btnBack = (Button) findViewById(R.id.btnBack);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	/**
	 * Must run on the main thread after the fetch, because it touches views. The type checks are
	 * separate ifs, not else-ifs, so an opportunity passes both the writing-or-opportunity block
	 * and its own block, and the later settings win.
	 */
	public void InitData() {
		if (infos.getImg()!=null) {
			pinIt.setImageUrl(infos.getImg());
		}
		
		// The "" prefix turns the value into text, so a null field shows as the word "null"
		// instead of throwing.
		tvWeb.setText(""+infos.getWebsite());
		tvPhone.setText(""+infos.getPhone());
		tvEmail.setText(""+infos.getMail());
		// Default label from the record's type; each known type below overwrites it with a fixed
		// label.
		tvCategory.setText(infos.getType());
		pinIt.setUrl(GlobalValue.URL_PAGE + infos.getId());
		pinIt.setDescription("");
		pinIt.setListener(_listener);
		tvName1.setVisibility(View.INVISIBLE);
		tvTitle.setText(infos.getTitle());
		// Artists get the gallery button and the second name line, lose the map button, and show
		// their practice in tvName.
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.artist) {
			tvName1.setVisibility(View.VISIBLE);
			btnGallery.setVisibility(View.VISIBLE);
			btnMap.setVisibility(View.INVISIBLE);
			tvCategory.setText("Artists");
			tvDate.setVisibility(View.VISIBLE);
			tvName.setText(infos.getPractice());
		}
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.writing) {
			tvCategory.setText("Writings");
			tvName.setText(""+infos.getPractice());
			tvDate.setVisibility(View.VISIBLE);
		}
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.writing
				|| GlobalValue.typeOfView == CategoryInfos.CategoryInforType.opportunity) {
			btnMap.setVisibility(View.INVISIBLE);
		}
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.whatson) {
			tvDate.setVisibility(View.VISIBLE);
			tvCategory.setText("What's On");
			tvName.setText(""+infos.getGallery_name());
			tvDate.setText(infos.getWhen());
		}
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.opportunity) {
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(""+infos.getOportunity_type());
			tvCategory.setText("Opportunities");
			btnMap.setVisibility(View.INVISIBLE);
			tvDate.setText("Deadline: "+infos.getWhen());
			tvDate.setVisibility(View.VISIBLE);
		}
		// Art spaces show the address in tvName and never a date; the map button keeps its layout
		// visibility.
		if (GlobalValue.typeOfView==CategoryInfos.CategoryInforType.space) {
			tvName.setVisibility(View.VISIBLE);
			tvDate.setVisibility(View.INVISIBLE);
			// The first two parts of the address go on separate lines, e.g. "12 Main St, Brisbane"
			// becomes "12 Main St, \n Brisbane"; an address with no comma shows as it is.
			String[] separated = infos.getAddress().split(",");
			tvName.setText(separated.length > 1 ? separated[0]+", \n"+separated[1] : separated[0]);
			tvCategory.setText("Art Spaces");
		}
		tvDescription.setText(""+infos.getDescription());
		btnGoogle.setOnClickListener(this);
		// Fall back to the thumbnail when there is no full image
		String image=infos.getImg();
		if (image != null && !image.equalsIgnoreCase("")) {
			image=infos.getImg();
		}else{
			image=infos.getImage_thumb();
		}
		
		
		imageLoader.displayImage(image,
				ivCategory, options, null);
		 // GlobalValue.back values "1" to "4" pick the screen to return to; any other value makes
		 // Back do nothing.
		 btnBack.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (GlobalValue.back.equalsIgnoreCase("1")) {
								gotoActivityInGroup(self, CategoryActivity.class);
							}
							else if(GlobalValue.back.equalsIgnoreCase("2"))
							{
								gotoActivityInGroup(self, FeaturedActivity.class);
							}
							else if(GlobalValue.back.equalsIgnoreCase("3"))
							{
								gotoActivityInGroup(self, CalendarActivity.class);
							}
							else if(GlobalValue.back.equalsIgnoreCase("4"))
							{
								gotoActivityInGroup(self, MaptabActivity.class);
							}
						}
				});
	
		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores this listing's id so GalleryActivity fetches this listing's images.
				GlobalValue.index_gallery = infos.getId();
				gotoActivityInGroup(self,
						GalleryActivity.class);
			}
		});
		btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalValue.back_map="1";
				GlobalValue.type = "Category";
				gotoActivityInGroup(self, MapsActivity.class);

			}
		});
		btnAddCalendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoActivityInGroup(self,
						AddCalendarActivity.class);
				
			}
		});
		btnFace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Without a valid session this tap only authorizes, asking for email and
				// publish_stream, and stores the token and expiry through editor into "data".
				// Posting happens only on a tap made while the session is valid.
				if (!Global.facebook.isSessionValid()) {
					Global.facebook.authorize(
						self.getParent(),
								new String[] { "email", "publish_stream" },
								new Facebook.DialogListener() {

									@Override
									public void onCancel() {
									}

									@Override
									public void onComplete(Bundle values) {
										// Edit Preferences and update facebook acess_token
										editor.putString(
												"access_token",
                                                Global.facebook.getAccessToken());
										editor.putLong(
												"access_expires",
                                                Global.facebook
														.getAccessExpires());
										editor.commit();

									}

									@Override
									public void onError(
											DialogError error) {

									}

									@Override
									public void onFacebookError(
											FacebookError fberror) {

									}

								});
				} else {
					postToWall();
				}
			
			}
		});
		btnTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// Only both tokens null counts as logged out; one stored token alone sends the
				// user straight to TwitterShareActivity.
				if (accessToken == null
						&& accessTokenScret == null) {
					dialogCheck("Do you want to login Twitter ?", 2);
				} else {
					gotoActivityInGroup(
							self,
							TwitterShareActivity.class);
				}

			}
		});
	
		tvWeb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the listing's page at URL_PAGE plus its id, not the website text shown
					// in tvWeb.
					Intent intent = new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse(GlobalValue.URL_PAGE + infos.getId()));
					startActivity(intent);
				}
		});
	
		tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + infos.getPhone())));
			}
	});
	
		tvEmail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_SEND);
						// The message/rfc822 type limits the chooser to mail apps; if none can
						// handle it, the catch shows a toast.
						i.setType("message/rfc822");
						i.putExtra(Intent.EXTRA_EMAIL,new String[] { "" +infos.getMail()});
						i.putExtra(Intent.EXTRA_SUBJECT, "");
						i.putExtra(Intent.EXTRA_TEXT, "");
						try {
							startActivity(Intent.createChooser(i, "Send mail..."));
						} catch (ActivityNotFoundException ex) {
							showToastMessage(
									"There are no email clients installed");
						}
					}
		});
	}

	/**
	 * Created in onCreate over the "data" file; the Facebook authorize callback writes through it.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Each callback calls the library's default first and then only logs.
	 */
	PinItListener _listener = new PinItListener() {
		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "PinItListener.onStart");
		}

		@Override
		public void onComplete(boolean completed) {
			super.onComplete(completed);
			Log.i(TAG, "PinItListener.onComplete");
		}

		@Override
		public void onException(Exception e) {
			super.onException(e);
			Log.i(TAG, "PinItListener.onException");
		}
	};

	/**
	 * Only btnGoogle registers this listener. A stored Google+ value leads to a share intent whose
	 * text and content URL both point at URL_PAGE plus the listing id.
	 */
	@Override
	public void onClick(View v) {
		if (!google.equalsIgnoreCase("")) {
			Intent shareIntent = new PlusShare.Builder(this)
					.setType("text/plain")
					.setText("Share from Brisbane Art: "+GlobalValue.URL_PAGE + infos.getId())
					.setContentUrl(Uri.parse(GlobalValue.URL_PAGE + infos.getId()))
					.getIntent();

			startActivityForResult(shareIntent, 0);
		} else {
			dialogCheck("Do you want to login Google+ ?", 4);
		}
	}

	/**
	 * OK opens a login screen chosen by index: 1 Facebook, 2 Twitter, 3 Pinterest, 4 Google+. Any
	 * other index does nothing, and CANCEL just dismisses.
	 */
	public void dialogCheck(String s, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				self.getParent());
		builder.setMessage(s);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (index == 1) {
					gotoActivityInGroup(
							self,
							FacebookActivity.class);
				} else if (index == 3) {

					gotoActivityInGroup(
							self,
							PinterestActivity.class);
				} else if (index == 4) {
					gotoActivityInGroup(
							self,
							GoogleActivity.class);
				} else if (index == 2) {
					gotoActivityInGroup(
							self,
							Twitter.class);
				}

			}
		});
		builder.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.show();
	}
	
	/**
	 * Same as dialogCheck except that index 2 does nothing on OK.
	 */
	public void dialogCheckTwitter(String s, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				self.getParent());
		builder.setMessage(s);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (index == 1) {
					gotoActivityInGroup(
							self,
							FacebookActivity.class);
				} else if (index == 3) {

					gotoActivityInGroup(
							self,
							PinterestActivity.class);
				} else if (index == 4) {
					gotoActivityInGroup(
							self,
							GoogleActivity.class);
				}

			}
		});
		builder.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.show();
	}
	/**
	 * Posts to the feed dialog the listing's website as "link" and, as "source", the bytes of a
	 * bundled button image. PNG is lossless, so the quality value of 100 has no effect. All four
	 * callbacks ignore the outcome.
	 */
	public void postToWall() {
		Bundle parameters = new Bundle();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bi = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_facebook_press);
		bi.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();
		parameters.putString("link", GlobalValue.whatonInfos.getWebsite());
		parameters.putByteArray("source", data);
		Global.facebook.dialog(self
				.getParent(), "feed", parameters, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {

			}

			@Override
			public void onError(DialogError e) {

			}

			@Override
			public void onComplete(Bundle values) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		hideSoftKeyboard();
	}

	public void hideSoftKeyboard() {
		// With no focused view there is no window token to hide from, so the call is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}
	/**
	 * One task per onCreate; the progress dialog is attached to the parent activity and is
	 * dismissed before InitData runs.
	 */
	private class loadCategory extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try
	        {
	            // Fixed one-second pause before the fetch; an interrupt only logs and the fetch
	            // still runs.
	            Thread.sleep(1000);
	        }
	        catch (InterruptedException e) {
	            e.printStackTrace();
	        }
			loadJsonfeatured();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			InitData();
			
		}
	}
}
