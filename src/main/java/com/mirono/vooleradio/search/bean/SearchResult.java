/*
 * Serializable search response that adds two lists of SearchResultItemBean to the fields inherited
 * from BaseBean: the matches, and recommendations for when nothing matched.
 */
package com.mirono.vooleradio.search.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResult extends BaseBean implements Serializable {

	private static final long serialVersionUID = -5458352593958284509L;
	
	
	private List<SearchResultItemBean> resultList;//搜索结果
	private List<SearchResultItemBean> noResultRecommend;//无搜索结果时的推荐

	public List<SearchResultItemBean> getResultList() {
		return resultList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up here.
	 */
	public void setResultList(List<SearchResultItemBean> mResultList) {
		this.resultList = mResultList;
	}

	

	public List<SearchResultItemBean> getNoResultRecommend() {
		return noResultRecommend;
	}

	public void setNoResultRecommend(List<SearchResultItemBean> mNoResultRecommend) {
		this.noResultRecommend = mNoResultRecommend;
	}

	
	
}
