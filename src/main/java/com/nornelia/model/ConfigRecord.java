/*
 * Plain holder for connection and reporting settings: eight string fields and two int fields, each
 * with a getter and setter that store the value unchanged.
 */
package com.nornelia.model;

/**
 * 状态页一次采集的手机信息。
 */
public class ConfigRecord {
	/**
	 * The password is kept as ordinary string state next to the account; nothing here masks or
	 * encodes it.
	 */
	private String password;
	private String account;
	private String apn;
	private String server;
	private String deviceId;
	/**
	 * Port is a string, so whoever uses it must parse it; no range check happens here.
	 */
	private String port;
	private String phone;
	private String apnUser;
	/**
	 * Both ints default to 0 until set, and the class gives neither of them a unit.
	 */
	private int speedLimit;
	private int interval;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getApnUser() {
		return apnUser;
	}

	public void setApnUser(String apnUser) {
		this.apnUser = apnUser;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
