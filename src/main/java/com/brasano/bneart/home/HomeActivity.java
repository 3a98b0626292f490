/*
 * Shows a home menu of six fixed rows and sends taps to category screens or an email composer,
 * after first deciding on creation whether to redirect. onCreate reads the shared
 * GlobalValue.map_index: value 1 opens CategoryDetailActivity in the group and resets the index to
 * 0, value 6 opens HomeActivity again, and any other value builds the menu when online or shows an
 * error dialog when not. InitUI must run before InitData, because InitData sets the adapter on the
 * list view that InitUI looks up.
 */
package com.brasano.bneart.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.HomeAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.HomeInfos;

import java.util.ArrayList;

public class HomeActivity extends LemonBaseActivity implements Cloneable {
	private HomeAdapter homeAdapter;
	private ListView lvHome;
	private final ArrayList<HomeInfos> lsHome = new ArrayList<HomeInfos>();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home);
		// The index is reset only after navigating, so a later creation of this screen with value
		// 0 shows the menu.
		if (GlobalValue.map_index == 1) {
			gotoActivityInGroup(self, CategoryDetailActivity.class);
			GlobalValue.map_index = 0;
		} else {
			if (GlobalValue.map_index == 6) {
				gotoActivityInGroup(self, HomeActivity.class);
			} else {
				// When offline, neither InitUI nor InitData runs, so the list gets no adapter and
				// only the dialog appears.
				if (!checkInternet()) {
					dialog("Internet Connecttion Error!");
				} else {
					InitUI();
					InitData();

				}
			}
		}
	}

	public void InitUI() {

		lvHome = (ListView) findViewById(R.id.lvHome);
		lvHome.setDivider(null);
		lvHome.setDividerHeight(0);
		lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions follow the order of rows added in InitData, e.g. position 2 is "Art
				// Spaces" and selects the space type; reordering those rows means changing this
				// switch too.
				switch (position) {
				case 0:
					GlobalValue.typeOfView = CategoryInfos.CategoryInforType.whatson;
					gotoActivityInGroup(self, CategoryActivity.class);
					break;

				case 1:
					GlobalValue.typeOfView = CategoryInfos.CategoryInforType.opportunity;
					gotoActivityInGroup(self, CategoryActivity.class);
					break;
				case 2:
					GlobalValue.typeOfView = CategoryInfos.CategoryInforType.space;
					gotoActivityInGroup(self, CategoryActivity.class);
					break;
				case 3:
					GlobalValue.typeOfView = CategoryInfos.CategoryInforType.artist;
					gotoActivityInGroup(self, CategoryActivity.class);
					break;
				case 4:
					GlobalValue.typeOfView = CategoryInfos.CategoryInforType.writing;
					gotoActivityInGroup(self, CategoryActivity.class);
					break;
				case 5:
					// The message/rfc822 type narrows the chooser to email apps; if no activity
					// can take the intent, the exception is caught and a toast is shown instead.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					i.putExtra(
							Intent.EXTRA_EMAIL,
							new String[] { "info@gallery.example" });
					i.putExtra(Intent.EXTRA_SUBJECT, "");
					i.putExtra(Intent.EXTRA_TEXT, "");
					try {
						startActivity(Intent.createChooser(i, "Send mail..."));
					} catch (ActivityNotFoundException ex) {
						showToastMessage("There are no email clients installed");
					}
					break;

				}

			}
		});
	}

	public void InitData() {

		// Each call appends six rows to the same final list, so calling it twice would show
		// twelve.
		lsHome.add(new HomeInfos("1", "What's On",
				"Latest Visual Art Exhibitions & Events"));
		lsHome.add(new HomeInfos("2", "Opportunities",
				"Call out, Awards, Workshops, Competitions"));
		lsHome.add(new HomeInfos("3", "Art Spaces",
				"Galleries, Venues, Art Hubs"));
		lsHome.add(new HomeInfos("4", "Artists",
				"Discover Visual Art"));
		lsHome.add(new HomeInfos("5", "Writing",
				"Explore Creative Arts Writing"));
		lsHome.add(new HomeInfos("6", "Contact",
				"Message the Harbour Gallery Team"));

		homeAdapter = new HomeAdapter(self, lsHome);

		lvHome.setAdapter(homeAdapter);

	}

	public void dialog(String message) {

		// The dialog is built on the parent activity that hosts this screen in its group.
		AlertDialog.Builder builder = new AlertDialog.Builder(self.getParent());

		builder.setMessage(message);

		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
