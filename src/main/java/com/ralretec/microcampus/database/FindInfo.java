/*
 * Flattens one discovery feed item and its author's profile into a single record, and converts
 * such records to and from the app's view models. The from* methods walk FindJson groups or
 * FindItem lists and produce one FindInfo per item. Each item's FindUrl entries are split by type
 * into index-aligned image and mini-image lists and a video list, and the nested FindUser fields
 * are copied onto the record. The to* methods go the other way, rebuilding FindItem, FindUser,
 * ActivityInfo or VoteInfo objects from those flat fields. Label, vote and participant lists are
 * stored by the setters as the references they are given, so source and target objects share them.
 */
package com.ralretec.microcampus.database;

import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;
import com.ralretec.microcampus.ui.homepage.find.model.LabelInfoData;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现数据实体类
 */
public class FindInfo {


    /**
     * 数据库存储Id
     */
    private Long sqliteId = null;

    /**
     * 发现Id
     */
    private long id;

    /**
     * 信息类别
     */
    private String infoType;

    /**
     * 标签
     */
    private List<Label> labels = new ArrayList<Label>();
    /**
     * 投票
     */
    private List<VoteOption> votes = new ArrayList<VoteOption>();

    /**
     * 参与活动人员
     */
    private List<FindUser> takePartUser = new ArrayList<FindUser>();
    /**
     * 内容
     */
    private String content;


    /**
     * 评论数量
     */
    private int commentCount;

    /**
     * 点赞数量
     */
    private int praiseCount;

    /**
     * 是否已投票
     */
    private int isVoted;

    /**
     * 是否已参加活动
     */
    private int isTakeParted;
    /**
     * 是否被当前用户点赞过
     */
    private boolean praised;
    /**
     * 是否为匿名信息
     */
    private boolean anonymous;

    /**
     * 时间
     */
    private long createAt;

    /**
     * 图片列表
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * 小图列表
     */
    private List<String> miniImageUrls = new ArrayList<String>();

    /**
     * 视频列表
     */
    private List<String> videoUrls = new ArrayList<String>();


    /**
     * 用户id
     */
    private long userId;

    /**
     * 用户名字
     */
    private String name;

    /**
     * 学校名字
     */
    private String campusName;

    /**
     * 性别
     */
    private String sex;

    /**
     * 头像Url
     */
    private String avatarUrl;

    /**
     * 用户关注情况
     */
    private boolean follow;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * Copied unchanged from FindItem by every from* converter and written back by toInfo; nothing
     * in this class reads or compares its value.
     */
    private String messageType;
    /**
     * Only reachable through setAuditStatus. No constructor or converter here reads or writes it,
     * so records built by this class leave it null.
     */
    private String auditStatus;
    /**
     * 认证状态
     */
    private String isVerified;

    /**
     * 参与活动总数
     */
    private int takePartCount;

    /**
     * 投票总数
     */
    private int voteTotalCount;

    /**
     * 截至时间
     */
    private long deadLine;
    /**
     * 是否单选
     */
    private String isVoteOptionSingle;
    /**
     * Taken from the author's FindUser when one is present, and written into every FindUser this
     * class builds, so it survives a round trip through toInfo or toSummary.
     */
    private boolean vip;


    /**
     * Every converter starts from this constructor. The list fields begin as empty ArrayLists, so
     * the URL loops can append to them at once. sqliteId stays null, auditStatus and the other
     * strings stay null, and the numeric and boolean fields stay zero or false.
     */
    public FindInfo() {
    }

    /**
     * Assigns every field except sqliteId and auditStatus. The given lists replace the empty
     * default lists as they are. Passing null for imageUrls or miniImageUrls therefore leaves
     * those getters returning null, and toInfo, which calls size() on imageUrls, would then throw.
     */
    public FindInfo(long id, String infoType, String content, int commentCount, int praiseCount, boolean praised, boolean anonymous, long createAt,
                    List<String> imageUrls, List<String> miniImageUrls, List<String> videoUrls, long userId, String name, String campusName, String sex, String avatarUrl,
                    boolean follow, int userType, List<Label> labels, String isVerified,
                    int takePartCount, int voteTotalCount, List<VoteOption> votes, long deadLine, String isVoteOptionSingle, String messageType, List<FindUser> takePartUser, int isVoted,
                    int isTakeParted, boolean vip) {
        super();
        this.id = id;
        this.infoType = infoType;
        this.content = content;
        this.commentCount = commentCount;
        this.praiseCount = praiseCount;
        this.praised = praised;
        this.anonymous = anonymous;
        this.createAt = createAt;
        this.imageUrls = imageUrls;
        this.miniImageUrls = miniImageUrls;
        this.videoUrls = videoUrls;
        this.userId = userId;
        this.name = name;
        this.campusName = campusName;
        this.sex = sex;
        this.avatarUrl = avatarUrl;
        this.follow = follow;
        this.userType = userType;
        this.labels = labels;
        this.isVerified = isVerified;
        this.takePartCount = takePartCount;
        this.voteTotalCount = voteTotalCount;
        this.votes = votes;
        this.deadLine = deadLine;
        this.isVoteOptionSingle = isVoteOptionSingle;
        this.messageType = messageType;
        this.takePartUser = takePartUser;
        this.isVoted = isVoted;
        this.isTakeParted = isTakeParted;
        this.vip = vip;
    }

    /**
     * Delegates to the constructor above for all other fields and only then assigns sqliteId. It
     * is the only constructor that gives a record a storage key.
     */
    public FindInfo(Long sqliteId, long id, String infoType, String content, int commentCount, int praiseCount, boolean praised, boolean anonymous, long createAt
            , List<String> imageUrls, List<String> miniImageUrls, List<String> videoUrls, long userId, String name, String campusName, String sex, String avatarUrl
            , boolean follow, int userType, List<Label> labels, String isVerified,
                    int takePartCount, int voteTotalCount, List<VoteOption> votes, long deadLine, String isVoteOptionSingle, String messageType, List<FindUser> takePartUser,
                    int isVoted,
                    int isTakeParted, boolean vip) {
        this(id, infoType, content, commentCount, praiseCount, praised, anonymous, createAt, imageUrls, miniImageUrls, videoUrls, userId, name, campusName, sex, avatarUrl, follow, userType
                , labels, isVerified, takePartCount, voteTotalCount, votes, deadLine, isVoteOptionSingle, messageType, takePartUser, isVoted, isTakeParted, vip);
        this.sqliteId = sqliteId;
    }

    public int getTakePartCount() {
        return takePartCount;
    }

    public void setTakePartCount(int takePartCount) {
        this.takePartCount = takePartCount;
    }

    public int getVoteTotalCount() {
        return voteTotalCount;
    }

    public void setVoteTotalCount(int voteTotalCount) {
        this.voteTotalCount = voteTotalCount;
    }

    /**
     * Returns the stored list itself rather than a copy. Changes made through it are also seen by
     * any FindItem or VoteInfo that was handed the same list by the converters.
     */
    public List<VoteOption> getVotes() {
        return votes;
    }

    public void setVotes(List<VoteOption> votes) {
        this.votes = votes;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    /**
     * Kept as a String and passed through unchanged to FindItem and VoteInfo; this class never
     * parses or checks it.
     */
    public String getIsVoteOptionSingle() {
        return isVoteOptionSingle;
    }

    public void setIsVoteOptionSingle(String isVoteOptionSingle) {

        this.isVoteOptionSingle = isVoteOptionSingle;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<FindUser> getTakePartUser() {
        return takePartUser;
    }

    public void setTakePartUser(List<FindUser> takePartUser) {
        this.takePartUser = takePartUser;
    }

    /**
     * An int, not a boolean. The converters copy it as is in both directions without checking its
     * range.
     */
    public int getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(int isVoted) {
        this.isVoted = isVoted;
    }

    public int getIsTakeParted() {
        return isTakeParted;
    }

    public void setIsTakeParted(int isTakeParted) {
        this.isTakeParted = isTakeParted;
    }

    /**
     * Boxed so that "no storage key yet" (null) can be told apart from a key of zero, unlike the
     * primitive id, which defaults to 0.
     */
    public Long getSqliteId() {
        return sqliteId;
    }

    public void setSqliteId(Long sqliteId) {
        this.sqliteId = sqliteId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Depends on the converter that built the record. fromGroup and fromNoticeGroup set the
     * group's type, fromInfo sets an empty string, and fromInfoList and fromSummary leave it null.
     * toInfo does not copy it back.
     */
    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Returns the live list, and the from* loops append to it in place. This relies on the
     * non-null default from the no-arg constructor; a record given null through a setter cannot be
     * filled this way.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Index-aligned with getImageUrls. The converters add exactly one entry here for each image
     * URL, whatever getMiniPicUrl returns. Two images give two entries in each list, and toInfo
     * pairs them by position.
     */
    public List<String> getMiniImageUrls() {
        return miniImageUrls;
    }

    public void setMiniImageUrls(List<String> miniImageUrls) {
        this.miniImageUrls = miniImageUrls;
    }

    /**
     * Filled from "video" entries by the from* converters, but no converter in this class reads
     * it, so videos are dropped by toInfo, toSummary and toVoteSummary.
     */
    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * FindJson转为数据库存储形式
     */
    public static List<FindInfo> fromGroup(FindJson findTypeGroup) {
        // Every item in the group gets the same infoType, taken from the group. Items are
        // converted in list order, one record each. An empty infos list gives an empty result, and
        // a null one throws on size().
        String type = findTypeGroup.getType();
        List<FindItem> groupInfos = findTypeGroup.getInfos();
        List<FindInfo> infos = new ArrayList<FindInfo>();
        for (int i = 0; i < groupInfos.size(); i++) {
            FindInfo findInfo = new FindInfo();
            FindItem info = groupInfos.get(i);
            findInfo.setId(info.getId());
            findInfo.setInfoType(type);
            findInfo.setContent(info.getContent());
            findInfo.setCommentCount(info.getCommentCount());
            findInfo.setPraiseCount(info.getPraiseCount());
            findInfo.setPraised(info.isPraised());
            findInfo.setAnonymous(info.isAnonymous());
            findInfo.setCreateAt(info.getCreateAt());
            // 更新标签
            findInfo.setLabels(info.getLabels());
            // Each URL entry is routed by its type string. "image" entries add to both image
            // lists, "video" entries add to the video list, and any other type is skipped. equals
            // is called on getType(), so an entry with a null type throws.
            List<FindUrl> findUrls = info.getFindUrls();
            for (int j = 0; j < findUrls.size(); j++) {
                FindUrl findImage = findUrls.get(j);
                if (findImage.getType().equals("image")) {
                    findInfo.getImageUrls().add(findImage.getUrl());
                    findInfo.getMiniImageUrls().add(findImage.getMiniPicUrl());
                } else if (findImage.getType().equals("video")) {
                    findInfo.getVideoUrls().add(findImage.getUrl());
                }
            }
            // Without a user, the author fields keep their defaults: userId 0, name and other
            // strings null, follow and vip false, userType 0.
            FindUser user = info.getUser();
            if (user != null) {
                findInfo.setUserId(user.getUserId());
                findInfo.setName(user.getName());
                findInfo.setCampusName(user.getCampusName());
                findInfo.setSex(user.getSex());
                findInfo.setAvatarUrl(user.getAvatarUrl());
                findInfo.setFollow(user.isFollow());
                findInfo.setUserType(user.getUserType());
                findInfo.setIsVerified(user.getIsVerified());
                findInfo.setVip(user.isVip());
            }
            // The activity and vote fields are copied whatever the item's kind. For a plain post
            // they simply carry whatever the FindItem holds.
            findInfo.setTakePartCount(info.getTakePartCount());
            findInfo.setVoteTotalCount(info.getVoteTotalCount());
            findInfo.setVotes(info.getVotes());
            findInfo.setMessageType(info.getMessageType());
            findInfo.setIsVoteOptionSingle(info.getIsVoteOptionSingle());
            findInfo.setDeadLine(info.getDeadLine());
            findInfo.setTakePartUser(info.getTakePartUser());
            findInfo.setIsVoted(info.getIsVoted());
            findInfo.setIsTakeParted(info.getIsTakeParted());
            infos.add(findInfo);
        }
        return infos;
    }

    /**
     * FindJson转为数据库存储形式，规则同fromGroup
     */
    public static List<FindInfo> fromResult(FindJson result) {
        // Only delegates, so it returns exactly what fromGroup returns for the same FindJson,
        // including the group type as each record's infoType.
        return fromGroup(result);
    }

    /**
     * LabelInfoData转为数据库存储形式，每条按fromInfo转换
     */
    public static List<FindInfo> fromLabelInfoData(LabelInfoData labelInfoData) {
        // No group type is available here. Each record therefore gets the empty-string infoType
        // that fromInfo assigns, not the section type that fromGroup would use.
        List<FindInfo> infos = new ArrayList<FindInfo>();
        for (FindItem item : labelInfoData.getInfos()) {
            infos.add(fromInfo(item));
        }
        return infos;
    }

    /**
     * FindJson转为数据库存储形式（通知类）
     */
    public static List<FindInfo> fromNoticeGroup(FindJson findSection) {
        // Sets the same fields from the same sources as fromGroup. A few setter calls come in a
        // different order, which does not change the result because each setter assigns a single
        // field.
        String type = findSection.getType();
        List<FindItem> groupInfos = findSection.getInfos();
        List<FindInfo> infos = new ArrayList<FindInfo>();
        for (int i = 0; i < groupInfos.size(); i++) {
            FindInfo findInfo = new FindInfo();
            FindItem info = groupInfos.get(i);
            findInfo.setId(info.getId());
            findInfo.setInfoType(type);
            findInfo.setContent(info.getContent());
            findInfo.setCommentCount(info.getCommentCount());
            findInfo.setPraiseCount(info.getPraiseCount());
            findInfo.setPraised(info.isPraised());
            findInfo.setAnonymous(info.isAnonymous());
            findInfo.setCreateAt(info.getCreateAt());
            // 更新标签
            findInfo.setLabels(info.getLabels());
            List<FindUrl> findUrls = info.getFindUrls();
            for (int j = 0; j < findUrls.size(); j++) {
                FindUrl findImage = findUrls.get(j);
                if (findImage.getType().equals("image")) {
                    findInfo.getImageUrls().add(findImage.getUrl());
                    findInfo.getMiniImageUrls().add(findImage.getMiniPicUrl());
                } else if (findImage.getType().equals("video")) {
                    findInfo.getVideoUrls().add(findImage.getUrl());
                }
            }
            FindUser user = info.getUser();
            if (user != null) {
                findInfo.setUserId(user.getUserId());
                findInfo.setName(user.getName());
                findInfo.setCampusName(user.getCampusName());
                findInfo.setSex(user.getSex());
                findInfo.setAvatarUrl(user.getAvatarUrl());
                findInfo.setFollow(user.isFollow());
                findInfo.setUserType(user.getUserType());
                findInfo.setIsVerified(user.getIsVerified());
                findInfo.setVip(user.isVip());
            }
            findInfo.setTakePartCount(info.getTakePartCount());
            findInfo.setVoteTotalCount(info.getVoteTotalCount());
            findInfo.setVotes(info.getVotes());
            findInfo.setMessageType(info.getMessageType());
            findInfo.setDeadLine(info.getDeadLine());
            findInfo.setTakePartUser(info.getTakePartUser());
            findInfo.setIsVoteOptionSingle(info.getIsVoteOptionSingle());
            findInfo.setIsVoted(info.getIsVoted());
            findInfo.setIsTakeParted(info.getIsTakeParted());
            infos.add(findInfo);
        }
        return infos;
    }

    /**
     * List<FindItem>转为数据库存储形式，用户信息取自传入的用户
     */
    public static List<FindInfo> fromInfoList(List<FindItem> infoList, FindUser user) {
        // Differs from fromGroup in three ways. infoType and anonymous are never set, so they stay
        // null and false. The author fields come from the single user argument and are repeated on
        // every record, ignoring each item's own user. A null user leaves them at their defaults.
        List<FindInfo> infos = new ArrayList<FindInfo>();
        for (int i = 0; i < infoList.size(); i++) {
            FindInfo findInfo = new FindInfo();
            FindItem info = infoList.get(i);
            findInfo.setId(info.getId());
            findInfo.setContent(info.getContent());
            findInfo.setCommentCount(info.getCommentCount());
            findInfo.setPraiseCount(info.getPraiseCount());
            findInfo.setPraised(info.isPraised());
            findInfo.setCreateAt(info.getCreateAt());
            List<FindUrl> findUrls = info.getFindUrls();
            for (int j = 0; j < findUrls.size(); j++) {
                FindUrl findImage = findUrls.get(j);
                if (findImage.getType().equals("image")) {
                    findInfo.getImageUrls().add(findImage.getUrl());
                    findInfo.getMiniImageUrls().add(findImage.getMiniPicUrl());
                } else if (findImage.getType().equals("video")) {
                    findInfo.getVideoUrls().add(findImage.getUrl());
                }
            }
            // 更新标签
            findInfo.setLabels(info.getLabels());
            // The same user is applied inside the loop. With three items, all three records get an
            // identical userId, name and avatar.
            if (user != null) {
                findInfo.setUserId(user.getUserId());
                findInfo.setName(user.getName());
                findInfo.setCampusName(user.getCampusName());
                findInfo.setSex(user.getSex());
                findInfo.setAvatarUrl(user.getAvatarUrl());
                findInfo.setFollow(user.isFollow());
                findInfo.setUserType(user.getUserType());
                findInfo.setIsVerified(user.getIsVerified());
                findInfo.setVip(user.isVip());
            }
            findInfo.setTakePartCount(info.getTakePartCount());
            findInfo.setVoteTotalCount(info.getVoteTotalCount());
            findInfo.setVotes(info.getVotes());
            findInfo.setMessageType(info.getMessageType());
            findInfo.setDeadLine(info.getDeadLine());
            findInfo.setTakePartUser(info.getTakePartUser());
            findInfo.setIsVoteOptionSingle(info.getIsVoteOptionSingle());
            findInfo.setIsVoted(info.getIsVoted());
            findInfo.setIsTakeParted(info.getIsTakeParted());
            infos.add(findInfo);
        }
        return infos;
    }

    /**
     * FindInfo转FindItem
     */
    public static FindItem toInfo(FindInfo findInfo) {
        // Builds a fresh FindItem. The anonymous flag, counts and lists are copied across, while
        // infoType and auditStatus have no counterpart set here.
        FindItem info = new FindItem();
        info.setId(findInfo.getId());
        info.setContent(findInfo.getContent());
        info.setCommentCount(findInfo.getCommentCount());
        info.setPraiseCount(findInfo.getPraiseCount());
        info.setPraised(findInfo.isPraised());
        info.setAnonymous(findInfo.isAnonymous());
        info.setCreateAt(findInfo.getCreateAt());

        List<String> imageUrls = findInfo.getImageUrls();
        List<String> miniImageUrls = findInfo.getMiniImageUrls();
        // Each image is paired with the mini image at the same index, so miniImageUrls must be at
        // least as long as imageUrls or get(i) throws. The from* converters keep the two lists the
        // same length by adding to both for every "image" entry. Only images are rebuilt here:
        // video URLs are not turned back into FindUrl entries, and infoType is not set on the
        // result.
        for (int i = 0; i < imageUrls.size(); i++) {
            FindUrl image = new FindUrl();
            image.setUrl(imageUrls.get(i));
            image.setMiniPicUrl(miniImageUrls.get(i));
            image.setType("image");
            info.getFindUrls().add(image);
        }

        // A FindUser is always attached, even when the record was built without an author. In that
        // case its fields are the defaults, for example userId 0, rather than the item having no
        // user.
        FindUser user = new FindUser();
        user.setUserId(findInfo.getUserId());
        user.setName(findInfo.getName());
        user.setCampusName(findInfo.getCampusName());
        user.setSex(findInfo.getSex());
        user.setAvatarUrl(findInfo.getAvatarUrl());
        user.setFollow(findInfo.isFollow());
        user.setUserType(findInfo.getUserType());
        user.setIsVerified(findInfo.getIsVerified());
        user.setVip(findInfo.isVip());
        info.setUser(user);
        info.setLabels(findInfo.getLabels());
        info.setTakePartCount(findInfo.getTakePartCount());
        info.setVoteTotalCount(findInfo.getVoteTotalCount());
        info.setVotes(findInfo.getVotes());
        info.setMessageType(findInfo.getMessageType());
        info.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
        info.setDeadLine(findInfo.getDeadLine());
        info.setTakePartUser(findInfo.getTakePartUser());
        // Reads the field directly instead of calling getIsVoted; both give the same value.
        info.setIsVoted(findInfo.isVoted);
        info.setIsTakeParted(findInfo.getIsTakeParted());
        return info;
    }

    /**
     * FindInfo转FindUser
     */
    public static FindUser toUser(FindInfo findInfo) {
        // Copies the same nine author fields that toInfo and toSummary put into their FindUser. It
        // does not set the createAt that toVoteSummary adds.
        FindUser u = new FindUser();
        u.setUserId(findInfo.getUserId());
        u.setName(findInfo.getName());
        u.setCampusName(findInfo.getCampusName());
        u.setSex(findInfo.getSex());
        u.setAvatarUrl(findInfo.getAvatarUrl());
        u.setFollow(findInfo.isFollow());
        u.setUserType(findInfo.getUserType());
        u.setIsVerified(findInfo.getIsVerified());
        u.setVip(findInfo.isVip());
        return u;
    }

    /**
     * FindInfo转FindActivity对象
     */
    public static ActivityInfo toSummary(FindInfo findInfo) {
        // Keeps only what an ActivityInfo holds. Votes, vote totals, deadline, messageType,
        // anonymous, videos, and every image and label after the first are left behind.
        ActivityInfo summary = new ActivityInfo();
        summary.setId(findInfo.getId());
        summary.setContent(findInfo.getContent());
        summary.setCommentCount(findInfo.getCommentCount());
        summary.setPraiseCount(findInfo.getPraiseCount());
        summary.setPraised(findInfo.isPraised());
        summary.setCreateAt(findInfo.getCreateAt());
        FindUrl image = new FindUrl();
        // An image is always set on the summary. With no stored images it is a new FindUrl with
        // no URL or type. When imageUrls has an element 0, miniImageUrls must have one too.
        if (findInfo.getImageUrls() != null && findInfo.getImageUrls().size() > 0) {
            image.setUrl(findInfo.getImageUrls().get(0));
            image.setMiniPicUrl(findInfo.getMiniImageUrls().get(0));
            image.setType("image");
        }
        summary.setImageUrl(image);
        FindUser user = new FindUser();
        user.setUserId(findInfo.getUserId());
        user.setName(findInfo.getName());
        user.setCampusName(findInfo.getCampusName());
        user.setSex(findInfo.getSex());
        user.setAvatarUrl(findInfo.getAvatarUrl());
        user.setFollow(findInfo.isFollow());
        user.setUserType(findInfo.getUserType());
        user.setIsVerified(findInfo.getIsVerified());
        user.setVip(findInfo.isVip());
        summary.setUser(user);
        // With a null or empty label list, setLabel is never called, so the summary keeps whatever
        // default ActivityInfo has.
        if ((findInfo.getLabels() != null) && (findInfo.getLabels().size() > 0)) {
            summary.setLabel(findInfo.getLabels().get(0));//取第一个标签
        }
        summary.setTakePartCount(findInfo.getTakePartCount());
        summary.setTakePartUser(findInfo.getTakePartUser());
        summary.setIsTakeParted(findInfo.getIsTakeParted());
        return summary;
    }

    /**
     * FindActivity转FindInfo对象
     */
    public static FindInfo fromSummary(ActivityInfo item) {
        // Only what ActivityInfo carries is restored. Votes, vote counts, deadline, messageType,
        // anonymous and videos keep their defaults.
        FindInfo info = new FindInfo();
        info.setContent(item.getContent());
        info.setCommentCount(item.getCommentCount());
        info.setPraiseCount(item.getPraiseCount());
        info.setPraised(item.isPraised());
        info.setCreateAt(item.getCreateAt());
        // The image lists get at most one entry each, from the summary's single image. A summary
        // without an image gives two empty lists, which keeps them the same length.
        FindUrl image = item.getImageUrl();
        List<String> imageUrlList = new ArrayList<String>();
        List<String> miniImageUrlList = new ArrayList<String>();
        if (image != null) {
            imageUrlList.add(image.getUrl());
            miniImageUrlList.add(image.getMiniPicUrl());
        }
        info.setImageUrls(imageUrlList);
        info.setMiniImageUrls(miniImageUrlList);

        // The summary must carry a user, because getUser() is dereferenced here with no null
        // check. Summaries built by toSummary always have one.
        info.setUserId(item.getUser().getUserId());
        info.setName(item.getUser().getName());
        info.setCampusName(item.getUser().getCampusName());
        info.setSex(item.getUser().getSex());
        info.setAvatarUrl(item.getUser().getAvatarUrl());
        info.setFollow(item.getUser().isFollow());
        info.setUserType(item.getUser().getUserType());
        info.setIsVerified(item.getUser().getIsVerified());
        info.setVip(item.getUser().isVip());
        // The single label, if present, becomes a one-element list. A record with labels [a, b]
        // that goes through toSummary and back therefore ends up with [a].
        List<Label> labels = new ArrayList<Label>();
        if (item.getLabel() != null) {
            labels.add(item.getLabel());
        }
        info.setLabels(labels);
        info.setTakePartCount(item.getTakePartCount());
        info.setTakePartUser(item.getTakePartUser());
        info.setIsTakeParted(item.getIsTakeParted());
        info.setId(item.getId());
        return info;
    }

    /**
     * FindInfo对象转成VoteInfo对象
     */
    public static VoteInfo toVoteSummary(FindInfo findInfo) {
        // Complements toSummary. It keeps the vote fields that toSummary drops (options, total,
        // deadline, voted flag, single-choice flag) but leaves out participants, images and the
        // anonymous flag.
        VoteInfo summary = new VoteInfo();
        summary.setCommentCount(findInfo.getCommentCount());
        summary.setContent(findInfo.getContent());
        summary.setCreateAt(findInfo.getCreateAt());
        summary.setDeadLine(findInfo.getDeadLine());
        summary.setId(findInfo.getId());
        summary.setIsVoted(findInfo.getIsVoted());
        summary.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
        // As in toSummary, only element 0 is used, and the null and size checks leave the label
        // unset when the record has none.
        if ((findInfo.getLabels() != null) && (findInfo.getLabels().size() > 0)) {
            summary.setLabel(findInfo.getLabels().get(0));//取第一个标签
        }
        summary.setPraiseCount(findInfo.getPraiseCount());
        summary.setPraised(findInfo.isPraised());
        summary.setVotes(findInfo.getVotes());
        summary.setVoteTotalCount(findInfo.getVoteTotalCount());
        FindUser user = new FindUser();
        user.setAvatarUrl(findInfo.getAvatarUrl());
        user.setCampusName(findInfo.getCampusName());
        // Unlike the other FindUser builders here, this one also sets createAt, using the item's
        // creation time because the record holds no separate user date.
        user.setCreateAt(findInfo.getCreateAt());
        user.setFollow(findInfo.isFollow());
        user.setIsVerified(findInfo.getIsVerified());
        user.setName(findInfo.getName());
        user.setSex(findInfo.getSex());
        user.setUserId(findInfo.getUserId());
        user.setUserType(findInfo.getUserType());
        user.setVip(findInfo.isVip());
        summary.setUser(user);
        return summary;
    }

    /**
     * FindItem转FindInfo
     */
    public static FindInfo fromInfo(FindItem info) {
        // Maps a single item the same way fromGroup does. The one difference is infoType, set to
        // the empty string because there is no group type to copy.
        FindInfo findInfo = new FindInfo();
        findInfo.setId(info.getId());
        findInfo.setInfoType("");
        findInfo.setContent(info.getContent());
        findInfo.setCommentCount(info.getCommentCount());
        findInfo.setPraiseCount(info.getPraiseCount());
        findInfo.setPraised(info.isPraised());
        findInfo.setAnonymous(info.isAnonymous());
        findInfo.setCreateAt(info.getCreateAt());
        // Uses the same type routing as the group converters. An image adds one entry to each
        // image list, so the lists stay aligned for toInfo.
        List<FindUrl> findUrls = info.getFindUrls();
        for (int j = 0; j < findUrls.size(); j++) {
            FindUrl findImage = findUrls.get(j);
            if (findImage.getType().equals("image")) {
                findInfo.getImageUrls().add(findImage.getUrl());
                findInfo.getMiniImageUrls().add(findImage.getMiniPicUrl());
            } else if (findImage.getType().equals("video")) {
                findInfo.getVideoUrls().add(findImage.getUrl());
            }
        }
        // A null user leaves the author fields at their defaults, just as in fromGroup.
        FindUser user = info.getUser();
        if (user != null) {
            findInfo.setUserId(user.getUserId());
            findInfo.setName(user.getName());
            findInfo.setCampusName(user.getCampusName());
            findInfo.setSex(user.getSex());
            findInfo.setAvatarUrl(user.getAvatarUrl());
            findInfo.setFollow(user.isFollow());
            findInfo.setUserType(user.getUserType());
            findInfo.setIsVerified(user.getIsVerified());
            findInfo.setVip(user.isVip());
        }
        findInfo.setTakePartCount(info.getTakePartCount());
        findInfo.setVoteTotalCount(info.getVoteTotalCount());
        findInfo.setVotes(info.getVotes());
        findInfo.setMessageType(info.getMessageType());
        findInfo.setDeadLine(info.getDeadLine());
        findInfo.setTakePartUser(info.getTakePartUser());
        findInfo.setIsVoteOptionSingle(info.getIsVoteOptionSingle());
        findInfo.setIsVoted(info.getIsVoted());
        findInfo.setIsTakeParted(info.getIsTakeParted());
        return findInfo;
    }

    /**
     * 取得发现标签
     */
    public List<Label> getLabels() {
        // Non-null on a fresh object, but setLabels and the full constructor can store null. For
        // that reason toSummary and toVoteSummary check for null before reading element 0.
        return labels;
    }

    /**
     * 设置发现标签
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /**
     * Never filled by the converters, so this returns null unless setAuditStatus was called.
     */
    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * A String, copied as is into every FindUser this class builds and never interpreted here.
     */
    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Filled from the author's FindUser by the from* converters and from ActivityInfo's user by
     * fromSummary.
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
