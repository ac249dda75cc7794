package com.quabenix.bean;

/**
 * 搜索结果中的一个产品，字段与口碑中的产品（WomsProduct）相同
 */
public class SearchResultBodyItem extends WomsProduct {
}
