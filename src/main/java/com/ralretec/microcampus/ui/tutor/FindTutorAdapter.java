/*
 * Lists tutor cards built from TutorDTO objects. addNewDatas replaces the data list and
 * addMoreDatas extends it, and each of them asks the list to redraw. setFrom picks the row layout
 * that getView inflates, so it has to be called before rows are first created, because existing
 * views keep the layout they were built with. getView fills the avatar, name, title, date, first
 * education name, first subject, price, location and trade count, and it blanks the row for one
 * marker user name. curentIndex is only stored and read back through setIndext and getIndext.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindTutorAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TutorDTO> tutors = new ArrayList<TutorDTO>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int curentIndex;
	/**
	 * Defaults to empty so rows use the regular layout, while "home" selects the home-page item
	 * layout.
	 */
	private String from = "";

	public FindTutorAdapter(Context context,ImageLoader imageLoader, DisplayImageOptions options) {
		this.imageLoader = imageLoader;
		// The options passed in are replaced by what ImageUtil builds from them together with the
		// default avatar drawable.
		this.options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
		mInflater = LayoutInflater.from(context);
	}
	
	public void setType(String type){
		
		
		notifyDataSetChanged();
	}
	
	public void addNewDatas(List<TutorDTO> datas){
		// Keeps the caller's list object itself, so a later addMoreDatas appends into that same
		// list.
		tutors = datas;
		notifyDataSetChanged();
	}
	
	public List<TutorDTO> getDatas(){
		return tutors;
	}
	
	public int getIndext(){
		return curentIndex;
	}
	
	public void setIndext(int index){
		curentIndex = index;
	}
	
	public void addMoreDatas(List<TutorDTO> datas){
		// Called before any addNewDatas, this appends into the adapter's own initial empty list.
		tutors.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void setFrom(String from){
		this.from = from;
	}

	@Override
	public int getCount() {
		return tutors.size();
	}

	@Override
	public Object getItem(int position) {
		return tutors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			if (from.equals("home")) {
				convertView = mInflater.inflate(
						R.layout.activity_home_findtutor_item, null);
			} else {
				convertView = mInflater.inflate(R.layout.find_tutor_item, null);
			}

			holder = new ViewHolder();
			holder.header = (ImageView) convertView.findViewById(R.id.header_image);
			holder.name = (TextView) convertView.findViewById(R.id.name_text);
			holder.title = (TextView) convertView.findViewById(R.id.text_title);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.grade = (TextView) convertView.findViewById(R.id.text_grade);
			holder.address = (TextView) convertView.findViewById(R.id.text_address);
			holder.price = (TextView) convertView.findViewById(R.id.text_price);
			holder.subject1 = (TextView) convertView.findViewById(R.id.text_subject_1);
			holder.subject2 = (TextView) convertView.findViewById(R.id.text_subject_2);
			holder.subject3 = (TextView) convertView.findViewById(R.id.text_subject_3);
			holder.tradenum = (TextView) convertView.findViewById(R.id.text_trade_num);
			holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			holder.left_layout  = (RelativeLayout) convertView.findViewById(R.id.left_layout);	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TutorDTO tutor = tutors.get(position);
		// subject1 is hidden first and shown again only when a subject exists, so a recycled row
		// does not keep an earlier tutor's subject.
		holder.subject1.setVisibility(View.INVISIBLE);
		if(tutor.getUserName() != null && tutor.getUserName().equals("woshiceshizhedata")){//测试数据，隐藏全部内容
			holder.header.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.grade.setVisibility(View.GONE);
			holder.address.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
			holder.right_layout.setVisibility(View.GONE);
			holder.left_layout.setVisibility(View.GONE);
			holder.tradenum.setVisibility(View.GONE);
			holder.subject1.setVisibility(View.INVISIBLE);
			holder.subject2.setVisibility(View.INVISIBLE);
			holder.subject3.setVisibility(View.INVISIBLE);
			return convertView;
		}
		
		// Rows are recycled, so a view that last showed the marker row must have its parts made
		// visible again. Grade visibility is set further down.
		holder.header.setVisibility(View.VISIBLE);
		holder.name.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.VISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		holder.address.setVisibility(View.VISIBLE);
		holder.price.setVisibility(View.VISIBLE);
		holder.right_layout.setVisibility(View.VISIBLE);
		holder.left_layout.setVisibility(View.VISIBLE);
		holder.tradenum.setVisibility(View.VISIBLE);
		holder.header.setBackgroundResource(R.drawable.icon_avatar_default);
		if (!TextUtils.isEmpty(tutor.getUserLogo())) {
			holder.header.setBackgroundResource(R.drawable.icon_avatar_default);
			imageLoader.displayImage(tutor.getUserLogo(), holder.header, options);
		}else{
			holder.header.setBackgroundResource(R.drawable.icon_avatar_default);
			imageLoader.displayImage("", holder.header, options);
		}
		holder.name.setText(tutor.getUserName());
		// getTutorInfo must not return null, since it is used without a check.
		TutorInfo tutorInfo = tutor.getTutorInfo();
		holder.title.setText(tutorInfo.getTitle());
		// The date text is set only when a create time is present.
		if (tutorInfo.getCreateTime() != null) {
			holder.time.setText(StringUtil.dateToString(tutorInfo.getCreateTime().getTime()));
		}
		List<String> subjectlist = new ArrayList<String>();
		String educationName = "";
		// The grade comes from the first subject with a non-empty education name, and only the
		// first subject name is shown. For example, subjects (A, Math) and (A, English) give grade
		// "A" and subject1 "Math".
		if (tutor.getSubjects() != null) {
			for (SubjectDTO4Tutor subject : tutor.getSubjects()) {
				if(TextUtils.isEmpty(educationName)){
					educationName = subject.getEduName();
				}
				subjectlist.add(subject.getSubjectName());
			}
		}
		if(!TextUtils.isEmpty(educationName)){
			holder.grade.setText(educationName);
			holder.grade.setVisibility(View.VISIBLE);
		}else{
			holder.grade.setVisibility(View.INVISIBLE);
		}
		if (subjectlist.size() > 0) {
			holder.subject1.setVisibility(View.VISIBLE);
			holder.subject1.setText(subjectlist.get(0));
		}
		// Price "50" with negotiable 1 gives "50元/小时  可商议". With an empty price the text is "面议",
		// whatever the negotiable flag is.
		String price = "";
		if (!TextUtils.isEmpty(tutorInfo.getPrice())) {
			price = tutorInfo.getPrice() + "元/小时";
		}
		if (tutorInfo.getNegotiable() != null
				&& tutorInfo.getNegotiable() == 1) {
			if (!TextUtils.isEmpty(price)) {
				price = price + "  可商议";
			}
		}
		if (TextUtils.isEmpty(price)) {
			price = "面议";
		}
		holder.price.setText(price);
		// City alone gives "City " with a trailing space, area alone gives just the area, and both
		// together give "City Area".
		String address = "";
		if (!TextUtils.isEmpty(tutor.getCityName())) {
			address += tutor.getCityName() + " ";
		}
		if (!TextUtils.isEmpty(tutor.getAreaName())) {
			address += tutor.getAreaName();
		}
		if (!TextUtils.isEmpty(address)) {
			holder.address.setText(address);
		}else{
			holder.address.setText("");
		}
		// A null trade count is set to 0 on the DTO itself, so the text reads 0 rather than null.
		if (tutorInfo.getTrans() == null) {
			tutorInfo.setTrans(0L);
		}
		// The count is wrapped in a font tag and rendered through Html.fromHtml, so it shows in
		// orange inside the sentence.
		String text = "成功交易<font  color =#f79100>"
				+tutorInfo.getTrans()+"</font>次";
		holder.tradenum.setText(Html.fromHtml(text));
		return convertView;
	}

	static class ViewHolder {
		ImageView header;
		TextView name;
		TextView title;
		TextView time;
		TextView grade;
		TextView address;
		TextView price;
		TextView subject1;
		TextView subject2;
		TextView subject3;
		TextView tradenum;
		LinearLayout right_layout;
		RelativeLayout left_layout;
	}

}
