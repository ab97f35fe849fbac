/*
 * Checks that MiscUtils.comparePromisTime orders day-month-year times with hundredths by the
 * instant they name, across month and year ends. It also checks that a space-padded day equals a
 * zero-padded one, and that another layout, an unknown month or a day the month lacks throws
 * ParseException.
 */
package com.fa.csmcgui.webapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

public class MiscUtilsTest {

	@Test
	public void promisTimesCompareByTimeNotByText() throws Exception {
		// As text the thirtieth would sort after the first; by time the end of one month comes
		// first.
		assertTrue(MiscUtils.comparePromisTime("30-NOV-2026 23:59:59.99", "01-DEC-2026 00:00:00.00") < 0);
		assertTrue(MiscUtils.comparePromisTime("01-JAN-2027 00:00:00.00", "31-DEC-2026 23:59:59.99") > 0);
		assertTrue(MiscUtils.comparePromisTime("10-DEC-2026 14:50:15.10", "10-DEC-2026 14:50:15.20") < 0);
		assertEquals(0, MiscUtils.comparePromisTime(" 1-DEC-2026 08:00:00.00", "01-DEC-2026 08:00:00.00"));
		String[] badTimes = { "2026-12-10 14:50:15", "10-XYZ-2026 14:50:15.00", "31-FEB-2026 08:00:00.00" };
		for (int i = 0; i < badTimes.length; i++) {
			try {
				MiscUtils.comparePromisTime(badTimes[i], "01-DEC-2026 08:00:00.00");
				fail(badTimes[i]);
			} catch (ParseException expected) {
			}
		}
	}
}
