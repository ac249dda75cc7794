package com.quabenix.bean;

/**
 * 搜索结果的头（responseHeader）
 */
public class SearchResultHead {
}
