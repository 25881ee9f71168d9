/*
 * Plain holder of a user's id and login name, both strings, with getters and setters and no
 * checks.
 */
package com.galbedex.dao.entity;

/**
 * 在服务器上注册的用户
 */
public class SysUser {
	private String userId;
	private String loginName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
