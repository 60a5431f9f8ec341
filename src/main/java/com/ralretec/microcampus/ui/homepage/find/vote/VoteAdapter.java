/*
 * Binds VoteOption items to rows showing the option text, a colored bar sized by its share of
 * totalCount, a count or percentage, and a check icon. Mode 1 is a preview of at most four rows
 * with percentages. Mode 2 lists every row with counts and a tappable check. VoteItemClickListener
 * changes the shared items and voteMap and then redraws, and setTotalCount redraws after the
 * counts change.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.SystemUtils;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VoteAdapter extends BaseAdapter {
	/**
	 * Boolean.parseBoolean turns this on only for "true" in any case; null or any other text means
	 * multiple choice.
	 */
	boolean singleChoice;
	private int totalCount;
	private Context context;
	private LayoutInflater inflater;
	private int deviceWidth;
	List<VoteOption> items;
	/**
	 * Maps row position to the chosen option id as a string; VoteItemClickListener fills and
	 * clears it.
	 */
	HashMap<Integer, String> voteMap = new HashMap<Integer, String>();
	private int displayMode;
	private long remainingMillis;
	private int status;
	private int reservedWidth;

	public VoteAdapter(Context context, List<VoteOption> voteOptions,
			int totalCount, String singleChoice, int displayMode, int status,
			long endTime) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.totalCount = totalCount;
		this.items = voteOptions;
		this.displayMode = displayMode;
		this.singleChoice = Boolean.parseBoolean(singleChoice);
		deviceWidth = AppPreferences.getInstance().getDeviceWidth();
		// Screen-width tiers pick the dp reserved beside the bar in mode 2: up to 720 px gives 50,
		// up to 1080 gives 80, wider gives 110.
		if (deviceWidth<=720){
			this.reservedWidth = 50;
		} else if (deviceWidth<=1080){
			this.reservedWidth = 80;
		} else {
			this.reservedWidth = 110;
		}
		this.status = status;
		// Computed once here, so the check icon does not hide by itself when the deadline passes
		// while this adapter lives.
		this.remainingMillis = endTime - System.currentTimeMillis();
		voteChanged = false;
	}

	boolean voteChanged = false;

	public void setTotalCount(int totalCount, int status) {
		this.status = status;
		this.totalCount = totalCount;
		notifyDataSetChanged();
	}

	public HashMap<Integer, String> getVoteMap() {
		return voteMap;
	}

	@Override
	public int getCount() {
		if (displayMode == 1) {
			if (items.size() <= 4) {
				return items.size();
			} else {
				return 4;
			}
		} else if (displayMode == 2) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		VoteViewHolder voteViewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.find_vote_item, null);

			voteViewHolder = new VoteViewHolder();
			voteViewHolder.titleView = (TextView) view
					.findViewById(R.id.tv_title);
			voteViewHolder.colorBar = (TextView) view
					.findViewById(R.id.tv_color);
			voteViewHolder.rateView = (TextView) view
					.findViewById(R.id.tv_rate);
			voteViewHolder.checkView = (ImageView) view
					.findViewById(R.id.iv_check_vote);
			view.setTag(voteViewHolder);
		} else {
			voteViewHolder = (VoteViewHolder) view.getTag();
		}
		VoteOption item = items.get(position);
		voteViewHolder.titleView.setText(item.getContent());
		// After any vote click sets voteChanged, this block is skipped, so rows keep whatever bar
		// background they already had.
		if (!voteChanged) {
			int color;
			if (item.getColor() == 0) {
				// Both terms come from getRandomColor in 1 to 4, so the sum mod 4 plus 1 is also 1
				// to 4; for example, 2 and 3 give 5 % 4 + 1 = 2.
				color = (getRandomColor(position) + getRandomColor(getRandomColor(position)))
						% 4 + 1;

				// avoid giving two neighbouring options the same color
				while (position > 0 && color == items.get(position - 1).getColor()) {
					color = getRandomColor(position + color) % 4 + 1;
					items.get(position).setColor(color);
				}

				item.setColor(color);
			} else {
				color = item.getColor();
			}
			// The number selects the drawable named bg_vote_item_color_ plus that number, looked
			// up by name through the ShareSDK resource helper.
			int resId = cn.sharesdk.framework.utils.R.getResId(R.drawable.class, "bg_vote_item_color_"+color);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			voteViewHolder.colorBar.setBackgroundDrawable(new BitmapDrawable(context.getResources(),bitmap));
		}
		voteViewHolder.checkView.setVisibility(android.view.View.GONE);
		if (displayMode == 2) {
			voteViewHolder.rateView.setText(item.getVoteCount()+"人");
			voteViewHolder.checkView.setVisibility(android.view.View.VISIBLE);
			// The check stays visible only while status is 0 and time remained at construction;
			// this overrides the visibility set just above.
			if (status == 0&&remainingMillis>0) {
				voteViewHolder.checkView.setVisibility(android.view.View.VISIBLE);
			} else {
				voteViewHolder.checkView.setVisibility(android.view.View.GONE);
			}
			// This guards the division. When the rate is 0, the bar's width is set to 0.
			if (totalCount > 0) {
				double count = (double) item.getVoteCount();
				double rate = count/(double)totalCount;
				if (rate >= 0) {
					int rateWidth = SystemUtils.getMeasuredSize(
							voteViewHolder.rateView, "width");
					int checkWidth = SystemUtils.getMeasuredSize(
							voteViewHolder.checkView, "width");
					int otherWidth = checkWidth
							+ rateWidth
							+ SystemUtils.dpToPx(context, reservedWidth);
					// The free width is cut to whole hundredths before scaling. At 1080 px with
					// 390 px taken, value is 6. A 0.3 share then gives 6 * 0.3 * 100 = 180 px, and
					// a full share gives 600 rather than 690.
					int value = (AppPreferences.getInstance().getDeviceWidth() - otherWidth)
							/ 100;
					int barWidth = (int) (value * rate*100);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							barWidth, SystemUtils.dpToPx(context, 15));
					voteViewHolder.colorBar.setLayoutParams(params);
				}
			} else {
				// When totalCount is 0 or less, the bar gets a fixed 25 by 15 dp stub instead of a
				// proportional width.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						SystemUtils.dpToPx(context, 25),
						SystemUtils.dpToPx(context, 15));
				voteViewHolder.colorBar.setMinHeight(SystemUtils.dpToPx(context,
						15));
				voteViewHolder.colorBar.setLayoutParams(params);
			}
		} else {
			voteViewHolder.checkView.setVisibility(android.view.View.GONE);
			if (totalCount > 0) {
				double rateCount = (double) item.getVoteCount();
				double rate = rateCount/(double)totalCount;
				voteViewHolder.rateView.setText((int)(100*rate)+"%");
				voteViewHolder.rateView.setVisibility(android.view.View.VISIBLE);
				if (rate >= 0) {

					int rateWidth = SystemUtils.getMeasuredSize(
							voteViewHolder.rateView, "width");
					int checkWidth = SystemUtils.getMeasuredSize(
							voteViewHolder.checkView, "width");
					int otherWidth = checkWidth
							+ rateWidth
							+ SystemUtils.dpToPx(context, 119);
					int value = (AppPreferences.getInstance().getDeviceWidth() - otherWidth)
							/ 100;
					int barWidth = (int) (value * rate*100);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							barWidth, SystemUtils.dpToPx(context, 15));
					voteViewHolder.colorBar.setLayoutParams(params);
				}
			} else {
				voteViewHolder.rateView.setText(totalCount+"%");
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						SystemUtils.dpToPx(context, 25),
						SystemUtils.dpToPx(context, 15));
				voteViewHolder.colorBar.setMinHeight(SystemUtils.dpToPx(context,
						15));
				voteViewHolder.colorBar.setLayoutParams(params);
			}
		}
		if (item.isChecked()) {
			voteViewHolder.checkView.setBackgroundResource(R.drawable.icon_checked);
		} else {
			voteViewHolder.checkView.setBackgroundResource(R.drawable.icon_unchecked);
		}
		// A fresh listener is attached on each bind, so a recycled row carries the option and
		// position it now shows.
		voteViewHolder.checkView.setOnClickListener(new VoteItemClickListener(
				this, item, position));
		return view;
	}

	public int getRandomColor(int position) {
		int result = position % 4;
		Random random = new Random();
		// Here result = position % 4 raises the floor. For positions 0, 1, 2 and 3 this gives 0 to
		// 3 (0 becomes 1), 1 to 4, 2 to 4 and 3 to 4. Any non-negative position therefore yields 1
		// to 4.
		int color = random.nextInt(4) % (4- result+1) + result;
		if (color == 0) {
			return 1;
		} else {
			return color;
		}
	}

	public class VoteViewHolder {
		TextView titleView;
		TextView rateView;
		TextView colorBar;
		ImageView checkView;
	}
}
