// Stand-in for Google Play services' MapFragment (not served by any registry): a Fragment showing its GoogleMap's markers as a scrolling list.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapFragment extends Fragment {
    private GoogleMap map;

    public synchronized GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a scrolling vertical list of views instead of the rendered map that the real
        // MapFragment shows.
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        getMap().attach(list);
        return scroll;
    }

    @Override
    public void onDestroyView() {
        getMap().attach(null);
        super.onDestroyView();
    }
}
