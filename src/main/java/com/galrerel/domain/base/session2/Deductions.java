/*
 * Carries one payment request and its reply. The operator, card number, serial number, amount,
 * scanned code, payment password and time describe the request, and ResponseCode/ResponseInfo hold
 * the server's answer. Every field, the amount included, is a String. Values therefore pass
 * through in whatever text form the caller or server uses, with no parsing, range check or
 * validation in this class.
 */
package com.galrerel.domain.base.session2;

import java.io.Serializable;

public class Deductions implements Serializable{
	private static final long serialVersionUID = -5569874752457088106L;
	
	/**
	 * Only meaningful once a reply has been copied in; on a fresh instance both are null.
	 */
	private String ResponseCode;              //响应码
    private String ResponseInfo;            //响应信息
	
	private String TransType;                //交易类型
	private String OperatorID;              //操作员ID
    private String TransCardNo;             //银行卡号
    private String TransSerialNum ;         //流水号
    /**
     * Kept as text rather than a number, so decimal places and formatting are decided wherever the
     * value is produced; nothing here checks that it parses.
     */
    private String TransAmt ;               //交易金额
    private String Code ;                   //扫描的到的内容
    private String TransPassword ;          //支付密码
    private String TransTime ;              //交易时间
	public String getCode() {
		return Code;
	}
	public String getOperatorID() {
		return OperatorID;
	}
	public String getResponseCode() {
		return ResponseCode;
	}
	public String getResponseInfo() {
		return ResponseInfo;
	}
	public String getTransAmt() {
		return TransAmt;
	}
	public String getTransCardNo() {
		return TransCardNo;
	}
	public String getTransPassword() {
		return TransPassword;
	}
	public String getTransSerialNum() {
		return TransSerialNum;
	}
	public String getTransTime() {
		return TransTime;
	}
	public String getTransType() {
		return TransType;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setOperatorID(String operatorID) {
		OperatorID = operatorID;
	}
	public void setResponseCode(String responseCode) {
		ResponseCode = responseCode;
	}
	public void setResponseInfo(String responseInfo) {
		ResponseInfo = responseInfo;
	}
	public void setTransAmt(String transAmt) {
		TransAmt = transAmt;
	}
	public void setTransCardNo(String transCardNo) {
		TransCardNo = transCardNo;
	}
	public void setTransPassword(String transPassword) {
		TransPassword = transPassword;
	}
	public void setTransSerialNum(String transSerialNum) {
		TransSerialNum = transSerialNum;
	}
	public void setTransTime(String transTime) {
		TransTime = transTime;
	}
	public void setTransType(String transType) {
		TransType = transType;
	}    
}
