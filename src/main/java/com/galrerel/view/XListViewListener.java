package com.galrerel.view;

/**
 * XListView's callbacks: a pull-down asks for a refresh, the footer for the next page.
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();

}
