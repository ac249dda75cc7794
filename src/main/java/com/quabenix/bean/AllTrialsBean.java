/*
 * Serializable holder for one TrialsBean and a list of TrialsProduct, both null until set. Java
 * serialization of an instance also needs those referenced objects to be serializable.
 */
package com.quabenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有试用列表的数据结构
 */

public class AllTrialsBean implements Serializable {
	private List<TrialsProduct> products;
	private TrialsBean trial;
	public TrialsBean getTrial() {
		return trial;
	}
	public void setTrial(TrialsBean trial) {
		this.trial = trial;
	}
	public List<TrialsProduct> getProducts() {
		return products;
	}
	public void setProducts(List<TrialsProduct> products) {
		this.products = products;
	}
}
