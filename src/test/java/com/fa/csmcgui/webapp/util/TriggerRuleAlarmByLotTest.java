/*
 * Checks TriggerRuleAlarmByLot.triggerRuleAlarm against the TP server, started once from
 * promis-dcop.csv and closed after all tests. Two Inline rules on chart XR-T are used: one XBAR
 * point out of control, and 3 of 3 ranges above CL + 2 sigma on process equipment 1. Each alarm is
 * a map whose graphType (AVG or RANGE) and violateRuleID the tests collect. A last test checks
 * that TPServiceHandle throws with the server's message on an ERROR reply.
 */
package com.fa.csmcgui.webapp.util;

import static com.fa.csmcgui.webapp.util.SpcTestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fa.object.Chart;

import java.net.ServerSocket;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import promis.TPServer;

public class TriggerRuleAlarmByLotTest {

	/**
	 * Kept so that the AfterClass method can close it and free the port.
	 */
	private static ServerSocket tpServer;

	@BeforeClass
	public static void startTPServerAndInsertRules() throws Exception {
		tpServer = TPServer.start("src/test/resources/promis-dcop.csv");
		rule("INLINE", "T-OOC", "ACTIVE", 1, 1, "OUTSIDE", 0, "OOC");
		rule("INLINE", "T-3S", "ACTIVE", 3, 3, "GREATERTHAN", 2, "SIGMA");
		chartRule("INLINE", "XR-T", "XBAR", "T-OOC", "BY_LOT_FLAG");
		chartRule("INLINE", "XR-T", "R", "T-3S", "BY_LOT_FLAG, BY_PROCESS_EQP_1");
	}

	@AfterClass
	public static void stopTPServer() throws Exception {
		tpServer.close();
	}

	/**
	 * An XBAR of 12 is out of control only against the window-1 limit with UCL 11; against UCL 13
	 * it would be in control.
	 */
	private static Collection trigger(String dcopID, String entTime, double xBarValue, double rangeValue) {
		Chart chart = new Chart();
		chart.setChartID("XR-T");
		Map chartMap = new HashMap();
		chartMap.put("specLimitlist", Arrays.asList(new Object[] { specLimit("10", "20", "0", "15-NOV-2026 08:00:00.00") }));
		// the later limit of window 1 comes first and sorts first as text
		chartMap.put("controlLimitlist", Arrays.asList(new Object[] {
				controlLimit("1", "10", "11", "9", "02-JAN-2027 08:00:00.00"),
				controlLimit("1", "10", "13", "7", "15-NOV-2026 08:00:00.00"),
				controlLimit("2", "2", "5", "0", "15-NOV-2026 08:00:00.00") }));
		Map dataMap = new HashMap();
		dataMap.put("operationId", dcopID);
		dataMap.put("equipmentId", "EQ1");
		dataMap.put("oosFlag", "N");
		Map resultMap = new HashMap();
		resultMap.put("xBarValue", Double.valueOf(xBarValue));
		resultMap.put("rangeValue", Double.valueOf(rangeValue));
		// newest first; the high ranges all ran on process equipment PE-A
		List history = Arrays.asList(new Map[] {
				point("EQ1", "PE-B", 10, 1), point("EQ1", "PE-A", 10, 4.5), point("EQ1", "PE-B", 10, 1), point("EQ1", "PE-A", 10, 4.6) });
		// The Timestamp(0) given here is the dcopEntDate the first test expects back.
		return TriggerRuleAlarmByLot.triggerRuleAlarm(null, null, Map.of("enttime", entTime), dataMap, null,
				new Timestamp(0), "XR1", chart, chartMap, resultMap, history);
	}

	@Test
	public void violationsBecomeAlarmsWithTheLatestLimitAndTheTPAnsweredEquipment() {
		// The test expects the TP server to place DCOP-1 on PE-A, whose history ranges 4.5 and 4.6
		// join the current 4.5: 3 of 3 above 4.
		Collection alarms = trigger("DCOP-1", "10-DEC-2026 14:50:15.00", 12, 4.5);
		Map alarm = (Map) alarms.iterator().next();
		assertEquals("DCOP-1", alarm.get("dcopId"));
		assertEquals("N", alarm.get("oos"));
		assertEquals(new Timestamp(0), alarm.get("dcopEntDate"));
		assertEquals(Map.of("AVG", "T-OOC", "RANGE", "T-3SSAMEPROCESSEQP1"), graphTypes(alarms));

		// DCOP-2 ran on PE-B, whose history is in control
		assertEquals(Map.of("AVG", "T-OOC"), graphTypes(trigger("DCOP-2", "10-DEC-2026 15:05:40.00", 12, 4.5)));
		// 10.5 lies within 9 to 11 and range 1 is below 4, so nothing fires.
		assertTrue(trigger("DCOP-1", "10-DEC-2026 14:50:15.00", 10.5, 1).isEmpty());
	}

	/**
	 * As in the rule check tests, one alarm per graph type; a second would overwrite the first.
	 */
	private static Map graphTypes(Collection alarms) {
		Map graphTypes = new HashMap();
		Iterator iter = alarms.iterator();
		while (iter.hasNext()) {
			Map alarm = (Map) iter.next();
			graphTypes.put(alarm.get("graphType"), alarm.get("violateRuleID"));
		}
		return graphTypes;
	}

	@Test
	public void tpServiceThrowsOnAnErrorReply() throws Exception {
		// No DCOP-9 record exists at this time, and the server answers only dcopDataQuery, so
		// lotQuery gets an Unknown TP service reply.
		Map params = new HashMap();
		params.put("operid", "DCOP-9");
		params.put("testtime", "10-DEC-2026 14:50:15.00");
		String[] services = { "dcopDataQuery", "lotQuery" };
		for (int i = 0; i < services.length; i++) {
			try {
				TPServiceHandle.runTPService(null, null, params, services[i]);
				fail(services[i]);
			} catch (Exception expected) {
				assertTrue(expected.getMessage(), expected.getMessage().contains(i == 0 ? "DCOP not found" : "Unknown TP service"));
			}
		}
	}
}
