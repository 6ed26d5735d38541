package com.ixraro.protocol.message;

/**
 * Signs a game role in: its role id, the account it belongs to and the game server it plays on.
 */
public class LoginReq extends BaseMessage {

	private static final long serialVersionUID = 1L;

	String roleId = "";
	String accountId = "";
	String serverId = "";

	public static LoginReqBuilder newBuilder() {
		return new LoginReqBuilder();
	}

	public String getRoleId() {
		return roleId;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getServerId() {
		return serverId;
	}
}
