/*
 * Friend record for the tutor chat: a local SQLite row key plus a chat id string, user id, name,
 * icon and user type, read and written by FriendDAO. The copy constructor derives the chat id from
 * the user id and type, while the other constructors take it as given.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class Friend {

    private static final long    serialVersionUID = 8269123513226328914L;
    /** 数据库id */
    private  Long                      sqliteId;

    private  String                      id;

    private Long               userId;

    private String              userName;

    private  String icon;

    private int userType;

    public Friend(){

    }

    /**
     * user.getUserType()==2,加"-2"
     */
    public Friend(Friend user) {
        // The id becomes "<userId>-<userType>", so user id 42 with type 2 gives "42-2". sqliteId
        // is not copied, so the copy counts as unsaved until FriendDAO matches it by id. A null
        // user id throws NullPointerException at longValue().
        this.userName = user.getUserName();
        this.icon = user.getIcon();
        this.userType = user.getUserType();
        if(userType==2){
            this.id = user.getUserId().longValue()+"-"+2;
            this.userId=user.getUserId();

        }else{
            this.id = user.getUserId().longValue()+"-"+user.getUserType();
            this.userId=user.getUserId();
        }
    }

    public Friend(String xmppId,Long userId,String userName,String icon,int userType) {
        this.id=xmppId;
        this.userId=userId;
        this.userName=userName;
        this.icon = icon;
        this.userType = userType;
    }

    public Friend(Long sqliteId,String xmppId,Long userId,String userName,String icon,int userType) {
        this.sqliteId=sqliteId;
        this.id=xmppId;
        this.userId=userId;
        this.userName=userName;
        this.icon = icon;
        this.userType = userType;
    }

    /**
     * Null until FriendDAO inserts or finds the row; FriendDAO inserts a new row whenever this is
     * still null after the id lookup.
     */
    public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long value) {
        this.userId = value;
    }


    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

	@Override
	public String toString() {
		return "Friend [sqliteId=" + sqliteId + ", id=" + id + ", userId="
				+ userId + ", userName=" + userName + ", icon=" + icon
				+ ", userType=" + userType + "]";
	}


}
