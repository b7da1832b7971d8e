/*
 * Sends HTTP requests and returns the response body as a string. postString and getWithParams use
 * an Apache HttpClient from createClient, with 60-second timeouts, redirects and a browser user
 * agent, optionally routed through a fixed proxy. Both return the body only for status 200 and ""
 * otherwise or on any exception, and both shut the client down after every call. postMultipart
 * instead uses HttpURLConnection to send text fields as multipart/form-data, and returns null on
 * any failure.
 */
package com.cmcc.iot.barcode.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {
	public static String postString(String path, String xml, boolean useProxy) {
		String responseBody = "";
		HttpPost httpPost = new HttpPost(path);
		HttpClient client = createClient();
		
		try {
			// The body is sent as UTF-8 and the response is also decoded as UTF-8 below.
			StringEntity entity = new StringEntity(xml, "UTF-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse;
			if (useProxy) {
				// The proxy is set both as the request's default route and as the execution
				// target, so the request line goes to the proxy host.
				final HttpHost proxy = new HttpHost("10.0.0.172", 80);    
				
				HttpParams param = httpPost.getParams();
				param.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				
				httpResponse = client.execute(proxy, httpPost);
			}
			else {
				httpResponse = client.execute(httpPost);
			}
			
			// Any status other than 200 leaves the body unread and the result "".
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {   
				responseBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} 
		}
		catch (ClientProtocolException e) {
			responseBody = "";
			e.printStackTrace();
		}
		catch (IOException e) {
			responseBody = "";
			e.printStackTrace();
		}
		catch (Exception e) {
			responseBody = "";
			e.printStackTrace();
		}
		finally {
			// Each call builds and shuts down its own client, so no connections are kept between
			// calls.
			client.getConnectionManager().shutdown();
		}
		
		return responseBody;
	}
	
	/**
	 * 使用HttpURLConnection以multipart/form-data方式提交文字字段
	 * @param postUrl 提交地址
	 * @param postMap 字段名与字段值
	 * @return 响应内容，失败时为 null
	 */
	public static String postMultipart(String postUrl, Map postMap) {
		String strDefaultValue = null;
		HttpURLConnection httpURLConnection = null;

		try {
			// 构造URL和HttpURLConnection
			URL url = new URL(postUrl);
			httpURLConnection = (HttpURLConnection)url.openConnection();
			
			// 各部分之间的分割线
			final String boundary = "******";

			// 连接配置
			httpURLConnection.setDoInput(true);				// 输入流，做响应流
			httpURLConnection.setDoOutput(true);			// 输出流，做请求流
			httpURLConnection.setUseCaches(false);			// 不缓存
			httpURLConnection.setRequestMethod("POST");		// 使用Post方式
			
			// 设置维持长连接
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			// 请求正文信息
			// 第一部分
			StringBuilder sb = new StringBuilder();
			// The body starts with two CRLFs before the first boundary, as a preamble ahead of the
			// parts.
			sb.append("\r\n");
			sb.append("\r\n");
			// 遍历post的数据放到StringBuilder中
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)postMap.entrySet()) {
				// 添加开头的 --******
				sb.append("--" + boundary + "\r\n");			
	            // Each field becomes "--******", a Content-Disposition line with the key as name,
	            // a blank line, the value and CRLF. For {a=1} the whole body is
	            // "\r\n\r\n--******\r\nContent-Disposition: form-data;
	            // name=\"a\"\r\n\r\n1\r\n--******--\r\n".
	            sb.append("Content-Disposition: form-data; " + "name=\"" + entry.getKey() + "\"" + "\r\n");
				sb.append("\r\n"); 
				sb.append(entry.getValue());
				sb.append("\r\n");
			}
			// 结尾部分
			StringBuilder tailBuilder = new StringBuilder();
			tailBuilder.append("--" + boundary + "--" + "\r\n");		// 结尾 --******--
			sb.append(tailBuilder.toString());
			
			// The length is taken from the UTF-8 bytes, not the characters, so "中" counts as 3.
			byte[] strBytes = sb.toString().getBytes("utf-8");

			// 设置Content-length
			String strLen = strBytes.length + "";
			
			httpURLConnection.setRequestProperty("Content-Length", strLen);

			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
			dos.write(strBytes);

			// 将请求数据发送完毕
			dos.flush();

			// 获取返回流
			InputStream stream = httpURLConnection.getInputStream();

			InputStreamReader isr = new InputStreamReader(stream, "UTF-8");
			BufferedReader br = new BufferedReader(isr, 8192);

			StringBuilder value = new StringBuilder("");
			String line;
			// readLine drops line terminators, so a multi-line response is joined into one line.
			while ((line = br.readLine()) != null) {
				 value.append(line);
			}
			
			strDefaultValue = value.toString();

			// 关闭连接
			dos.close();
			stream.close();
			httpURLConnection.disconnect();
		}
		catch (Exception e) {
		}
		finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		// Stays null when any step throws, including an HTTP error status, where getInputStream
		// raises an IOException.
		return strDefaultValue;
	}
	
	public static String getWithParams(String path, Map urlParams, boolean useProxy) {
		String responseStr = "";
		
		String strParams = "";
		
		// Keys and values go in as their toString text without URL encoding, in the map's
		// iteration order.
		if (urlParams != null) {		// 先拼接参数到Url中
			for (Map.Entry entry : (Set<Map.Entry>)urlParams.entrySet()) {  
				Object key = entry.getKey();  
				Object value = entry.getValue();  
				strParams += ("&" + key + "=" + value);  
			}  
		}
		
		if (!strParams.equals("")) {
			// Only the first "&" becomes "?". For example {q=a, n=2} gives "&q=a&n=2", which
			// becomes "?q=a&n=2".
			strParams = strParams.replaceFirst("&", "?");
			path += strParams;
		}
		
		HttpGet httpGet = new HttpGet(path); 
		HttpClient client = createClient();
		
		try {
			HttpResponse httpResponse;
			if (useProxy) {
				final HttpHost proxy = new HttpHost("10.0.0.172", 80);    
				
				HttpParams param = httpGet.getParams();
				param.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
				
				httpResponse = client.execute(proxy, httpGet);
			}
			else {
				httpResponse = client.execute(httpGet);
			}
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {   
	            // Without a charset argument, EntityUtils uses the entity's declared charset and
	            // falls back to ISO-8859-1, unlike postString, which forces UTF-8.
	            responseStr = EntityUtils.toString(httpResponse.getEntity());   
	        }
			else {
				responseStr = "";
			}
			
		}
		catch (ClientProtocolException e) {
			// On any exception responseStr keeps its initial "", so callers cannot tell a failure
			// from an empty body.
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	    catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			client.getConnectionManager().shutdown();
		}
		
	    return responseStr;
	}
	
	private static HttpClient createClient() {
		HttpParams hp = new BasicHttpParams();
		// 连接与读取超时
		HttpConnectionParams.setConnectionTimeout(hp, 60000);
		HttpConnectionParams.setSoTimeout(hp, 60000);
		HttpConnectionParams.setSocketBufferSize(hp, 8192);

		HttpClientParams.setRedirecting(hp, true);
		// 使用浏览器的User-Agent
		HttpProtocolParams.setUserAgent(hp, "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6 founder 1.0");
		DefaultHttpClient client = new DefaultHttpClient(hp);

		return client;
	}
}
