/*
 * Paging parameters for a transaction-record query scoped to one operator.
 */
package com.galrerel.domain.base.session2;

import java.io.Serializable;

public class QueryTransaction implements Serializable {
	private static final long serialVersionUID = -1893745782860560048L;
	
	private String OperatorID ;    //操作员
    /**
     * Both paging fields default to 0 when never set, and no range is enforced, so a zero or
     * negative value passes through unchanged.
     */
    private int PageSize ;      //每页
    private int PageIndex;      //当前页
	public String getOperatorID() {
		return OperatorID;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setOperatorID(String operatorID) {
		OperatorID = operatorID;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	
}
