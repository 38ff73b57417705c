/*
 * Turns JSON reply strings into a success flag, a single field, an error result, a user profile,
 * or lists of row maps. JSONExceptions are printed and swallowed. Callers therefore get a default
 * value (false, null, or an empty or partly filled list or object) instead of an exception. Row
 * maps use fixed String keys that callers read back.
 */
package com.galrerel.http;

import android.util.Log;

import com.galrerel.domain.HttpReturnResult;
import com.galrerel.domain.base.session2.UserAccount;
import com.galrerel.util.ValueUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * If content is not JSON or lacks ResponseInfo, setSuccess(false) is skipped too, but the flag
	 * is already false from the constructor, so the result still reads as failed, with a null
	 * error.
	 */
	public static HttpReturnResult parseError(String content) {
		HttpReturnResult errorResult = new HttpReturnResult();
		try {
			errorResult
					.setError(new JSONObject(content).getString("ResponseInfo"));
			errorResult.setSuccess(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorResult;
	}

	/**
	 * Reads the server's capitalized keys, unlike the lowercase keys of UserAccount.fromJson, and
	 * stores MerchantName as company. On a missing key the earlier fields are kept and the rest
	 * stay null.
	 */
	public static UserAccount parseUserInfo(String content) {
		UserAccount mUser = new UserAccount();
		try {
			JSONObject mJsonObject = new JSONObject(content);
			mUser.setUserId(mJsonObject.getString("UserID"));
			mUser.setUserName(mJsonObject.getString("UserName"));
			mUser.setCompany(mJsonObject.getString("MerchantName"));
			mUser.setUserType(mJsonObject.getString("UserType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mUser;
	}

	/**
	 * Two forms of ResponseCode count as success. optBoolean accepts a JSON true or the string
	 * "true"; failing that, the string "00" does. For example, {"ResponseCode":"00"} gives true
	 * and "01" gives false. Empty or invalid content gives false.
	 */
	public static boolean isResponseSuccess(String content) {
		boolean bSuccess = false;
		Log.e("", "content:" + content);
		if (!ValueUtil.isStrEmpty(content))
			try {
				JSONObject mJsonObject = new JSONObject(content);
				bSuccess = mJsonObject.optBoolean("ResponseCode");
				if(!bSuccess)
					bSuccess = "00".equals(mJsonObject.optString("ResponseCode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return bSuccess;
	}

	/**
	 * Returns null for empty content or field, invalid JSON, or a missing field.
	 */
	public static String getJsonField(String content, String field) {
		String value = null;
		if (!ValueUtil.isStrEmpty(content) && !ValueUtil.isStrEmpty(field))
			try {
				JSONObject mJsonObject = new JSONObject(content);
				value = mJsonObject.getString(field);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return value;
	}

	/**
	 * Expects a top-level JSON array and makes one map per element, adding ResponseCode "00", the
	 * code isResponseSuccess accepts. Content of length 0 or 1 gives an empty list. If the third
	 * object lacks a key, the two rows before it are returned.
	 */
	public static List<Map<String, Object>> parseCashierList(String content) {
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		try {
			if (content != "0" && content != null&&content.length()>1) {
				JSONArray mArray = new JSONArray(content);
				for (int i = 0; i < mArray.length(); i++) {
					Map<String, Object> mData = new HashMap<String, Object>();
					JSONObject mJsonObject = mArray.getJSONObject(i);
					mData.put("ManagerID", mJsonObject.get("ManagerID"));
					mData.put("CashierID", mJsonObject.get("CashierID"));
					mData.put("CashierName", mJsonObject.get("CashierName"));
					mData.put("ActiveStatus", mJsonObject.get("ActiveStatus"));
					mData.put("ResponseCode", "00");
					mList.add(mData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static List<Map<String, Object>> parseTransactionList(String content) {
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		try {
			if (content != "0" && content != null&&content.length()>1) {
				JSONArray mArray = new JSONArray(content);
				for (int i = 0; i < mArray.length(); i++) {
					Map<String, Object> mData = new HashMap<String, Object>();
					JSONObject mJsonObject = mArray.getJSONObject(i);
					mData.put("CardNo", mJsonObject.get("CardNo"));
					mData.put("TransAmt", mJsonObject.get("TransAmt"));
					mData.put("CashierID", mJsonObject.get("CashierID"));
					mData.put("CashierName", mJsonObject.get("CashierName"));
					// The server's SerialNum is stored under TransSerialNum, the matching TradInfo
					// field name.
					mData.put("TransSerialNum", mJsonObject.get("SerialNum"));
					mData.put("TransTime", mJsonObject.get("TransTime"));
					mData.put("Status", mJsonObject.get("Status"));
					mList.add(mData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Same array handling as the other list parsers. TotalNumber and TotalAmount keep whatever
	 * JSON type they arrive in, because get returns the raw value.
	 */
	public static List<Map<String, Object>> parseCashierSummary(String content) {
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		try {
			if (content != "0" && content != null&&content.length()>1) {
				JSONArray mArray = new JSONArray(content);
				for (int i = 0; i < mArray.length(); i++) {
					Map<String, Object> mData = new HashMap<String, Object>();
					JSONObject mJsonObject = mArray.getJSONObject(i);
					mData.put("CashierID", mJsonObject.get("CashierID"));
					mData.put("CashierName", mJsonObject.get("CashierName"));
					mData.put("TotalNumber", mJsonObject.get("TotalNumber"));
					mData.put("TotalAmount", mJsonObject.get("TotalAmount"));
					mList.add(mData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
