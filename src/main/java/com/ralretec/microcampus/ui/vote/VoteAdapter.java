/*
 * Backs the vote list: each row shows an item's title, description, join count and praise count,
 * and the praise icon follows its praised flag. The list passed in is kept by reference and
 * returned by getData, so VoteActivity reads and edits the same InfoItem objects. setOldData
 * appends a page and setNewData puts a page in front. Tapping a row's praise area sends a toggle
 * request through VoteRequestSession; on result "0" the item's flag and count flip locally and the
 * list redraws.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.activity.InfoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private List<InfoItem> mList;


	public VoteAdapter(Context context, List<InfoItem> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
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
		// Row ids are list positions, not article ids.
		return position;
	}

	public List<InfoItem> getData() {
		return mList;
	}
	
	
	/**
	 * Appends older items at the end, changing the list object VoteActivity also holds.
	 */
	public void setOldData(List<InfoItem> items) {
		mList.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Prepends by adding the current rows after the new ones, then using the passed list as the
	 * backing list. E.g. current [8,7] with new [10,9] gives [10,9,8,7]. The passed list is
	 * modified, and getData returns it from then on.
	 */
	public void setNewData(List<InfoItem> items) {
		items.addAll(mList);
		mList = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
        // Rows are recycled: the holder caches the child views on the reused view, so every field
        // below must be set again on each bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.vote_item, null);
            viewholder = new ViewHolder();
            viewholder.title = (TextView) convertView.findViewById(R.id.text_activity_title);
            viewholder.description = (TextView) convertView.findViewById(R.id.description);
            viewholder.praiseCount = (TextView) convertView.findViewById(R.id.text_activity_praise_num);
            viewholder.imageButton = (LinearLayout) convertView.findViewById(R.id.layout_praise_num);
            viewholder.canyuCount = (TextView) convertView.findViewById(R.id.text_activity_canyu_num);
            viewholder.praiseIv = (ImageView) convertView.findViewById(R.id.praise_iv);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        if(mList.get(position).isPraide()) {
        	viewholder.praiseIv.setImageResource(R.drawable.icon_find_praise_pressed);
        } else {
        	viewholder.praiseIv.setImageResource(R.drawable.icon_find_praise_normal);
        }
        
        viewholder.title.setText(mList.get(position).getArticleTitle());
        viewholder.description.setText(mList.get(position).getArticleDescription());
        viewholder.canyuCount.setText(mList.get(position).getJoinNum()+"");
        viewholder.praiseCount.setText(mList.get(position).getPraiseCount()+"");
        // The listener is replaced on each bind so a recycled row toggles the item at its current
        // position.
        viewholder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doArticle(position);
            }
        });

		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private TextView description;
		private TextView praiseCount;
		private LinearLayout imageButton;
		private TextView canyuCount;
		private ImageView praiseIv;
	}
	
	/**
	 * Sends itemType 1, action 2 and operationType 1 with the row's article id. The handler packs
	 * message and result into a map for onSuccess.
	 */
	private void doArticle(final int position) {
		RequestData requestData = new RequestData();
		requestData.getExtra().put("itemType", "1");
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("operationType", "1");
		requestData.getExtra().put("itemId", String.valueOf(mList.get(position).getArticleId()));
		new VoteRequestSession().requestVoteData(requestData, new RequestHandler() {
			@Override
			protected Object onHandleResponse(ResponseData responseData) {
				String message = responseData.getMessage();
				String result = (String) responseData.getExtra().get("result");
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("message", message);
				map.put("result", result);
				return map;
			}
			
			@Override
			protected void onSuccess(Object result) {
				Map<String, String> map = (Map<String, String>) result;
				String message = map.get("message");
				String responseResult = map.get("result");
				if (!TextUtils.isEmpty(responseResult)) {
					// Result "0" means the toggle was accepted; local state is flipped instead of
					// reloaded. E.g. an unpraised count of 3 becomes praised with 4, and a second
					// accepted toggle returns it to 3.
					if ("0".equals(responseResult)) {
						// 根据当前状态切换点赞/取消赞
						if (!mList.get(position).isPraide()) {
							mList.get(position).setPraide(true);
							mList.get(position).setPraiseCount(mList.get(position).getPraiseCount()+1);
							ToastManager.getInstance().showToast(mContext, "已赞");
						} else {
							mList.get(position).setPraiseCount(mList.get(position).getPraiseCount()-1);
							mList.get(position).setPraide(false);
							ToastManager.getInstance().showToast(mContext, "已取消赞");
						}
					} else {
						// A non-zero result leaves the item unchanged and shows the server's
						// message.
						ToastManager.getInstance().showToast(mContext, message);
					}
					notifyDataSetChanged();
				} else {
					// An empty result changes nothing and shows a generic server error toast.
					ToastManager.getInstance().showToast(mContext,"服务器异常，请稍后再试");
				}
			}
			
			@Override
			protected void onFailure(MicroCampusException exception) {
				// Failures are handed to the exception's own handler; the item and the list stay
				// unchanged.
				exception.handlException();
			}
		});
	}
}
