/*
 * Shows a list of regions handed over by intent and closes after a single tap. The tapped region
 * goes back to the caller through setResult, packed like a search result, so the caller reads it
 * with the same extras it uses for a search.
 */
package com.calvaza.epathmap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.adapter.RegionSearchFactory;
import com.calvaza.epathmap.ui.list.ListAdapter;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the regions given in "list_str" under the "floor_name" title. The one picked is returned
 * with RESULT_OK as a search result of one region, with "type" taken from "search_type".
 */
public class EpPoiMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_poi_more);
        Intent intent = getIntent();
        // The caller must supply "list_str". The same list backs the adapter and the tap lookup,
        // so a row's position indexes it directly.
        ArrayList<LocationRegionData> regions = intent.getParcelableArrayListExtra("list_str");
        String searchType = intent.getStringExtra("search_type");
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("floor_name"));

        RegionSearchFactory factory = new RegionSearchFactory(this, getString(R.string.epath_go_here));
        // position maps straight into regions because this ListAdapter has no footer: no
        // MultiTypeAdapter factory is added.
        factory.setOnItemClickListener(position -> {
            LocationRegionData region = regions.get(position);
            Intent result = new Intent();
            result.putExtra("result_search_content", region.getName());
            // The pick is sent as a one-element ArrayList, the same shape as a multi-region
            // result, and its name goes under "result_search_content".
            result.putExtra("result_search_result", new ArrayList<>(Collections.singletonList(region)));
            result.putExtra("type", searchType);
            setResult(RESULT_OK, result);
            finish();
        });
        ListAdapter adapter = new ListAdapter(regions);
        adapter.setItemFactory(factory);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
