/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a UTF-8 string.
 * Every public call goes through open, which sets 15-second timeouts, and then through request,
 * which sends a GET, or a form POST when params are given. The public methods differ in the base
 * address they prefix and in how they report failure: some wrap IOException in AppException, the
 * ZP call rethrows it, and getHttpGet returns null.
 */
package tsou.lib.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import luki.base.AppException;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import tsou.lib.config.EffectConstant;
import tsou.lib.config.NetworkConstant;

/**
 * 与服务器通讯：HttpURLConnection的GET和表单POST，返回内容字符串
 */
public class Protocol {

	private static Protocol sProtocol;

	/**
	 * Lazily creates one shared instance; the context passed on later calls is not used.
	 */
	public static Protocol getInstance(Context context) {
		if (sProtocol == null)
			sProtocol = new Protocol(context);
		return sProtocol;
	}

	public Protocol(Context context) {
	}

	/** GET 相对于服务器地址的接口 */
	public String getJsonData(String url) throws AppException {
		try {
			return request(NetworkConstant.sPortServe() + url, null);
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	/**
	 * Same as getJsonData but relative to sPortNewServe.
	 */
	public String getJsonDataNew(String url) throws AppException {
		try {
			return request(NetworkConstant.sPortNewServe() + url, null);
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	/** GET 完整地址，失败时返回null */
	public String getHttpGet(String url) {
		try {
			// Only IOException becomes null; a malformed URL is also an IOException and is
			// covered.
			return request(url, null);
		} catch (IOException e) {
			return null;
		}
	}

	/** POST 表单到服务器的接口 */
	public String postRequestJsonData(String url, List<NameValuePair> params) throws AppException {
		try {
			return request(NetworkConstant.sPortServe() + url, params);
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	/** POST 表单到招聘服务器的接口 */
	public String postRequestJsonDataZP(String name, List<NameValuePair> params) throws IOException {
		// Unlike the other server calls, this one passes IOException through unwrapped.
		return request(NetworkConstant.sPortServeZP() + name, params);
	}

	/** 下载服务器上的图片，失败时返回null */
	public Bitmap getBitmapFromNet(String logo) {
		try {
			HttpURLConnection conn = open(NetworkConstant.url_image + logo);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null if the body is not a decodable image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both the connect and the read timeout are EffectConstant.OVERTIME (15000 ms); a read
		// timeout applies to each blocking read.
		conn.setConnectTimeout(EffectConstant.OVERTIME);
		conn.setReadTimeout(EffectConstant.OVERTIME);
		return conn;
	}

	private String request(String url, List<NameValuePair> params) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			// A null params list means GET (the default method); a non-null list, even an empty
			// one, sends a POST with a form body.
			if (params != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			// Any status other than 200 throws, including other 2xx codes; the message includes
			// the code and the URL.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 (or 0), so the whole body is buffered in memory before
			// decoding.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on failure so the connection is always released.
			conn.disconnect();
		}
	}
}
