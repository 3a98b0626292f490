/*
 * Shows a grid of images for the listing whose id is in GlobalValue.index_gallery. onCreate sets
 * the layout and the Back button, then loadGallery fetches API_GALLERY plus that id on a worker
 * thread. On the main thread the parsed list is bound to the grid; a null response or an empty
 * list leaves the grid without an adapter. Back returns to CategoryDetailActivity.
 */
package com.brasano.bneart.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.GridViewAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.GalleryInfos;
import com.brasano.bneart.parser.JsonParser;
import com.brasano.bneart.parser.ParserJson;

import java.util.ArrayList;

import org.json.JSONObject;

public class GalleryActivity extends LemonBaseActivity{



	private GridViewAdapter gridView;
	private GridView gv;
	private Button  btnBack;
	private ArrayList<GalleryInfos> lsInfos = new ArrayList<GalleryInfos>();

	private JSONObject json = new JSONObject();
	private final JsonParser jsonParser = new JsonParser();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_gallery);
		InitUI();
		new loadGallery().execute();
		
	}



	public void loadJsonGallery() {
		
		// For index_gallery 42 the request goes to API_GALLERY + "42".
		json = jsonParser.getJSONFromUrl(GlobalValue.API_GALLERY+GlobalValue.index_gallery);
		if (json != null) {
			// When the response is null, lsInfos stays the empty list created with the field.
			lsInfos = ParserJson.parserGallery(json);
		}
	}

	public void InitUI() {
		gv = (GridView) findViewById(R.id.gvGallery);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoActivityInGroup(self,CategoryDetailActivity.class);
				
			}
	});
	}
	
	private class loadGallery extends AsyncTask<String, String, String> {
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
	            Thread.sleep(1000);
	        }
	        catch (InterruptedException e) {
	            e.printStackTrace();
	        }
			loadJsonGallery();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// With no images nothing is bound, so the grid shows only the layout.
			if (lsInfos.size() > 0) {
				gridView = new GridViewAdapter(self, R.layout.row_grid,
						lsInfos);
				gv.setAdapter(gridView);
			}
			
		}
	}
	
}
