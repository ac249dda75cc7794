package com.quabenix.bean;

/**
 * 产品中有益的成分
 */
public class ProductBeneficalIngredients extends ProductIngredient {
}
