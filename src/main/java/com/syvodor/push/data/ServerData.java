/*
 * Holds the parsed parts of one server frame, filled through setters; MessageHandler picks a
 * branch from code and then reads object, function, type and content as that branch needs.
 */
package com.syvodor.push.data;

/**
 * 一个消息帧 &lt;r&gt;&lt;c&gt;..&lt;/c&gt;&lt;o&gt;..&lt;/o&gt;&lt;f&gt;..&lt;/f&gt;&lt;t&gt;..&lt;/t&gt;&lt;k&gt;..&lt;/k&gt;&lt;/r&gt;
 */
public class ServerData {
	
	private String code;
	private String object;
	private String function;
	/**
	 * Type is a boxed Integer, so a frame without it stays null, and MessageHandler checks for
	 * that before adding it.
	 */
	private Integer type;
	private String content;
	
	public ServerData() {
	}
	
	/**
	 * Sets only code and object; function, type and content stay null.
	 */
	public ServerData(String code, String object) {
		this.code = code;
		this.object = object;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
