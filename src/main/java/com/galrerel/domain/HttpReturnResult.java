/*
 * Holds the outcome of an HTTP call as a success flag plus optional error, info and coupon
 * strings, each set on its own through setters; ResponseParser.parseError builds one of these for
 * a failed reply.
 */
package com.galrerel.domain;

import java.io.Serializable;

/**
 * HTTP
 * 返回的操作结果
 * 
 * */
public class HttpReturnResult implements Serializable {

	private static final long serialVersionUID = 5509442180565494635L;
	/**
	 * Defaults to false, so an instance from the no-argument constructor reads as a failure until
	 * setSuccess(true) is called.
	 */
	private boolean isSuccess;
	private String error;
	private String info;
	private String couponSuccess;
	
	public HttpReturnResult(){
		
	}
	
	public HttpReturnResult(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	public String getCouponSuccess() {
		return couponSuccess;
	}
	public String getError() {
		return error;
	}
	public String getInfo() {
		return info;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setCouponSuccess(String couponSuccess) {
		this.couponSuccess = couponSuccess;
	}
	public void setError(String error) {
		this.error = error;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
