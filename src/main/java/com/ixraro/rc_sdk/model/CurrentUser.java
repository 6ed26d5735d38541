/*
 * Mutable holder of the signed-in role: its id, name, sex, role id, community and the two chat
 * room ids. UserInfoManager keeps one instance, empty before sign-in, and the world and group
 * pages read their room ids from it.
 */
package com.ixraro.rc_sdk.model;

/**
 * The signed-in role: filled by GTSDK's sign-in.
 */
public class CurrentUser {

	/**
	 * Zero until sign-in sets it; ChatHistoryManager uses it as the owner of stored messages and
	 * sessions.
	 */
	private int userId;
	private String userName;
	private int gender;
	private String roleId;
	/** null when the role has no community */
	private String community;
	/** world room */
	private Long chatRoomId;
	/** community room, null without a community */
	private Long answerRoomId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public Long getChatRoomId() {
		return chatRoomId;
	}

	public void setChatRoomId(Long chatRoomId) {
		this.chatRoomId = chatRoomId;
	}

	/**
	 * Boxed, so the group page can tell an absent room (null) from a real id.
	 */
	public Long getAnswerRoomId() {
		return answerRoomId;
	}

	public void setAnswerRoomId(Long answerRoomId) {
		this.answerRoomId = answerRoomId;
	}
}
