/*
 * Fills a list with one row per transit route. Each row shows the bus and subway line names joined
 * in travel order, the route's duration in hours and minutes, its total distance in kilometres and
 * the number of bus stops passed. Rows reuse recycled views through a ViewHolder stored as the
 * view's tag.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.ralretec.microcampus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线列表适配器
 */
public class RouteLineAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	List<TransitRouteLine> routes;
	List<String> nameList = new ArrayList<String>();
	List<String> timeList = new ArrayList<String>();
	
	RouteLineAdapter() {
		super();
	}
	
	public RouteLineAdapter(Context context, List<TransitRouteLine> routes) {
		super();
		this.context = context;
		this.routes = routes;
		this.inflater = LayoutInflater.from(context);
	}
	
	public List<String> getNameList() {
		return nameList;
	}
	
	public List<String> getTimeList() {
		return timeList;
	}
	
	@Override
	public int getCount() {
		return routes.size();
	}
	
	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		TextView routeName;
		TextView routeTime;
		TextView routeDistance;
		TextView stationCount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// four text views are looked up once and kept in the tag. Recycled rows just read the
		// holder back.
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.busroute_item, null);
			holder=new ViewHolder();
			holder.routeName=(TextView) convertView.findViewById(R.id.textview_recruit_child_title);
			holder.routeTime=(TextView) convertView.findViewById(R.id.textview_recruit_child_time);
			holder.routeDistance=(TextView) convertView.findViewById(R.id.textview_recruit_child_distance);
			holder.stationCount=(TextView) convertView.findViewById(R.id.textview_recruit_child_stationnum);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		TransitRouteLine route= routes.get(position);
		//每一条路线的信息，可能是公交车路线，地铁路线，步行
		List<TransitStep> stepList = route.getAllStep();
		route.getDuration();
		float totalDistance = 0;
		float totalTimeTmp = 0;
		float walkDistance=0;
		int stationCount=0;
		List<String>  linesList=new ArrayList<String>();
		// Every step's distance is added to totalDistance. Only bus steps add passed stations, and
		// only bus and subway steps add a line title.
		for (int j = 0; j < stepList.size(); j++) {
			TransitStep step = stepList.get(j);
			totalDistance += step.getDistance();
			totalTimeTmp +=step.getDuration();
			//沿途车站个数
			if(step.getStepType()==TransitStep.TransitRouteStepType.SUBWAY){//地铁
				linesList.add(step.getVehicleInfo().getTitle());
			}else if(step.getStepType()==TransitStep.TransitRouteStepType.WAKLING){//步行进过的路程
				walkDistance+=step.getDistance();
			}else if(step.getStepType()==TransitStep.TransitRouteStepType.BUSLINE){
				stationCount+=step.getVehicleInfo().getPassStationNum();
				linesList.add(step.getVehicleInfo().getTitle());
			}
		}
		//拼接途经的线路名称
		String lineTitle="";
		// Joins titles with -> between them: [A] gives A, and [A, B, C] gives A->B->C. A route
		// with no bus or subway steps leaves the title empty.
		for(int j=0;j<linesList.size();j++){
			if (j ==0 && j == linesList.size() - 1) {
				lineTitle = lineTitle+linesList.get(j);
			}else if (j == 0) {
				lineTitle = lineTitle+linesList.get(j)+"->";
			}else if (j == linesList.size() - 1) {
				lineTitle = lineTitle+linesList.get(j);
			}else{
				lineTitle = lineTitle+linesList.get(j)+"->";
			}
		}
		
		holder.routeName.setText(lineTitle);
		// The time shown comes from the route's own duration, not from the summed step durations.
		holder.routeTime.setText("约"+formatDuration(route.getDuration()));
		// Distance is divided by 1000 as a float, e.g. 2500 gives 2.5千米.
		holder.routeDistance.setText(String.valueOf(totalDistance/1000)+"千米");
		holder.stationCount.setText("共计"+stationCount+"站");
		return convertView;
	}
	
	/**
	 * Splits a duration in seconds into whole hours and leftover minutes, dropping the seconds.
	 * For example, 5430 gives 1小时30分, since 5430/3600 = 1.5 truncates to 1 and 90.5 % 60 = 30.5
	 * truncates to 30. It also prints the raw value to standard output.
	 */
	public String formatDuration(float duration) {
		System.out.println(duration+"秒");
		int hour=(int)(duration/60/60);
		int minute=(int)(duration/60%60);
		return String.valueOf(hour)+"小时"+minute+"分";
	}
}
