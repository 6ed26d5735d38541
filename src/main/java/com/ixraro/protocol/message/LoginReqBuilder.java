/*
 * Collects the role, account and server ids for a sign-in; any field left unset stays "" in the
 * built LoginReq.
 */
package com.ixraro.protocol.message;

public class LoginReqBuilder {

	private final LoginReq message = new LoginReq();

	public LoginReqBuilder setRoleId(String roleId) {
		message.roleId = roleId;
		return this;
	}

	public LoginReqBuilder setAccountId(String accountId) {
		message.accountId = accountId;
		return this;
	}

	public LoginReqBuilder setServerId(String serverId) {
		message.serverId = serverId;
		return this;
	}

	public LoginReq build() {
		return message.copy();
	}
}
