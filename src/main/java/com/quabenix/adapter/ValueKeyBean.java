package com.quabenix.adapter;

import com.quabenix.bean.CategoryOptSub;

/**
 * 分类列表用的键值对（key为id，value为名称），与CategoryOptSub相同
 */
public class ValueKeyBean extends CategoryOptSub {
}
