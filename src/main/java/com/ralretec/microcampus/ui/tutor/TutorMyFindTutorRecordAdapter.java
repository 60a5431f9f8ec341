/*
 * Adapts a list of tutor trade records to ListView rows, each showing a user name and avatar, up
 * to three subjects, grade, publish time and a status label. getView reuses row views through a
 * ViewHolder kept as the view's tag, and reads a TutorDTO and a TutorTrade from each record. It
 * hands the avatar URL to the shared ImageLoader with options prepared once in the constructor.
 * addNewDatas and addMoreDatas replace or extend the list before redrawing.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorTrade;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TutorMyFindTutorRecordAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	/**
	 * This empty list is replaced by the constructor's argument, so passing null makes getCount
	 * throw.
	 */
	private List<TutorTradeDTO> tutors = new ArrayList<TutorTradeDTO>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public TutorMyFindTutorRecordAdapter(Context context,
			List<TutorTradeDTO> tutors) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.tutors = tutors;
		// Image options must exist before the first getView call, which is why they are built
		// here.
		initImageLoader();
	}

    private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Display options come from ImageUtil, given the default avatar drawable. The same options
		// object is then used for every row.
		options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}

    public void addNewDatas(List<TutorTradeDTO> datas){
        tutors = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place, so the list last passed to the constructor or addNewDatas grows as well.
     */
    public void addMoreDatas(List<TutorTradeDTO> datas){
        tutors.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<TutorTradeDTO> getData(){
		return tutors;
	}
	
	public int getCount() {
		return tutors.size();
	}

	public Object getItem(int arg0) {
		return tutors.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertview, ViewGroup arg2) {
		final ViewHolder holder;
		
		if (convertview == null) {
			convertview = inflater.inflate(
					R.layout.activity_my_findtutor_record_item, null);
			holder = new ViewHolder();
			holder.name =(TextView) convertview.findViewById(R.id.text_user_name);
			holder.user_avater =(ImageView) convertview.findViewById(R.id.user_header_icon);
			holder.subject1 =(TextView) convertview.findViewById(R.id.subject);
			holder.subject2 =(TextView) convertview.findViewById(R.id.subject2);
			holder.subject3 =(TextView) convertview.findViewById(R.id.subject3);
			holder.grade =(TextView) convertview.findViewById(R.id.grade);
			holder.publishTime =(TextView) convertview.findViewById(R.id.text_publish_time);
			holder.state =(TextView) convertview.findViewById(R.id.text_state);
			holder.grade =(TextView) convertview.findViewById(R.id.grade);
			holder.text_state_old = (TextView) convertview.findViewById(R.id.text_state_old);
			holder.unpublishText = (TextView) convertview.findViewById(R.id.unpublish_text);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		TutorTradeDTO tutor = tutors.get(position);

		TutorDTO tutorInfo = tutor.getTutorDTO();
		TutorTrade tutorTrade = tutor.getTutorTrade();
		// Every record needs a non-null TutorDTO and TutorTrade, and the DTO needs a non-null
		// subject list, because each is dereferenced without checks.
		holder.publishTime.setText(StringUtil.getTutorSpecialDate(tutorTrade.getCreateDate()));
		int subjectNum = tutorInfo.getSubjects().size();
		// Each shown subject slot is the education name followed by the subject name. Subjects
		// beyond three are dropped, and unused slots are hidden so a recycled row keeps no stale
		// subject.
		if(subjectNum>0){
			if(subjectNum>=3){
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.VISIBLE);

				holder.subject1.setText(tutorInfo.getSubjects().get(0).getEduName()+tutorInfo.getSubjects().get(0).getSubjectName());
				holder.subject2.setText(tutorInfo.getSubjects().get(1).getEduName()+tutorInfo.getSubjects().get(1).getSubjectName());
				holder.subject3.setText(tutorInfo.getSubjects().get(2).getEduName()+tutorInfo.getSubjects().get(2).getSubjectName());
			}else if(subjectNum==2){
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.GONE);

				holder.subject1.setText(tutorInfo.getSubjects().get(0).getEduName()+tutorInfo.getSubjects().get(0).getSubjectName());
				holder.subject2.setText(tutorInfo.getSubjects().get(1).getEduName()+tutorInfo.getSubjects().get(1).getSubjectName());
			}else if(subjectNum==1){
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.GONE);
				holder.subject3.setVisibility(View.GONE);

				holder.subject1.setText(tutorInfo.getSubjects().get(0).getEduName()+tutorInfo.getSubjects().get(0).getSubjectName());
			}
		}else{
			holder.subject1.setVisibility(View.GONE);
			holder.subject2.setVisibility(View.GONE);
			holder.subject3.setVisibility(View.GONE);
		}
		// Grade is hidden for a null or empty name and made visible again otherwise, since a
		// recycled row may have hidden it.
		if(!TextUtils.isEmpty(tutorInfo.getGradeName())){
			holder.grade.setVisibility(View.VISIBLE);

			holder.grade.setText(tutorInfo.getGradeName());
		}else{
			holder.grade.setVisibility(View.GONE);
		}
		// Status 2 (进行中, orange) and status 3 (已完成, gray) set the state label; other statuses clear it.
		if(tutorTrade.getStatus().intValue()==2){
			holder.state.setText("进行中");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.tutor_text_orange_color));
		}else if(tutorTrade.getStatus().intValue()==3){
			holder.state.setText("已完成");
			holder.state.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		}else{
			holder.state.setText("");
		}
		holder.name.setText(tutorInfo.getUserName());
		// Each bind passes this row's avatar URL to the shared loader for the reused ImageView,
		// using the options built in initImageLoader.
		imageLoader.displayImage(tutorInfo.getUserLogo(), holder.user_avater, options);
		return convertview;
	}
	
	class ViewHolder {
		TextView name;
		ImageView user_avater;
		TextView subject1;
		TextView subject2;
		TextView subject3;
		TextView grade;
		TextView publishTime;
		TextView state;
		TextView text_state_old;
		TextView unpublishText;
	}

}
