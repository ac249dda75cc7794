package com.quabenix.bean;

/**
 * 产品中应避免的成分
 */
public class ProductAvoidIngredients extends ProductIngredient {
}
