/*
 * Holds one user's profile and session values as string fields: ids, name, sex, contact details,
 * city code, identity, picture, device type and token, and access token. Each getter returns the
 * stored value and each setter stores its argument unchanged; nothing here validates, parses or
 * links fields.
 */
package com.sellaza.satapp.bean;

public class UserBean extends BaseBean<UserBean> {
	// 用户id
	private String user_id;
	// 第三方id
	private String thr_uid;
	// 用户名字
	private String nick_name;
	// 用户性别
	private String user_sex;
	// 用户手机
	private String user_mobile;
	// 用户邮箱
	private String user_email;
	// 用户QQ
	private String user_qq;
	// 用户城市
	private String city_code;
	// 用户身份
	private String user_identy;
	// 用户头像
	private String user_pic;
	/**
	 * Stored and returned as given; no other field depends on it.
	 */
	private String ser_wechat;
	// 设备类别
	private String device_type;
	// 设备token
	private String device_token;
	// 用户当前访问设备的 access_token
	private String access_token;

	/**
	 * Returns the token string exactly as set, with no expiry or format check.
	 */
	public String getAccess_token() {
		return access_token;
	}

	/**
	 * The city code is a string, so leading zeros survive, e.g. "0123" would become 123 as an int.
	 */
	public String getCity_code() {
		return city_code;
	}

	/**
	 * device_token and access_token are separate fields; replacing one leaves the other in place.
	 */
	public String getDevice_token() {
		return device_token;
	}

	public String getDevice_type() {
		return device_type;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSer_wechat() {
		return ser_wechat;
	}

	public String getThr_uid() {
		return thr_uid;
	}

	public String getUser_email() {
		return user_email;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_identy() {
		return user_identy;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public String getUser_qq() {
		return user_qq;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSer_wechat(String ser_wechat) {
		this.ser_wechat = ser_wechat;
	}

	public void setThr_uid(String thr_uid) {
		this.thr_uid = thr_uid;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_identy(String user_identy) {
		this.user_identy = user_identy;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public void setUser_qq(String user_qq) {
		this.user_qq = user_qq;
	}

	/**
	 * Sex is free text; no set of allowed values is enforced.
	 */
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
}
