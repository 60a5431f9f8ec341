/*
 * Binds NotifyDTO rows into campus_secret_message_item views through a ViewHolder and loads each
 * secret's first image with Universal Image Loader. The row layout follows the type: 1 shows a
 * praise count, 0 shows a comment with its sender, 2 adds the replied-to name, and any other type
 * hides all text. Tapping a row copies the secret's FindInfo into a SecretInfoDTO and opens
 * CampusSecretDetailActivity with it as JSON in the "secret" extra. The adapter keeps the caller's
 * list object itself, so the append methods also grow that list.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 校园秘密消息中心 - 消息的适配器
 *
 * @category CampusSecretMsgAdapter
 */
public class CampusSecretMsgAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    // 适配器填充的数据源
    private List<NotifyDTO> mlist;
    private DisplayImageOptions mOptions;//图片显示选项
    private ImageLoader mImageLoader;

    CampusSecretMsgAdapter(Context context, List<NotifyDTO> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);//把xml布局转化成view
        mlist = list;
        mImageLoader = ImageLoader.getInstance();
        // Display options come from ImageUtil with bg_secret_1 as the drawable.
        mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions, R.drawable.bg_secret_1);
    }

    /**
     * 设置适配器所用的数据源
     */
    public void setNewsData(List<NotifyDTO> list) {
        // Replaces the reference rather than copying, so later changes to the caller's list show
        // up here.
        this.mlist = list;
        notifyDataSetChanged();
    }

    /**
     * 向集合中追加数据并刷新
     *
     * @param list
     */
    public void setOldData(List<NotifyDTO> list) {
        // Appends to the list object last passed in, so the caller's list grows as well.
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取该适配器填充的数据个数
     *
     * @return 数据个数
     */
    @Override
    public int getCount() {
        return mlist.size();
    }

    /**
     * 添加评论列表
     */
    public void setCommentList(List<NotifyDTO> list) {
        // Unlike setOldData, this does not call notifyDataSetChanged, so the caller must refresh
        // the view.
        mlist.addAll(list);
    }

    /**
     * 添加评论到适配器集合的头部
     */
    public void setAddComment(NotifyDTO comment) {
        // Also does not notify the list view.
        mlist.add(0, comment);
    }

    /**
     * 获取数据集合
     */
    public List<NotifyDTO> getData() {
        return mlist;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The activity sets this id to the secret's id, so a praise row and a comment row on the
        // same secret share an id.
        return mlist.get(position).getId();
    }

    /**
     * 负责设置item的ui，根据先前定义好的layout的样式
     */
    @Override
    public View getView(int positon, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.campus_secret_message_item, null);
            holder.avater = (ImageView) view.findViewById(R.id.imageview_acount_icon);
            holder.sendername = (TextView) view.findViewById(R.id.textview_sendername);
            holder.content = (TextView) view.findViewById(R.id.textview_content);
            holder.receivername = (TextView) view.findViewById(R.id.receiver_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final NotifyDTO notify = mlist.get(positon);
        // An image loads only when the first URL is non-empty. Otherwise the pending load is
        // cancelled so a recycled view does not later show another row's image.
        if (notify.getFindInfo().getFindUrls() != null && notify.getFindInfo().getFindUrls().size()>0&&!TextUtils.isEmpty(notify.getFindInfo().getFindUrls().get(0).getUrl())) {
        	holder.avater.setBackgroundResource(R.drawable.bg_secret_1);
        	mImageLoader.displayImage(notify.getFindInfo().getFindUrls().get(0).getUrl(), holder.avater, mOptions);
		}else {
			 holder.avater.setBackgroundResource(R.drawable.bg_secret_1);
			 mImageLoader.cancelDisplayTask(holder.avater);
			 holder.avater.setImageDrawable(null);
		}

        // Every text view is hidden first because a recycled view may still show the previous
        // row's layout.
        holder.receivername.setVisibility(View.GONE);
        holder.content.setVisibility(View.GONE);
        holder.sendername.setVisibility(View.GONE);
        if (notify.getType()==1) {
        	// A count of 3 reads "有3个人赞了你".
        	holder.sendername.setText("有"+notify.getPriseNum()+ "个人赞了你");
        	holder.receivername.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.sendername.setVisibility(View.VISIBLE);
		}else if(notify.getType()==0){
			// The sender line appears only when the user has a non-empty name, and it ends with a
			// colon.
			if (notify.getFinduser()!=null&&!TextUtils.isEmpty(notify.getFinduser().getName())) {
				holder.sendername.setVisibility(View.VISIBLE);
			 	holder.sendername.setText(notify.getFinduser().getName() + ":");
			}else {
				holder.sendername.setVisibility(View.GONE);
			}
			 // Content goes through FindHelper.getClickLink rather than being set as plain text.
			 holder.content.setText(FindHelper.getClickLink(mContext,notify.getContent()));
			 holder.receivername.setVisibility(View.GONE);
			 holder.content.setVisibility(View.VISIBLE);
		}else if(notify.getType()==2){
			if (notify.getFinduser()!=null&&!TextUtils.isEmpty(notify.getFinduser().getName())) {
				holder.sendername.setVisibility(View.VISIBLE);
			 	holder.sendername.setText(notify.getFinduser().getName() + ":");
			}else {
				holder.sendername.setVisibility(View.GONE);
			}
			 holder.content.setText(FindHelper.getClickLink(mContext,notify.getContent()));
			 // The name is the one the activity split from a "回复…：" comment.
			 holder.receivername.setText("回复 "+notify.getName());
			 holder.content.setVisibility(View.VISIBLE);
			 holder.receivername.setVisibility(View.VISIBLE);
		}else {
			holder.receivername.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.sendername.setVisibility(View.GONE);
		}
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// 点击消息，跳转到的界面，是秘密的详情界面
                SecretInfoDTO dto = new SecretInfoDTO();
                // Campus is set only when the secret's user and campus name are both present.
                if (notify.getFindInfo().getUser() != null) {
                    if (!TextUtils.isEmpty(notify.getFindInfo().getUser().getCampusName())) {
                        dto.setCampus(notify.getFindInfo().getUser().getCampusName());
                    }
                }
                dto.setCommentCount(notify.getFindInfo().getCommentCount());
                dto.setContent(notify.getFindInfo().getContent());
                dto.setCreateAt(notify.getFindInfo().getCreateAt());
                dto.setId(notify.getFindInfo().getId());
                if (notify.getFindInfo().getFindUrls()!=null&&notify.getFindInfo().getFindUrls().size() > 0) {
                	if (!TextUtils.isEmpty(notify.getFindInfo().getFindUrls().get(0).getUrl())) {
                		 dto.setImageUrl(notify.getFindInfo().getFindUrls().get(0).getUrl());
					}
                }
                // The boolean praised flag is stored as 1 or 0.
                if (notify.getFindInfo().isPraised()) {
                    dto.setIs_praise(1);
                }else {
					dto.setIs_praise(0);
				}
                dto.setPraiseCount(notify.getFindInfo().getPraiseCount());
                if (notify.getFindInfo().getUser() != null) {
                    dto.setUserId(notify.getFindInfo().getUser().getUserId());
                }

                Intent mIntent = new Intent(mContext, CampusSecretDetailActivity.class);
                // The detail screen gets the secret as a JSON string, not as a parcel.
                mIntent.putExtra("secret", JSON.toJSONString(dto));
                mContext.startActivity(mIntent);
            }
        });
        return view;
    }

    /**
     * view的持有者ViewHolder
     */
    public class ViewHolder {
        ImageView avater;
        TextView sendername, content;
        TextView receivername;
        TextView time;
    }

}
