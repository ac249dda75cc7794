package com.quabenix.bean;

/**
 * 产品中的其它成分
 */
public class ProductOtherIngredient extends ProductIngredient {
}
