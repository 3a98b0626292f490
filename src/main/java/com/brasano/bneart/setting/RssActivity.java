/*
 * Shows a button that subscribes or unsubscribes an email address. The address is kept under the
 * "email" key in the shared "data" preferences, and the literal "not" marks the unsubscribed
 * state. InitUI reads the stored value into the email field and picks the button image. A click
 * either writes "not" back or opens customDialog, which stores a typed address only if
 * emailValidator accepts it. Both click handlers test the email field, so every write to the
 * preference also updates it.
 */
package com.brasano.bneart.setting;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RssActivity extends LemonBaseActivity {

	private Button btnRss;
	/**
	 * Editor on GlobalValue.mPrefs. onCreate must create it after mPrefs is reset to the "data"
	 * file, because both handlers commit through it.
	 */
	SharedPreferences.Editor editor;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_rss);
		GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);
		editor = GlobalValue.mPrefs.edit();
		InitUI();
	}

	public void InitUI() {
		// A missing key yields "", which is not "not", so a first run shows the signout image as
		// if subscribed.
		email = GlobalValue.mPrefs.getString("email", "");
		showToastMessage("email " + email);
		btnRss = (Button) findViewById(R.id.btnRss);
		if (!email.equalsIgnoreCase("not")) {
			btnRss.setBackgroundResource(R.drawable.btn_signout_rss);
		} else {
			btnRss.setBackgroundResource(R.drawable.btn_signin_rss);
		}
		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityInGroup(self, SettingActivity.class);
			}
		});
		
		btnRss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!email.equalsIgnoreCase("not")) {
					btnRss.setBackgroundResource(R.drawable.btn_signin_rss);
					// Commit, then re-read, so the field holds "not" and the next click takes the
					// subscribe branch.
					editor.putString("email", "not");
					editor.commit();
					email = GlobalValue.mPrefs.getString("email", "");
				} else {
					if (email.equalsIgnoreCase("not")) {
						// The image switches before the dialog opens. The cancel handler switches
						// it back, and a valid submit leaves it as is.
						btnRss.setBackgroundResource(R.drawable.btn_signout_rss);
						customDialog();
					}
				}
			}
		});
	}
	
	public void customDialog() {
		// The dialog is built on the context returned by self.getParent(), while the view is
		// inflated from this activity.
		final AlertDialog dialog = new AlertDialog.Builder(self.getParent()).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View customDialog = inflater.inflate(R.layout.dialog, null);
		final EditText edtEmail = (EditText) customDialog.findViewById(R.id.edtEmail);
		Button btnCancel = (Button) customDialog.findViewById(R.id.btnCancel);
		Button btnSubmit = (Button) customDialog.findViewById(R.id.btnSubmit);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnRss.setBackgroundResource(R.drawable.btn_signin_rss);
				dialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edtEmail.getText().toString();
				boolean isEmail = emailValidator(text);
				if (isEmail == true) {
					email = text;
					editor.putString("email", email);
					editor.commit();
					dialog.dismiss();
				} else {
					showToastMessage("Incorrect format");
				}
			}
		});

		dialog.setView(customDialog);
		dialog.show();
	}

	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}
}
