/*
 * Describes one client resource entry: its id, name, category codes, verification rules, icon,
 * link, usage flags and a click count. Most flags are Strings holding the codes listed in the
 * field comments, so callers match them by string value. Comparable lets lists of these entries,
 * such as those kept by LoginUserInfo and UiaUserInfo, be sorted by ascending orderId alone.
 */
package com.ralretec.microcampus.ui.account.modle;

public class UiaClientResource implements Comparable<UiaClientResource>{
	private String resourceId;//资源ID
	private String name;//资源名称
	private String isVerified;//是否需要认证(对应的分类是否验证 0:false,1:true)
	/**
	 * Entries whose orderId is never set keep the int default 0 and so sort ahead of any positive
	 * orderId.
	 */
	private int orderId;//排序ID
	private String classType;//大分类：2在线大厅(我的)、3在线大厅(生活)、4在线大厅(学习)
	private String verifyType;//验证类型：0:通行证，1:疑似通行证（已经拍摄），2:疑似一卡通，疑似一卡通（已经拍摄），3:无需验证，4:本地区未开通服务
	
	private String verifyTip;//验证提示
	private String resourceType;//资源大分类(与下级分类相对应) :HOME:常用,LEARNING:学习,LIFE:生活,CAMPUS:校园
	private String sign;//资源标识
	private String isFunctionAll;//是否对全平台所有用户开放(个人与家长账号分类间开放)
	private String isVerifyAll;//是否需要通过全平台账户验证后才允许使用
	private String available;//是否允许使用
	
	private String resourcePackageName;
	
	private String iconUrl;
	private String iconName;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int  iconId;
	
	private String resourceUrl;
	private String resourceDescription;
	private String openResourceType;
	private String isUsed;
	
	private String isActivity;
	
	/**
	 * Starts at 0, the same as the long default; setClicknum replaces the count rather than adding
	 * to it.
	 */
	private long clicknum = 0;
	
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public String getIsFunctionAll() {
		return isFunctionAll;
	}
	public void setIsFunctionAll(String isFunctionAll) {
		this.isFunctionAll = isFunctionAll;
	}
	public String getIsVerifyAll() {
		return isVerifyAll;
	}
	/**
	 * The parameter name differs from the field only in case, so the assignment still targets
	 * isVerifyAll.
	 */
	public void setIsVerifyAll(String isVerifyALl) {
		this.isVerifyAll = isVerifyALl;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsVerified() {
		return isVerified;
	}
	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}
	
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getVerifyType() {
		return verifyType;
	}
	public String getClassType() {
		return classType;
	}
	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
	public String getVerifyTip() {
		return verifyTip;
	}
	public void setVerifyTip(String verifyTip) {
		this.verifyTip = verifyTip;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public void setClassType(String classType) {
		this.classType = classType;
	}
	public String getResourcePackageName() {
		return resourcePackageName;
	}
	public void setResourcePackageName(String resourcePackageName) {
		this.resourcePackageName = resourcePackageName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public String getResourceUrl() {
		return resourceUrl;
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public String getResourceDescription() {
		return resourceDescription;
	}
	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}
	public String getOpenResourceType() {
		return openResourceType;
	}
	public void setOpenResourceType(String openResourceType) {
		this.openResourceType = openResourceType;
	}
	
	
	public String getIsUsed() {
		return isUsed;
	}
	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
	public int getIconId() {
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public String getIsActivity() {
		return isActivity;
	}
	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}
	/**
	 * Orders by orderId ascending; for example 3 against 7 gives a negative result, so 3 comes
	 * first. Integer.compareTo avoids the overflow that subtracting the two ints would risk with
	 * extreme values. Entries with equal orderId compare as 0, so a TreeSet or TreeMap would keep
	 * only one of them, while Collections.sort, being stable, keeps their input order. A null
	 * argument throws NullPointerException at o.getOrderId().
	 */
	@Override
	public int compareTo(UiaClientResource o) {
		Integer i = new Integer(this.orderId);
		Integer j = new Integer(o.getOrderId());
		
		return i.compareTo(j);
	}
	public long getClicknum() {
		return clicknum;
	}
	public void setClicknum(long clicknum) {
		this.clicknum = clicknum;
	}
	
}
