/*
 * One transaction-record row: the cashier and operator who handled it, the card number, amount,
 * card type, time, serial number and status. All values are Strings, so amount and status keep
 * whatever text the source gave. Most field names match the keys
 * ResponseParser.parseTransactionList stores in each row map. That parser fills TransSerialNum
 * from the JSON field SerialNum and sets no OperatorID or TransType.
 */
package com.galrerel.domain.base.session2;

import java.io.Serializable;

public class TradInfo implements Serializable {
	private static final long serialVersionUID = -2714381344105415190L;
	
	private String CashierID;               //收银员ID
    private String CashierName ;            //收银员
    private String OperatorID ;             //操作员
    private String CardNo ;                 //卡号
    private String TransAmt ;               //交易金额
    private String TransType ;              //卡类型
    private String TransTime ;              //交易时间
    private String TransSerialNum ;         //流水号
    /**
     * Text rather than a boolean, so a success check has to compare against the exact string the
     * server sends.
     */
    private String Status ;                 //是否成功
	public String getCardNo() {
		return CardNo;
	}
	public String getCashierID() {
		return CashierID;
	}
	public String getCashierName() {
		return CashierName;
	}
	public String getOperatorID() {
		return OperatorID;
	}
	public String getStatus() {
		return Status;
	}
	public String getTransAmt() {
		return TransAmt;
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
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public void setCashierID(String cashierID) {
		CashierID = cashierID;
	}
	public void setCashierName(String cashierName) {
		CashierName = cashierName;
	}
	public void setOperatorID(String operatorID) {
		OperatorID = operatorID;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setTransAmt(String transAmt) {
		TransAmt = transAmt;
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
