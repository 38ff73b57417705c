/*
 * Holds a logged-in user's profile and settings and converts it to and from a flat JSON string.
 * toJson writes seven keys and fromJson reads the same seven, so a string saved with toJson can be
 * rebuilt with fromJson. token and userCode are in neither, so they are lost in that round trip.
 */
package com.galrerel.domain.base.session2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {
	private String token;
	private String userAccount;
	private String userId;
	private String userName;
	private String userPassword;
	private String company;
	private String userCode;
	private String userType;
	private boolean autoLogin;


	// Returns null if the JSON is malformed, a partly filled user if a field is missing
	public static UserAccount fromJson(String json) {
		UserAccount mUser = null;
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// The object exists before any key is read, so on a missing key the fields set so far
			// survive. For example, if "company" is absent, userId, userName and userPassword are
			// filled and the rest stay null or false.
			mUser = new UserAccount();
			mUser.setUserId(mJsonObject.getString("userid"));
			mUser.setUserName(mJsonObject.getString("username"));
			mUser.setUserPassword(mJsonObject.getString("userpassword"));
			mUser.setCompany(mJsonObject.getString("company"));
			mUser.setUserType(mJsonObject.getString("userType"));
			mUser.setUserAccount(mJsonObject.getString("useraccount"));
			mUser.setAutoLogin(mJsonObject.getBoolean("isAutoLogin"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * JSONObject.quote escapes each value and writes null as "", so a null field comes back from
	 * fromJson as an empty string, not null; autoLogin is written as a bare true or false.
	 */
	public String toJson() {
		return "{\"userid\":" + JSONObject.quote(userId) + ",\"username\":" + JSONObject.quote(userName)
				+ ",\"userpassword\":" + JSONObject.quote(userPassword) + ",\"company\":"
				+ JSONObject.quote(company) + ",\"useraccount\":" + JSONObject.quote(userAccount)
				+ ",\"userType\":" + JSONObject.quote(userType) + ",\"isAutoLogin\":"
				+ autoLogin + "}";
	}

	/**
	 * Leaves out password, account and token.
	 */
	public String toString() {
		return "User [userid=" + userId + ", username=" + userName
				+ ", company=" + company + ", userType=" + userType + "]";
	}
}
