/*
 * Holds review scores and extra review details. The two grades are floats with both getters and
 * setters. The remaining fields have setters only, so methods can write them but not read them
 * back. The int fields used and sizePrice stay 0 when they are never set.
 */
package com.quabenix.bean;

/**
 * 产品评分参数（总评分、肤质符合度）和点评的附加信息
 */
public class ProductParas {
	private float grade;
	private float skinTypeGrade;
	private String advantages;
	private String disadvantages;
	private String season;
	private int used;
	private int sizePrice;
	private String capacity;

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public float getSkinTypeGrade() {
		return skinTypeGrade;
	}

	public void setSkinTypeGrade(float skinTypeGrade) {
		this.skinTypeGrade = skinTypeGrade;
	}

	public void setAdvantages(String advantages) {
		this.advantages = advantages;
	}

	public void setDisadvantages(String disadvantages) {
		this.disadvantages = disadvantages;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public void setSizePrice(int sizePrice) {
		this.sizePrice = sizePrice;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
}
