/*
 * Static helpers that send HTTP requests and hand back the body of a 200 response. doGet builds a
 * query string from a map; the three doPost overloads send no body, a UTF-8 string body or a UTF-8
 * form body. Each request runs on a fresh client from getHttpClient, either directly or through
 * the fixed proxy when isCMWAP is true. Non-200 statuses and exceptions are swallowed after
 * printing a stack trace, and callers get an empty string or null instead.
 */
package com.cmcc.iot.barcode.common;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Http {
	/**
	 * Proxy host and port, used only when a caller passes isCMWAP as true.
	 */
	private final static String proxy_server = "10.0.0.172";
	private final static int proxy_port = 80;

	// //////////////////////////////////////////////////////////////////////////////////////
	// Http get请求
	// //////////////////////////////////////////////////////////////////////////////////////
	public static String doGet(String url, Map params, boolean isCMWAP) {

		String paramStr = "";
		// Entries join in the map's iteration order, and keys and values go in through their
		// toString form with no URL encoding.
		Iterator iter = params.entrySet().iterator();

		while (iter.hasNext() == true) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			paramStr = paramStr + "&" + key + "=" + val;
		}

		// For example, a map {a=1, b=2} gives "&a=1&b=2", and swapping the first "&" for "?"
		// appends "?a=1&b=2" to the url; an empty map leaves the url unchanged.
		if (paramStr.equals("") == false) {

			paramStr = paramStr.replaceFirst("&", "?");

			url += paramStr;
		}

		HttpGet httpRequest = new HttpGet(url);
		String strResult = "";

		try {
			HttpResponse httpResponse;
			// The proxy is set both as the request's default-proxy route parameter and as the
			// target host passed to execute.
			if (isCMWAP) {
				HttpHost proxy = new HttpHost(proxy_server, proxy_port);
				httpRequest.getParams().setParameter("http.route.default-proxy",
						proxy);
				httpResponse = getHttpClient().execute(proxy, httpRequest);
			} else {
				httpResponse = getHttpClient().execute(httpRequest);
			}

			// Only status 200 yields a body; redirects are followed by the client first, and any
			// other status returns "".
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				strResult = "";
			}
		} catch (ClientProtocolException e) {
			// On any failure strResult keeps its initial "", so callers cannot tell an error from
			// an empty body.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strResult;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// Http post请求
	// //////////////////////////////////////////////////////////////////////////////////////
	public static byte[] doPost(String url, boolean isCMWAP) {
		HttpPost httpRequest = new HttpPost(url);
		// Unlike the String variants, this overload signals a non-200 status or failure with null,
		// not an empty array.
		byte[] result = null;
		try {
			HttpResponse httpResponse;
			if (isCMWAP) {
				HttpHost proxy = new HttpHost(proxy_server, proxy_port);
				httpRequest.getParams().setParameter("http.route.default-proxy",
						proxy);
				httpResponse = getHttpClient().execute(proxy, httpRequest);
			} else {
				httpResponse = getHttpClient().execute(httpRequest);
			}

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				result = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// Http post请求
	// //////////////////////////////////////////////////////////////////////////////////////
	public static String doPost(String url, String params, boolean isCMWAP) {
		HttpPost httpRequest = new HttpPost(url);
		String strResult = "";

		try {
			// The string is sent as is with UTF-8 encoding; the response is also decoded as UTF-8
			// below.
			httpRequest.setEntity(new StringEntity(params, HTTP.UTF_8));

			HttpResponse httpResponse;
			if (isCMWAP) {
				HttpHost proxy = new HttpHost(proxy_server, proxy_port);
				httpRequest.getParams().setParameter("http.route.default-proxy",
						proxy);
				httpResponse = getHttpClient().execute(proxy, httpRequest);
			} else {
				httpResponse = getHttpClient().execute(httpRequest);
			}

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						HTTP.UTF_8);
			} else {
				strResult = "";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			strResult = "";
		} catch (IOException e) {
			e.printStackTrace();
			strResult = "";
		} catch (Exception e) {
			e.printStackTrace();
			strResult = "";
		}

		return strResult;
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// Http post请求
	// //////////////////////////////////////////////////////////////////////////////////////
	public static String doPost(String url, List<NameValuePair> params,
			boolean isCMWAP) {
		
		HttpPost httpRequest = new HttpPost(url);
		String strResult = "";
		try {
			// The pairs are URL-encoded as a form body in UTF-8.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse httpResponse;
			if (isCMWAP) {
				HttpHost proxy = new HttpHost(proxy_server, proxy_port);
				httpRequest.getParams().setParameter("http.route.default-proxy",
						proxy);
				httpResponse = getHttpClient().execute(proxy, httpRequest);
			} else {
				httpResponse = getHttpClient().execute(httpRequest);
			}

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),
						HTTP.UTF_8);
			} else {
				strResult = "";
			}

		} catch (ClientProtocolException e) {
			// Here a failure returns the exception message, or "" when it has none, so callers may
			// get error text in place of a body.
			strResult = e.getMessage() != null ? e.getMessage() : "";
			e.printStackTrace();
		} catch (IOException e) {
			strResult = e.getMessage() != null ? e.getMessage() : "";
			e.printStackTrace();
		} catch (Exception e) {
			strResult = e.getMessage() != null ? e.getMessage() : "";
			e.printStackTrace();
		}
		
		return strResult;
	}

	/**
	 * Builds a new client on each call, with 60000 ms (60 s) connect and read timeouts, an
	 * 8192-byte socket buffer, redirects enabled and a fixed user-agent string; no client is
	 * shared between requests.
	 */
	public static HttpClient getHttpClient() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

		HttpClientParams.setRedirecting(httpParameters, true);
		String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6 founder 1.0";
		HttpProtocolParams.setUserAgent(httpParameters, USER_AGENT);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		return httpClient;
	}
}
