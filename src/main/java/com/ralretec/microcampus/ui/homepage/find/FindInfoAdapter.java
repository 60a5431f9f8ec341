/*
 * Binds a list of FindMessage entries to rows of the find info list. getView reuses rows through a
 * ViewHolder kept in the view tag, then fills the avatar, name, campus, gender badge, time,
 * verified and VIP markers, and either the message text (type 0) or a praise icon. The side area
 * shows the first thumbnail of the referenced find item, or that item's text when it has no
 * images. highlightReply colours the replied-to user name, and name and avatar taps open the
 * poster's home page through per-row listeners. setList swaps the data, and the caller then calls
 * notifyDataSetChanged.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.DateUtils;
import com.ralretec.microcampus.image.ExpressionParser;
import com.ralretec.microcampus.ui.homepage.find.model.FindMessage;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;

import java.util.ArrayList;
import java.util.List;

public class FindInfoAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, so FindInfoFragment and this adapter hold
     * the same list object until setList swaps it.
     */
    public List<FindMessage> infos;
    public LayoutInflater inflater;
    /**
     * Used for expression parsing and colour lookup, and read by the click listeners to open the
     * home page.
     */
    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public FindInfoAdapter(final Context context,
                           List<FindMessage> infos, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.context = context;
    }

    /**
     * Only swaps the backing list and does not refresh the view; FindInfoFragment calls
     * notifyDataSetChanged right after.
     */
    public void setList(List<FindMessage> infos) {
        this.infos = infos;
    }


    public ArrayList<FindMessage> getData() {
        return (ArrayList<FindMessage>) this.infos;
    }

    public int getCount() {
        return infos.size();
    }

    public Object getItem(int position) {
        return infos.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in, and each child lookup is done
        // once and cached in the holder.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.find_info_detail_item, null);

            holder.avatarView = (ImageView) view.findViewById(R.id.find_info_center_icon_image);
            holder.nameView = (TextView) view.findViewById(R.id.find_info_center_name_text);
            holder.genderView = (ImageView) view.findViewById(R.id.find_info_center_gender_image);
            holder.contentView = (TextView) view.findViewById(R.id.find_info_center_content_text);
            holder.praiseView = (ImageView) view.findViewById(R.id.find_info_center_content_praise_image);
            holder.timeView = (TextView) view.findViewById(R.id.find_info_center_time_text);
            holder.campusView = (TextView) view.findViewById(R.id.find_info_center_campus_text);
            holder.contentImageView = (ImageView) view
                    .findViewById(R.id.find_info_center_content_image);
            holder.verifyView = (ImageView) view.findViewById(R.id.image_verify);
            holder.vipView = (ImageView) view.findViewById(R.id.image_vip);
            holder.contentTextView = (TextView) view.findViewById(R.id.find_info_center_content_text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FindMessage item = infos.get(position);
        String avatarUrl = item.getUser().getAvatarUrl();
        String name = item.getUser().getName();
        String sex = item.getUser().getSex();
        String campusAddr = item.getUser().getCampusName();
        // Rows are recycled, so every branch below sets each view's state explicitly; otherwise an
        // old row's avatar, badge or image would carry over into this one.
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageLoader.displayImage(avatarUrl,
                    holder.avatarView, displayOptions);
        } else {
            // The drawable is cleared so a recycled row stops showing the previous avatar before
            // the default background is set.
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setBackgroundResource(R.drawable.icon_avatar_default);
        }
        holder.nameView.setText(name);
        holder.campusView.setText(campusAddr);

        // Only the exact strings girl and boy show a badge; null, empty or any other value hides
        // it with GONE.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("girl")) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.icon_user_gender_female_big);
            } else if (sex.equals("boy")) {
                holder.genderView.setVisibility(View.VISIBLE);
                holder.genderView.setImageResource(R.drawable.icon_user_gender_male_big);
            } else {
                holder.genderView.setVisibility(View.GONE);
            }
        } else {
            holder.genderView.setVisibility(View.GONE);
        }

        // Type 0 rows carry text, which is parsed for expressions and has its reply target
        // highlighted. Any other type hides the text and shows only the praised icon.
        if (item.getType() == 0) {
            holder.contentView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between the two cases.
            holder.praiseView.setVisibility(View.INVISIBLE);
            SpannableStringBuilder spannable = ExpressionParser.getInstace().getExpressionString(context, item.getContent(), 1);
            holder.contentView.setText(highlightReply(spannable));
        } else {
            holder.contentView.setVisibility(View.INVISIBLE);
            holder.praiseView.setVisibility(View.VISIBLE);
            holder.praiseView.setBackgroundResource(R.drawable.icon_praised);
        }

        holder.timeView.setText(DateUtils.getFindInfoTime(item.getCreateTime()));

        String isVerify = item.getUser().getIsVerified();
        // Only the literal string true marks the user as verified; INVISIBLE keeps the badge's
        // space in the row.
        if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {// 是认证用户
            holder.verifyView.setVisibility(View.VISIBLE);
        } else {
            holder.verifyView.setVisibility(View.INVISIBLE);
        }
        if (item.getUser().isVip()) {
            holder.vipView.setVisibility(View.VISIBLE);
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        // If the referenced item has images, the small URL of the first one is shown and the text
        // is hidden, and an empty small URL hides both. With no images, the item's own text is
        // shown in their place.
        List<FindUrl> images = item.getFindInfo().getFindUrls();
        if (images.size() > 0) {
            if (!TextUtils.isEmpty(images.get(0).getMiniPicUrl())) {
                holder.contentTextView.setVisibility(View.GONE);
                holder.contentImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(images.get(0).getMiniPicUrl(),
                        holder.contentImageView, displayOptions);
            } else {
                holder.contentTextView.setVisibility(View.GONE);
                holder.contentImageView.setVisibility(View.GONE);
            }
        } else {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentImageView.setVisibility(View.GONE);
            SpannableStringBuilder spannable = ExpressionParser.getInstace().getExpressionString(context, item.getFindInfo().getContent(), 1);
            holder.contentTextView.setText(spannable);
        }
        // New listeners are bound on every call, so a recycled row opens the user of the message
        // it now shows, not the one it was first built for.
        holder.nameView.setOnClickListener(new UserNameClickListener(this, item));
        holder.avatarView.setOnClickListener(new UserAvatarClickListener(this, item));
        return view;
    }

    /**
     * Highlights the replied-to user name in blue text that starts with 回复 (reply). The name is
     * the text between that prefix and the first full-width colon, or the first ASCII colon when
     * there is no full-width one. For example, 回复Tom：hi gives Tom, found at index 2, so characters
     * 2 to 5 are coloured. The span is set on the given builder, which is also returned.
     */
    private SpannableStringBuilder highlightReply(SpannableStringBuilder spannable) {
        String spannableStr = spannable.toString();
        if (spannableStr.startsWith("回复")) {
            String replyUserName = "";
            if (spannableStr.contains("：")) {
                replyUserName = spannableStr.split("：")[0].split("回复", -1)[1];//获取回复的用户名称
            } else {
                // With no colon at all, split returns the whole string, so the name becomes
                // everything after the prefix. The -1 limit keeps trailing empty parts, so a bare
                // 回复 yields an empty name instead of an index error.
                replyUserName = spannableStr.split(":")[0].split("回复", -1)[1];
            }
            if (!TextUtils.isEmpty(replyUserName)) {
                int startHighLightInt = spannableStr.indexOf(replyUserName);
                int endHighLightInt = startHighLightInt + replyUserName.length();
                if (startHighLightInt != -1 && !TextUtils.isEmpty(replyUserName))
                    spannable.setSpan(
                            new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.common_text_blue1_color)),
                            startHighLightInt, endHighLightInt,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView campusView;
        ImageView genderView;
        TextView contentView;
        ImageView praiseView;
        ImageView verifyView;
        ImageView vipView;
        TextView timeView;
        ImageView contentImageView;
        TextView contentTextView;
    }


}
