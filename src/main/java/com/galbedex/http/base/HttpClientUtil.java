/*
 * Wraps Apache HttpClient and HttpURLConnection for GET, form POST, file download and multipart
 * upload. Each request method first asks NetCheckUtil whether the network is available, then calls
 * checkInit, then takes one of two lazily built clients: getHttpClient's short-timeout client or
 * getHttpClientLong's long-timeout client. Both clients share one proxy decision, taken from
 * isProxy when they are built. checkInit drops both clients when the reported APN type changes, so
 * the next request rebuilds them with the matching proxy. Text responses are read line by line,
 * with the platform line separator after each line; when the URL contains "is_android=1", the body
 * is instead passed whole through GZIPUtil.unzip. Most failures become a BearException carrying a
 * short message key.
 */
package com.galbedex.http.base;

import android.content.Context;

import com.galbedex.util.BearException;
import com.galbedex.util.SDCardUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 普通请求工具类
 */
public class HttpClientUtil {

	/**
	 * Every getInstance() caller shares this one object, and with it its two clients and one
	 * netType.
	 */
	private static final HttpClientUtil HttpClientUtilB = new HttpClientUtil();

	/**
	 * Short-timeout client: null until the first getHttpClient call, and set back to null by
	 * checkInit when the APN type changes.
	 */
	private HttpClient customHttpClient;

	/**
	 * Long-timeout client, with the same lifecycle driven by getHttpClientLong and checkInit.
	 */
	private HttpClient customHttpClientLong;

	/**
	 * Platform line separator, appended after every line the multi-line readers collect, so their
	 * untrimmed results end with one separator.
	 */
	private String nL = null;

	/**
	 * The constructor is public, so other instances can exist beside the shared one, and each of
	 * them builds its own pair of clients.
	 */
	public HttpClientUtil() {
		nL = System.getProperty("line.separator");
	}

	public static HttpClientUtil getInstance() {
		return HttpClientUtilB;
	}

	/**
	 * GETs the URL with the short client and returns the whole body. For example, body "a\nb"
	 * gives "a" + nL + "b" + nL. Both branches decode with the platform default charset, because
	 * neither new String(byte[]) nor InputStreamReader is given one.
	 */
	public String getHtml(String url, Context c) throws BearException {

		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient hClient = getHttpClient(c);

		HttpGet request = new HttpGet(url);
		StringBuffer sb = new StringBuffer(200);
		BufferedReader reader = null;
		try {
			String text = null;
			HttpResponse respon = hClient.execute(request);
			// This is a plain substring test, so the marker matches anywhere in the URL, including
			// inside a query value.
			if (url.contains("is_android=1")) {// 如果是gzip类型 则解压缩
				return new String(
						GZIPUtil.unzip(respon.getEntity()
								.getContent()));
			} else {
				reader = new BufferedReader(new InputStreamReader(respon
						.getEntity().getContent()));

				while ((text = reader.readLine()) != null) {
					sb.append(text + nL);
				}

				// Nulling the reader after a normal close keeps the finally block from closing it
				// a second time.
				reader.close();
				reader = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns only the first line of the body, read with the short client. It returns null when
	 * the body is empty, because readLine returns null at end of stream. There is no gzip branch
	 * here.
	 */
	public String getStringLight(String url, Context c) throws BearException {
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient hClient = getHttpClient(c);
		HttpGet request = new HttpGet(url);
		BufferedReader reader = null;
		String text;
		try {
			HttpResponse respon = hClient.execute(request);
			reader = new BufferedReader(new InputStreamReader(respon.getEntity()
					.getContent()));
			text = reader.readLine();
			reader.close();
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text;
	}

	/*************************************
	 * 上传文本（只上传文本内容到服务器）
	 * 
	 * @param postParameters
	 * @param url
	 * @param c
	 */
	public void postObject(List<NameValuePair> postParameters, String url,
			Context c) throws BearException {
		// The form entity is built without a charset argument, so the library default applies,
		// whereas the other POST methods pass "UTF-8". The method returns nothing and only reports
		// failure through an exception.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient client = getHttpClient(c);
		try {
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters);
			request.setEntity(formEntity);

			// The response body is consumed, which releases the pooled connection. Any failure
			// becomes BearException("net_error") with no stack trace printed.
			HttpEntity entity = client.execute(request).getEntity();
			if (entity != null) {
				entity.consumeContent();
			}

		} catch (Exception e) {

			throw new BearException("net_error");
		}
	}

	/***************************************************************************
	 * 上传文本并接收服务器返回`的内容`
	 * 
	 * @param postParameters
	 * @param url
	 * @param c
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String postObjectWithResponse(List<NameValuePair> postParameters,
			String url, Context c) throws BearException {
		// POSTs the UTF-8 form with the short client and returns the body. In the plain-text
		// branch the result is trimmed, which strips the trailing separator and any edge
		// whitespace. The gzip branch returns the unzipped text untrimmed.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient client = getHttpClient(c);

		BufferedReader reader = null;
		StringBuffer stringBuffer = new StringBuffer(200);
		String line = "";
		String result = "";
		boolean isCloseReaderFlag = true;
		try {
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "UTF-8");
			request.setEntity(formEntity);
			HttpResponse respon = client.execute(request);
			if (url.contains("is_android=1")) {// 如果是gzip类型 则解压缩
				return new String(GZIPUtil.unzip(respon.getEntity()
						.getContent()));
			} else {
				reader = new BufferedReader(new InputStreamReader(respon
						.getEntity().getContent()));
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line + nL);
				}

				reader.close();
				reader = null;

				isCloseReaderFlag = false;

				result = stringBuffer.toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/***************************************************************************
	 * 上传文本并接收服务器返回`的内容`
	 * 
	 * @param postParameters
	 * @param url
	 * @param c
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String postObjectWithResponseLight(List<NameValuePair> postParameters,
			String url, Context c) throws BearException {
		// Same request as postObjectWithResponse, but only the first response line is returned,
		// and it is null for an empty body. There is no gzip branch.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient client = getHttpClient(c);

		BufferedReader reader = null;
		String line = "";
		try {
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "UTF-8");
			request.setEntity(formEntity);
			HttpResponse respon = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(respon.getEntity()
					.getContent()));
			line = reader.readLine();
			reader.close();
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return line;
	}

	/***************************************************************************
	 * 上传文本并接收服务器返回`的内容` 长连接
	 * 
	 * @param postParameters
	 * @param url
	 * @param c
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String postObjectWithResponseLightLong(
			List<NameValuePair> postParameters, String url, Context c)
			throws BearException {
		// Same as postObjectWithResponseLight, but sent through the long client, whose reads may
		// wait up to 60 seconds instead of 10.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient client = getHttpClientLong(c);
		
		BufferedReader reader = null;
		String line = "";
		try {
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "UTF-8");
			request.setEntity(formEntity);
			HttpResponse respon = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(respon.getEntity()
					.getContent()));
			line = reader.readLine();
			reader.close();
			reader = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return line;
	}

	/****************************************
	 * 下载文件
	 * 
	 * @param url
	 * @param fileName
	 * @param c
	 */
	@SuppressWarnings("deprecation")
	public void downloadFileToSdk(String url, String fileName, Context c)
			throws Exception {

		// Streams the response body into a file under the SD card's "cocoa" folder. Unlike most
		// methods here, it rethrows the original exception rather than wrapping it in
		// BearException.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient hClient = getHttpClient(c);
		HttpResponse respon = null;
		InputStream reader = null;
		RandomAccessFile raf = null;
		try {
			HttpHost proxy = null;
			HttpGet request = null;
			if (isProxy()) {
				url = url.replace("http://", "");
				proxy = new HttpHost(url, 80, "http");
				request = new HttpGet("/");
				respon = hClient.execute(proxy, request);
			} else {
				request = new HttpGet(url);
				respon = hClient.execute(request);
			}

			reader = respon.getEntity().getContent();
			File file = null;
			// The given fileName is relative to the "cocoa" folder on the SD card path; for
			// example, "a.apk" becomes <sdcard>/cocoa/a.apk.
			fileName = SDCardUtil.getInstance().getSDCardPath()
					+ "/cocoa/" + fileName;
			file = SDCardUtil.getInstance().writeFileToSDCard(fileName);
			// Mode "rwd" writes file content through to the storage device on every write, and the
			// writes start at offset 0.
			raf = new RandomAccessFile(file.getPath(), "rwd");
			// Copies in 1024-byte chunks until read returns -1.
			byte[] buffer = new byte[1024];
			int length = -1;
			int compeleteSize = 0;
			while ((length = reader.read(buffer)) != -1) {
				raf.write(buffer, 0, length);
				compeleteSize = compeleteSize + length;
			}

			reader.close();
			reader = null;
			raf.close();
			raf = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (raf != null) {
				raf.close();
			}
		}
	}

	/************************************************************
	 * 下载用到的获取文件的输入流
	 * 
	 * @param url
	 * @param c
	 * @return
	 */
	public InputStream getInputStream(String url, Context c)
			throws BearException {
		// A null URL returns null at once, before the network check and checkInit.
		if (null == url) {
			return null;
		}
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		try {
			HttpClient hClient = getHttpClient(c);
			HttpGet request = new HttpGet(url);
			HttpResponse response = hClient.execute(request);
			HttpEntity resEntity = response.getEntity();
			// Returns the live entity stream, so the caller must read and close it for the pooled
			// connection to be released.
			return resEntity.getContent();
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so its catch must come before the
			// IOException catch or it would be unreachable.
			e.printStackTrace();
			throw new BearException("ClientProtocolException");
		} catch (IOException e) {
			e.printStackTrace();
			throw new BearException("IOException");
		}
	}

	/****************************************************************************
	 * 做下载文件到SD卡时用到
	 * 
	 * @param url
	 * @param outstream
	 * @param c
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String writeTo(String url, OutputStream outstream, Context c)
			throws ClientProtocolException, IOException {

		// When no network is available, the failure is reported as a ClientProtocolException, so
		// the method's checked signature covers it. Any other failure propagates unchanged.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new ClientProtocolException("net_error");
		}
		checkInit(c);
		HttpClient hClient = getHttpClient(c);
		HttpGet request = new HttpGet(url);
		HttpResponse response = hClient.execute(request);
		HttpEntity entity = response.getEntity();
		// Streams the whole body into the caller's stream; the method then returns an empty string
		// whatever was written.
		entity.writeTo(outstream);

		return "";
	}

	/*******************************************************
	 * 上传文件
	 * 
	 * @param url
	 * @param fullPathName
	 * @param c
	 * @return
	 */
	public String writeFileToServer(String url, String fullPathName, Context c)
			throws BearException {
		// Opens the local file and hands it to uploadFile under the fixed part filename "ddd.txt",
		// whatever the local name is. The finally block closes the file stream after the upload
		// returns or fails.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		} else {
			FileInputStream fStream = null;
			try {
				fStream = new FileInputStream(fullPathName);
				return uploadFile(url,
						"ddd.txt", fStream, c);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new BearException("FileNotFoundException");
			} finally {
				if (fStream != null) {
					try {
						fStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/******************************************************
	 * 上传文件核心方法
	 * 
	 * @param actionUrl
	 * @param newFileName
	 * @param fStream
	 * @param c
	 * @return
	 */
	public String uploadFile(String actionUrl, String newFileName,
			InputStream fStream, Context c) throws BearException {
		// Sends the stream as one multipart/form-data part named "file" through HttpURLConnection,
		// not the pooled clients. It returns the response text, or null when any exception occurs
		// after the network check.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			System.out.println("执行到此处");
			throw new BearException("net_error");
		}
		checkInit(c);
		// A random UUID boundary makes it unlikely that the boundary text appears inside the
		// uploaded bytes.
		String boundary = UUID.randomUUID().toString();
		DataOutputStream dos = null;
		try {
			URL url = new URL(actionUrl);
			HttpURLConnection conn;
			// isProxy is checked per call here, because this connection does not go through the
			// clients that carry the proxy parameter.
			if (isProxy()) {
				Proxy p = new Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress("10.0.0.172", 80));
				conn = (HttpURLConnection) url.openConnection(p);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");/*
																 * 设置http连接为长连接，可以发送多个请求
																 */
			conn.setRequestProperty("Charset", "UTF-8");// 设置编码为UTF-8
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			dos = new DataOutputStream(conn.getOutputStream());
			// The body looks like "--B\r\nContent-Disposition: form-data; name=\"file\";
			// filename=\"x\"\r\nContent-Type: application/octet-stream\r\n\r\n", then the raw
			// bytes, then "\r\n--B--\r\n", where B is the boundary.
			dos.writeBytes("--" + boundary + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ newFileName + "\"\r\n");
			dos.writeBytes("Content-Type: application/octet-stream\r\n\r\n");

			/**
			 * fStream 里面的数据流全部用二进制流的方式写入
			 */
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			// The stream is copied into the file part as raw bytes, 1024 at a time, and the
			// closing boundary ends the body.
			while ((bytes = fStream.read(bufferOut)) != -1) {
				dos.write(bufferOut, 0, bytes);
			}
			dos.writeBytes("\r\n--" + boundary + "--\r\n");
			dos.flush();
			/**
			 * 获取服务器的返回信息
			 * 
			 */
			InputStream is = conn.getInputStream();

			// Calling getInputStream completes the request and waits for the reply. For an error
			// status, HttpURLConnection throws an IOException instead, which the catch below turns
			// into a null result.
			String result = "";
			BufferedReader b;
			// The same "is_android=1" marker test as the other readers, here applied to the upload
			// URL.
			if (actionUrl.contains("is_android=1")) {// 如果是gzip类型 则解压缩
				result = new String(GZIPUtil.unzip(is));
			} else {
				b = new BufferedReader(new InputStreamReader(is));
				StringBuffer temp = new StringBuffer(); // 获取字符缓冲区
				String str;
				while ((str = b.readLine()) != null) {
					temp.append(str + nL); // 一行一行添加
				}
				b.close();
				result = temp.toString();
				is.close();
			}

			return result;
		} catch (Exception e) {

			// The exception is not rethrown. The streams are closed here and again in finally, and
			// control then reaches the final return null.
			try {
				if (dos != null) {
					dos.close();
				}
				if (fStream != null) {
					fStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (fStream != null) {
					fStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * The APN type for which the clients were last reset; it is read and written only inside the
	 * synchronized checkInit.
	 */
	private String netType = "";

	/*********************************************************************************
	 * 短连接的httpclient
	 * 
	 * @param c
	 * @return
	 */

	public synchronized HttpClient getHttpClient(Context c) {
		// getHttpClientLong keeps its own client, so these short timeouts stay with this one until
		// checkInit drops it.
		if (this.customHttpClient == null) {
			// Builds the short client once and then returns the same object. synchronized keeps
			// two threads from each building one.
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// With expect-continue on, a POST sends its headers first and waits for a 100 Continue
			// reply before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);

			// The proxy is fixed into the params at build time, so the client keeps it until
			// checkInit drops the client.
			if (isProxy()) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				params.setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
			}

			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) "
									+ "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			// Waits at most 5 s for a free pooled connection, 5 s to connect and 10 s between
			// reads.
			ConnManagerParams.setTimeout(params, 5000);

			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			final SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// The thread-safe manager lets many threads share this client. With the library's
			// default per-route limit, extra concurrent requests to one host wait for the pool
			// timeout.
			final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			this.customHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return this.customHttpClient;
	}

	/***************************************************************************
	 * 上传文本并接收服务器返回`的内容` 长连接
	 * 
	 * @param postParameters
	 * @param url
	 * @param c
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String postObjectWithResponseLong(List<NameValuePair> postParameters,
			String url, Context c) throws BearException {
		// Same as postObjectWithResponse, including the trimming and the gzip branch, but sent
		// through the long client.
		if (!NetCheckUtil.getInstance().isNetWorkAvailable(c)) {
			throw new BearException("net_error");
		}
		checkInit(c);
		HttpClient client = getHttpClientLong(c);

		BufferedReader reader = null;
		StringBuffer stringBuffer = new StringBuffer(200);
		String line = "";
		String result = "";
		try {
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, "UTF-8");
			request.setEntity(formEntity);
			HttpResponse respon = client.execute(request);
			if (url.contains("is_android=1")) {// 如果是gzip类型 则解压缩
				return new String(GZIPUtil.unzip(respon.getEntity()
						.getContent()));
			} else {
				reader = new BufferedReader(new InputStreamReader(respon
						.getEntity().getContent()));
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line + nL);
				}

				reader.close();
				reader = null;

				result = stringBuffer.toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BearException("net_error");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/******************************************************************************
	 * 获取长连接的HTTP
	 * 
	 * @param c
	 * @return
	 */
	public synchronized HttpClient getHttpClientLong(Context c) {
		// Kept apart from getHttpClient's client, so these long timeouts stay with this one until
		// checkInit drops it.
		if (this.customHttpClientLong == null) {
			// Same construction as getHttpClient; only the timeouts differ.
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);

			if (isProxy()) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				params.setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
			}

			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) "
									+ "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			// 20 * 60 * 1000 = 1,200,000 ms, so a request may wait up to 20 minutes for a pooled
			// connection.
			ConnManagerParams.setTimeout(params, 20 * 60 * 1000);

			HttpConnectionParams.setConnectionTimeout(params, 5000);
			// 60 * 1000 = 60,000 ms, so a read may stall up to one minute before timing out,
			// against 10 s on the short client.
			HttpConnectionParams.setSoTimeout(params, 60 * 1000);

			final SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			this.customHttpClientLong = new DefaultHttpClient(conMgr, params);
		}
		return this.customHttpClientLong;
	}

	/********************************************************************
	 * 检测当前状态下 APN的变化。重新选择合适的httpclient
	 * 
	 * @param c
	 */
	public synchronized void checkInit(Context c) {

		// The clients are dropped only when apnType() differs from the cached netType and a client
		// exists. shutdown() closes their pooled connections, and nulling them makes the next
		// getHttpClient and getHttpClientLong rebuild them with the proxy setting for the new type.
		// netType changes only here, so a client built while netType still holds its initial value
		// is rebuilt once, on the next call whose apnType() differs from it.
		if (!netType.equals(NetCheckUtil.getInstance().apnType())
				&& !(this.customHttpClient == null && this.customHttpClientLong == null)) {
			if (this.customHttpClient != null) {
				this.customHttpClient.getConnectionManager().shutdown();
			}
			if (this.customHttpClientLong != null) {
				this.customHttpClientLong.getConnectionManager().shutdown();
			}
			netType = NetCheckUtil.getInstance().apnType();
			this.customHttpClient = null;
			this.customHttpClientLong = null;
		}
	}

	/******************************
	 * 禁止克隆此类的对象
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always throws, so clone cannot copy the shared instance.
		throw new CloneNotSupportedException();
	}

	/** 判断是否需要添加代理 */
	public boolean isProxy() {
		// True only when the current APN type equals NetCheckUtil's CMWAP constant. It is
		// evaluated on each call, so client building and uploadFile each see the current value.
		return NetCheckUtil.getInstance().apnType()
				.equals(NetCheckUtil.getInstance().CMWAP);
	}
}
