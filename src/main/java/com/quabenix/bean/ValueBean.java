/*
 * Groups one review: its comments, author, product and statistics. Because it is Serializable,
 * every non-null field value, including the comments list and the product, must be serializable
 * too, or writing the object throws NotSerializableException.
 */
package com.quabenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条口碑：评论、用户、产品和统计
 */
public class ValueBean implements Serializable {
	private List<WomsComments> comments;
	private WomsUser user;
	private WomsProduct product;
	private WomStat stat;

	public List<WomsComments> getComments() {
		return comments;
	}

	public void setComments(List<WomsComments> comments) {
		this.comments = comments;
	}

	public WomsUser getUser() {
		return user;
	}

	public void setUser(WomsUser user) {
		this.user = user;
	}

	public WomsProduct getProduct() {
		return product;
	}

	public void setProduct(WomsProduct product) {
		this.product = product;
	}

	public WomStat getStat() {
		return stat;
	}

	public void setStat(WomStat stat) {
		this.stat = stat;
	}
}
