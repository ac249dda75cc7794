/*
 * Groups three lists of UseingBean under using, used and wants. None of them is initialised, so
 * each getter returns null until its setter runs.
 */
package com.quabenix.bean;

import java.util.List;

public class BagBodyBean {
	private List<UseingBean> using;//在用
	private List<UseingBean> used;
	private List<UseingBean> wants;
	public List<UseingBean> getUsing() {
		return using;
	}
	public void setUsing(List<UseingBean> using) {
		this.using = using;
	}
	public List<UseingBean> getUsed() {
		return used;
	}
	public void setUsed(List<UseingBean> used) {
		this.used = used;
	}
	public List<UseingBean> getWants() {
		return wants;
	}
	public void setWants(List<UseingBean> wants) {
		this.wants = wants;
	}
	
}
