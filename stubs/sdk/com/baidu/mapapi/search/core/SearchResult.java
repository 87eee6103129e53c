/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which can't be had here: the base of search results.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
