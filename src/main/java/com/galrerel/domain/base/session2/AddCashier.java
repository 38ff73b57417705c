/*
 * Bundles the fields of a create-cashier exchange in mutable String fields: the server's response
 * code and info, the owning manager, and the new cashier's id, names, password and node. Nothing
 * here validates or converts them. toString gives a brace-wrapped key=value summary for logging,
 * and toQrCodeText joins three of the identifiers into one comma-separated line for a QR code.
 */
package com.galrerel.domain.base.session2;

import java.io.Serializable;

public class AddCashier implements Serializable{
	private static final long serialVersionUID = 3594287779999862829L;
	
    private String ResponseCode ;           //响应码
    private String ResponseInfo ;          //响应信息
    private String ManagerId ;              //ManagerID
    private String CashierId ;              //收银员ID
    private String CashierUserName ;              //收银员用户名
    private String CashierName ;         //收银员姓名
    private String CashierPsw ;             //登录密码
    private String NodeNumber ;             //节点
	
	public String getCashierId() {
		return CashierId;
	}
	public String getCashierName() {
		return CashierName;
	}
	public String getCashierPsw() {
		return CashierPsw;
	}
	public String getCashierUserName() {
		return CashierUserName;
	}
	public String getManagerId() {
		return ManagerId;
	}
	public String getNodeNumber() {
		return NodeNumber;
	}
	public String getResponseCode() {
		return ResponseCode;
	}
	public String getResponseInfo() {
		return ResponseInfo;
	}
	public void setCashierId(String cashierId) {
		CashierId = cashierId;
	}
	public void setCashierName(String cashierName) {
		CashierName = cashierName;
	}
	public void setCashierPsw(String cashierPsw) {
		CashierPsw = cashierPsw;
	}
	public void setCashierUserName(String cashierUserName) {
		CashierUserName = cashierUserName;
	}
	public void setManagerId(String managerId) {
		ManagerId = managerId;
	}
	public void setNodeNumber(String nodeNumber) {
		NodeNumber = nodeNumber;
	}
	public void setResponseCode(String responseCode) {
		ResponseCode = responseCode;
	}
	public void setResponseInfo(String responseInfo) {
		ResponseInfo = responseInfo;
	}
	
	/**
	 * Lists six of the eight fields; CashierUserName and NodeNumber are left out.
	 */
	public String toString() {
		return "{ResponseCode=" + ResponseCode + ",ResponseInfo="
				+ ResponseInfo + ",ManagerId=" + ManagerId + ",CashierId="
				+ CashierId + ",CashierName=" + CashierName + ", CashierPsw="
				+ CashierPsw + "}";
	}
	/**
	 * Joins ManagerId, CashierId and CashierName with commas, e.g. "M1,C7,Li" for those values;
	 * String.valueOf and append write a null field as the text "null" rather than failing, so an
	 * unset ManagerId gives "null,C7,Li".
	 */
	public String toQrCodeText(){
		return new StringBuilder(String.valueOf(ManagerId)).append(",").append(CashierId).append(",").append(CashierName).toString();
	}
}
