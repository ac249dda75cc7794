/*
 * Holds one product record as plain mutable data: names, description, category and brand ids with
 * their display values, effect and ingredient lists, image URLs and a set of count and
 * ingredient-map fields, all stored as strings or lists of strings. Every field starts as null and
 * changes only through its setter, and no method parses, checks or derives one field from another.
 * It implements Serializable, so a serialized instance carries whatever lists were set, and those
 * lists' runtime classes must themselves be serializable for serialization to succeed.
 */
package com.quabenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品对象
 *
 */
public class WomsProduct implements Serializable {
	/**
	 * Price, popularity and review are kept as text and never parsed here, so any arithmetic or
	 * sorting on them has to convert at the caller and handle null or non-numeric strings there.
	 */
	private String price;
	private String popularity;
	private String review;
	private String id;
	private String name;
	private String stanardName;
	private String enName;
	private String desc;
	private String addDate;
	/**
	 * Category ids at three levels pair with the cateValue, cate2Value and cate1Value fields
	 * below; each is set on its own, so nothing keeps an id and its value in step if only one is
	 * updated.
	 */
	private String cateId;
	private String cate2Id;
	private String cate1Id;
	private String cateValue;
	private String cate2Value;
	private String cate1Value;
	private String brandId;
	private String brandValue;
	private String brandEnValue;
	/**
	 * The list fields keep the exact list passed to the setter, and the getter hands back that
	 * same instance, so a caller that adds to or clears a returned list changes this product's
	 * data too.
	 */
	private List<String> effectId;
	private List<String> effectValue;
	private List<String> ingredientId;
	/**
	 * A separate string, not derived from ingredientId; setting the list does not update this
	 * count, and the reverse.
	 */
	private String ingredientCount;

	private String isImg;
	private String state;

	/**
	 * Sixteen count fields, stored as strings with one getter and setter each; none is computed
	 * from another, so any totals across them must be parsed and summed by the caller.
	 */
	private String OSPWCount;
	private String OSPTCount;
	private String OSNWCount;
	private String OSNTCount;
	private String ORPWCount;
	private String ORPTCount;
	private String ORNWCount;
	private String ORNTCount;
	private String DSPWCount;
	private String DSPTCount;
	private String DSNWCount;
	private String DSNTCount;
	private String DRPWCount;
	private String DRPTCount;
	private String DRNWCount;
	private String DRNTCount;
	private String priceVsSize;
	/**
	 * These two fields are plain strings, not Map objects, so whatever structure they carry must
	 * be parsed by the code that reads them.
	 */
	private String harmIngredientMap;
	private String beneficalIngredientMap;
	private String specification;

	/**
	 * picUrls and picUrl are independent: setting the list does not fill the single URL, and the
	 * reverse.
	 */
	private List<String> picUrls;
	private String picUrl;

	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStanardName() {
		return stanardName;
	}
	public void setStanardName(String stanardName) {
		this.stanardName = stanardName;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getCate2Id() {
		return cate2Id;
	}
	public void setCate2Id(String cate2Id) {
		this.cate2Id = cate2Id;
	}
	public String getCate1Id() {
		return cate1Id;
	}
	public void setCate1Id(String cate1Id) {
		this.cate1Id = cate1Id;
	}
	public String getCateValue() {
		return cateValue;
	}
	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}
	public String getCate1Value() {
		return cate1Value;
	}
	public void setCate1Value(String cate1Value) {
		this.cate1Value = cate1Value;
	}
	public String getCate2Value() {
		return cate2Value;
	}
	public void setCate2Value(String cate2Value) {
		this.cate2Value = cate2Value;
	}
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public String getBrandValue() {
		return brandValue;
	}
	public void setBrandValue(String brandValue) {
		this.brandValue = brandValue;
	}
	public List<String> getEffectId() {
		return effectId;
	}
	public void setEffectId(List<String> effectId) {
		this.effectId = effectId;
	}

	public List<String> getEffectValue() {
		return effectValue;
	}
	public void setEffectValue(List<String> effectValue) {
		this.effectValue = effectValue;
	}
	public List<String> getPicUrls() {
		return picUrls;
	}
	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}
	public String getBrandEnValue() {
		return brandEnValue;
	}
	public void setBrandEnValue(String brandEnValue) {
		this.brandEnValue = brandEnValue;
	}
	public List<String> getIngredientId() {
		return ingredientId;
	}
	public void setIngredientId(List<String> ingredientId) {
		this.ingredientId = ingredientId;
	}

	public String getIngredientCount() {
		return ingredientCount;
	}
	/**
	 * The parameter is named count but is stored into ingredientCount unchanged, with null
	 * accepted.
	 */
	public void setIngredientCount(String count) {
		this.ingredientCount = count;
	}
	public String getIsImg() {
		return isImg;
	}
	public void setIsImg(String isImg) {
		this.isImg = isImg;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOSPWCount() {
		return OSPWCount;
	}
	/**
	 * No this. prefix is needed because the parameter starts with a lowercase letter and so does
	 * not shadow the capitalised field; the same holds for every setter down to setDRNTCount.
	 */
	public void setOSPWCount(String oSPWCount) {
		OSPWCount = oSPWCount;
	}
	public String getOSPTCount() {
		return OSPTCount;
	}
	public void setOSPTCount(String oSPTCount) {
		OSPTCount = oSPTCount;
	}
	public String getOSNWCount() {
		return OSNWCount;
	}
	public void setOSNWCount(String oSNWCount) {
		OSNWCount = oSNWCount;
	}
	public String getOSNTCount() {
		return OSNTCount;
	}
	public void setOSNTCount(String oSNTCount) {
		OSNTCount = oSNTCount;
	}
	public String getORPWCount() {
		return ORPWCount;
	}
	public void setORPWCount(String oRPWCount) {
		ORPWCount = oRPWCount;
	}
	public String getORPTCount() {
		return ORPTCount;
	}
	public void setORPTCount(String oRPTCount) {
		ORPTCount = oRPTCount;
	}
	public String getORNWCount() {
		return ORNWCount;
	}
	public void setORNWCount(String oRNWCount) {
		ORNWCount = oRNWCount;
	}
	public String getORNTCount() {
		return ORNTCount;
	}
	public void setORNTCount(String oRNTCount) {
		ORNTCount = oRNTCount;
	}
	public String getDSPWCount() {
		return DSPWCount;
	}
	public void setDSPWCount(String dSPWCount) {
		DSPWCount = dSPWCount;
	}
	public String getDSPTCount() {
		return DSPTCount;
	}
	public void setDSPTCount(String dSPTCount) {
		DSPTCount = dSPTCount;
	}
	public String getDSNWCount() {
		return DSNWCount;
	}
	public void setDSNWCount(String dSNWCount) {
		DSNWCount = dSNWCount;
	}
	public String getDSNTCount() {
		return DSNTCount;
	}
	public void setDSNTCount(String dSNTCount) {
		DSNTCount = dSNTCount;
	}
	public String getDRPWCount() {
		return DRPWCount;
	}
	public void setDRPWCount(String dRPWCount) {
		DRPWCount = dRPWCount;
	}
	public String getDRPTCount() {
		return DRPTCount;
	}
	public void setDRPTCount(String dRPTCount) {
		DRPTCount = dRPTCount;
	}
	public String getDRNWCount() {
		return DRNWCount;
	}
	public void setDRNWCount(String dRNWCount) {
		DRNWCount = dRNWCount;
	}
	public String getDRNTCount() {
		return DRNTCount;
	}
	public void setDRNTCount(String dRNTCount) {
		DRNTCount = dRNTCount;
	}
	public String getPriceVsSize() {
		return priceVsSize;
	}
	public void setPriceVsSize(String priceVsSize) {
		this.priceVsSize = priceVsSize;
	}
	public String getBeneficalIngredientMap() {
		return beneficalIngredientMap;
	}
	public void setBeneficalIngredientMap(String beneficalIngredientMap) {
		this.beneficalIngredientMap = beneficalIngredientMap;
	}
	public String getHarmIngredientMap() {
		return harmIngredientMap;
	}
	public void setHarmIngredientMap(String harmIngredientMap) {
		this.harmIngredientMap = harmIngredientMap;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
}
