/*
 * Prefills an editor with a share line built from GlobalValue.URL_PAGE and the current item's id.
 * It keeps a live count of characters left under a 140 limit and posts the text as a status. The
 * text watcher greys out the post button and makes it unclickable once the count goes negative.
 * postStatus builds a twitter4j client once, then loads the access token pair saved by
 * TwitterActivity. If both values are present, it posts in the background and reports the outcome
 * in a toast; otherwise it toasts that it is not authorized.
 */
package com.brasano.bneart.twitter;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.home.CategoryDetailActivity;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Composes and posts a tweet sharing the current item.
 */
public class TwitterShareActivity extends LemonBaseActivity {
	
	private Button btnCanel;
	private Button btnPost;
	private EditText edtPost;
	private TextView tvNum;
	private twitter4j.Twitter mTwitter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_twitter_share);
		
		btnCanel = (Button)findViewById(R.id.btnCancel);
		btnPost = (Button)findViewById(R.id.btnTweet);
		edtPost = (EditText)findViewById(R.id.edtTweet);
		edtPost.setText("Share from Brisbane Art: " 
				+ GlobalValue.URL_PAGE + GlobalValue.whatonInfos.getId());
		String str_edt = edtPost.getText().toString();
		int count = str_edt.length();
		// Puts the cursor after the prefilled text, at the index equal to its length.
		edtPost.setSelection(count);
		tvNum = (TextView)findViewById(R.id.tvNum);
		// The initial count is set here because the watcher only fires on later edits; for
		// example, a 60-character prefill shows 80.
		tvNum.setText(""+(140-count));
		
		btnCanel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				gotoActivityInGroup(self, CategoryDetailActivity.class);
				
			}
		});
		
		btnPost.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				// Navigation is requested before postStatus, whose upload runs asynchronously and
				// reports its outcome by toast.
				gotoActivityInGroup(self, CategoryDetailActivity.class);
				postStatus();
				
			}
		});
		
		// Show remaining characters and disable posting past the 140 limit
		edtPost.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				String str = edtPost.getText().toString();
				// Counts UTF-16 chars via String.length. For example, 150 chars gives -10 and
				// disables posting, while exactly 140 gives 0 and allows it.
				int n = (140 - str.length());
				
				tvNum.setText(""+n);
				if(n < 0){
					btnPost.setClickable(false);
					btnPost.setBackgroundResource(R.drawable.tweet1);
				}else if(n>=0){
					btnPost.setClickable(true);
					btnPost.setBackgroundResource(R.drawable.tweet);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	public void postStatus(){
		// The client is built once and reused on later posts, while the access token is set again
		// on every call from the current preferences.
		if(mTwitter == null){
			Configuration conf = new ConfigurationBuilder()
			  .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
			  .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
			  .build();
			mTwitter = new TwitterFactory(conf).getInstance();
		}
		SharedPreferences pref = getSharedPreferences("com.example.android-twitter-oauth-demo",MODE_PRIVATE);
		String accessToken = pref.getString("access_token", null);
		String accessTokenSecret = pref.getString("access_token_secret", null);
		if(accessToken != null && accessTokenSecret != null){
			mTwitter.setOAuthAccessToken(new AccessToken(accessToken,accessTokenSecret));
			// The text is read on the UI thread and passed to the task as params[0], so the
			// background thread never touches the view.
			String status = edtPost.getText().toString();
			// The post runs off the UI thread, and the toast tells whether it went through.
			new AsyncTask<String, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(String... params) {
					try {
						mTwitter.updateStatus(params[0]);
						return true;
					} catch (TwitterException e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				protected void onPostExecute(Boolean posted) {
					Toast.makeText(self, posted ? "tweeted" : "tweet failed", Toast.LENGTH_SHORT).show();
				}
			}.execute(status);
		}else{
			Toast.makeText(self, "not authorize yet", Toast.LENGTH_SHORT).show();
		}
	}

}
