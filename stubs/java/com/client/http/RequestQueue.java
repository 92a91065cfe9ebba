// Stand-in for the outside HTTP client library com.client.http: runs requests off the main thread.
package com.client.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
	private static RequestQueue instance;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}

	public void execute(HttpRequest request) {
		pool.execute(request);
	}
}
