/*
 * Sends HTTP requests and returns the response body as a String along three paths. One is a static
 * form POST over URLConnection. The other two are GET and form-POST methods on a lazily created
 * singleton. encodeUrl turns a parameter map into name=value&... text for the static POST or for a
 * GET URL. The singleton keeps no per-request state, so one instance can serve every caller.
 * Non-200 replies give "" from the GET path and null from the singleton's POST, while connection
 * and I/O errors propagate to the caller.
 */
package com.galrerel.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HTTPService {

	private static HTTPService instance;

	public static final String SUCCESS = "true";
	/**
	 * Milliseconds, so 6000 is six seconds; sendPost applies it to connect and read, doGet only to
	 * connect.
	 */
	public static final int TIME_OUT = 6000;

	private HTTPService() {
	}

	/**
	 * Decodes as UTF-8 line by line. readLine drops line terminators, so a body "a\nb" comes back
	 * as "ab".
	 */
	private String readResponse(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				"utf8"));
		StringBuffer sb = new StringBuffer();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * A null or empty map gives "". Otherwise each value is URL-encoded (keys are not), and the
	 * pairs are joined with "&" in HashMap iteration order, which is unspecified. For example,
	 * {a="x y"} gives "a=x+y".
	 */
	public static String encodeUrl(HashMap<String, String> param) {
		if (param == null || param.size() == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : param.keySet()) {
			if (first)
				first = false;
			else
				sb.append("&");
			// The one-argument URLEncoder.encode uses the platform default charset.
			sb.append(key).append("=").append(URLEncoder.encode(param.get(key)));
		}
		return sb.toString();
	}


	/**
	 * 向指定 URL 发送POST方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param param
	 *            请求参数，请求参数应该是 name1=value1&name2=value2 的形式。
	 * @return 所代表远程资源的响应结果
	 * @throws IOException
	 */
	public static String sendPost(String url, String param) throws IOException {
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		Log.e("mylog","***===第5步=请求地址："+url);

		// Used only for Content-Length. getBytes and the PrintWriter below both use the platform
		// default charset, so the declared length matches the bytes written.
		byte[] postData = param.getBytes();

		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();

			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// HTTP 请求属性
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					String.valueOf(postData.length));

			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// 获取 URLConnection 对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义 BufferedReader输入流来读取 URL 的响应
			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			// Unlike readResponse, this decodes with the platform default charset; lines are
			// joined without separators.
			while ((line = in.readLine()) != null) {
				result += line;
			}
			Log.e("mylog","***===第6步=post请求返回result："+result);
		} catch (Exception e) {
			System.out.println("发送 POST 请求出现异常！=" + e);
			System.out.println("发送 POST 请求出现异常！e.getClass()=" + e.getClass());
			// The finally block below still closes both streams before the exception leaves the
			// method.
			throw e;
		}
		// 使用finally块来关闭输出流、输入流
		finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The first null check skips locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each creating one.
	 */
	public static HTTPService singleInstance() {// 单例

		if (instance == null)
			synchronized (HTTPService.class) {
				if (instance == null)
					instance = new HTTPService();
			}
		return instance;
	}

	public String doGet(String url) {// GET请求方式
		String strResponse = "";
		URL realUrl = null;
		HttpURLConnection connection = null;
		try {
			realUrl = new URL(url);
			connection = (HttpURLConnection) realUrl.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			connection.setDoInput(true);
			// Only the connect timeout is set here, so reads wait as long as the connection's
			// default allows.
			connection.setConnectTimeout(TIME_OUT);
			connection.setRequestProperty("Content-Type",
					"text/xml; charset=\"utf-8\"");
			try {
				connection.connect();
			} catch (Exception e) {
				throw e;
			}

			// Any status other than 200 leaves strResponse as "", so an empty result means either
			// a non-OK reply or an empty body.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				strResponse = readResponse(connection);
			}
		} catch (Exception e) {
			// Rethrows the checked exception, such as an IOException or timeout, unchanged even
			// though doGet declares none; sneakyThrow never returns, and the throw keyword only
			// satisfies the compiler.
			throw sneakyThrow(e);
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			if (connection != null)
				connection.disconnect();
		}
		return strResponse;
	}

	public String doPost(String url, List<NameValuePair> params) {
		String response = null;
		// A new client per call, shut down in finally, so no connection is reused between calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost postRequest = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			postRequest.setEntity(entity);
			// 10,000 ms connect and socket timeouts, longer than the TIME_OUT the other methods
			// use.
			httpClient.getParams().setParameter("http.connection.timeout",
					10000);
			httpClient.getParams().setParameter("http.socket.timeout", 10000);
			HttpResponse httpResponse = httpClient.execute(postRequest);
			int respCode = httpResponse.getStatusLine().getStatusCode();
			if (respCode == HttpStatus.SC_OK) {
				HttpEntity entityResp = httpResponse.getEntity();
				response = EntityUtils.toString(entityResp);
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the same Throwable object is thrown as is; the
		// RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
