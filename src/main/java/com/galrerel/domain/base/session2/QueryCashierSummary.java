/*
 * Parameters for a paged cashier-summary query: the manager, a cashier id to narrow the query, a
 * date range kept as Strings, and a page size and index.
 */
package com.galrerel.domain.base.session2;

import java.io.Serializable;

public class QueryCashierSummary implements Serializable {
	private static final long serialVersionUID = -7495945872461992892L;
	
	private String ManagerID;         //管理员ID
    /**
     * Dates are plain Strings; their format is not checked here.
     */
    private String StartDate ;        //开始时间
    private String EndDate ;          //截止时间
    private String CashierID ;        //收银员ID
    /**
     * Primitive ints, so an unset value reads as 0 and there is no null state to mark it missing.
     */
    private int PageSize ;          //每页
    private int PageIndex ;         //当前页
	public String getCashierID() {
		return CashierID;
	}
	public String getEndDate() {
		return EndDate;
	}
	public String getManagerID() {
		return ManagerID;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setCashierID(String cashierID) {
		CashierID = cashierID;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setManagerID(String managerID) {
		ManagerID = managerID;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	
}
