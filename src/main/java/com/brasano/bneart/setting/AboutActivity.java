/*
 * Shows the About page. onCreate starts loadAbout, which shows a progress dialog, waits half a
 * second off the main thread and then starts an AQuery request for GlobalValue.API_ABOUT. AQuery
 * calls ListEdit by name with the parsed JSON, and ListEdit loads static_page.content into the
 * WebView. The dialog closes once the request has been started, not when its result arrives.
 */
package com.brasano.bneart.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends LemonBaseActivity {

	private AQuery query;
	private WebView view;
	private String content;
	private class loadAbout extends AsyncTask<String, String, String> {

		ProgressDialog  dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on self.getParent(), so this screen relies on having a parent
			// activity.
			this.dialog = new ProgressDialog(self.getParent());
			this.dialog.setMessage("Loading....");
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				Thread.sleep(500);

			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			getListEdit();
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			
			this.dialog.dismiss();
			
			super.onPostExecute(result);
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_about);
		query = new AQuery(self);
		// view is assigned two lines below. ListEdit needs it, and it is called only after the 500
		// ms wait and the network round trip.
		new loadAbout().execute();
		Button btnBack = (Button) findViewById(R.id.btnBack);
		view = (WebView) findViewById(R.id.wv);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivityInGroup(self, SettingActivity.class);
			}
		});
	}

	protected void getListEdit() {
		query.ajax(
				GlobalValue.API_ABOUT,
				JSONObject.class, this, "ListEdit");
	}

	/**
	 * The name must match the "ListEdit" string passed to query.ajax, since AQuery finds the
	 * callback by that name. json is null when the request fails, and then nothing is shown.
	 */
	public void ListEdit(String url, JSONObject json, AjaxStatus status) {
		if (json != null) {
			try {
				content = json.getJSONObject("static_page").getString("content") ;
				view.loadDataWithBaseURL("", content, "text/html", "UTF-8",
						"");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
