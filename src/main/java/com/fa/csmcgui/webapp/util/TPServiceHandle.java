package com.fa.csmcgui.webapp.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.ofbiz.entity.GenericDelegator;
import org.ofbiz.entity.GenericValue;

/**
 * Calls a service of the PROMIS TP server. One request line:
 * serviceName TAB key=value TAB ... ; one reply line: OK TAB key=value ...
 * or ERROR TAB message. Keys and values are URL-encoded (UTF-8).
 * The server's host and port come from tpservice.properties.
 */
public class TPServiceHandle {

	public static Map runTPService(GenericDelegator delegator, GenericValue userLogin, Map paramMap, String serviceName) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = TPServiceHandle.class.getResourceAsStream("/tpservice.properties")) {
			settings.load(in);
		}
		StringBuffer request = new StringBuffer(encode(serviceName));
		Iterator iter = paramMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			request.append('\t').append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(String.valueOf(entry.getValue())));
		}
		String reply = null;
		try (Socket socket = new Socket(settings.getProperty("tp.host"), Integer.parseInt(settings.getProperty("tp.port")))) {
			new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8).println(request.toString());
			reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
		String[] fields = reply.split("\t");
		if (!fields[0].equals("OK")) {
			throw new Exception("TP service " + serviceName + ": " + (fields.length > 1 ? decode(fields[1]) : reply));
		}
		return decodeFields(fields);
	}

	/** The key=value fields of a request or reply line, after its first field. */
	public static Map decodeFields(String[] fields) {
		Map fieldMap = new HashMap();
		for (int i = 1; i < fields.length; i++) {
			int eq = fields[i].indexOf('=');
			fieldMap.put(decode(fields[i].substring(0, eq)), decode(fields[i].substring(eq + 1)));
		}
		return fieldMap;
	}

	public static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	public static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}
}
