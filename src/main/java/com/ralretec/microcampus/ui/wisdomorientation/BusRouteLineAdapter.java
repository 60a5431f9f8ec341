/*
 * Feeds a list view with one row per transit route line, inflating each row once and caching its
 * text views in a holder stored as the view tag for reuse. getView walks a route's steps to build
 * the vehicle-name chain, total distance in kilometres and bus-stop count, and formats the route's
 * duration as hours and minutes.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.ralretec.microcampus.R;

import java.util.ArrayList;
import java.util.List;

public class BusRouteLineAdapter extends BaseAdapter {
	List<String> namelist = new ArrayList<String>();
	List<String> timelist = new ArrayList<String>();
	Context context;

	List<TransitRouteLine> routeLine;

	LayoutInflater mInflater;

	BusRouteLineAdapter() {

	}

	public BusRouteLineAdapter(Context context, List<TransitRouteLine> routeLine) {
		super();
		this.context = context;
		this.routeLine = routeLine;
		mInflater = LayoutInflater.from(context);
	}

	public List<String> getNameList() {
		return namelist;
	}

	public List<String> getTimeList() {
		return timelist;
	}

	@Override
	public int getCount() {
		// Row count follows the list passed in; the adapter holds that list itself, not a copy.
		return routeLine.size();
	}

	@Override
	public Object getItem(int arg0) {
		return routeLine.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ChildViewHolder childHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.busroute_item, null);
			childHolder = new ChildViewHolder();

			childHolder.title = (TextView) convertView.findViewById(R.id.textview_recruit_child_title);
			childHolder.time = (TextView) convertView.findViewById(R.id.textview_recruit_child_time);
			childHolder.distance = (TextView) convertView.findViewById(R.id.textview_recruit_child_distance);
			childHolder.stationnum = (TextView) convertView.findViewById(R.id.textview_recruit_child_stationnum);

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		TransitRouteLine busPath = routeLine.get(position);

		float len = 0, dur = 0, walklen = 0;
		int buscount = 0;

		// This local list shadows the namelist field and collects subway and bus line titles in
		// step order.
		List<String> namelist = new ArrayList<String>();
		List<TransitRouteLine.TransitStep> allstepList = busPath.getAllStep();
		busPath.getDuration();
		for (int i = 0; i < allstepList.size(); i++) {

			TransitRouteLine.TransitStep busline = allstepList.get(i);
			len += busline.getDistance();
			dur += busline.getDuration();
			// Subway steps add only a title, walking steps add only to walklen, and bus steps add
			// a title and their passed-station count, so the station total counts bus stops only.
			if (busline.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
				namelist.add(busline.getVehicleInfo().getTitle());
			} else if (busline.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
				walklen += busline.getDistance();
			} else if (busline.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
				buscount += busline.getVehicleInfo().getPassStationNum();
				namelist.add(busline.getVehicleInfo().getTitle());
			}
		}

		String busline = "";
		// Joins titles with "->": ["A","B","C"] gives "A->B->C", a single title gets no arrow, and
		// a route with no vehicles leaves the title empty.
		for (int i = 0; i < namelist.size(); i++) {
			if (i == 0 && i == namelist.size() - 1) {
				busline += namelist.get(i);
			} else if (i == 0) {
				busline += namelist.get(i) + "->";
			} else if (i == namelist.size() - 1) {
				busline += namelist.get(i);
			} else {
				busline += namelist.get(i) + "->";
			}
		}
		childHolder.title.setText(busline);

		// Summed step distances are divided by 1000 for the kilometre label, e.g. 2500 becomes
		// 2.5.
		len = len / 1000;

		// The duration shown is taken from the whole route line, not from the per-step sum.
		childHolder.time.setText("约" + FormatLong2String(busPath.getDuration()));
		childHolder.distance.setText(len + "千米");
		childHolder.stationnum.setText("共计" + buscount + "站");

		return convertView;
	}

	/**
	 * Converts seconds to hours and minutes and drops leftover seconds: 5430 gives 5430/60 = 90.5,
	 * so 30 minutes after the modulo and 1 hour; hours are not capped.
	 */
	public String FormatLong2String(float second) {
		int min = (int) ((second / 60) % 60);
		int nowt = (int) (second / 60 / 60);
		System.out.println(second + "秒");

		return nowt + "小时" + min + "分";

	}

	/**
	 * Holds the row's four text views so recycled rows skip findViewById.
	 */
	class ChildViewHolder {

		TextView title;
		TextView time;
		TextView distance;
		TextView stationnum;

	}
}
