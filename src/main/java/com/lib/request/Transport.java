/*
 * Builds a GET URL by appending the Bundle's keys and URL-encoded string values as a query string.
 * It opens an HTTP connection with 30-second connect and read timeouts and no-cache headers, and
 * returns the response stream. executeRequest calls this, reads the response line by line as
 * UTF-8, and closes both streams in its finally block.
 */
package com.lib.request;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import lombok.SneakyThrows;

public class Transport {
	
	/**
	 * Lombok's SneakyThrows lets the IOException from openRequestStream or readLine escape without
	 * a throws clause.
	 */
	@SneakyThrows
	public static void executeRequest(Bundle params) {
		InputStream in = null;
		BufferedReader reader = null;
		try {
			in = openRequestStream(params);
			if (in != null) {
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public static InputStream openRequestStream(Bundle params)
			throws IOException {
		StringBuilder url = new StringBuilder("null");
		Iterator<String> iter = params.keySet().iterator();
		// The '?' is added only when the Bundle has at least one key, so an empty Bundle leaves
		// the URL without a query.
		if (iter.hasNext()) {
			url.append("?");
		}
		while (iter.hasNext()) {
			String key = iter.next();
			url.append(key);
			url.append("=");
			String value = params.getString(key);
			// A null or non-string value still produces the key and '=', with nothing after it.
			if (value != null) {
				url.append(encodeUrl(value));
			}
			// '&' goes only between pairs, never after the last one.
			if (iter.hasNext()) {
				url.append("&");
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString())
				.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
		conn.addRequestProperty("Pragma", "no-cache");
		conn.setRequestMethod("GET");
		conn.connect();
		return conn.getInputStream();
	}
	
	/**
	 * Rewrites URLEncoder's form encoding as percent-encoding; for example 'a b*~' encodes to
	 * 'a+b*%7E' and comes out as 'a%20b%2A~'. An UnsupportedEncodingException yields an empty
	 * string.
	 */
	static String encodeUrl(String value) {
		String result;
		try {
			result = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = null;
		}
		if (result == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = result.length(); i < len; i++) {
			char c = result.charAt(i);
			if (c == '*') {
				sb.append("%2A");
			} else if (c == '+') {
				sb.append("%20");
			} else if ((c == '%') && ((i + 1) < result.length())
					&& (result.charAt(i + 1) == '7')
					&& (result.charAt(i + 2) == 'E')) {
				sb.append('~');
				// Skips the '7' and 'E' that were just replaced by '~'.
				i += 2;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
