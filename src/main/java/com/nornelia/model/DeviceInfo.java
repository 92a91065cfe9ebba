/*
 * Carries one device's descriptive fields as seven strings (imei, model, address, status, phone,
 * remark and owner), each with a plain getter and setter; values are stored exactly as passed and
 * default to null.
 */
package com.nornelia.model;

public class DeviceInfo {
	private String imei;
	private String model;
	private String address;
	/**
	 * Status is free text; no set of allowed values is enforced here.
	 */
	private String status;
	private String phone;
	private String remark;
	private String owner;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
