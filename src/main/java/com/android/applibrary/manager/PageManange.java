/*
 * Tracks 1-based paging over totalSize records with 10 per page, turning the current page into
 * start and end index strings for queries. hasNext both tests for and advances to the next page,
 * recomputing the page count from totalSize first.
 */
package com.android.applibrary.manager;

/**
 * 分页参数相关获取
 * 
 */
public class PageManange {
	/**
	 * 首个索引位置，查询参数
	 * 
	 */
	private String firstIndex = "0";
	/**
	 * 每页中的个数，用于分页
	 * 
	 */
	private int onePageSize = 10;// 每页显示的个数
	/**
	 * 当前页索引
	 * 
	 */
	private int currentPage = 1;// 当前所在页码
	/**
	 * 总页数
	 * 
	 */
	private int totalPage = 1;// 总页码数
	/**
	 * 总数
	 * 
	 */
	private int totalSize = 0;// 总条数

	public PageManange() {

	}

	public PageManange(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * 根据当前页获取开始索引值
	 */
	public String getStartIndex() {
		// Page 3 gives (3 - 1) * 10 = "20".
		String startIndex = String.valueOf((currentPage - 1) * onePageSize);
		return startIndex;
	}

	/**
	 * 根据当前页获取结束索引值
	 */
	public String getEndIndex() {
		if (totalSize == 0) {
			String endIndex = String.valueOf(((currentPage - 1) * onePageSize)
					+ onePageSize);
			return endIndex;
		} else {
			// With 25 records, page 3 gives 20 + 10 - 1 = 29 > 25, so "25"; page 2 gives 19, so
			// "20".
			String endIndex = String
					.valueOf(((currentPage - 1) * onePageSize + onePageSize - 1) > totalSize ? totalSize
							: ((currentPage - 1) * onePageSize + onePageSize));
			return endIndex;
		}
	}

	/**
	 * 根据总记录设置总页数
	 */
	public int getTotalPage() {
		if (totalSize >= onePageSize) {
			// Rounds up: 25 records make 3 pages, 20 make 2, and anything under one full page,
			// zero included, makes 1.
			totalPage = (totalSize % onePageSize) != 0 ? (totalSize / onePageSize + 1)
					: totalSize / onePageSize;
		} else {
			totalPage = 1;
		}

		return this.totalPage;
	}

	/**
	 * 是否可加载更多
	 */
	public boolean hasNext() {
		boolean canLoadMore = false;
		getTotalPage();
		if (currentPage == totalPage) {
			currentPage = totalPage;
			canLoadMore = false;
		} else {
			// Moves to the next page and reports true; if currentPage was already past totalPage,
			// the step is undone and false is returned.
			currentPage++;
			if (!(currentPage > totalPage)) {
				canLoadMore = true;
			} else {
				currentPage--;
				canLoadMore = false;
			}
		}

		return canLoadMore;
	}

	public String getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(String firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
}
