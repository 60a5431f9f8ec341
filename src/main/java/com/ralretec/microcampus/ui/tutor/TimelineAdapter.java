/*
 * Binds a list of tutor trade items to a ListView as timeline rows, and picks one of four layouts
 * for each row from the item's bizType. getItemViewType maps bizType to a view type. getView
 * inflates the matching layout only when no recycled view is given, caches its child views in a
 * ViewHolder kept as the view's tag, and then fills them from the item. For the two details types,
 * the item's comments string holds JSON that is parsed into a TutorDTO before binding. addNewData
 * and addMoreData replace or extend the backing list and trigger a redraw, so getCount and getView
 * read the current list.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsalio.cop.domain.TutorTradeitem;
import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeItemDTO;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.StringUtil;

import java.util.List;

public class TimelineAdapter extends BaseAdapter {

    private int                      MAX_COUNT = 5;

    /**
     * View type ids are not the bizType values: bizType 1 yields type 4, and bizType 4 yields type
     * 2. They stay within 0 to 4 because ListView needs every value from getItemViewType to be
     * below getViewTypeCount, which is 5.
     */
    private final int                TYPE_TUTOR_MY_DETAILS = 0;
    private final int                TYPE_TUTOR_DETAILS = 3;
    private final int                TYPE_APPLY = 2;
    private final int                TYPE_COMMENT = 1;
    private final int                TYPE_COMPLAINT = 4;

    private Context                  context;
    private List<TutorTradeItemDTO> list;
    private LayoutInflater           inflater;
    /**
     * Holds the TutorDTO parsed by the most recent bind of a details row. Each such bind
     * overwrites it, so it reflects only the last row drawn, not any particular position.
     */
    TutorDTO tutor = new TutorDTO();

    /**
     * The caller's list is kept by reference, not copied. It must be non-null because getCount
     * reads its size.
     */
    public TimelineAdapter(Context context, List<TutorTradeItemDTO> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the given list, dropping all earlier rows, then asks attached views to redraw.
     */
    public void addNewData(List<TutorTradeItemDTO> list){
        this.list=list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list in place, so the list the caller passed to the constructor or
     * addNewData grows too. Duplicate items are kept as separate rows.
     */
    public void addMoreData(List<TutorTradeItemDTO> list){
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the element, so callers that need the item must read it
     * from the list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    //得到Item 的类型，由bizType决定
    @Override
    public int getItemViewType(int position) {
        // -1 is returned only for a null element. Every non-null element needs a non-null
        // TutorTradeitem and bizType, or intValue throws.
        int viewType = -1;

        TutorTradeItemDTO data = list.get(position);
        if(data == null){
            viewType = -1;
        } else {
            TutorTradeitem tutorTradeitem = data.getTutorTradeitem();
            if(tutorTradeitem.getBizType().intValue()==1){
                viewType = TYPE_COMPLAINT;
            }else if (tutorTradeitem.getBizType().intValue()==2){
                viewType = TYPE_COMMENT;
            }else if (tutorTradeitem.getBizType().intValue()==3){
                viewType = TYPE_TUTOR_DETAILS;
            }else if (tutorTradeitem.getBizType().intValue()==4){
                viewType = TYPE_APPLY;
            }else if (tutorTradeitem.getBizType().intValue()==0){

                viewType = TYPE_TUTOR_MY_DETAILS;
            }else {
                // Any other bizType falls to BaseAdapter's default of 0, which is the same id as
                // TYPE_TUTOR_MY_DETAILS, so such rows are drawn with the my-details layout and
                // their comments are parsed as JSON.
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }
    //listview中类型数量
    @Override
    public int getViewTypeCount() {
        // Must cover every id that getItemViewType can return, which are the five ids 0 to 4.
        return 5;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // The type is computed before the recycling check. ListView only passes back a contentView
        // created for the same view type, so a reused holder already has the fields this type
        // needs.
        int type = getItemViewType(position);
        //contentView为null,holder重新bing布局并装入view，否则复用holder
        if (contentView == null) {
            holder = new ViewHolder();
            // Complaints and comments share one layout, and what shows is decided later from
            // bizType. That is why the complaint text and the rating views are both looked up
            // here.
            if(type == TYPE_COMPLAINT || type == TYPE_COMMENT){
                contentView = inflater.inflate(R.layout.timeline_listview_item, null);
                holder.title = (TextView) contentView.findViewById(R.id.title);
                holder.op_comment_ll = (LinearLayout) contentView.findViewById(R.id.op_comment_ll);

                holder.create_time = (TextView) contentView.findViewById(R.id.create_time);
                holder.content = (TextView) contentView.findViewById(R.id.content);
                holder.title = (TextView) contentView.findViewById(R.id.title);
                holder.op_tip = (TextView) contentView.findViewById(R.id.op_tip);
                holder.op_star_num = (TextView) contentView.findViewById(R.id.op_star_num);
                holder.op_star_1 = (ImageView) contentView.findViewById(R.id.iv_star_1);
                holder.op_star_2 = (ImageView) contentView.findViewById(R.id.iv_star_2);
                holder.op_star_3 = (ImageView) contentView.findViewById(R.id.iv_star_3);
                holder.op_star_4 = (ImageView) contentView.findViewById(R.id.iv_star_4);
                holder.op_star_5 = (ImageView) contentView.findViewById(R.id.iv_star_5);

            }else if (type == TYPE_TUTOR_DETAILS){

                contentView = inflater.inflate(R.layout.timeline_tutor_details,null);
                holder.create_time = (TextView) contentView.findViewById(R.id.create_time);
                holder.grade = (TextView) contentView.findViewById(R.id.grade);
                holder.address = (TextView) contentView.findViewById(R.id.address);
                holder.subject1 = (TextView) contentView.findViewById(R.id.subject1);
                holder.subject2 = (TextView) contentView.findViewById(R.id.subject2);
                holder.subject3 = (TextView) contentView.findViewById(R.id.subject3);
            }else if (type == TYPE_TUTOR_MY_DETAILS){
                contentView = inflater.inflate(R.layout.timeline_tutor_my_details,null);
                holder.create_time = (TextView) contentView.findViewById(R.id.create_time);
                holder.title = (TextView) contentView.findViewById(R.id.text_title);
                holder.expect_money_tv = (TextView) contentView.findViewById(R.id.expect_money_tv);
                holder.subject1 = (TextView) contentView.findViewById(R.id.subject1);
                holder.subject2 = (TextView) contentView.findViewById(R.id.subject2);
                holder.subject3 = (TextView) contentView.findViewById(R.id.subject3);

            } else if (type == TYPE_APPLY){
                contentView = inflater.inflate(R.layout.timeline_apply_comment,null);
                holder.title = (TextView) contentView.findViewById(R.id.title);
                holder.create_time = (TextView) contentView.findViewById(R.id.create_time);
            }
            // The holder travels with the view as its tag, so a recycled row skips findViewById.
            // Fields that this type's layout does not look up stay null.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        TutorTradeItemDTO data = list.get(position);
        TutorTradeitem tutorTradeitem = data.getTutorTradeitem();

        // In the shared layout, bizType 1 shows the complaint text and hides the rating row, and
        // bizType 2 does the reverse. Both branches set both visibilities on every bind, so a
        // recycled row of the other kind is reset.
        if(type==TYPE_COMPLAINT || type==TYPE_COMMENT){

            if (tutorTradeitem.getBizType().intValue()==1){
                holder.create_time.setText(StringUtil.dateToString(tutorTradeitem.getLastModDate()));
                holder.op_comment_ll.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.title.setText("你被该家长投诉，投诉理由：");
                holder.content.setText(tutorTradeitem.getComments());
            }else if (tutorTradeitem.getBizType().intValue()==2){
                holder.create_time.setText(StringUtil.dateToString(tutorTradeitem.getLastModDate()));
                holder.op_comment_ll.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);

                // A star value above 0 shows the numeric rating and the star icons. A value of 0
                // or less hides all five icons and shows the default tip instead.
                if(tutorTradeitem.getStar()>0){
                    holder.title.setText("已经成功完成一次家教");
                    holder.op_tip.setText("获得好评");
                    // Concatenating with an empty string turns the star value into its string form
                    // for the count label.
                    holder.op_star_num.setText(""+tutorTradeitem.getStar());
                    // Icon i turns half at star >= i-1 and full at star >= i-0.5, and icon 1 is
                    // never half. The half test must run before the full test for the same icon so
                    // the full image wins. Example: 3.2 gives icons 1-3 full and icon 4 half, and
                    // 3.5 gives icons 1-4 full. All five start empty, as a recycled row may
                    // still show a higher rating.
                    holder.op_star_1.setImageDrawable(null);
                    holder.op_star_2.setImageDrawable(null);
                    holder.op_star_3.setImageDrawable(null);
                    holder.op_star_4.setImageDrawable(null);
                    holder.op_star_5.setImageDrawable(null);
                    if(tutorTradeitem.getStar() > 0.5){
                        holder.op_star_1.setImageResource(R.drawable.icon_star);
                    }
                    if(tutorTradeitem.getStar() >= 1){
                        holder.op_star_2.setImageResource(R.drawable.icon_star_half);
                    }
                    if(tutorTradeitem.getStar() >= 1.5){
                        holder.op_star_2.setImageResource(R.drawable.icon_star);
                    }
                    if(tutorTradeitem.getStar() >= 2){
                        holder.op_star_3.setImageResource(R.drawable.icon_star_half);
                    }
                    if(tutorTradeitem.getStar() >= 2.5){
                        holder.op_star_3.setImageResource(R.drawable.icon_star);
                    }
                    if(tutorTradeitem.getStar() >= 3){
                        holder.op_star_4.setImageResource(R.drawable.icon_star_half);
                    }
                    if(tutorTradeitem.getStar() >= 3.5){
                        holder.op_star_4.setImageResource(R.drawable.icon_star);
                    }
                    if(tutorTradeitem.getStar() >= 4){
                        holder.op_star_5.setImageResource(R.drawable.icon_star_half);
                    }
                    if(tutorTradeitem.getStar() >= 4.5){
                        holder.op_star_5.setImageResource(R.drawable.icon_star);
                    }
                    // Icons are made visible on every bind because the star-less branch hides
                    // them, and this view may be recycled from such a row.
                    holder.op_star_5.setVisibility(View.VISIBLE);
                    holder.op_star_4.setVisibility(View.VISIBLE);
                    holder.op_star_3.setVisibility(View.VISIBLE);
                    holder.op_star_2.setVisibility(View.VISIBLE);
                    holder.op_star_1.setVisibility(View.VISIBLE);
                }else{
                    holder.title.setText("已经成功的完成一次家教");
                    holder.op_tip.setText("默认好评");
                    holder.op_star_5.setVisibility(View.GONE);
                    holder.op_star_4.setVisibility(View.GONE);
                    holder.op_star_3.setVisibility(View.GONE);
                    holder.op_star_2.setVisibility(View.GONE);
                    holder.op_star_1.setVisibility(View.GONE);
                }
            }
        }else if (type == TYPE_TUTOR_DETAILS){
            //call comments to Parse JSONObject to TutorDTO
            tutor = JSON.parseObject(tutorTradeitem.getComments(),TutorDTO.class);
            // Details rows date from the creation date, while complaint and comment rows use the
            // last modification date.
            holder.create_time.setText(StringUtil.dateToString(tutorTradeitem.getCreateDate()));
            // Up to three subjects are shown, each as its education name directly followed by the
            // subject name. For example, five subjects show only the first three, two subjects
            // hide the third slot, and none hides all three. Visibility is set in every case so a
            // recycled row keeps no stale slot.
            int subjectNum = tutor.getSubjects().size();
            if(subjectNum>0){
                if(subjectNum>=3){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.VISIBLE);
                    holder.subject3.setVisibility(View.VISIBLE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                    holder.subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor.getSubjects().get(1).getSubjectName());
                    holder.subject3.setText(tutor.getSubjects().get(2).getEduName()+tutor.getSubjects().get(2).getSubjectName());
                }else if(subjectNum==2){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.VISIBLE);
                    holder.subject3.setVisibility(View.GONE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                    holder.subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor.getSubjects().get(1).getSubjectName());
                }else if(subjectNum==1){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.GONE);
                    holder.subject3.setVisibility(View.GONE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                }
            }else{
                holder.subject1.setVisibility(View.GONE);
                holder.subject2.setVisibility(View.GONE);
                holder.subject3.setVisibility(View.GONE);
            }
            // The comments JSON must parse to a TutorDTO with non-null subjects and tutorInfo,
            // because both are dereferenced without checks.
            holder.address.setText(tutor.getTutorInfo().getTutorialAddress());
            holder.grade.setText(tutor.getGradeName());
        }else if (type == TYPE_TUTOR_MY_DETAILS){

            //call comments to Parse JSONObject to TutorDTO
            tutor = JSON.parseObject(tutorTradeitem.getComments(),TutorDTO.class);
            holder.create_time.setText(StringUtil.dateToString(tutorTradeitem.getCreateDate()));
            // Same three-slot subject rule as the details row above: extra subjects are dropped
            // and unused slots are hidden.
            int subjectNum = tutor.getSubjects().size();
            if(subjectNum>0){
                if(subjectNum>=3){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.VISIBLE);
                    holder.subject3.setVisibility(View.VISIBLE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                    holder.subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor.getSubjects().get(1).getSubjectName());
                    holder.subject3.setText(tutor.getSubjects().get(2).getEduName()+tutor.getSubjects().get(2).getSubjectName());
                }else if(subjectNum==2){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.VISIBLE);
                    holder.subject3.setVisibility(View.GONE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                    holder.subject2.setText(tutor.getSubjects().get(1).getEduName()+tutor.getSubjects().get(1).getSubjectName());
                }else if(subjectNum==1){
                    holder.subject1.setVisibility(View.VISIBLE);
                    holder.subject2.setVisibility(View.GONE);
                    holder.subject3.setVisibility(View.GONE);

                    holder.subject1.setText(tutor.getSubjects().get(0).getEduName()+tutor.getSubjects().get(0).getSubjectName());
                }
            }else{
                holder.subject1.setVisibility(View.GONE);
                holder.subject2.setVisibility(View.GONE);
                holder.subject3.setVisibility(View.GONE);
            }
            holder.title.setText(tutor.getTutorInfo().getTitle());

            // The price text is built in three steps. A non-empty price gets the per-hour suffix.
            // A negotiable value of 1 appends the negotiable note only when a price was present.
            // With no price, the fallback text is used. For example, price "80" with negotiable 1
            // gives "80元/小时  可商议", while an empty price gives "面议" whatever negotiable is.
            String expectMoney = "";
            if(!TextUtils.isEmpty(tutor.getTutorInfo().getPrice())){
                expectMoney=tutor.getTutorInfo().getPrice()+"元/小时";
            }
            if(tutor.getTutorInfo().getNegotiable() == 1 && !TextUtils.isEmpty(expectMoney)){
                expectMoney+="  可商议";
            }

            if(TextUtils.isEmpty(expectMoney)){
                expectMoney="面议";
            }
            holder.expect_money_tv.setText(expectMoney);

        }else if (type == TYPE_APPLY){
            // Apply rows show the comments string directly as their title, with no JSON parsing.
            holder.title.setText(tutorTradeitem.getComments());
            holder.create_time.setText(StringUtil.dateToString(tutorTradeitem.getCreateDate()));
        }
        return contentView;
    }

    /**
     * One holder type serves all four layouts, and each layout fills only its own fields. Code for
     * a type must therefore touch only the fields that its branch in getView looked up.
     */
    static class ViewHolder {
        public TextView op_star_num;
        public TextView op_tip;
        TextView address;
        TextView expect_money_tv;
        TextView subject1;
        TextView subject2;
        TextView subject3;
        public TextView create_time;
        public ImageView op_star_1;
        public ImageView op_star_2;
        public ImageView op_star_3;
        public ImageView op_star_4;
        public ImageView op_star_5;
        public TextView grade;
        public TextView title;
        public TextView content;
        LinearLayout op_comment_ll;
    }
}
