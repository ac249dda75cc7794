/*
 * Describes one free-trial event with identity, name, image, start and end, participant limit,
 * introduction and rules, all strings with getters and setters. It implements Serializable, and
 * since every field is a String the whole object can be serialized.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 免费试用活动，日期格式为yyyy-MM-dd HH:mm:ss
 */
public class TrialsBean implements Serializable {
	private String trialId;
	private String name;
	private String trialImg;
	/**
	 * Dates are plain text; TimeHelper.compear can order two of them only if both fit yyyy-MM-dd
	 * HH:mm:ss, otherwise it returns false.
	 */
	private String startDate;
	private String endDate;
	/**
	 * limitCount is text, so a caller using it as a number must parse it.
	 */
	private String limitCount;
	private String introduction;
	private String rules;

	public String getTrialId() {
		return trialId;
	}

	public void setTrialId(String trialId) {
		this.trialId = trialId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrialImg() {
		return trialImg;
	}

	public void setTrialImg(String trialImg) {
		this.trialImg = trialImg;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}
}
