package com.quabenix.bean;

/**
 * 产品成分
 */
public class ProductIngredient {
}
