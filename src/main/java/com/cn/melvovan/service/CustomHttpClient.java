/*
 * Blocking form POST used for ad requests. Each call builds a fresh client with 20-second connect
 * and read timeouts, sends the parameters UTF-8 encoded and returns the body as text.
 */
package com.cn.melvovan.service;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

public class CustomHttpClient {

	/**
	 * POSTs the parameters as a form and returns the answer's body; throws when the server
	 * can't be reached or answers other than 200
	 */
	public static String PostFromWebByHttpClient(Context context, String url,
			List<NameValuePair> params) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// The body is read before the status check, so the entity is consumed even when the
			// call then throws.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("ad server answered " + response.getStatusLine());
			}
			return body;
		} finally {
			// Shutting the manager down frees the connection whether the call returned or threw.
			client.getConnectionManager().shutdown();
		}
	}
}
