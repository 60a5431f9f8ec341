/*
 * Feeds a list view of posts by binding each SecretInfo to a recycled row: background image,
 * content with clickable links, campus, praise and comment counts, and per-row click handlers. The
 * list it holds is handed out by getData, replaced by setNewsData and extended in place by
 * setOldData. Row buttons pass their work to small listener classes that reach back into this
 * adapter's package-visible fields (context, host, anchorView, container, operationPopup,
 * listener, loadingDialog). A praise tap runs showLoading and then sendAction, and the reply
 * callback dismisses loadingDialog, so showLoading has to run first.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.ImageLoaderConfigs;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.view.ImageViewClick;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class SecretAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<SecretInfo> secrets;
	private ImageLoader displayImageLoader;
	private DisplayImageOptions displayOptions;
	LoadingDialog loadingDialog;
	/**
	 * Static, so every adapter instance shares it, and each constructor call overwrites it with
	 * the instance passed in.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * Created lazily by SecretCommentClickListener on the first tap of a row's more button and
	 * reused after that.
	 */
	OperationPopup operationPopup;
	OperationListener host;
	View anchorView;
	LinearLayout container;
	/**
	 * Optional. It is notified through onSettingMyBg after the operation popup is shown and may
	 * stay null.
	 */
	SecretAdapterListener listener;
	
	
	public SecretAdapter(Context context, OperationListener host, View anchorView, LinearLayout container, List<SecretInfo> secrets, BitmapUtils bitmapUtils) {  
	    this.context = context;  
	    this.inflater = LayoutInflater.from(context);  
	    this.host = host;
	    this.anchorView = anchorView;
	    this.container = container;
	    this.secrets = secrets;
	    displayImageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfigs.buildDefaultDisplayOptionsNoCache(displayOptions);
		this.bitmapUtils = bitmapUtils;
	}
	
	/**
	 * Keeps the reference to infos instead of copying it, so later setOldData calls append into
	 * the caller's own list.
	 */
	public void setNewsData(List<SecretInfo> infos){
		secrets = infos;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends in place to the current list, which is either the one from the constructor or the
	 * one from the last setNewsData, so getData reflects the change.
	 */
	public void setOldData(List<SecretInfo> infos){
		secrets.addAll(infos);
		notifyDataSetChanged();
	}
	
	public void setListener(SecretAdapterListener listener){
		this.listener = listener;
	}
	
	public List<SecretInfo> getData(){
		return secrets;
	}
	
	@Override
	public int getCount() {
		return secrets.size();
	}

	@Override
	public Object getItem(int position) {
		return secrets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a post when the data changes.
		return position;
	}

	/**
	 * Rows are recycled. A row is inflated only when convertView is null, and its child views are
	 * cached in a SecretViewHolder tag. All post-specific state is rebound on every call, so
	 * anything set for one post must be reset for posts that lack it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		SecretViewHolder holder = null;	
		if(convertView == null){  
        	holder = new SecretViewHolder();
        	convertView = inflater.inflate(R.layout.campus_secret_main_item_activity, null);
        	holder.imageBg = (ImageView) convertView.findViewById(R.id.iv_bg);
        	holder.contentText = (TextViewFixTouchConsume)convertView.findViewById(R.id.tv_signature);
			holder.campusText = (TextView)convertView.findViewById(R.id.tv_factory);
			holder.praiseCountText = (TextView)convertView.findViewById(R.id.tv_praisenum);
			holder.commentCountText = (TextView)convertView.findViewById(R.id.tv_commentnum);
			holder.moreButton = (ImageViewClick)convertView.findViewById(R.id.iv_more);
			holder.commentButton = (ImageView)convertView.findViewById(R.id.iv_comment);
			holder.praiseButton = (ImageView)convertView.findViewById(R.id.iv_praise);
			holder.shadowBg = (ImageView) convertView.findViewById(R.id.iv_shadow_bg);
           
			// The background and the shadow are both made square at device width by device width;
			// for example, a screen 1080 pixels wide gives 1080x1080 views.
			FrameLayout.LayoutParams param =new FrameLayout.LayoutParams(AppPreferences.getInstance().getDeviceWidth(), 
					AppPreferences.getInstance().getDeviceWidth());
			holder.imageBg.setLayoutParams(param);
			holder.shadowBg.setLayoutParams(param);
			// The random background is picked only when the row is first inflated, so a recycled
			// row keeps the background it already has.
			getRandomIndex(holder.imageBg);
            convertView.setTag(holder);  
        }else{  
            holder = (SecretViewHolder)convertView.getTag();  
        }  
          
        final SecretInfo bean = secrets.get(position);  
        // A post without an image clears the image drawable and falls back to the bg_secret_1
        // background. Otherwise bitmapUtils loads the URL into the view.
        if(TextUtils.isEmpty(bean.getImageUrl())){
        	holder.imageBg.setImageDrawable(null);
        	holder.imageBg.setBackgroundResource(R.drawable.bg_secret_1);
        }else{
        	bitmapUtils.display(holder.imageBg, bean.getImageUrl());
        }
		holder.contentText.setMovementMethod(TextViewFixTouchConsume.ClickMovementMethod.getInstance());
		holder.contentText.setGravity(Gravity.CENTER);
		String personName = bean.getContent();
		holder.contentText.setText(FindUtils.getClickLink(context, personName));
		// The campus line is set to VISIBLE explicitly, because a recycled row may have been set
		// to GONE for an earlier post.
		if(!TextUtils.isEmpty(bean.getCampus())){
			holder.campusText.setVisibility(View.VISIBLE);
			holder.campusText.setText(bean.getCampus());
		}else{
			holder.campusText.setVisibility(View.GONE);
		}
		holder.praiseCountText.setText(String.valueOf(bean.getPraiseCount()));
		holder.commentCountText.setText(String.valueOf(bean.getCommentCount()));
		
		// Listeners are recreated on every bind so they capture the current bean. Old ones would
		// act on whichever post the recycled row showed before.
		holder.moreButton.setViewOnClick(
				R.drawable.icon_secret_more, R.drawable.icon_secret_shadow, "",
				new SecretCommentClickListener(SecretAdapter.this, bean));
		holder.commentButton.setBackgroundResource(R.drawable.btn_find_comment_selector);
		holder.commentButton.setOnClickListener(new SecretOpenDetailListener(this, bean));
		holder.praiseButton.setOnClickListener(
				new SecretPraiseClickListener(SecretAdapter.this,position,bean));
		// An is_praise of 1 shows the pressed icon, and any other value shows the normal one.
		if (bean.getIs_praise() == 1) {
			holder.praiseButton.setImageResource(
					R.drawable.icon_find_praise_pressed);
		} else {
			holder.praiseButton.setImageResource(
					R.drawable.icon_find_praise_normal);
		}
		
		convertView.setOnClickListener(new SecretItemClickListener(SecretAdapter.this,bean));
        return convertView;  
	}
	
	// picks one of the drawables bg_secret_1 .. bg_secret_14 at random
	public void getRandomIndex(ImageView imageBg){
		// nextInt(14) gives 0 to 13, and the +1 below shifts that to 1 to 14; for example, 6
		// becomes bg_secret_7.
		int temp = new Random().nextInt(14);
		temp = temp%14;
		String image = "bg_secret_"+(temp+1);
		// Resolves the drawable id from its name, then decodes the full bitmap again each time a
		// row is inflated.
		int bgID = cn.sharesdk.framework.utils.R.getResId(R.drawable.class, image);
		imageBg.setBackgroundDrawable(toDrawable(BitmapFactory.decodeResource(
				context.getResources(), bgID)));  
	}
	
	public static Drawable toDrawable(Bitmap bmp) {
		return new BitmapDrawable(bmp);
	}
	
	/**
	 * Creates a new cancelable dialog on every call and stores it in loadingDialog, which
	 * SecretPraiseCallback later dismisses.
	 */
	protected void showLoading() {
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setMessage("");
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	
	/**
	 * Builds a request whose extra map carries the action string, the post id as text and the
	 * current praise state. The reply goes to SecretPraiseCallback, which toggles that same
	 * SecretInfo object.
	 */
	public void sendAction(final int position,String status,SecretInfo bean){
		final RequestParams params = new RequestParams();
        Map<String, Object> extra = params.getExtra();
        extra.put("action", status);
        extra.put("shareId", String.valueOf(bean.getId()));
        // Sends the state as it was before the tap ("1" only when is_praise is 1); the callback
        // flips it once the server answers.
        extra.put("status", bean.getIs_praise() == 1 ? "1" : "0");
        FindRequest request = new FindRequest();
        request.getUserFindList(params, new SecretPraiseCallback(SecretAdapter.this, bean));
	}
	
	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	public class SecretViewHolder{
		ImageView imageBg;
		ImageView shadowBg;
		ImageViewClick moreButton;
		ImageView commentButton;
		ImageView praiseButton;
		TextView campusText;
		TextView praiseCountText;
		TextView commentCountText;
		TextViewFixTouchConsume contentText;
	}
	
	/**
	 * Lets the host react when the operation popup is opened from a row.
	 */
	public interface SecretAdapterListener{
		void onSettingMyBg();
	}
}
