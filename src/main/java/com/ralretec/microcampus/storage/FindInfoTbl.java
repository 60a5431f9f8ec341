/*
 * Converts feed posts between the model objects used by the feed and one flat row type that holds
 * a post and its author together. Data comes in as FindJson or LabelJson lists, as a FindItem list
 * that shares one author, as a single FindItem, or as an ActivityInfo. Each inbound converter
 * copies the post fields, sorts the post's URL list into image, thumbnail and video lists by type,
 * and copies the author's fields into the row. The outbound converters rebuild a FindItem,
 * FindUser, ActivityInfo or VoteInfo from a row, and each one creates a new FindUser from the
 * stored author columns. The converters keep no state between calls, and each call builds new
 * outer objects.
 */
package com.ralretec.microcampus.storage;

import com.ralretec.microcampus.ui.homepage.find.model.ActivityInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindJson;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.find.model.VoteOption;
import com.ralretec.microcampus.ui.homepage.find.model.Label;
import com.ralretec.microcampus.ui.homepage.find.model.LabelJson;
import com.ralretec.microcampus.ui.homepage.find.model.VoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattened, storable form of a feed post. The author's fields are copied in next to the post's
 * own fields, so one row holds both. The static converters move data between this row and the
 * model objects FindItem, ActivityInfo and VoteInfo.
 */
public class FindInfoTbl {

	/**
	 * Database row key, boxed so that null can mean the row has no key yet. Only the longer
	 * constructor and setSqliteId set it; no converter does.
	 */
	private Long _id = null;
	/**
	 * Post id copied from the model object's getId. It is separate from the database key in _id.
	 */
	private long id;
	/**
	 * Feed type. The JSON converters take it from the wrapper's getType, changeFindInfo(FindItem)
	 * sets it to an empty string, and changeFindInfoTbl(List, FindUser) leaves it null.
	 */
	private String infoType;
	private String content;
	private int commentCount;
	private int praiseCount;
	private boolean isPraised;
	private boolean isAnonymous;//是否选择匿名
	private long createAt;//创建时间
	/**
	 * The image list and the thumbnail list run in parallel. Every converter that fills them adds
	 * to both at once, so index i in one matches index i in the other, and the readers look up the
	 * thumbnail list with the image list's index. Both start as empty lists because the converters
	 * add to the getters' results without creating a list first.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> miniImageUrls = new ArrayList<String>();
	/**
	 * Filled only from URLs whose type is "video". None of the converters that build model objects
	 * from a row read it.
	 */
	private List<String> videoUrls = new ArrayList<String>();
	/**
	 * The author columns, from here through userType plus isVerified and isVip, are copied from
	 * the post's FindUser. When the source user is null they keep the Java defaults of 0, null and
	 * false.
	 */
	private long userId;
	private String name;
	private String campusName;
	private String sex;
	private String avatarUrl;
	private boolean isFollow;//是否关注
	private int userType;
	/**
	 * The converters to ActivityInfo and VoteInfo read only the first entry; FindItem gets the
	 * whole list.
	 */
	private List<Label> labels = new ArrayList<Label>();//标签名称
	/**
	 * No constructor or converter sets this field; only setAuditStatus writes it.
	 */
	private String auditStatus;
	private String isVerified;
	private boolean isVip;
	/**
	 * takePartCount, takePartUser and isTakeParted are the fields carried into ActivityInfo.
	 * voteTotalCount, votes, deadLine, isVoteOptionSingle and isVoted are carried into VoteInfo.
	 */
	private int takePartCount;
	private int voteTotalCount;
	private List<VoteOption> votes = new ArrayList<VoteOption>();
	private long deadLine;
	private String isVoteOptionSingle;
	private String messageType;
	private List<FindUser> takePartUser = new ArrayList<FindUser>();
	private int isVoted; // 当前用户是否已经投过票
	/**
	 * Int flag, passed through unchanged to FindItem and ActivityInfo.
	 */
	private int isTakeParted;

	
	
	/**
	 * Leaves every scalar at its default and every list empty. The static converters start from
	 * this and fill the row through setters.
	 */
	public FindInfoTbl() { 
		
	}
	/**
	 * Same as the constructor below, plus the database key. It delegates first and sets _id
	 * afterwards, because the call to this(...) must be the first statement.
	 */
	public FindInfoTbl(Long sqliteId,long id, String infoType,String content,
			int commentCount,int praiseCount,boolean isPraised,boolean isAnonymous,long createAt,
			List<String> imageUrls,List<String> miniImageUrls,List<String> videoUrls,
			long userId,String name,String campusName,String sex,String avatarUrl,boolean isFollow,int userType,List<Label> labels,
			String isVerified,int takePartCount,int voteTotalCount,List<VoteOption> votes,
			long deadLine,String isVoteOptionSingle,String messageType,List<FindUser> takePartUser,int isVoted,int isTakeParted,boolean isVip) {
		this(id,infoType,content,commentCount,praiseCount,isPraised,isAnonymous,
				createAt,imageUrls,miniImageUrls,videoUrls,userId,name,campusName,sex,avatarUrl,isFollow,userType,labels,
				isVerified,takePartCount,voteTotalCount,votes,deadLine,isVoteOptionSingle,messageType,takePartUser,isVoted,isTakeParted,isVip);
		_id = sqliteId;
	}
	/**
	 * Assigns each argument as given, list references included, so a null list argument replaces
	 * the empty default with null. auditStatus is not a parameter and stays null.
	 */
	public FindInfoTbl(long id, String infoType,String content,
			int commentCount,int praiseCount,boolean isPraised,boolean isAnonymous,long createAt,
			List<String> imageUrls,List<String> miniImageUrls,List<String> videoUrls,
			long userId,String name,String campusName,String sex,String avatarUrl,boolean isFollow,int userType,List<Label> labels,
			String isVerified,int takePartCount,int voteTotalCount,List<VoteOption> votes,
			long deadLine,String isVoteOptionSingle,String messageType,List<FindUser> takePartUser,int isVoted,int isTakeParted,boolean isVip) {
		super();
		this.id = id;
		this.infoType = infoType;
		this.content = content;
		this.commentCount = commentCount;
		this.praiseCount = praiseCount;
		this.isPraised = isPraised;
		this.isAnonymous = isAnonymous;
		this.createAt = createAt;
		this.imageUrls = imageUrls;
		this.miniImageUrls = miniImageUrls;
		this.videoUrls = videoUrls;
		this.userId = userId;
		this.name = name;
		this.campusName = campusName;
		this.sex = sex;
		this.avatarUrl = avatarUrl;
		this.isFollow = isFollow;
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
		this.isVip = isVip;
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

	public Long getSqliteId() {
		return _id;
	}

	public void setSqliteId(Long sqliteId) {
		_id = sqliteId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	
	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void setAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	
	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
	
	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	public List<String> getMiniImageUrls() {
		return miniImageUrls;
	}

	public void setMiniImageUrls(List<String> miniImageUrls) {
		this.miniImageUrls = miniImageUrls;
	}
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
		return isFollow;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	/**
	 * Turns every item of a feed response into one row, in list order, and returns an empty list
	 * when the response holds no items.
	 */
	public static List<FindInfoTbl> changeFindInfo(FindJson findJson){
		// The type is read once from the wrapper and stamped on every row built in this call.
		String infoType = findJson.getType();
		List<FindItem> findInfos = findJson.getInfos();
		List<FindInfoTbl> findInfoTbls = new ArrayList<FindInfoTbl>();
		for(int i=0;i<findInfos.size();i++){
			FindInfoTbl findInfoTbl = new FindInfoTbl();
			FindItem findInfo = findInfos.get(i);
			findInfoTbl.setId(findInfo.getId());
			findInfoTbl.setInfoType(infoType);
			findInfoTbl.setContent(findInfo.getContent());
			findInfoTbl.setCommentCount(findInfo.getCommentCount());
			findInfoTbl.setPraiseCount(findInfo.getPraiseCount());
			findInfoTbl.setPraised(findInfo.isPraised());
			findInfoTbl.setAnonymous(findInfo.isAnonymous());
			findInfoTbl.setCreateAt(findInfo.getCreateAt());
			findInfoTbl.setLabels(findInfo.getLabels());
			// Example: URLs [image A with thumbnail a, video V, image B with thumbnail b] give
			// imageUrls [A, B], miniImageUrls [a, b] and videoUrls [V]. URLs of any other type are
			// dropped. Each URL's type must be non-null, since equals is called on it.
			List<FindUrl> findUrls = findInfo.getFindUrls();
			for(int j=0;j<findUrls.size();j++){
				FindUrl findUrl = findUrls.get(j);
				if(findUrl.getType().equals("image")){
					findInfoTbl.getImageUrls().add(findUrl.getUrl());
					findInfoTbl.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				}
				else if(findUrl.getType().equals("video")){
					findInfoTbl.getVideoUrls().add(findUrl.getUrl());
				}
			}
			FindUser findUser = findInfo.getUser();
			// Without a user, the author columns keep their defaults, and the row still joins the
			// result.
			if(findUser!=null){
				findInfoTbl.setUserId(findUser.getUserId());
				findInfoTbl.setName(findUser.getName());
				findInfoTbl.setCampusName(findUser.getCampusName());
				findInfoTbl.setSex(findUser.getSex());
				findInfoTbl.setAvatarUrl(findUser.getAvatarUrl());
				findInfoTbl.setFollow(findUser.isFollow());
				findInfoTbl.setUserType(findUser.getUserType());
				findInfoTbl.setIsVerified(findUser.getIsVerified());
				findInfoTbl.setVip(findUser.isVip());
			}
			findInfoTbl.setTakePartCount(findInfo.getTakePartCount());
			findInfoTbl.setVoteTotalCount(findInfo.getVoteTotalCount());
			findInfoTbl.setVotes(findInfo.getVotes());
			findInfoTbl.setMessageType(findInfo.getMessageType());
			findInfoTbl.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
			findInfoTbl.setDeadLine(findInfo.getDeadLine());
			findInfoTbl.setTakePartUser(findInfo.getTakePartUser());
			findInfoTbl.setIsVoted(findInfo.getIsVoted());
			findInfoTbl.setIsTakeParted(findInfo.getIsTakeParted());
			findInfoTbls.add(findInfoTbl);
		}
		return findInfoTbls;
	}
	
	
	/**
	 * Follows the same steps as the FindJson version; only the wrapper that supplies the type and
	 * item list differs.
	 */
	public static List<FindInfoTbl> changeFindInfo(LabelJson labelJson){
		String infoType = labelJson.getType();
		List<FindItem> findInfos = labelJson.getInfos();
		List<FindInfoTbl> findInfoTbls = new ArrayList<FindInfoTbl>();
		for(int i=0;i<findInfos.size();i++){
			FindInfoTbl findInfoTbl = new FindInfoTbl();
			FindItem findInfo = findInfos.get(i);
			findInfoTbl.setId(findInfo.getId());
			findInfoTbl.setInfoType(infoType);
			findInfoTbl.setContent(findInfo.getContent());
			findInfoTbl.setCommentCount(findInfo.getCommentCount());
			findInfoTbl.setPraiseCount(findInfo.getPraiseCount());
			findInfoTbl.setPraised(findInfo.isPraised());
			findInfoTbl.setAnonymous(findInfo.isAnonymous());
			findInfoTbl.setCreateAt(findInfo.getCreateAt());
			findInfoTbl.setLabels(findInfo.getLabels());
			List<FindUrl> findUrls = findInfo.getFindUrls();
			for(int j=0;j<findUrls.size();j++){
				FindUrl findUrl = findUrls.get(j);
				if(findUrl.getType().equals("image")){
					findInfoTbl.getImageUrls().add(findUrl.getUrl());
					findInfoTbl.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				}
				else if(findUrl.getType().equals("video")){
					findInfoTbl.getVideoUrls().add(findUrl.getUrl());
				}
			}
			FindUser findUser = findInfo.getUser();
			if(findUser!=null){
				findInfoTbl.setUserId(findUser.getUserId());
				findInfoTbl.setName(findUser.getName());
				findInfoTbl.setCampusName(findUser.getCampusName());
				findInfoTbl.setSex(findUser.getSex());
				findInfoTbl.setAvatarUrl(findUser.getAvatarUrl());
				findInfoTbl.setFollow(findUser.isFollow());
				findInfoTbl.setUserType(findUser.getUserType());
				findInfoTbl.setIsVerified(findUser.getIsVerified());
				findInfoTbl.setVip(findUser.isVip());
			}
			findInfoTbl.setTakePartCount(findInfo.getTakePartCount());
			findInfoTbl.setVoteTotalCount(findInfo.getVoteTotalCount());
			findInfoTbl.setVotes(findInfo.getVotes());
			findInfoTbl.setMessageType(findInfo.getMessageType());
			findInfoTbl.setDeadLine(findInfo.getDeadLine());
			findInfoTbl.setTakePartUser(findInfo.getTakePartUser());
			findInfoTbl.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
			findInfoTbl.setIsVoted(findInfo.getIsVoted());
			findInfoTbl.setIsTakeParted(findInfo.getIsTakeParted());
			findInfoTbls.add(findInfoTbl);
		}
		return findInfoTbls;
	}
	
	/**
	 * Builds rows for a list of items that share one author. The given user is copied into every
	 * row instead of each item's own user. infoType and isAnonymous are not set here, so they stay
	 * null and false. An empty item list gives an empty result.
	 */
	public static List<FindInfoTbl> changeFindInfoTbl(List<FindItem> findInfos,FindUser findUser){
		List<FindInfoTbl> findInfoTbls = new ArrayList<FindInfoTbl>();
		for(int i=0;i<findInfos.size();i++){
			FindInfoTbl findInfoTbl = new FindInfoTbl();
			FindItem findInfo = findInfos.get(i);
			findInfoTbl.setId(findInfo.getId());
			findInfoTbl.setContent(findInfo.getContent());
			findInfoTbl.setCommentCount(findInfo.getCommentCount());
			findInfoTbl.setPraiseCount(findInfo.getPraiseCount());
			findInfoTbl.setPraised(findInfo.isPraised());
			findInfoTbl.setCreateAt(findInfo.getCreateAt());
			List<FindUrl> findUrls = findInfo.getFindUrls();
			for(int j=0;j<findUrls.size();j++){
				FindUrl findUrl = findUrls.get(j);
				if(findUrl.getType().equals("image")){
					findInfoTbl.getImageUrls().add(findUrl.getUrl());
					findInfoTbl.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				}
				else if(findUrl.getType().equals("video")){
					findInfoTbl.getVideoUrls().add(findUrl.getUrl());
				}
			}
			findInfoTbl.setLabels(findInfo.getLabels());
			// If the shared user is null, every row keeps the default author columns.
			if(findUser!=null){
				findInfoTbl.setUserId(findUser.getUserId());
				findInfoTbl.setName(findUser.getName());
				findInfoTbl.setCampusName(findUser.getCampusName());
				findInfoTbl.setSex(findUser.getSex());
				findInfoTbl.setAvatarUrl(findUser.getAvatarUrl());
				findInfoTbl.setFollow(findUser.isFollow());
				findInfoTbl.setUserType(findUser.getUserType());
				findInfoTbl.setIsVerified(findUser.getIsVerified());
				findInfoTbl.setVip(findUser.isVip());
			}
			findInfoTbl.setTakePartCount(findInfo.getTakePartCount());
			findInfoTbl.setVoteTotalCount(findInfo.getVoteTotalCount());
			findInfoTbl.setVotes(findInfo.getVotes());
			findInfoTbl.setMessageType(findInfo.getMessageType());
			findInfoTbl.setDeadLine(findInfo.getDeadLine());
			findInfoTbl.setTakePartUser(findInfo.getTakePartUser());
			findInfoTbl.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
			findInfoTbl.setIsVoted(findInfo.getIsVoted());
			findInfoTbl.setIsTakeParted(findInfo.getIsTakeParted());
			findInfoTbls.add(findInfoTbl);
		}
		return findInfoTbls;
	}
	
	/**
	 * Rebuilds a FindItem from a row. Only image URLs are restored, so videos stored in videoUrls
	 * do not come back. infoType and auditStatus are not carried over.
	 */
	public static FindItem changeFindInfoTbl(FindInfoTbl findInfoTbl){
		FindItem findInfo = new FindItem();
		findInfo.setId(findInfoTbl.getId());
		findInfo.setContent(findInfoTbl.getContent());
		findInfo.setCommentCount(findInfoTbl.getCommentCount());
		findInfo.setPraiseCount(findInfoTbl.getPraiseCount());
		findInfo.setPraised(findInfoTbl.isPraised());
		findInfo.setAnonymous(findInfoTbl.isAnonymous());
		findInfo.setCreateAt(findInfoTbl.getCreateAt());
		// Builds one FindUrl of type "image" per stored image. Example: imageUrls [A, B] and
		// miniImageUrls [a, b] give two URLs, (A, a) and (B, b).
		List<String> findUrlsStrings = findInfoTbl.getImageUrls();
		List<String> findMiniUrlsStrings = findInfoTbl.getMiniImageUrls();
		// The thumbnail list is read at the image list's index, so it must be at least as long as
		// the image list; the inbound converters keep the two lists the same length.
		for(int j=0;j<findUrlsStrings.size();j++){
			FindUrl findUrl = new FindUrl();
			findUrl.setUrl(findUrlsStrings.get(j));
			findUrl.setMiniPicUrl(findMiniUrlsStrings.get(j));
			findUrl.setType("image");
				findInfo.getFindUrls().add(findUrl);
		}
		// The FindUser is always created, even for a row stored without an author, in which case
		// its fields hold the column defaults.
		FindUser findUser = new FindUser();
		findUser.setUserId(findInfoTbl.getUserId());
		findUser.setName(findInfoTbl.getName());
		findUser.setCampusName(findInfoTbl.getCampusName());
		findUser.setSex(findInfoTbl.getSex());
		findUser.setAvatarUrl(findInfoTbl.getAvatarUrl());
		findUser.setFollow(findInfoTbl.isFollow());
		findUser.setUserType(findInfoTbl.getUserType());
		findUser.setIsVerified(findInfoTbl.getIsVerified());
		findUser.setVip(findInfoTbl.isVip());
		findInfo.setUser(findUser);
		findInfo.setLabels(findInfoTbl.getLabels());
		findInfo.setTakePartCount(findInfoTbl.getTakePartCount());
		findInfo.setVoteTotalCount(findInfoTbl.getVoteTotalCount());
		findInfo.setVotes(findInfoTbl.getVotes());
		findInfo.setMessageType(findInfoTbl.getMessageType());
		findInfo.setIsVoteOptionSingle(findInfoTbl.getIsVoteOptionSingle());
		findInfo.setDeadLine(findInfoTbl.getDeadLine());
		findInfo.setTakePartUser(findInfoTbl.getTakePartUser());
		// Reads the field directly, which gives the same value as getIsVoted.
		findInfo.setIsVoted(findInfoTbl.isVoted);
		findInfo.setIsTakeParted(findInfoTbl.getIsTakeParted());
		return findInfo;
	}
	
	/**
	 * Rebuilds only the author from the row's author columns. The user's createAt is not set here,
	 * unlike in changeVoteInfoTbl.
	 */
	public static FindUser changeFindUser(FindInfoTbl findInfoTbl){
		FindUser findUser = new FindUser();
		findUser.setUserId(findInfoTbl.getUserId());
		findUser.setName(findInfoTbl.getName());
		findUser.setCampusName(findInfoTbl.getCampusName());
		findUser.setSex(findInfoTbl.getSex());
		findUser.setAvatarUrl(findInfoTbl.getAvatarUrl());
		findUser.setFollow(findInfoTbl.isFollow());
		findUser.setUserType(findInfoTbl.getUserType());
		findUser.setIsVerified(findInfoTbl.getIsVerified());
		findUser.setVip(findInfoTbl.isVip());
		return findUser;
	}
	
	/**
	 * Builds an ActivityInfo that keeps one image and one label, both taken at index 0 through
	 * mark. The vote fields, videos and the anonymous flag are not carried over.
	 */
	public static ActivityInfo changeActivityInfoTbl(FindInfoTbl findInfoTbl){
		int mark = 0;
		ActivityInfo activityInfo = new ActivityInfo();
		activityInfo.setId(findInfoTbl.getId());
		activityInfo.setContent(findInfoTbl.getContent());
		activityInfo.setCommentCount(findInfoTbl.getCommentCount());
		activityInfo.setPraiseCount(findInfoTbl.getPraiseCount());
		activityInfo.setPraised(findInfoTbl.isPraised());
		activityInfo.setCreateAt(findInfoTbl.getCreateAt());
		// A FindUrl is set on the activity even when the row has no image. In that case its URL,
		// thumbnail and type stay unset.
		FindUrl findUrl = new FindUrl();
		// The thumbnail is read at the same index as the image, relying on the two lists having
		// equal length.
		if(findInfoTbl.getImageUrls()!=null&&findInfoTbl.getImageUrls().size()>0){
			findUrl.setUrl(findInfoTbl.getImageUrls().get(mark));
			findUrl.setMiniPicUrl(findInfoTbl.getMiniImageUrls().get(mark));
			findUrl.setType("image");
		}
		activityInfo.setImageUrl(findUrl);
		FindUser findUser = new FindUser();
		findUser.setUserId(findInfoTbl.getUserId());
		findUser.setName(findInfoTbl.getName());
		findUser.setCampusName(findInfoTbl.getCampusName());
		findUser.setSex(findInfoTbl.getSex());
		findUser.setAvatarUrl(findInfoTbl.getAvatarUrl());
		findUser.setFollow(findInfoTbl.isFollow());
		findUser.setUserType(findInfoTbl.getUserType());
		findUser.setIsVerified(findInfoTbl.getIsVerified());
		findUser.setVip(findInfoTbl.isVip());
		activityInfo.setUser(findUser);
		// Only the first label is kept; with no labels, the activity's label is never set.
		if(findInfoTbl.getLabels()!=null&&findInfoTbl.getLabels().size()>0){
			activityInfo.setLabel(findInfoTbl.getLabels().get(mark));
		}
		activityInfo.setTakePartCount(findInfoTbl.getTakePartCount());
		activityInfo.setTakePartUser(findInfoTbl.getTakePartUser());
		activityInfo.setIsTakeParted(findInfoTbl.getIsTakeParted());
		return activityInfo;
	}
	
	/**
	 * Reverse of the ActivityInfo reader. getUser() is read field by field without a null check,
	 * so the activity must carry a user. infoType, videoUrls and the vote fields keep their
	 * defaults.
	 */
	public static FindInfoTbl changeActivityInfoTbl(ActivityInfo activityInfo){
		FindInfoTbl findInfoTbl = new FindInfoTbl();
		findInfoTbl.setContent(activityInfo.getContent());
		findInfoTbl.setCommentCount(activityInfo.getCommentCount());
		findInfoTbl.setPraiseCount(activityInfo.getPraiseCount());
		findInfoTbl.setPraised(activityInfo.isPraised());
		findInfoTbl.setCreateAt(activityInfo.getCreateAt());
		FindUrl findUrl = activityInfo.getImageUrl();
		// Both lists are built here instead of added to the defaults, so the row's previous lists
		// are replaced.
		List<String> imgList= new ArrayList<String>();
		List<String> imgMiniList= new ArrayList<String>();
		// Both lists gain an entry together, even if the URL's fields are null, so their lengths
		// stay equal at 0 or 1.
		if(findUrl!=null){
			imgList.add(findUrl.getUrl());
			imgMiniList.add(findUrl.getMiniPicUrl());
		}
		findInfoTbl.setImageUrls(imgList);
		findInfoTbl.setMiniImageUrls(imgMiniList);
		findInfoTbl.setUserId(activityInfo.getUser().getUserId());
		findInfoTbl.setName(activityInfo.getUser().getName());
		findInfoTbl.setCampusName(activityInfo.getUser().getCampusName());
		findInfoTbl.setSex(activityInfo.getUser().getSex());
		findInfoTbl.setAvatarUrl(activityInfo.getUser().getAvatarUrl());
		findInfoTbl.setFollow(activityInfo.getUser().isFollow());
		findInfoTbl.setUserType(activityInfo.getUser().getUserType());
		findInfoTbl.setIsVerified(activityInfo.getUser().getIsVerified());
		findInfoTbl.setVip(activityInfo.getUser().isVip());
		// The single label becomes a list of zero or one entries, which
		// changeActivityInfoTbl(FindInfoTbl) reads back at index 0.
		List<Label> labelList= new ArrayList<Label>();
		if(activityInfo.getLabel()!=null){
			labelList.add(activityInfo.getLabel());
		}
		findInfoTbl.setLabels(labelList);
		findInfoTbl.setTakePartCount(activityInfo.getTakePartCount());
		findInfoTbl.setTakePartUser(activityInfo.getTakePartUser());
		findInfoTbl.setIsTakeParted(activityInfo.getIsTakeParted());
		// The setters touch separate fields, so setting the id last has the same effect as setting
		// it first.
		findInfoTbl.setId(activityInfo.getId());
		return findInfoTbl;
	}
	
	/**
	 * Builds a VoteInfo from the post fields, the vote fields and the first label only. Images,
	 * videos, the anonymous flag and the take-part fields are not carried over.
	 */
	public static VoteInfo changeVoteInfoTbl(FindInfoTbl findInfoTbl){
		VoteInfo voteInfo = new VoteInfo();
		voteInfo.setCommentCount(findInfoTbl.getCommentCount());
		voteInfo.setContent(findInfoTbl.getContent());
		voteInfo.setCreateAt(findInfoTbl.getCreateAt());
		voteInfo.setDeadLine(findInfoTbl.getDeadLine());
		voteInfo.setId(findInfoTbl.getId());
		voteInfo.setIsVoted(findInfoTbl.getIsVoted());
		voteInfo.setIsVoteOptionSingle(findInfoTbl.getIsVoteOptionSingle());
		if(findInfoTbl.getLabels()!=null&&findInfoTbl.getLabels().size()>0){
			voteInfo.setLabel(findInfoTbl.getLabels().get(0));
		}
		voteInfo.setPraiseCount(findInfoTbl.getPraiseCount());
		voteInfo.setPraised(findInfoTbl.isPraised());
		voteInfo.setVotes(findInfoTbl.getVotes());
		voteInfo.setVoteTotalCount(findInfoTbl.getVoteTotalCount());
		// This FindUser is new and filled from the author columns, and it is the only one of the
		// reverse converters' users to get a createAt.
		FindUser findUser = new FindUser();
		findUser.setAvatarUrl(findInfoTbl.getAvatarUrl());
		findUser.setCampusName(findInfoTbl.getCampusName());
		// The row stores no separate creation time for the user, so the post's creation time is
		// used for it.
		findUser.setCreateAt(findInfoTbl.getCreateAt());
		findUser.setFollow(findInfoTbl.isFollow());
		findUser.setIsVerified(findInfoTbl.getIsVerified());
		findUser.setName(findInfoTbl.getName());
		findUser.setSex(findInfoTbl.getSex());
		findUser.setUserId(findInfoTbl.getUserId());
		findUser.setUserType(findInfoTbl.getUserType());
		findUser.setVip(findInfoTbl.isVip());
		voteInfo.setUser(findUser);
		return voteInfo;
	}
	
	/**
	 * Converts a single item with the same field mapping as the list converters, but with no
	 * wrapper to supply a type.
	 */
	public static FindInfoTbl changeFindInfo(FindItem findInfo){
		FindInfoTbl findInfoTbl = new FindInfoTbl();
			findInfoTbl.setId(findInfo.getId());
			// With no wrapper type to copy, infoType is given an empty string rather than left
			// null.
			findInfoTbl.setInfoType("");
			findInfoTbl.setContent(findInfo.getContent());
			findInfoTbl.setCommentCount(findInfo.getCommentCount());
			findInfoTbl.setPraiseCount(findInfo.getPraiseCount());
			findInfoTbl.setPraised(findInfo.isPraised());
			findInfoTbl.setAnonymous(findInfo.isAnonymous());
			findInfoTbl.setCreateAt(findInfo.getCreateAt());
			findInfoTbl.setLabels(findInfo.getLabels());
			List<FindUrl> findUrls = findInfo.getFindUrls();
			// Uses the same split as the list converters: "image" fills both parallel lists,
			// "video" fills the video list, and other types are dropped.
			for(int j=0;j<findUrls.size();j++){
				FindUrl findUrl = findUrls.get(j);
				if(findUrl.getType().equals("image")){
					findInfoTbl.getImageUrls().add(findUrl.getUrl());
					findInfoTbl.getMiniImageUrls().add(findUrl.getMiniPicUrl());
				}
				else if(findUrl.getType().equals("video")){
					findInfoTbl.getVideoUrls().add(findUrl.getUrl());
				}
			}
			FindUser findUser = findInfo.getUser();
			// A missing user leaves the author columns at their defaults.
			if(findUser!=null){
				findInfoTbl.setUserId(findUser.getUserId());
				findInfoTbl.setName(findUser.getName());
				findInfoTbl.setCampusName(findUser.getCampusName());
				findInfoTbl.setSex(findUser.getSex());
				findInfoTbl.setAvatarUrl(findUser.getAvatarUrl());
				findInfoTbl.setFollow(findUser.isFollow());
				findInfoTbl.setUserType(findUser.getUserType());
				findInfoTbl.setIsVerified(findUser.getIsVerified());
				findInfoTbl.setVip(findUser.isVip());
			}
			findInfoTbl.setTakePartCount(findInfo.getTakePartCount());
			findInfoTbl.setVoteTotalCount(findInfo.getVoteTotalCount());
			findInfoTbl.setVotes(findInfo.getVotes());
			findInfoTbl.setMessageType(findInfo.getMessageType());
			findInfoTbl.setDeadLine(findInfo.getDeadLine());
			findInfoTbl.setTakePartUser(findInfo.getTakePartUser());
			findInfoTbl.setIsVoteOptionSingle(findInfo.getIsVoteOptionSingle());
			findInfoTbl.setIsVoted(findInfo.getIsVoted());
			findInfoTbl.setIsTakeParted(findInfo.getIsTakeParted());
		return findInfoTbl;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

}
