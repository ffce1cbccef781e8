package com.talbenia.backstage.statistics.bean;

import java.io.Serializable;

/**
 * 一条用户操作统计（Hessian 传输对象）：某天某操作代码的次数，字段顺序与构造参数一致。
 */
public class UserBehaviour implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer code;
	private Integer times;
	private Integer year;
	private Integer month;
	private Integer day;

	public UserBehaviour() {
	}

	public UserBehaviour(Integer code, Integer times, Integer year,
			Integer month, Integer day) {
		this.code = code;
		this.times = times;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public Integer getCode() {
		return code;
	}

	public Integer getTimes() {
		return times;
	}

	public Integer getYear() {
		return year;
	}

	public Integer getMonth() {
		return month;
	}

	public Integer getDay() {
		return day;
	}
}
