/*
 * Holds a logged-in user's profile and session data: id, access token, nickname, sex, three avatar
 * URLs, email, phone, city, province and login source. The class implements Serializable, so the
 * whole object can be written and restored with Java serialization. Most fields have only setters;
 * the id and token also have getters.
 */
package com.ellatix.app.model;

import java.io.Serializable;

/**
 * 用户登录信息
 * 
 */
public final class UserInfo implements Serializable {

	/**
	 * 用户唯一标识
	 */
	private String userId;
	/**
	 * 授权访问令牌
	 */
	private String token;
	/**
	 * 用户昵称
	 */
	private String userName;

	/**
	 * 性别
	 */
	private int sex;
	/**
	 * 用户头像(中等)
	 */
	private String figureUrl;
	/**
	 * 用户头像(小)
	 */
	private String avatarSmall;
	/**
	 * 用户头像(大)
	 */
	private String avatarLarge;
	/**
	 * 电子邮箱
	 */
	private String email;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 省份
	 */
	private String province;
	/**
	 * 登录来源
	 */
	private String loginType;

	public final String getUserId() {
		return userId;
	}

	/**
	 * 性别
	 */
	public final void setSex(int sex) {
		// Stored as a plain int with no range check.
		this.sex = sex;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public final void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}

	public final void setAvatarLarge(String avatarLarge) {
		this.avatarLarge = avatarLarge;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		// Only the id, token, nickname, medium avatar and login source are printed, and the login
		// source is labelled "from".
		buffer.append("UserInfo:")
				.append("[userId=" + this.userId + ",token=" + this.token
						+ ",userName=" + this.userName + ",figureUrl="
						+ this.figureUrl + ",from=" + this.loginType);

		return buffer.append("]").toString();

	}
}
