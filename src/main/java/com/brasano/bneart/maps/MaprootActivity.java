/*
 * Shows the map root layout and resets the shared GlobalValue.map_index to 0 each time it is
 * created.
 */
package com.brasano.bneart.maps;

import android.os.Bundle;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

public
class MaprootActivity extends LemonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maproot);
		GlobalValue.map_index=0;
	}

	
}
