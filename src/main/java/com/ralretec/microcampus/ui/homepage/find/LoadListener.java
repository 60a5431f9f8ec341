package com.ralretec.microcampus.ui.homepage.find;

/**
 * listView加载监听器
 * @ClassName: LoadListener
 * @Description: listView加载监听器
 */
public interface LoadListener {
	/**
	 * 下拉刷新监听
	 * @Title: onRefresh
	 * @Description:下拉刷新监听
	 * @return void 返回类型
	 */
	public void onRefresh();
	/**
	 * 上拉加载监听
	 * @Title: onLoadMore
	 * @Description: 上拉加载监听
	 * @return void 返回类型
	 */
	public void onLoadMore();
}
