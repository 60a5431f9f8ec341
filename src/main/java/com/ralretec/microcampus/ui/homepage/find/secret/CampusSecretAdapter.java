/*
 * Binds a feed of posts to a list view, one card per post, with a square background image, linked
 * content, a campus label, praise and comment counts and three actions. Tapping the card or the
 * comment button opens CampusSecretDetailActivity with the post serialized to JSON under the
 * "secret" extra. The more button opens a popup from a single OperationHelper that is created on
 * first use and shared by all rows. The praise button shows a progress dialog, then sends a toggle
 * request through FindSession and updates the post in place when the server reports success. The
 * list is held by reference; setNewsData swaps it and setOldData appends to it, and each is
 * followed by a refresh.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.IconClickListener;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.find.FindHelper;
import com.ralretec.microcampus.ui.homepage.find.FindSession;
import com.ralretec.microcampus.view.CustomProgressDialog;
import com.ralretec.microcampus.view.ImageViewClick;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CampusSecretAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Handed to the OperationHelper when the popup is first built.
	 */
	private OperationListener listener;
	/**
	 * This and mShadow are used only to set up that popup, once.
	 */
	private View mParentView;
	private LinearLayout mShadow;
	private List<SecretInfoDTO> mList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private CustomProgressDialog mProgressDialog;
	
	/**
	 * Created lazily on the first more click; later clicks from any row reuse it and its popup.
	 */
	private OperationHelper mHelper;
	/**
	 * Static, so each new adapter replaces the BitmapUtils that every instance uses to load
	 * background images.
	 */
	public static BitmapUtils bitmapUtils;
	private ShowMoreViewInterface showMoreViewInterface;
	public CampusSecretAdapter(Context context,OperationListener listener,View view,LinearLayout layout,List<SecretInfoDTO> list,BitmapUtils bitmapUtils) {
		    mContext=context;
		    inflater=LayoutInflater.from(context);
		    this.listener=listener;
		    mParentView=view;
		    mShadow=layout;
		    mList=list;
		    mImageLoader = ImageLoader.getInstance();
		    mOptions = ImageUtil.initImageOptionsCache(mOptions);
		    CampusSecretAdapter.bitmapUtils=bitmapUtils;
	}
	
	
	public void SetShowMoreViewInterface(ShowMoreViewInterface showMoreViewInterface){
		this.showMoreViewInterface=showMoreViewInterface;
	}
	
	public  void setNewsData(List<SecretInfoDTO> list){
		mList=list;
		notifyDataSetChanged();
	}
	
	public void setOldData(List<SecretInfoDTO> list){
        mList.addAll(list);
    	notifyDataSetChanged();
    }
	public List<SecretInfoDTO> getData(){
		return mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, so ids are not tied to posts and shift when the list changes.
		return position;
	}
	 
	@Override
	public View getView( final int positon, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.campus_secret_main_item_activity, null);
			holder.iv_bg=(ImageView)convertView.findViewById(R.id.iv_bg);
			holder.tv_signature=(TextViewFixTouchConsume)convertView.findViewById(R.id.tv_signature);
			holder.tv_factory=(TextView)convertView.findViewById(R.id.tv_factory);
			
			holder.tv_praiseNum=(TextView)convertView.findViewById(R.id.tv_praisenum);
			holder.tv_commentNum=(TextView)convertView.findViewById(R.id.tv_commentnum);
			holder.iv_more=(ImageViewClick)convertView.findViewById(R.id.iv_more);
			holder.iv_comment=(ImageView)convertView.findViewById(R.id.iv_comment);
			holder.iv_praise=(ImageView)convertView.findViewById(R.id.iv_praise);
			holder.mShadowIv=(ImageView) convertView.findViewById(R.id.iv_shadow_bg);
			//ImageView宽高与手机屏幕宽度一致
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppPreference.getInstance().getDeviceWidth(),AppPreference.getInstance().getDeviceWidth());
			
			// The same params object gives the background and the shadow overlay the same square
			// size.
			holder.iv_bg.setLayoutParams(lp);  
			holder.mShadowIv.setLayoutParams(lp);  
			
			// Runs only when a row view is first created, so a recycled row keeps its first random
			// background. Posts with an image draw over it, and posts without one replace it with
			// bg_secret_1 below.
			getRandomIndex(holder.iv_bg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SecretInfoDTO dto=mList.get(positon);
		if(TextUtils.isEmpty(dto.getImageUrl())){
			// Clears any image left from a recycled row before the fixed background is set.
			holder.iv_bg.setImageDrawable(null);
			holder.iv_bg.setBackgroundResource(R.drawable.bg_secret_1);
		}else{
			bitmapUtils.display(holder.iv_bg, dto.getImageUrl());
		}
		
		 holder.tv_signature.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
		 holder.tv_signature.setGravity(Gravity.CENTER);

		 String content=dto.getContent();
		 holder.tv_signature.setText(FindHelper.getClickLink(mContext, content));
		 // The campus label is hidden when empty so that it takes no space.
		 if(!TextUtils.isEmpty(dto.getCampus())){
			 holder.tv_factory.setVisibility(View.VISIBLE);
			 holder.tv_factory.setText(dto.getCampus());
		}else{
			holder.tv_factory.setVisibility(View.GONE);	
		}
		holder.tv_praiseNum.setText(String.valueOf(dto.getPraiseCount()));
		holder.tv_commentNum.setText(String.valueOf(dto.getCommentCount()));
		 // Listeners are reattached on every bind, so a recycled row always acts on the dto
		 // captured for this position and not on an earlier post.
		 holder.iv_more.setViewOnClick(R.drawable.icon_secret_more, R.drawable.icon_secret_shadow, "",new IconClickListener() {	
			 @Override
			public void onClick() {
				if (mHelper == null) {				
					mHelper = new OperationHelper(mContext, listener);
					mHelper.initImageCapturePopup(mParentView, mShadow);
                 }
				 mHelper.imageCapturePopupShow(dto,dto.getUserId());
				 if(showMoreViewInterface!=null){
					 showMoreViewInterface.showMoreView();
				 }
		      }
		 });
		 holder.iv_comment.setBackgroundResource(R.drawable.btn_find_comment_selector);
		 holder.iv_comment.setOnClickListener(new View.OnClickListener() {	
			 @Override
			 public void onClick(View v) {
				 Intent intent=new Intent(mContext,CampusSecretDetailActivity.class);
				 intent.putExtra("secret", JSON.toJSONString(dto));		
			     mContext.startActivity(intent);
			 }
		 });
		 holder.iv_praise.setOnClickListener(new View.OnClickListener() {
	           @Override
			    public void onClick(View v) {
	        	   // The dialog must exist before deSession runs, because its callbacks dismiss
	        	   // it.
	        	   showProgress();
	           	  deSession(positon, "6",dto);
	      	  }
	          });
		  // An is_praise of 1 marks a post the user has praised; any other value shows the normal
		  // icon.
		  if(dto.getIs_praise()==1){
			 		holder.iv_praise.setImageResource(R.drawable.icon_find_praise_pressed);
		  }else{
		 		holder.iv_praise.setImageResource(R.drawable.icon_find_praise_normal);
		  }
		  
		 convertView.setOnClickListener(new View.OnClickListener() {	
			 @Override
			 public void onClick(View v) {
				 Intent intent=new Intent(mContext,CampusSecretDetailActivity.class);
			     intent.putExtra("secret", JSON.toJSONString(dto));				
				 mContext.startActivity(intent);
			 }
		 });
		return convertView;
	}
	
	
	
	
	
	public  void getRandomIndex(ImageView view){
	   int max=14;
	   int min=1;
       Random random = new Random();
	  // nextInt(14) gives 0 to 13, the modulo by 14 leaves that unchanged, and adding 1 gives 1 to
	  // 14. For example, 13 gives bg_secret_14, whose drawable id is resolved by name at run time.
	  int index=random.nextInt(max) % (max - min + 1) + min;
	  String resName="bg_secret_"+index;
	  int resId = mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName());
	  Bitmap bm=BitmapFactory.decodeResource(mContext.getResources(),resId);
	  view.setBackgroundDrawable(convertBitmap2Drawable(bm));
	}
	
	
	public static Drawable convertBitmap2Drawable(Bitmap bitmap)
	    {
	        BitmapDrawable bd = new BitmapDrawable(bitmap);
	        // 因为BtimapDrawable是Drawable的子类，最终直接使用bd对象即可。
	        return bd;
	    }

	/**
	 * Builds a new cancelable dialog on each call and keeps it in mProgressDialog, where
	 * deSession's callbacks find it to dismiss.
	 */
	protected void showProgress() {
		mProgressDialog = CustomProgressDialog.createDialog(mContext);
		mProgressDialog.setMessage("正在加载...");
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}
	/**
	 * Sends the action code, the post id and the current praise state as status ("1" if praised,
	 * else "0"). Local state changes only after the reply. Example: a praised post with 5 praises
	 * sends status "1" and, on result "0", becomes unpraised with 4.
	 */
	public void deSession(final int positon,String action,final SecretInfoDTO dto){
		  RequestData requestData=new RequestData();
		  requestData.getExtra().put("action", action);
	      requestData.getExtra().put("shareId", String.valueOf(dto.getId()));
	      requestData.getExtra().put("status", dto.getIs_praise()==1?"1":"0");
	      FindSession session=new FindSession();
   	      session.doFindIndoSession(requestData, new RequestHandler(){
      	  @Override
      	  protected Object onHandleResponse(ResponseData responseData) throws MicroCampusException { 
      		  // Packs the result code and the server message into a map for onSuccess.
      		  String result=(String) responseData.getExtra().get("result");
      		  Map<String, String> map=new HashMap<String, String>();
      		  map.put("result", result);
      		  map.put("message", responseData.getMessage());
      		  return map;
      	  }
	      @Override
		  protected void onSuccess(Object result) {
			  super.onSuccess(result);
			  mProgressDialog.dismiss();
			  @SuppressWarnings("unchecked")
			  Map<String,String> map=(Map<String, String>) result;
			  String resultStr=map.get("result");
			  // Only a result of exactly "0" counts as success. A null, empty or other result
			  // shows the server message, or a fixed failure text when there is none.
			  if(!TextUtils.isEmpty(resultStr)&&resultStr.equals("0")){
				  if(dto.getIs_praise()==1){
			    		dto.setIs_praise(0);
			    		dto.setPraiseCount(dto.getPraiseCount()-1);
				  }else{
			    		dto.setIs_praise(1);
			    		dto.setPraiseCount(dto.getPraiseCount()+1);
				  }
			    FindHelper.updatePraise(mContext,dto);
			 }else{
				if(!TextUtils.isEmpty(map.get("message"))){
					ToastManager.getInstance().showToast(mContext, map.get("message") );
				}else{
					ToastManager.getInstance().showToast(mContext, "操作失败" );
				}
					
			 }
		   }
		 @Override
		 protected void onFailure(MicroCampusException e) {
			 mProgressDialog.dismiss();
			 super.onFailure(e);
			 ToastManager.getInstance().showToast(mContext, "操作失败" );
		  }
      	});
	}
	/**
	 * Filled once per new row view and kept in its tag; the square layout params and the random
	 * background are applied at that time.
	 */
	public class ViewHolder{
		ImageView iv_bg;
		TextViewFixTouchConsume tv_signature;
		TextView tv_factory;
		ImageViewClick iv_more;
		TextView tv_praiseNum;
		TextView tv_commentNum; 
		ImageView iv_comment;
		ImageView iv_praise;
		ImageView mShadowIv;
	}
	
	/**
	 * Callback run right after a row's more popup is shown, when set through
	 * SetShowMoreViewInterface.
	 */
	public interface ShowMoreViewInterface{
		public void showMoreView();
	}
}
