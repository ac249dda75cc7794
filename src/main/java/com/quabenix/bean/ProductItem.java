/*
 * Holds one product's detail: the ProductObj, its ProductParas, several id and name strings, and
 * lists of ingredients, attributes, tags, charts and woms. Every list field starts as an empty
 * ArrayList, so its getter is non-null until a setter passes null. The ProductObj, ProductParas
 * and String fields start null. Accessors store and return references as given, so a list taken
 * from a getter is the one this object holds, and edits to it show in later calls.
 */
package com.quabenix.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductItem {
	private ProductObj product;
	/**
	 * effectIds, effectNames, ingredIds and ingredNames are each kept as a single String. Nothing
	 * in this class splits them or pairs ids with names.
	 */
	private String effectIds;
	private String effectNames;
	private String ingredIds;
	private String ingredNames;
	private String cate3Name;
	/**
	 * ingredientList and the beneficial, avoid and other ingredient lists are separate fields with
	 * separate element types. Setting one leaves the others untouched.
	 */
	private List<ProductIngredient> ingredientList = new ArrayList<ProductIngredient>();
	/**
	 * The field's spelling is the JSON key the backend sends; the getter and setter follow it.
	 */
	private List<ProductBeneficalIngredients> beneficalIngredients = new ArrayList<ProductBeneficalIngredients>();
	private List<ProductAvoidIngredients> avoidIngredients = new ArrayList<ProductAvoidIngredients>();
	private List<ProductOtherIngredient> otherIngredients = new ArrayList<ProductOtherIngredient>();
	private List<ProductAttr> attrList = new ArrayList<ProductAttr>();
	private List<String> tags = new ArrayList<String>();
	/**
	 * tags and tagsOfAll are independent lists. Nothing here keeps one a subset of the other.
	 */
	private List<String> tagsOfAll = new ArrayList<String>();
	private List<ProductChart> charts = new ArrayList<ProductChart>();
	private List<String> woms = new ArrayList<String>();

	private ProductParas paras;

	public ProductObj getProduct() {
		return product;
	}

	public void setProduct(ProductObj product) {
		this.product = product;
	}

	public String getEffectIds() {
		return effectIds;
	}

	public void setEffectIds(String effectIds) {
		this.effectIds = effectIds;
	}

	public String getEffectNames() {
		return effectNames;
	}

	public void setEffectNames(String effectNames) {
		this.effectNames = effectNames;
	}

	public String getIngredIds() {
		return ingredIds;
	}

	public void setIngredIds(String ingredIds) {
		this.ingredIds = ingredIds;
	}

	public String getIngredNames() {
		return ingredNames;
	}

	public void setIngredNames(String ingredNames) {
		this.ingredNames = ingredNames;
	}

	public String getCate3Name() {
		return cate3Name;
	}

	public void setCate3Name(String cate3Name) {
		this.cate3Name = cate3Name;
	}

	public List<ProductIngredient> getIngredientList() {
		return ingredientList;
	}

	/**
	 * Passing null replaces the empty default, after which getIngredientList returns null.
	 */
	public void setIngredientList(List<ProductIngredient> ingredientList) {
		this.ingredientList = ingredientList;
	}

	public List<ProductOtherIngredient> getOtherIngredients() {
		return otherIngredients;
	}

	public void setOtherIngredients(List<ProductOtherIngredient> otherIngredients) {
		this.otherIngredients = otherIngredients;
	}

	public List<ProductAttr> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<ProductAttr> attrList) {
		this.attrList = attrList;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getTagsOfAll() {
		return tagsOfAll;
	}

	public void setTagsOfAll(List<String> tagsOfAll) {
		this.tagsOfAll = tagsOfAll;
	}

	public List<ProductChart> getCharts() {
		return charts;
	}

	public void setCharts(List<ProductChart> charts) {
		this.charts = charts;
	}

	public List<String> getWoms() {
		return woms;
	}

	public void setWoms(List<String> woms) {
		this.woms = woms;
	}

	public ProductParas getParas() {
		return paras;
	}

	public void setParas(ProductParas paras) {
		this.paras = paras;
	}

	public List<ProductAvoidIngredients> getAvoidIngredients() {
		return avoidIngredients;
	}

	/**
	 * The avoid and beneficial accessors come last, but like the others they replace or return the
	 * held list directly, with no copying or null check.
	 */
	public void setAvoidIngredients(List<ProductAvoidIngredients> avoidIngredients) {
		this.avoidIngredients = avoidIngredients;
	}

	public List<ProductBeneficalIngredients> getBeneficalIngredients() {
		return beneficalIngredients;
	}

	public void
			setBeneficalIngredients(List<ProductBeneficalIngredients> beneficalIngredients) {
		this.beneficalIngredients = beneficalIngredients;
	}

}
