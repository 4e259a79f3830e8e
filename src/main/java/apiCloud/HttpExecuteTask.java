package apiCloud;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpExecuteTask implements Runnable {
	private final HttpClient client;
	private final HttpGet get;
    private final ArrayList requests;

	public HttpExecuteTask(HttpClient httpClient, HttpGet httpGet, ArrayList reportRequests){
		this.client = httpClient;
		this.get = httpGet;
        this.requests = reportRequests;
	}

	@Override
	public final void run() {
		try {
			consume(client.execute(get));
			if (requests != null && !requests.equals("")
					&& requests.size() != 0) {
				for (int i = 0; i < requests.size(); i++) {
					consume(client.execute((HttpUriRequest) requests
							.get(i)));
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
