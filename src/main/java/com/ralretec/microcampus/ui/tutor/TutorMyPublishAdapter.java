/*
 * Renders tutor publish records as list rows, showing title, view count, price, up to three
 * subjects, publish time and an ongoing or expired label. The adapter keeps the list it is given,
 * not a copy. addNewDatas swaps in another list, addMoreDatas appends to the current one in place,
 * and getData hands out that same list, so edits made through it show up after
 * notifyDataSetChanged.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorInfo;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TutorMyPublishAdapter extends BaseAdapter {
	private List<TutorDTO> tutors = new ArrayList<TutorDTO>();
	Context mContext;
	private LayoutInflater inflater;

	public TutorMyPublishAdapter(Context context, List<TutorDTO> tutors) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.tutors = tutors;
	}

	/**
	 * Replaces the whole data set with the caller's list; the activity uses this when page one is
	 * reloaded into an existing adapter.
	 */
	public void addNewDatas(List<TutorDTO> datas) {
		this.tutors = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list currently held, so the list the caller last passed in grows as well.
	 */
	public void addMoreDatas(List<TutorDTO> datas) {
		this.tutors.addAll(datas);
		notifyDataSetChanged();
	}

	public List<TutorDTO> getData() {
		return tutors;
	}

	@Override
	public int getCount() {
		return tutors.size();
	}

	@Override
	public Object getItem(int arg0) {

		return tutors.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup arg2) {
		final ViewHolder holder;
		// Rows are inflated once and then reused through the ViewHolder stored as the view's tag.
		// A reused row keeps its old visibility, which is why every branch below sets each subject
		// and state view explicitly.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.find_tutor_publish_details_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertview.findViewById(R.id.text_title);
			holder.readNum = (TextView) convertview.findViewById(R.id.read_num_tv);
			holder.subject1 = (TextView) convertview.findViewById(R.id.subject1);
			holder.subject2 = (TextView) convertview.findViewById(R.id.subject2);
			holder.subject3 = (TextView) convertview.findViewById(R.id.subject3);
			holder.expectMoney = (TextView) convertview.findViewById(R.id.expect_money_tv);
			holder.publishTime = (TextView) convertview.findViewById(R.id.text_publish_time);
			holder.state = (TextView) convertview.findViewById(R.id.text_state);
			holder.text_state_old = (TextView) convertview.findViewById(R.id.text_state_old);
			holder.unpublishText = (TextView) convertview.findViewById(R.id.unpublish_text);
			holder.scan_layout = (LinearLayout) convertview.findViewById(R.id.scan_layout);
			holder.content_bg = (LinearLayout) convertview.findViewById(R.id.content_bg);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		TutorDTO tutor = tutors.get(position);
		TutorInfo tutorInfo = tutor.getTutorInfo();

		holder.title.setText(tutorInfo.getTitle());
		holder.readNum.setText(tutorInfo.getScanCount() + "次浏览");

		// For example, a price of "50" becomes "50元/小时", and "  可商议" is added when negotiable is
		// 1. An empty price shows "面议" whatever the negotiable flag is.
		String price = "";
		if (!TextUtils.isEmpty(tutorInfo.getPrice())) {
			price = tutorInfo.getPrice() + "元/小时";
		}

		if (tutorInfo.getNegotiable() == 1 && !TextUtils.isEmpty(price)) {
			price += "  可商议";
		}
		if (TextUtils.isEmpty(price)) {
			price = "面议";
		}
		holder.expectMoney.setText(price);

		holder.publishTime.setText(StringUtil.getTutorSpecialDate(tutorInfo.getCreateTime().getTime()));

		int subjectNum = tutor.getSubjects().size();

		// Each subject label is the education name followed by the subject name. With more than
		// three subjects only the first three are shown, and with none all three labels are
		// hidden.
		if (subjectNum > 0) {
			if (subjectNum >= 3) {

				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.VISIBLE);

				holder.subject1.setText(tutor.getSubjects().get(0).getEduName() + tutor.getSubjects().get(0).getSubjectName());
				holder.subject2.setText(tutor.getSubjects().get(1).getEduName() + tutor.getSubjects().get(1).getSubjectName());
				holder.subject3.setText(tutor.getSubjects().get(2).getEduName() + tutor.getSubjects().get(2).getSubjectName());

			} else if (subjectNum == 2) {

				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.GONE);

				holder.subject1.setText(tutor.getSubjects().get(0).getEduName() + tutor.getSubjects().get(0).getSubjectName());
				holder.subject2.setText(tutor.getSubjects().get(1).getEduName() + tutor.getSubjects().get(1).getSubjectName());

			} else if (subjectNum == 1) {

				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.GONE);
				holder.subject3.setVisibility(View.GONE);

				holder.subject1.setText(tutor.getSubjects().get(0).getEduName() + tutor.getSubjects().get(0).getSubjectName());

			}
		} else {
			holder.subject1.setVisibility(View.GONE);
			holder.subject2.setVisibility(View.GONE);
			holder.subject3.setVisibility(View.GONE);
		}

		// Status 0 shows the expired label and hides the ongoing one; any other value shows the
		// ongoing label.
		if (tutorInfo.getStatus() == 0) {
			holder.text_state_old.setVisibility(View.VISIBLE);
			holder.text_state_old.setText("已过期");
			holder.state.setVisibility(View.GONE);
		} else {
			holder.state.setVisibility(View.VISIBLE);
			holder.text_state_old.setVisibility(View.GONE);
			holder.state.setText("正在进行");
		}

		return convertview;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView title;
		TextView readNum;
		TextView subject1;
		TextView subject2;
		TextView subject3;
		TextView expectMoney;
		TextView publishTime;
		TextView state;
		TextView text_state_old;
		TextView unpublishText;
		LinearLayout scan_layout;
		LinearLayout content_bg;
	}
}
