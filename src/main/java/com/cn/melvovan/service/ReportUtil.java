/*
 * Sends ad event reports over HTTP. StartReport picks intListenr or bannerListenr from the request
 * and fires the callback that matches the event type. It then builds a GET to that type's report
 * endpoint, plus one GET for each non-empty tracking URL found on the item's materials. All of
 * these run on a new thread through HttpExecuteTask, using one lazily built, pooled HttpClient
 * shared by every call. The public static request, listener and counter fields hold process-wide
 * state for callers.
 */
package com.cn.melvovan.service;

import apiCloud.HttpExecuteTask;

import com.cn.melvovan.listener.OnAdsListener;
import com.cn.melvovan.model.AD_REQUEST;
import com.cn.melvovan.model.AL;
import com.cn.melvovan.model.Mo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ReportUtil {
	private static DefaultHttpClient httpClient;
	public static String clickUrl = "http://c.r.sdk-report.example";
	public static String showUrl = "http://s.r.sdk-report.example";
	public static String downloadUrl = "http://d.r.sdk-report.example";
	public static String type_c = "type_c";
	public static String type_s = "type_s";
	public static String type_d = "type_d";
	public static String first = "all";
	public static String end = "lla";
	
	public static AD_REQUEST adRequestInt = null;
	public static AD_REQUEST adRequestBanner = null;
	public static OnAdsListener intListenr = null;
	public static OnAdsListener bannerListenr = null;
	public static AtomicInteger getIntCount = new AtomicInteger(1);
	public static AtomicInteger getBannerCount = new AtomicInteger(1);

	// Notifies the listener of the event, then sends the report request plus any per-material tracking URLs
	public static void StartReport(String type,AL al,AD_REQUEST request,int k){
		// A null al sends nothing and fires no callback; request must be non-null, since getAt()
		// is called on it.
		if(al!=null){
		
			ArrayList<Mo> aMaterials = al.getMo();
			OnAdsListener listener = null;
			// getAt() equal to "2" selects intListenr; any other value selects bannerListenr, and
			// a null listener just skips the callback.
			if(request.getAt().equals("2"))
				listener = intListenr;
			else
				listener = bannerListenr;
		
			String urlString = "";
			ArrayList<String> trackingUrls = null;
			// Example: for type_c with three materials whose getC() returns "u1", "" and null,
			// trackingUrls becomes ["u1"] and onClick fires.
			if(type.equals(type_c)){
				if(aMaterials!=null&&aMaterials.size()!=0){
					trackingUrls = new ArrayList<String>();
					for(int i=0;i<aMaterials.size();i++){
						String u = aMaterials.get(i).getC();
						if(u!=null&&!u.equals(""))
							trackingUrls.add(u);
					}
				}
				urlString = clickUrl;
				if(listener!=null)
					listener.onClick();
			}else if(type.equals(type_d)){
				if(aMaterials!=null&&aMaterials.size()!=0){
					trackingUrls = new ArrayList<String>();
					for(int i=0;i<aMaterials.size();i++){
						String u = aMaterials.get(i).getD();
						if(u!=null&&!u.equals(""))
							trackingUrls.add(u);
					}
				}
				urlString = downloadUrl;
				if(listener!=null)
					listener.downloadSuccess();
			}else if(type.equals(type_s)){
				if(aMaterials!=null&&aMaterials.size()!=0){
					trackingUrls = new ArrayList<String>();
					for(int i=0;i<aMaterials.size();i++){
						String u = aMaterials.get(i).getS();
						if(u!=null&&!u.equals(""))
							trackingUrls.add(u);
					}
				}
				urlString = showUrl;
				if(listener!=null)
					listener.onShow();
			}
			
			// If type matches none of the three constants, urlString stays "", trackingUrls stays
			// null and no callback fires, but a GET built from param alone is still sent.
			String param = request.getParams(al, type,request,k);
			
			// The endpoint and param are joined with no separator added here.
			HttpGet httpGet = createHttpGet(urlString+param);
			ArrayList<HttpGet> gets = new ArrayList<>();
			if(trackingUrls!=null&&trackingUrls.size()!=0){
				for(int i=0;i<trackingUrls.size();i++){
					gets.add(createHttpGet(trackingUrls.get(i)));
				}
			}
			// Each call starts its own thread, so the caller never waits on the network.
			new Thread(new HttpExecuteTask(getHttpClient(),httpGet, gets)).start();
		}
		
	}
	
	/**
	 * Synchronized so that concurrent first callers build only one client. The first
	 * DefaultHttpClient only supplies default params; these are tuned and then handed to the final
	 * client.
	 */
	private static synchronized DefaultHttpClient getHttpClient() {
		if (null == httpClient) {
			httpClient = new DefaultHttpClient();
			final HttpParams params = httpClient.getParams();
			// 20 s to connect, 2 s socket read timeout and 2 s to wait for a pooled connection.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 2 * 1000);
			ConnManagerParams.setTimeout(params, 2 * 1000);// 从连接池中取连接的超时时间
			
			// At most 30 connections per route and 30 in total.
			ConnManagerParams.setMaxConnectionsPerRoute(params,new ConnPerRouteBean(30));
			ConnManagerParams.setMaxTotalConnections(params, 30);
			
			
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
			// The thread-safe manager lets the many report threads share this one client at the
			// same time.
			httpClient = new DefaultHttpClient(manager, params);
			HttpClientParams.setCookiePolicy(httpClient.getParams(),CookiePolicy.BROWSER_COMPATIBILITY);
		}
		return httpClient;
	}
	private static  HttpGet createHttpGet(String url) {
		
		// If the URL fails to parse, the exception is printed and a GET with a null URI is
		// returned.
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpGet get = new HttpGet();
		get.setURI(uri);
		return get;
	}
	
	
}
