/*
 * Shows a user's profile as a single list row: school fields and a verification label from
 * UserData, then a horizontal strip of photo thumbnails that ends in a "more" cell. Callers supply
 * photos in three ways: the constructor, addNewData (replaces the list) and addMoreData (appends
 * to it). Each of these redraws the row, and getView rebuilds the strip from whichever batch
 * arrived last. Tapping the "more" cell calls back through PhotoInterface so the host can load
 * more photos. Tapping a thumbnail opens the full-size viewer for the whole photo list, and the
 * add button and photo section depend on whether the shown user is the signed-in one.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.AddPhotoActivity;
import com.ralretec.microcampus.ui.homepage.find.FindPhotosAdapter;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWall;
import com.ralretec.microcampus.ui.homepage.find.model.PhotoWallJson;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomePageDataAdapter extends BaseAdapter {
	/**
	 * Every photo known so far; it drives the strip's visibility, the multiple-of-ten type check
	 * and the list handed to the full-size viewer.
	 */
	private List<PhotoWall> photos = new ArrayList<PhotoWall>();
	/**
	 * Latest appended batch; getView reads it once to rebuild the strip and then clears it.
	 */
	private List<PhotoWall> photosMore = new ArrayList<PhotoWall>();
	/**
	 * Latest replacing batch; getView reads it once and clears it, and it wins over photosMore
	 * when both hold items.
	 */
	private List<PhotoWall> photosNew = new ArrayList<PhotoWall>();

	/**
	 * Thumbnail URLs shown in the strip plus one trailing "more" entry; imagesAdapter is built
	 * from this same list.
	 */
	private List<String> images = new ArrayList<String>();
    
    private UserData user;
    private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private long userId;
    
    private LayoutInflater mInflater;
    
    /**
     * Set by setIsRequestOk and never reset to false.
     */
    private boolean isRequestOk = false;
    
    FindPhotosAdapter imagesAdapter = null;

	private Context mContext;
    
    /**
     * The context must be an Activity, because getView casts it to read the display metrics.
     */
    public PersonalHomePageDataAdapter(Context mContext, UserData user, ImageLoader imageLoader, DisplayImageOptions options, long userId, PhotoWallJson photoWallJson) {
        this.user = user;
        this.userId = userId;
        if(null != photoWallJson) {
        	photos = photoWallJson.getPhotos();
        }
        this.imageLoader = imageLoader;
    	this.options = options;
    	this.mContext = mContext;
    	mInflater = LayoutInflater.from(mContext);
    }
    
    public void setIsRequestOk() {
    	isRequestOk = true;
    	notifyDataSetChanged();
    }
    
    /**
     * Implemented by the host to load more photos; it must be set before the "more" cell is
     * tapped, since the callback calls it directly.
     */
    public interface PhotoInterface {
		void getPhotoWallData();
	}
	
	private PhotoInterface photoInterface;
	
	public void setPhotoInterface(PhotoInterface photoInterface) {
		this.photoInterface = photoInterface;
	}
    
    public void setData(UserData userdata) {
        this.user = userdata;
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the full list with a copy of the batch; a null batch leaves the list empty, so the
     * next draw hides the strip.
     */
    public void addNewData(List<PhotoWall> photos) {
    	photosNew = photos;
    	// keep a separate copy so clearing photosNew does not empty the full list
    	this.photos = new ArrayList<PhotoWall>();
    	if (photos != null) {
    		this.photos.addAll(photos);
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Appends to the full list, but on the next draw the strip shows only this batch unless a
     * replacing batch is still pending.
     */
    public void addMoreData(List<PhotoWall> photos) {
    	photosMore = photos;
    	this.photos.addAll(photos);
    	notifyDataSetChanged();
    }

    /**
     * The whole page is one row; every position returns the same user.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public UserData getItem(int position) {
        return user;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;   
        // The holder caches the view lookups so a recycled row skips findViewById.
        if(null == convertView) {
        	convertView = mInflater.inflate(R.layout.find_homepage_data, null);
            holder = new ViewHolder();  
            holder.verifyStatus = (TextView) convertView.findViewById(R.id.verifty_status_text);
            holder.campusName = (TextView) convertView.findViewById(R.id.campus_text);
            holder.facultyName = (TextView) convertView.findViewById(R.id.factulty_text);
            holder.className = (TextView) convertView.findViewById(R.id.class_text);
            holder.year = (TextView) convertView.findViewById(R.id.year_text);
            holder.emotionStatus = (TextView) convertView.findViewById(R.id.emotion_text);
            holder.constellation = (TextView) convertView.findViewById(R.id.constellation_text);
            holder.imagesGrid = (GridView) convertView.findViewById(R.id.grid_view);
            holder.addBtn = (Button) convertView.findViewById(R.id.add_btn);
            holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.photo_layout);
            holder.educationBg = (TextView) convertView.findViewById(R.id.educationbg_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (user != null) {
        	holder.campusName.setText(user.getCampusName());
            holder.facultyName.setText(user.getFaclty());
            holder.className.setText(user.getClasses());
            holder.year.setText(user.getEntranceYear());
            holder.emotionStatus.setText(user.getEmotionStatus());
            holder.constellation.setText(user.getConstellation());
            holder.educationBg.setText(user.getEducationBg());
            if(user != null && !TextUtils.isEmpty(user.getIsStudentVerify()) && 
					user.getIsStudentVerify().equals("true")) {
				holder.verifyStatus.setText("已认证");
			}else {
				holder.verifyStatus.setText("未认证");
			}
        }
        // The strip is rebuilt from the latest batch only: new photos take priority over more
        // photos. Each batch is cleared once read, so a later redraw does not add it again. If
        // neither batch has items, images keeps the strip it already holds.
        if (photos.size() > 0) {
        	holder.imagesGrid.setVisibility(View.VISIBLE);
        	if (photosNew.size() > 0) {	        		
	    		images.clear();
	    		for (PhotoWall photo : photosNew) {
					images.add(photo.getMiniPicUrl());
				}
	    		photosNew.clear();
			}else if (photosMore.size() > 0) {
				images.clear();
				for (PhotoWall photo : photosMore) {
					images.add(photo.getMiniPicUrl());
				}
	    		photosMore.clear();
			}
        	// Removing before adding keeps exactly one "more" entry at the end, even when neither
        	// batch changed images since the last draw.
        	images.remove("more");
        	images.add("more");
        	// The adapter is created once; later draws pass it the refreshed list.
        	if (null == imagesAdapter) {
                imagesAdapter = new FindPhotosAdapter(mContext, images, imageLoader, options);
                imagesAdapter.setMoreClickInterface(new FindPhotosAdapter.GetMoreClickInterface() {
					
					@Override
					public void getMore() {
						// Switches the strip to type 1 before asking the host for data.
						imagesAdapter.setType(1);
						photoInterface.getPhotoWallData();
						
					}
				});
        	}else {
				imagesAdapter.setNewData(images);
			}
    		// One column per cell at a fixed 80 dp each: 3 thumbnails plus "more" give 4 cells,
    		// and at density 2.0 that is 80 * 4 * 2 = 640 px wide, with stretching turned off.
    		holder.imagesGrid.setNumColumns(images.size());
			holder.imagesGrid.setAdapter(imagesAdapter);
			
			int size = images.size();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
	        int allWidth = (int) (80 * size * density);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
	        holder.imagesGrid.setLayoutParams(params); 
			holder.imagesGrid.setStretchMode(GridView.NO_STRETCH);
		}else {
			holder.imagesGrid.setVisibility(View.GONE);
		}
        // Opens the photo upload screen with type "3".
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AddPhotoActivity.class);
				intent.putExtra("type", "3");
				mContext.startActivity(intent);
			}
		});
        if (isRequestOk) {
			if (null != imagesAdapter) {
				imagesAdapter.setType(0);
			}
		}
        // This check runs after the isRequestOk one, so it sets the final type on every draw: type
        // 0 when the list is a non-empty multiple of ten, otherwise 1 (20 photos give 0; 23 or 0
        // photos give 1).
        if (photos.size() > 0 && photos.size()%10 == 0) {
        	if (null != imagesAdapter) {
        		imagesAdapter.setType(0);
			}
		}else {
			if (null != imagesAdapter) {
				imagesAdapter.setType(1);
			}
		}
        
        // On the signed-in user's own page the add button shows; on other pages it is hidden, and
        // the photo section is hidden too when there are no photos.
        if (userId == UserPreference.getInstance().getCurrentUserId()) {
        	holder.addBtn.setVisibility(View.VISIBLE);
		}else {
			holder.addBtn.setVisibility(View.GONE);
			if (photos.size() == 0) {
				holder.photoLayout.setVisibility(View.GONE);
			}else {
				holder.photoLayout.setVisibility(View.VISIBLE);
			}
		}
        holder.imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position1, long arg3) {
				// The last position of the strip is treated as the trailing "more" cell and
				// opens nothing.
				if (position1 != images.size() - 1) {
					openImages(position1);
				}
			}
		});
        return convertView;
    }
    /**
     * Joins the full-size URLs of every photo, each followed by a comma (two photos give "a,b,"),
     * and sends them to the viewer with the tapped position, the photo list as JSON and an owner
     * or "others" type.
     */
    private void openImages(int position) {
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < photos.size(); j++) {
			buffer.append(photos.get(j).getUrl()).append(",");
		}
		// The string is empty only when the list has no photos, and then nothing opens.
		if (!TextUtils.isEmpty(buffer.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", buffer.toString());
			intent.putExtra("position", position);
			intent.putExtra("data", JSON.toJSONString(photos));
			if (userId == UserPreference.getInstance().getCurrentUserId()) {
				intent.putExtra("type", "photoWall");
			}else {
				intent.putExtra("type", "others");
			}
			intent.setClass(mContext, ShowWebImageActivity.class);
			mContext.startActivity(intent);
		}
	}
    /**
     * Holds the looked-up child views of the one inflated row.
     */
    static class ViewHolder {
    	TextView verifyStatus;
    	TextView verifyTip;
        TextView campusName;
        TextView facultyName;
        TextView className;
        TextView year;
        TextView emotionStatus;
        TextView constellation;
        GridView imagesGrid;
        Button addBtn;
        TextView educationBg;
        LinearLayout photoLayout;
    }
    static class ViewHolder1 {
    	ImageView image;
    }
}
