// Stand-in for the outside HTTP client library com.client.http: one form field of a request.
package com.client.http.params;

public class RequestParam {
	final String name;
	final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
