/*
 * Keeps one shared SearchOpt holding an EffectBean and a BrandsBean. getInstance creates it on the
 * first call and returns that same object afterwards, and the private constructor prevents other
 * instances.
 */
package com.quabenix.bean;

public class SearchOpt {
	private static SearchOpt instance;
	private EffectBean effects;
	private BrandsBean brands;

	public static SearchOpt getInstance() {
		if (instance == null) {
			instance = new SearchOpt();
		}
		return instance;
	}

	private SearchOpt() {
	}

	/**
	 * effects and brands stay null until their setters run.
	 */
	public EffectBean getEffects() {
		return effects;
	}

	public void setEffects(EffectBean effects) {
		this.effects = effects;
	}

	public BrandsBean getBrands() {
		return brands;
	}

	public void setBrands(BrandsBean brands) {
		this.brands = brands;
	}
}
