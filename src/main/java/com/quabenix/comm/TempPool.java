/*
 * Keeps data for the whole process in one lazily created instance: raw JSON strings stored under
 * fixed keys in a single map, plus arrays and lists set and read through plain accessors. The JSON
 * getters substitute "[]" or "{}" when a key was never put or holds "", so callers never receive
 * null or empty text from them. The list and array getters return null until their setter has run.
 * Setters store the passed reference itself, so later changes made through a returned list are
 * seen by every reader.
 */
package com.quabenix.comm;

import android.text.TextUtils;

import com.quabenix.adapter.ValueKeyBean;
import com.quabenix.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 临时变量池
 */
public class TempPool {
	private static TempPool instance;
	/**
	 * Only the keys "ad", "init", "brands", "effects", "category" and "column" are ever written,
	 * and each put replaces the earlier value for its key.
	 */
	private Map<String,String> jsonMap = new HashMap<String,String>();
	private String[] brandsDataStr = null;
	private String[] effectsDataStr = null;
	private ArrayList<String> categoryGroupList;
	private ArrayList<ArrayList<String>> categoryChildList;
	
	private SearchResultBean srb;
	
	private ArrayList<ValueKeyBean> cateGroupList;
	private ArrayList<ArrayList<ValueKeyBean>> cateChildList;
	private ArrayList<String> columnList;



	private TempPool(){}
	/**
	 * The first call creates the instance, and every later call returns that same object with
	 * whatever it has accumulated.
	 */
	public static TempPool getInstance(){
		if(instance==null){
			instance=new TempPool();
		}
		return instance;
	}
	
	public String[] getBrandsDataStr() {
		return brandsDataStr;
	}
	public void setBrandsDataStr(String[] brandsDataStr) {
		this.brandsDataStr = brandsDataStr;
	}
	public String[] getEffectsDataStr() {
		return effectsDataStr;
	}
	public void setEffectsDataStr(String[] effectsDataStr) {
		this.effectsDataStr = effectsDataStr;
	}
	
	public ArrayList<String> getCategoryGroupList() {
		return categoryGroupList;
	}
	public void setCategoryGroupList(ArrayList<String> categoryGroupList) {
		this.categoryGroupList = categoryGroupList;
	}
	public ArrayList<ArrayList<String>> getCategoryChildList() {
		return categoryChildList;
	}
	public void setCategoryChildList(ArrayList<ArrayList<String>> categoryChildList) {
		this.categoryChildList = categoryChildList;
	}
	public SearchResultBean getSrb() {
		return srb;
	}
	public void setSrb(SearchResultBean srb) {
		this.srb = srb;
	}
	public void putAD(String json){
		jsonMap.put("ad",json);
	}
	public String getAD(){
		// Null and "" both give "[]", so putAD(null) followed by getAD() returns "[]" rather than
		// null.
		return TextUtils.isEmpty(jsonMap.get("ad")) ? "[]":jsonMap.get("ad");
	}
	public void putInitInfo(String json){
		jsonMap.put("init",json);
	}
	public String getInitInfo(){
		// The init, brands and effects getters fall back to an empty object "{}", while the ad,
		// category and column getters fall back to an empty array "[]".
		return TextUtils.isEmpty(jsonMap.get("init")) ? "{}":jsonMap.get("init");
	}
	public void putBrands(String json){
		jsonMap.put("brands",json);
	}
	public String getBrands(){
		return TextUtils.isEmpty(jsonMap.get("brands")) ? "{}":jsonMap.get("brands");
	}
	public void putEffects(String json){
		jsonMap.put("effects",json);
	}
	public String getEffects(){
		return TextUtils.isEmpty(jsonMap.get("effects")) ? "{}":jsonMap.get("effects");
	}
	public void putCategory(String json){
		jsonMap.put("category",json);
	}
	public String getCategory(){
		return TextUtils.isEmpty(jsonMap.get("category")) ? "[]":jsonMap.get("category");
	}
	public void putColumn(String json){
		jsonMap.put("column",json);
	}
	public String getColumn(){
		return TextUtils.isEmpty(jsonMap.get("column")) ? "[]":jsonMap.get("column");
	}

	public ArrayList<ValueKeyBean> getCateGroupList() {
		return cateGroupList;
	}

	public void setCateGroupList(ArrayList<ValueKeyBean> cateGroupList) {
		this.cateGroupList = cateGroupList;
	}

	public ArrayList<ArrayList<ValueKeyBean>> getCateChildList() {
		return cateChildList;
	}

	public void setCateChildList(ArrayList<ArrayList<ValueKeyBean>> cateChildList) {
		this.cateChildList = cateChildList;
	}
	
	public ArrayList<String> getColumnList() {
		return columnList;
	}
	public void setColumnList(ArrayList<String> columnList) {
		this.columnList = columnList;
	}
	
}
