/*
 * Builds a settings list of three social accounts, marks each connected or not from locally stored
 * credentials, and opens that account's screen on a tap. onCreate reads the Twitter token pair
 * from its own preferences file and the Google+ marker from the shared "data" preferences. It then
 * calls check to fill lsSetting before Init hands the list to SettingsAdapter. Rows are addressed
 * only by position, so the adds in check, the status updates and the click handler must stay in
 * step: 0 Facebook, 1 Twitter, 2 Google+.
 */
package com.brasano.bneart.setting;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.SettingsAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.facebook.FacebookActivity;
import com.brasano.bneart.facebook.Global;
import com.brasano.bneart.objects.SettingInfos;
import com.brasano.bneart.twitter.Twitter;

import java.util.ArrayList;

public class SettingActivity extends LemonBaseActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Button btnAbout;
	/**
	 * Final list shared with SettingsAdapter. check appends to it, so a second call would add
	 * three more rows while the status updates still touch only the first three.
	 */
	private final ArrayList<SettingInfos> lsSetting = new ArrayList<SettingInfos>();
	private ListView lvSetting;
	private SettingsAdapter settingsAdapter;
	private GoogleApiClient mGoogleApiClient;
	private String google = null;
	private String access_token;
	private long expires;
	private String accessTokenTitter = null;
	private String accessTokenSecretTwitter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_setting);

		SharedPreferences pref = this.getSharedPreferences("com.example.android-twitter-oauth-demo", MODE_PRIVATE);
		accessTokenTitter = pref.getString("access_token", null);
		accessTokenSecretTwitter = pref.getString("access_token_secret", null);

		GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);
		google = GlobalValue.mPrefs.getString("google", "");

		GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);

		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build()).addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(SettingActivity.this).addOnConnectionFailedListener(SettingActivity.this).build();

		check();
		Init();
	}

	public void check() {

		lsSetting.add(new SettingInfos("1", "Facebook", "Not Connected", R.drawable.btn_social_fb));
		lsSetting.add(new SettingInfos("2", "Twitter", "Not Connected", R.drawable.btn_social_twitter));
		lsSetting.add(new SettingInfos("3", "Google+", "Not Connected", R.drawable.btn_social_rss));

		String access_token = GlobalValue.mPrefs.getString("access_token", null);
		long expires = GlobalValue.mPrefs.getLong("access_expires", 0);

		// Restores the saved token and expiry into Global.facebook before asking isSessionValid. A
		// missing token (null) or expiry (0) leaves whatever the object already holds.
		if (access_token != null) {
			Global.facebook.setAccessToken(access_token);
		}
		if (expires != 0) {
			Global.facebook.setAccessExpires(expires);
		}
		if (Global.facebook.isSessionValid()) {
			lsSetting.get(0).setStatus("Connected");
		} else {
			lsSetting.get(0).setStatus("Not connected");
		}

		// Any non-empty "google" value counts as connected. onCreate's default of "" means not
		// connected.
		if (google.equalsIgnoreCase("")) {
			lsSetting.get(2).setStatus("Not connected");
		} else {
			lsSetting.get(2).setStatus("Connected");
		}

		// Twitter needs both the token and its secret; if either is null, the row shows not
		// connected.
		if (accessTokenTitter != null && accessTokenSecretTwitter != null) {
			lsSetting.get(1).setStatus("Connected");
		} else {
			lsSetting.get(1).setStatus("Not Connected");
		}

	}

	public void Init() {
		lvSetting = (ListView) findViewById(R.id.lvSetting);
		lvSetting.setDivider(null);
		lvSetting.setDividerHeight(0);
		btnAbout = (Button) findViewById(R.id.btnSort);
		// The adapter receives lsSetting after check has filled it, so the rows and statuses are
		// final when the list first draws.
		settingsAdapter = new SettingsAdapter(self, lsSetting);
		lvSetting.setAdapter(settingsAdapter);

		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoActivityInGroup(self, AboutActivity.class);
			}
		});

		lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row position; positions match the add order in check.
				if (arg2 == 0) {
					gotoActivityInGroup(self, FacebookActivity.class);
				}
				if (arg2 == 1) {
					gotoActivityInGroup(self, Twitter.class);
				}
				if (arg2 == 2) {
					gotoActivityInGroup(self, GoogleActivity.class);
				}
			}
		});
	}

	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void onConnected(Bundle arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}
}
