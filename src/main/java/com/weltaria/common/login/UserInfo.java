/*
 * Plain holder for a user's id, nickname and icon, which CommentFunction.saveUserInfo copies into
 * preferences.
 */
package com.weltaria.common.login;

public class UserInfo {
	public String userId;
	public String nickName;
	public String icon;
}
