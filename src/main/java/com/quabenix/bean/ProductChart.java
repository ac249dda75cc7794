package com.quabenix.bean;

/**
 * 产品图表数据
 */
public class ProductChart {
}
