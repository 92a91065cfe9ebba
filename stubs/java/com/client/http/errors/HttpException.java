// Stand-in for the outside HTTP client library com.client.http: a failed request.
package com.client.http.errors;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
