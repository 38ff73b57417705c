/*
 * Builds the server endpoint URLs from one base address. It also reads the device's IMEI and IMSI
 * through TelephonyManager. The base comes from the system property "galrerel.server" with a
 * built-in default. Each endpoint ends in "?", so an encoded query string can be appended
 * directly.
 */
package com.galrerel.http;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Globle_interface {
	
	/**
	 * Read once when the class initializes; the final constants below are concatenated from it at
	 * that moment, so assigning Url later does not change them.
	 */
	public static String Url = System.getProperty("galrerel.server", "http://203.0.113.10:8081/");
	
	public static final String MNG_LANDING = Url+"Login.aspx?";//管理员登陆
	public static final String MNG_CHANGEPSW = Url+"ChangePassword.aspx?";//密码修改
	public static final String MNG_ADD_CASHIER = Url+"CreateCashier.aspx?";//添加收银员
	public static final String MNG_CASHIER_LIST = Url+"CashierQuery.aspx?";//收银员列表
	public static final String MNG_EDITCASHIERDATA = Url+"ChangeCashierName.aspx?";//修改收银员信息
	public static final String MNG_DELETECASHIER = Url+"DeleteCashier.aspx?";//删除收银员
	public static final String PAYMENT = Url+"Consume.aspx?";//收银员进行刷卡消费
	public static final String TransactionRecords_Query = Url+"TransRecordQuery.aspx?";//查询收银员交易记录


	public static final String CASHIER_ACTIVATE = Url+"CashierActive.aspx?";//激活收银员
	public static final String GET_NOTICE = Url+"CashierActive.aspx?";//获取通知公告


	public static final String MNG_CashierSummary = Url+"CashierSummary.aspx?";//收银员汇总
	public static final String MNG_CashierSummaryDetail = Url+"CashierSummaryDetail.aspx?";//收银员汇总详细信息
	public static final String MNG_GETGALLERYIMG = Url+"GetPicture.aspx?";//获取宣传图静接口

	
	
	/**
	 * 获取手机的IMEI
	 */
	public static String GetImei(Context context)
	{
		// Both helpers call TelephonyManager, which on Android needs the READ_PHONE_STATE
		// permission for these values.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	/**
	 * 获取手机的IMSI
	 */
	public static String GetImsi(Context context)
	{
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}	
}
