/*
 * Pairs a SearchResultHead as responseHeader with a SearchResultBody as response. Both start null,
 * and the accessors store and return references unchanged.
 */
package com.quabenix.bean;

public class SearchResultBean {
	private SearchResultHead responseHeader;
	private SearchResultBody response;
	public SearchResultHead getResponseHeader() {
		return responseHeader;
	}
	public void setResponseHeader(SearchResultHead responseHeader) {
		this.responseHeader = responseHeader;
	}
	public SearchResultBody getResponse() {
		return response;
	}
	public void setResponse(SearchResultBody response) {
		this.response = response;
	}
	

}
