/*
 * Lists transit route options between two named stops and returns the one the user taps. Start and
 * end names arrive as intent extras, and the route lines are read from the application object,
 * which must hold them before this screen opens. Tapping a row sends its position back with
 * RESULT_OK and closes the screen, so the caller maps that index onto the same list.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.List;

/**
 * 公交路线选择activity
 * 
 */
public class BusRouteSolutionActivity extends HeaderBaseActivity {

	String mStrStart, mStrEnd;
	TextView start_station,end_station;
	ListView route_solution_lv;
	
	private List<TransitRouteLine> routeLine;
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);

		start_station=(TextView) findViewById(R.id.start_station_tv);
		end_station=(TextView) findViewById(R.id.end_station_tv);
		route_solution_lv= (ListView)  findViewById(R.id.bus_route_solution_list);
		
		
		mStrStart=getIntent().getStringExtra("startstation");
		mStrEnd=getIntent().getStringExtra("endstation");
		
		routeLine=MicroCampusApp.getInstance().getRouteLine();
		
		start_station.setText(mStrStart);
		end_station.setText(mStrEnd);
		
		setStep();
	}

	public void setStep() {
		BusRouteLineAdapter adapter = new BusRouteLineAdapter(BusRouteSolutionActivity.this,
				routeLine);
		// The adapter wraps the list directly, so row positions equal list indexes.
		route_solution_lv.setAdapter(adapter);
		route_solution_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3) {

				Intent intent = new Intent();
				// The caller reads the chosen row from the "position" extra.
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
				
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.bus_transportation_list;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("线路选择");
	}

}
