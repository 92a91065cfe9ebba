/*
 * Holds one alarm entry as five strings (code, content, type, remark and level), each with a plain
 * getter and setter; nothing is checked or converted, so a field reads null until it is set.
 */
package com.nornelia.model;

public class AlarmRecord {
	private String code;
	private String content;
	private String type;
	private String remark;
	private String level;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
