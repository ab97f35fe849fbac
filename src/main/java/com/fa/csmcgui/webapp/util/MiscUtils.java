/*
 * Orders two PROMIS time strings by parsing both with one format and comparing the resulting
 * dates.
 */
package com.fa.csmcgui.webapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MiscUtils {

	// PROMIS (OpenVMS) absolute time, e.g. "10-DEC-2026 14:50:15.00"
	private static final String PROMIS_TIME_FORMAT = "d-MMM-yyyy HH:mm:ss.SS";

	public static int comparePromisTime(String time1, String time2) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(PROMIS_TIME_FORMAT, Locale.ENGLISH);
		// Strict parsing rejects out-of-range parts such as day 32 with a ParseException.
		format.setLenient(false);
		return format.parse(time1.trim()).compareTo(format.parse(time2.trim()));
	}
}
