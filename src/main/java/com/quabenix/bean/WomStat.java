/*
 * Review statistics held as three strings, grade, loveCnt and commnetCnt; any numeric use requires
 * the caller to parse them.
 */
package com.quabenix.bean;

import java.io.Serializable;

/**
 * 口碑的统计：评分、点赞数、评论数
 */
public class WomStat implements Serializable {
	private String grade;
	private String loveCnt;
	private String commnetCnt;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getLoveCnt() {
		return loveCnt;
	}

	public void setLoveCnt(String loveCnt) {
		this.loveCnt = loveCnt;
	}

	public String getCommnetCnt() {
		return commnetCnt;
	}

	public void setCommnetCnt(String commnetCnt) {
		this.commnetCnt = commnetCnt;
	}
}
