/*
 * Carries one product from the search results as nine strings: identity, name, picture,
 * specification, price, two counts and two grades.
 */
package com.quabenix.bean;

/**
 * 产品搜索结果中的一个产品
 */
public class SearchResultBodyItemNew {
	private String id;
	private String name;
	private String picUrl;
	private String specification;
	/**
	 * Price and the counts below are strings, so a caller that sorts or adds them must parse them
	 * first and handle null or non-numeric text.
	 */
	private String price;
	private String avoidCount;
	private String beneficialCount;
	private String grade;
	private String skintypeGrade;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getSpecification() {
		return specification;
	}

	public String getPrice() {
		return price;
	}

	public String getAvoidCount() {
		return avoidCount;
	}

	public String getBeneficialCount() {
		return beneficialCount;
	}

	public String getGrade() {
		return grade;
	}

	public String getSkintypeGrade() {
		return skintypeGrade;
	}
}
