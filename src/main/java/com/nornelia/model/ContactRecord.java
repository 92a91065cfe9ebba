/*
 * Holds one contact's name, phone, address and company as strings, each read and written through a
 * plain getter and setter with no checks, so unset fields stay null.
 */
package com.nornelia.model;

public class ContactRecord {
	private String name;
	private String phone;
	private String address;
	private String company;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
