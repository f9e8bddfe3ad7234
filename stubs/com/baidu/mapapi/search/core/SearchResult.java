// Stand-in for the Baidu search SDK's SearchResult: the outcome code every result carries.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public static enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_ROURE_ADDR,
		ST_EN_TOO_NEAR
	}

	public ERRORNO error;

	public SearchResult() {
		error = ERRORNO.NO_ERROR;
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
