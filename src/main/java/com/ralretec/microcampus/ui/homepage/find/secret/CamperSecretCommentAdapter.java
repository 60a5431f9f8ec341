/*
 * Binds a list of comments to list-view rows, reusing row views through a holder, and turns each
 * row click into a call to the hosting detail activity's doComment. The list is held by reference.
 * setNewsData swaps it and setOldData appends to it, and both refresh the view. setCommentList and
 * setAddComment change it without a refresh, so their callers must call notifyDataSetChanged
 * afterwards. Each row shows an avatar, a sender label, an optional reply target, content with
 * links and a formatted time. A comment whose text starts with the reply prefix and holds a colon
 * has its target name split out into a separate field.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.model.Comment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CamperSecretCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<Comment> mlist;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Compared with each comment's author id in getView; a match shows the fixed owner label
	 * instead of the author's name.
	 */
	private long userId;
	
	 CamperSecretCommentAdapter(Context context,List<Comment> list,long userId) {
		mContext = context;
		mLayoutInflater=LayoutInflater.from(mContext);
		mlist=list;
		this.userId=userId;
		mImageLoader = ImageLoader.getInstance();
		// Built once with the default head icon as placeholder, and shared by every row's avatar
		// load.
		mOptions = ImageUtil.initImageOptionsCacheAndSd(mOptions,R.drawable.icon_secret_head_normal);
	}
	
	public void setNewsData(List<Comment> list){
		mlist=list;
		notifyDataSetChanged();
	}
	public void setOldData(List<Comment> list){
	    	mlist.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mlist.size();
	}
	public void setCommentList(List<Comment> list){
		mlist.addAll(list);
	}
	public void setAddComment(Comment comment){
		mlist.add(0, comment);
	}
	public List<Comment> getData(){
		return mlist;
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the comment's own id rather than the position, so ids stay with their comments when
		// items are prepended or the list is swapped.
		return mlist.get(position).getId();
	}
	@Override
	public View getView(final int positon, View view, ViewGroup parent) {
		final ViewHolder holder;
		if(view==null){
			holder = new ViewHolder();
			view=mLayoutInflater.inflate(R.layout.campus_secret_comment_item_activity, null);
			holder.avater = (ImageView)view.findViewById(R.id.imageview_acount_icon);
			holder.sendername=(TextView)view.findViewById(R.id.textview_sendername);
			holder.content=(TextView)view.findViewById(R.id.textview_content);
			holder.time=(TextView)view.findViewById(R.id.textview_message_createtime);
			holder.receivername=(TextView)view.findViewById(R.id.textview_receivername);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
	   
		Comment comment=mlist.get(positon);
		String imageUrl=comment.getFindUser().getAvatarUrl();
		 // Only URLs starting with http are loaded. Empty or other values fall back to the bundled
		 // head icon, which is set explicitly because a recycled row may still show the previous
		 // avatar.
		 if(!TextUtils.isEmpty(imageUrl)&&imageUrl.startsWith("http")){  
		    	mImageLoader.displayImage(imageUrl, holder.avater, mOptions);		    
		 }else{
			holder.avater.setImageResource(R.drawable.icon_secret_head);
			 holder.avater.setVisibility(View.VISIBLE);
		   }
		if(userId==comment.getFindUser().getUserId()){	
		holder.sendername.setText("楼主"+" : ");
		}else{
		    if(TextUtils.isEmpty(comment.getFindUser().getName())){
			holder.sendername.setText("佚名"+": ");
		    }else{
		    holder.sendername.setText(comment.getFindUser().getName()+ ": ");
		    }
		}
		String name = null;
		String contentBorther=comment.getContent();
		// Hidden on every bind so that a recycled row that showed a reply target loses it when
		// this comment is not a reply.
		holder.receivername.setVisibility(View.GONE);
		// Reply content has the form 回复<name><colon><text>, split at its first colon of either
		// kind. Example: "回复Tom：hi" gives the name "Tom". Text with no colon is not a reply.
		if(contentBorther.startsWith("回复")&&(contentBorther.contains("：")||contentBorther.contains(":"))){
			// The full-width colon is used unless a half-width colon comes before it: "回复Tom:a：b"
			// splits at ":" and gives "Tom".
			if(contentBorther.contains("：")&&!contentBorther.split("：")[0].contains(":")){
				name=  contentBorther.split("：")[0].substring("回复".length());
			}else{
				name=  contentBorther.split(":")[0].substring("回复".length());
			}
			holder.receivername.setVisibility(View.VISIBLE);
			holder.receivername.setText("回复 "+name);
			// The content view then shows only the text after the colon, as spanWitName returns
			// it.
			holder.content.setText(spanWitName(FindHelper.getClickLink(mContext, comment.getContent())));
		}else{
		    holder.content.setText(FindHelper.getClickLink(mContext, comment.getContent()));
		}
		
		holder.time.setText(DateUtil.converTime(comment.getTime().getTime()));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the adapter to be built with a CampusSecretDetailActivity as
				// its context; any other context throws ClassCastException on click. The comment
				// is looked up at click time from the current list.
				CampusSecretDetailActivity context=(CampusSecretDetailActivity) mContext;
				Comment selectComment=mlist.get(positon);
				context.doComment(selectComment);
			}
		});
		return view;
	}
	
	/**
	 * Returns the text after the first colon of either kind, or "" when the text is not a
	 * reply. Example: "回复Tom：a：b" gives "a：b", "回复 Tom: a：b" gives " a：b".
	 */
	private  String spanWitName(SpannableString spannable){
		SpannableStringBuilder ss = new SpannableStringBuilder(spannable);
		String str=ss.toString();
		String name="";

		if(str.startsWith("回复")){
			if(str.contains("：")&&!str.split("：", 2)[0].contains(":")){
				if(str.split("：", 2).length>1){
					name= str.split("：", 2)[1];
				}
			}else{
				if(str.split(":", 2).length>1){
					name= str.split(":", 2)[1];
				}
			}
		}
		return name;
	}
	/**
	 * Kept in the row's tag so that recycled rows skip the five findViewById lookups.
	 */
	public class ViewHolder{
		ImageView avater;
		TextView sendername;
		TextView content;
		TextView time;
		TextView receivername;
	}
	
	
}
