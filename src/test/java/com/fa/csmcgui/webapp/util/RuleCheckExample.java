/*
 * Runs an example by hand. It inserts Inline and PCM rule rows and runs three rule checks: a chart
 * with rules, a PCM chart index and a chart with no rules. It then starts the TP server from
 * promis-dcop.csv, triggers the lot alarms of one DCOP and prints all four results. Like the
 * tests, it needs the localoracle database and a free port from tpservice.properties.
 */
package com.fa.csmcgui.webapp.util;

import static com.fa.csmcgui.webapp.util.SpcTestData.*;

import com.fa.object.Chart;

import java.net.ServerSocket;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import promis.TPServer;

/** The README's example: an Inline and a PCM rule check, then the lot alarms of one DCOP. */
public class RuleCheckExample {

	public static void main(String[] args) throws Exception {
		// rule rows: 1 point out of control; 2 of 3 points above CL + 2 sigma
		rule("INLINE", "WE1", "ACTIVE", 1, 1, "OUTSIDE", 0, "OOC");
		rule("INLINE", "WE2", "ACTIVE", 2, 3, "GREATERTHAN", 2, "SIGMA");
		chartRule("INLINE", "CHART-1", "XBAR", "WE1", "BY_LOT_FLAG, HOLD_LOT");
		chartRule("INLINE", "CHART-1", "R", "WE2", "BY_LOT_FLAG, BY_PROCESS_EQP_1");
		rule("PCM", "PCM1", "ACTIVE", 1, 1, "OUTSIDE", 0, "OOC");
		chartRule("PCM", "101", "XBAR", "PCM1", "BY_LOT_FLAG");

		List limits = Arrays.asList(new Map[] { limits("XBAR", 10.0, 13.0, 7.0, 14.0, 6.0), limits("R", 2.0, 5.0, 0.0, null, null) });
		Map[] history = { point("EQ1", "PE-A", 10.2, 4.4), point("EQ1", "PE-B", 9.8, 1.2), point("EQ1", "PE-A", 11.0, 1.5) };
		// XBAR 13.4 is above UCL 13, so WE1 should fire; PE-A ranges 4.2 now and 4.4 and 1.5
		// before give 2 of 3 above 4, so WE2 should fire too.
		Map inline = RuleCheckAction.checkRule(dcop("Inline", "CHART-1", point("EQ1", "PE-A", 13.4, 4.2), limits, history));
		// 6.5 is below LCL 7 for PCM1.
		Map pcm = RuleCheckAction.checkRule(dcop("PCM", "101", point("EQ1", "PE-A", 6.5, 1.0), limits, history));
		// CHART-9 has no chart rule rows, so this answers the error.
		Map missing = RuleCheckAction.checkRule(dcop("Inline", "CHART-9", point("EQ1", "PE-A", 11.0, 1.0), limits, history));

		ServerSocket tpServer = TPServer.start("src/test/resources/promis-dcop.csv");
		Chart chart = new Chart();
		chart.setChartID("CHART-1");
		Map chartMap = new HashMap();
		// Window 1 holds the XBAR values (CL 10) and window 2 the R values (CL 2) of the limits
		// above.
		chartMap.put("controlLimitlist", Arrays.asList(new Object[] {
				controlLimit("1", "10", "13", "7", "01-DEC-2026 08:00:00.00"), controlLimit("2", "2", "5", "0", "01-DEC-2026 08:00:00.00") }));
		chartMap.put("specLimitlist", Arrays.asList(new Object[] { specLimit("10", "14", "6", "01-DEC-2026 08:00:00.00") }));
		Map dataMap = new HashMap();
		dataMap.put("operationId", "DCOP-1");
		dataMap.put("equipmentId", "EQ1");
		dataMap.put("oosFlag", "N");
		Map result = new HashMap();
		result.put("enttime", "10-DEC-2026 14:50:15.00");
		Map resultMap = new HashMap();
		resultMap.put("xBarValue", Double.valueOf(13.4));
		resultMap.put("rangeValue", Double.valueOf(4.2));
		// runTPService never reads the delegator or login, so nulls pass through; operationId and
		// enttime name the DCOP asked of the TP server.
		Object alarms = TriggerRuleAlarmByLot.triggerRuleAlarm(null, null, result, dataMap, null,
				new Timestamp(System.currentTimeMillis()), "XR1", chart, chartMap, resultMap, Arrays.asList(history));
		// Closing the socket ends the server's accept loop.
		tpServer.close();

		System.out.println();
		System.out.println("Inline check: " + inline);
		System.out.println("PCM check:    " + pcm);
		System.out.println("No rules:     " + missing);
		System.out.println("Lot alarms:   " + alarms);
	}
}
