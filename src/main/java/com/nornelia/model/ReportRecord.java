/*
 * Holds a name, phone and email as strings with plain getters and setters; nothing is validated,
 * and unset fields read back as null.
 */
package com.nornelia.model;

public class ReportRecord {
	private String name;
	private String phone;
	private String email;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
