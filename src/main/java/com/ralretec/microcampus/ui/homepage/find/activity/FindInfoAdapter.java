/*
 * Binds a list of ActivityInfo to find_info_item rows. Each row's tappable parts go to small
 * listener classes that keep this adapter and either the bound item or its position. The list is
 * shared by reference: setData swaps it, while clear and appendData change it in place, and the
 * listeners read data and context straight from the adapter. Praise taps go through
 * sendPraiseAction to PraiseResponseHandler, which flips the item's local state and redraws.
 * setPraiseListener must be called before any praise tap, because both steps call praiseListener.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.image.DateUtils;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.homepage.find.InfoPraiseInterface;
import com.ralretec.microcampus.ui.homepage.find.FindRequest;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.more.ResultCallback;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;

import java.util.List;

/**
 * One row per ActivityInfo. The update methods change matching items in place and refresh the list
 * only when it is non-empty.
 */
public class FindInfoAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so edits made here also show in the caller's list. The update
     * methods accept null; getCount, getItem and getView do not.
     */
    List<ActivityInfo> data;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    Context context;
    private LayoutInflater inflater;
    /**
     * Assigned only through setPraiseListener; it shows and dismisses the progress dialog around a
     * praise request.
     */
    InfoPraiseInterface praiseListener;
    /**
     * May be null; MoreClickListener checks it before forwarding the tapped item.
     */
    ResultCallback actionListener;
    /**
     * Adapter-wide switch read on every bind, so changing it affects only rows bound afterwards.
     */
    private boolean labelClickable = true;
    /**
     * Read once at construction: a device width of 1080 gives 956, the base from which getView
     * derives image heights.
     */
    private int imageWidth = AppPreferences.getInstance().getDeviceWidth() - 124;

    public FindInfoAdapter(Context context, List<ActivityInfo> list, ImageLoader imageLoader,
            DisplayImageOptions displayOptions, ResultCallback actionListener) {
        this.data = list;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
    }

    public void setPraiseListener(InfoPraiseInterface praiseListener) {
        this.praiseListener = praiseListener;
    }

    public List<ActivityInfo> getData() {
        return data;
    }

    /**
     * Empties the shared list itself rather than dropping the reference, so every holder of that
     * list sees it empty.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference, so later clear, appendData and update calls act on the new list.
     */
    public void setData(List<ActivityInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void appendData(List<ActivityInfo> dataList) {
        // addAll throws on a null argument.
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * There is no break, so every item carrying that share id gets the new praised flag and count.
     */
    public void updatePraise(boolean praised, int praiseCount, long shareId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getId() == shareId) {
                    info.setPraised(praised);
                    info.setPraiseCount(praiseCount);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Every item written by userId gets all five fields at once. IsVerified stays a string, and
     * getView shows the badge only for the exact text "true".
     */
    public void updateUser(String userName, String userSex, String userCampus, String userIcon,
            long userId, String IsVerified) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == userId) {
                    info.getUser().setName(userName);
                    info.getUser().setSex(userSex);
                    info.getUser().setCampusName(userCampus);
                    info.getUser().setAvatarUrl(userIcon);
                    info.getUser().setIsVerified(IsVerified);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same scan as updateUser but only the name changes; all items by that user are updated, not
     * just the first.
     */
    public void updateUserName(String userName, long userId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == userId) {
                    info.getUser().setName(userName);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the sex string; getView maps it to an icon on the next bind.
     */
    public void updateUserSex(String userSex, long userId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == userId) {
                    info.getUser().setSex(userSex);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the avatar url; an empty url falls back to the default avatar at bind time.
     */
    public void updateUserAvatar(String avatarUrl, long userId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == userId) {
                    info.getUser().setAvatarUrl(avatarUrl);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first item whose id matches info2. It sets the take-part flag to 1 and copies
     * the take-part count, author and take-part users from info2.
     */
    public void updateItem(ActivityInfo info2) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo item = data.get(i);
                if (item.getId() == info2.getId()) {
                    item.setIsTakeParted(1);
                    item.setTakePartCount(info2.getTakePartCount());
                    item.setUser(info2.getUser());
                    item.setTakePartUser(info2.getTakePartUser());
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the campus name for every item by that user.
     */
    public void updateUserCampus(String campus, long userId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == userId) {
                    info.getUser().setCampusName(campus);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * The last argument is compared with the item id, not with any user id. Only the first match
     * has its praise state and comment count replaced.
     */
    public void updatePraiseAndComment(boolean praised, int praiseCount, int commentCount,
            long userId) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getId() == userId) {
                    info.setPraised(praised);
                    info.setPraiseCount(praiseCount);
                    info.setCommentCount(commentCount);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the follow flag on the author of every item by that user.
     */
    public void updateUserFollow(long id, boolean follow) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                ActivityInfo info = data.get(i);
                if (info.getUser().getUserId() == id) {
                    info.getUser().setFollow(follow);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ActivityInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the position, so ids are not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every branch below sets its view both ways, visible or gone, text or
     * empty. Otherwise a row would keep state from the item it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated with a null root and its child views are cached in a ViewHolder
        // stored as the tag. A recycled row just reads that tag back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.find_info_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.image_find_info_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.text_find_info_name);
            holder.sex = (ImageView) convertView.findViewById(R.id.image_find_info_sex);
            holder.campus = (TextView) convertView.findViewById(R.id.text_find_info_campus);
            holder.time = (TextView) convertView.findViewById(R.id.text_find_info_time);
            holder.content = (TextViewFixTouchConsume) convertView
                    .findViewById(R.id.text_find_info_content);
            holder.activityImage = (ImageView) convertView.findViewById(R.id.image_activity_info);
            holder.commentLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_find_comment);
            holder.commentCount = (TextView) convertView
                    .findViewById(R.id.text_find_comment_count);
            holder.praiseLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_find_praise);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.image_find_praise);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.image_find_comment);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.image_find_more);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.text_find_praise_count);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.layout_find_more);
            holder.labelText = (TextView) convertView.findViewById(R.id.label_text);
            holder.verifyIcon = (ImageView) convertView.findViewById(R.id.image_verify);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.image_vip);
            holder.takePartCount = (TextView) convertView.findViewById(R.id.text_takepart_count);
            holder.takePartButton = (Button) convertView.findViewById(R.id.btn_take_part);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Forced visible on every bind; setActivityTakePartView below then fills in the button and
        // count.
        holder.takePartButton.setVisibility(View.VISIBLE);
        final ActivityInfo content = data.get(position);
        final String avatarUrl = content.getUser().getAvatarUrl();
        // An empty url shows the default avatar directly rather than asking the image loader.
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.avatar.setImageResource(R.drawable.icon_avatar_default);
        } else {
            imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions);
        }
        if (TextUtils.isEmpty(content.getUser().getName())) {
            holder.name.setText("");
        } else {
            holder.name.setText(content.getUser().getName());
        }
        // Two spellings per gender are accepted. An empty value or anything else hides the sex
        // icon.
        if (TextUtils.isEmpty(content.getUser().getSex())) {
            holder.sex.setVisibility(View.GONE);
        } else if (content.getUser().getSex().equals("boy")
                || content.getUser().getSex()
                .equals("男")) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.icon_user_gender_male_big);
        } else if (content.getUser().getSex().equals("girl")
                || content.getUser().getSex()
                .equals("女")) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.icon_user_gender_female_big);
        } else {
            holder.sex.setVisibility(View.GONE);
        }

        String campusName = content.getUser().getCampusName();
        if (!TextUtils.isEmpty(campusName)) {
            holder.campus.setText(campusName);
        } else {
            holder.campus.setText("");
        }
        final String text = content.getContent();
        holder.time.setText(DateUtils.getFindInfoTime(content.getCreateAt()));
        // Non-empty text is turned into clickable links by FindUtils.getClickLink. The link-aware
        // movement method is set so taps on links inside the text are handled.
        if (!TextUtils.isEmpty(text)) {
            holder.content.setMovementMethod(TextViewFixTouchConsume.ClickMovementMethod.getInstance());
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(FindUtils.getClickLink(context, text));
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // The placeholder is set before loading so a recycled row does not briefly show the
        // previous item's picture.
        if (content.getImageUrl() != null
                && !TextUtils.isEmpty(content.getImageUrl().getMiniPicUrl())) {
            holder.activityImage.setImageResource(R.drawable.pic_default);
            holder.activityImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(
                    content.getImageUrl().getMiniPicUrl(),
                    holder.activityImage, displayOptions);
            // Fixes the image height to a 171:82 width ratio with integer division. For example, a
            // width of 956 gives 956 * 82 / 171 = 458.
            int imgHeight = imageWidth * 82 / 171;
            ViewGroup.LayoutParams params = holder.activityImage.getLayoutParams();
            params.height = imgHeight;
            holder.activityImage.setLayoutParams(params);
        } else {
            holder.activityImage.setVisibility(View.GONE);
        }
        int commentCountVal = content.getCommentCount();
        holder.commentCount.setText(commentCountVal + "");
        int praiseCountVal = content.getPraiseCount();
        holder.praiseCount.setText(praiseCountVal + "");
        String verified = content.getUser().getIsVerified();
        // INVISIBLE, not GONE, so the badge's space stays reserved whether or not the user is
        // verified.
        if (!TextUtils.isEmpty(verified) && verified.equals("true")) {
            holder.verifyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyIcon.setVisibility(View.INVISIBLE);
        }
        if (content.getUser().isVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Fresh listeners are created on every bind, so each one holds the item currently shown in
        // this row.
        holder.avatar.setOnClickListener(new AvatarClickListener(this, content));
        FindUtils.setPraiseBigView(holder.praiseIcon, content.isPraised());
        holder.commentIcon.setOnClickListener(new CommentClickListener(this, content));
        holder.praiseIcon.setOnClickListener(new PraiseClickListener(this, content, holder));
        holder.moreIcon.setOnClickListener(new MoreClickListener(this, content));
        holder.activityImage.setOnClickListener(new ImageClickListener(this, content));

        // The label is wrapped in # marks on both sides; without a label the text view is hidden.
        final Label label = content.getLabel();
        if (label != null) {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText("#" + label.getName() + "#");
        } else {
            holder.labelText.setVisibility(View.GONE);
        }
        // When labels are disabled only the text colour changes, and no new listener is set.
        if (labelClickable) {
            holder.labelText.setOnClickListener(new LabelClickListener(this, label));
        } else {
            holder.labelText.setTextColor(context.getResources().getColor(R.color.label_text_color_disable));
        }

        // 活动信息
        FindUtils.setActivityTakePartView(context, content.getTakePartCount(),
                content.getIsTakeParted(), holder.takePartCount, holder.takePartButton);
        // These two listeners keep the position instead of the item and look it up in data when
        // tapped.
        holder.takePartButton.setOnClickListener(new TakePartClickListener(this, position));
        convertView.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }

    /**
     * Shows the praise dialog, then sends the action, share id and current praised state as "1" or
     * "0". The state sent is the one before the toggle; PraiseResponseHandler flips it locally
     * once the server answers "0".
     */
    void sendPraiseAction(final String entity, final ActivityInfo info, final ImageView v) {
        praiseListener.showDoPraiseDialog();
        RequestParams params = new RequestParams();

        params.getExtra().put("action", entity);
        params.getExtra().put("shareId", String.valueOf(info.getId()));
        params.getExtra().put("status", info.isPraised() ? "1" : "0");
        new FindRequest().getInfoCenterData(params, new PraiseResponseHandler(this, info));

    }

    /**
     * Cache of one row's child views, kept in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {

        ImageView avatar;
        TextView name;
        ImageView sex;
        TextView campus;
        TextView time;
        TextViewFixTouchConsume content;
        ImageView activityImage;
        LinearLayout commentLayout;
        TextView commentCount;
        LinearLayout praiseLayout;
        ImageView praiseIcon;
        ImageView commentIcon;
        ImageView moreIcon;
        TextView praiseCount;
        LinearLayout moreLayout;
        TextView labelText;
        ImageView verifyIcon;
        ImageView vipIcon;
        // takepart
        TextView takePartCount;
        Button takePartButton;
    }


    /**
     * Takes effect on rows bound after the call; rows already on screen keep their look until
     * rebound.
     */
    public void setLabelClickble(boolean clickble) {
        this.labelClickable = clickble;
    }
}
