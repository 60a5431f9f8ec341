/*
 * Fills a list view with one row per TutorTradeDTO, showing the user name, avatar, grade and up to
 * three subjects from its TutorDTO, plus the creation date and status from its TutorTrade. Rows
 * are inflated once and then recycled, with their child views cached in a ViewHolder kept as the
 * view's tag. addNewDatas swaps in a new list and addMoreDatas appends to the current one, and
 * both redraw the list. Avatars go through the shared ImageLoader instance, using display options
 * built once in the constructor.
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
import cn.torsalio.tecc.cop.tutor.dto.SubjectDTO4Tutor;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindtutorApplyRecordAdapter extends BaseAdapter {
	
	/**
	 * Used to build the inflater and to read text colors from resources in getView.
	 */
	Context mContext;
	private LayoutInflater inflater;

	/**
	 * The constructor and addNewDatas keep the caller's list reference rather than a copy, so
	 * later appends change that same list.
	 */
	private List<TutorTradeDTO> tutors = new ArrayList<TutorTradeDTO>();
	
	private ImageLoader imageLoader;
    private DisplayImageOptions options;

	public FindtutorApplyRecordAdapter(Context context, List<TutorTradeDTO> objects) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.tutors = objects;
		
		initImageLoader();
	}
	
	/**
	 * options is still null here, so initImageOptionsCacheAndSd gets null along with the default
	 * avatar drawable, and its result is kept for every displayImage call.
	 */
	private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.initImageOptionsCacheAndSd(options, R.drawable.icon_avatar_default);
	}
	
	/**
	 * Replaces the list reference, so the earlier list is no longer shown or changed.
	 */
	public void addNewDatas(List<TutorTradeDTO> objects) {
		tutors = objects;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to whatever list is currently held, which may be the list the caller passed in.
	 */
	public void addMoreDatas(List<TutorTradeDTO> objects) {
		tutors.addAll(objects);
		notifyDataSetChanged();
	}
	
	public List<TutorTradeDTO> getData() {
		return tutors;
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
		// The id is just the position, so it doesn't follow an item across addNewDatas.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A row is inflated with no parent and its views are looked up only on first use; a
		// recycled row gets its holder back from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.activity_my_findtutor_record_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text_user_name);
			holder.user_avater = (ImageView) convertView.findViewById(R.id.user_header_icon);			
			holder.subject1 = (TextView) convertView.findViewById(R.id.subject);
			holder.subject2 = (TextView) convertView.findViewById(R.id.subject2);
			holder.subject3 = (TextView) convertView.findViewById(R.id.subject3);
			holder.publishTime = (TextView) convertView.findViewById(R.id.text_publish_time);
			holder.state = (TextView) convertView.findViewById(R.id.text_state);
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			holder.text_state_old = (TextView)convertView.findViewById(R.id.text_state_old);
			holder.unpublishText = (TextView) convertView.findViewById(R.id.unpublish_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both the TutorDTO and the TutorTrade are dereferenced without a null check, so every
		// item needs both.
		TutorTradeDTO tutor = tutors.get(position);
        TutorDTO tutorDto = tutor.getTutorDTO();
        TutorTrade tutorTradeDto=tutor.getTutorTrade();

		holder.publishTime.setText(StringUtil
				.getTutorSpecialDate(tutorTradeDto.getCreateDate()));
		// A null or empty grade name sets empty text so that a recycled row doesn't keep an
		// earlier row's grade.
		if (!TextUtils.isEmpty(tutorDto.getGradeName())) {
			holder.grade.setText(tutorDto.getGradeName());
		} else {
			holder.grade.setText("");
		}
		// Each subject slot gets its visibility set on every pass, because recycled rows may show
		// slots from before. For example, five subjects show the first three, and two subjects
		// hide subject3. Each label joins the education name and the subject name with no
		// separator.
		if (tutorDto.getSubjects() != null && !tutorDto.getSubjects().isEmpty()) {
			int subject_num = tutorDto.getSubjects().size();
			if (subject_num >= 3) {
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.VISIBLE);

				holder.subject1
						.setText(tutorDto.getSubjects().get(0).getEduName()
								+ tutorDto.getSubjects().get(0).getSubjectName());
				holder.subject2
						.setText(tutorDto.getSubjects().get(1).getEduName()
								+ tutorDto.getSubjects().get(1).getSubjectName());
				holder.subject3
						.setText(tutorDto.getSubjects().get(2).getEduName()
								+ tutorDto.getSubjects().get(2).getSubjectName());
			} else if (subject_num == 2) {
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.VISIBLE);
				holder.subject3.setVisibility(View.GONE);
				holder.subject1
						.setText(tutorDto.getSubjects().get(0).getEduName()
								+ tutorDto.getSubjects().get(0).getSubjectName());
				holder.subject2
						.setText(tutorDto.getSubjects().get(1).getEduName()
								+ tutorDto.getSubjects().get(1).getSubjectName());
			} else if (subject_num == 1) {
				holder.subject1.setVisibility(View.VISIBLE);
				holder.subject2.setVisibility(View.GONE);
				holder.subject3.setVisibility(View.GONE);
				holder.subject1
						.setText(tutorDto.getSubjects().get(0).getEduName()
								+ tutorDto.getSubjects().get(0).getSubjectName());
			}
		} else {
			holder.subject1.setVisibility(View.GONE);
			holder.subject2.setVisibility(View.GONE);
			holder.subject3.setVisibility(View.GONE);
		}

		// Status values -1, 1, 2 and 3 each choose their own label, and each label has its own
		// color; -1 and 3 share the gray color.
		holder.state.setVisibility(View.VISIBLE);
		if (tutorTradeDto.getStatus()==-1) {
			holder.state.setText("已拒绝");
			holder.state.setTextColor(mContext.getResources()
					.getColor(R.color.gray_text));
		} else if (tutorTradeDto.getStatus()==1) {
			holder.state.setText("申请中");
			holder.state.setTextColor(mContext.getResources()
					.getColor(R.color.green_text));
		} else if (tutorTradeDto.getStatus()==2) {
			holder.state.setText("已同意");
			holder.state.setTextColor(mContext.getResources()
					.getColor(R.color.tutor_text_orange_color));
		} else if (tutorTradeDto.getStatus()==3) {
			holder.state.setText("已完成");
			holder.state.setTextColor(mContext.getResources()
					.getColor(R.color.gray_text));
		}
		holder.name.setText(tutorDto.getUserName());
		// The avatar loads asynchronously into the recycled ImageView, with the default avatar
		// drawable set in options.
		imageLoader.displayImage(tutorDto.getUserLogo(), holder.user_avater, options);
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row so getView doesn't search for them again
	 * on reuse.
	 */
	class ViewHolder {
		TextView name;
		ImageView user_avater;
		TextView grade;
		TextView subject1;
		TextView subject2;
		TextView subject3;
		TextView publishTime;
		TextView state;
		TextView text_state_old;
		TextView unpublishText;
	}
}
