// Stand-in for the outside HTTP client library com.client.http: the answer of a request.
package com.client.http;

public interface ResponseCallback {
	void onSuccess(Object result);

	void onFailure(Exception error);
}
