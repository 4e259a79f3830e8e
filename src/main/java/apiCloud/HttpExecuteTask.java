/*
 * Sends one GET and then each extra request in the list, in order, on the same HttpClient,
 * draining every response body. An exception is logged and skips the requests not yet sent; a null
 * or empty list means only the first GET goes out.
 */
package apiCloud;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class HttpExecuteTask implements Runnable {
	private final HttpClient client;
	private final HttpGet get;
    private final ArrayList<HttpGet> requests;

	public HttpExecuteTask(HttpClient httpClient, HttpGet httpGet, ArrayList<HttpGet> reportRequests){
		this.client = httpClient;
		this.get = httpGet;
        this.requests = reportRequests;
	}

	@Override
	public final void run() {
		try {
			consume(client.execute(get));
			if (requests != null && requests.size() != 0) {
				for (int i = 0; i < requests.size(); i++) {
					consume(client.execute(requests.get(i)));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// An answer left unread keeps its connection from the pool
	private static void consume(HttpResponse response) throws IOException {
		if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
	}
}
