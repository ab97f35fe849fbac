package com.fa.csmcgui.webapp.util;

import com.fa.object.ControlLimit;
import com.fa.object.SpecLimit;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.ofbiz.entity.jdbc.ConnectionFactory;

/** Rule rows and DCOP maps, as the web application gives them, for the tests and the example. */
public class SpcTestData {

	/**
	 * One connection per statement, closed after it.
	 */
	public static void sql(String sql) throws Exception {
		try (Connection connection = ConnectionFactory.getConnection("localoracle");
				Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	/** A rule of one sub-rule; kind is INLINE or PCM. */
	public static void rule(String kind, String ruleID, String status, int testCount, int testOutof, String comparison, double n, String base) throws Exception {
		sql("INSERT INTO SPC_" + kind + "_RULE (RULE_ID, STATUS) VALUES ('" + ruleID + "', '" + status + "')");
		sql("INSERT INTO SPC_" + kind + "_SUBRULE (RULE_ID, SUBRULE_ID, TEST_COUNT, TEST_OUTOF, COMPARISON, N, BASE) VALUES ('"
				+ ruleID + "', '1', " + testCount + ", " + testOutof + ", '" + comparison + "', " + n + ", " + (base == null ? "NULL" : "'" + base + "'") + ")");
	}

	/** A chart rule row; flags names the flag columns set to 'Y' (the others default to 'N'). */
	public static void chartRule(String kind, String chart, String chartType, String ruleID, String flags) throws Exception {
		// PCM chart rules are keyed by CHART_INDEX, Inline ones by CHART_ID.
		String key = kind.equals("PCM") ? "CHART_INDEX" : "CHART_ID";
		sql("INSERT INTO SPC_" + kind + "_CHART_RULE (" + key + ", CHART_TYPE, RULE_ID, " + flags + ") VALUES ('" + chart + "', '" + chartType
				+ "', '" + ruleID + "'" + ", 'Y'".repeat(flags.split(",").length) + ")");
	}

	public static Map limits(String chartType, Double cl, Double ucl, Double lcl, Double usl, Double lsl) {
		Map map = new HashMap();
		map.put("chartType", chartType);
		map.put("CL", cl);
		map.put("UCL", ucl);
		map.put("LCL", lcl);
		map.put("USL", usl);
		map.put("LSL", lsl);
		return map;
	}

	/** A point of the DCOP history, or the current point's equipment and values. */
	public static Map point(String eqptID, String processEqp1, double xbarValue, double rangeValue) {
		Map map = new HashMap();
		map.put("eqptID", eqptID);
		map.put("processEqp1", processEqp1);
		// The second and third process equipment are empty strings, and the sample type is always
		// Lot.
		map.put("processEqp2", "");
		map.put("processEqp3", "");
		map.put("productID", "PROD1");
		map.put("partID", "PART1");
		map.put("sampleType", "Lot");
		map.put("xbarValue", Double.valueOf(xbarValue));
		map.put("rangeValue", Double.valueOf(rangeValue));
		return map;
	}

	/** A control limit of plot 1 of a chart window, as PROMIS gives it. */
	public static ControlLimit controlLimit(String window, String cl, String ucl, String lcl, String startDate) {
		ControlLimit limit = new ControlLimit();
		limit.setWindowNumber(window);
		limit.setPlotNumber("1");
		limit.setCentralLine(cl);
		limit.setUpperControlLimit(ucl);
		limit.setLowerControlLimit(lcl);
		limit.setStartDate(startDate);
		return limit;
	}

	/** A spec limit of the first chart window (window 1, plot 1). */
	public static SpecLimit specLimit(String target, String usl, String lsl, String startDate) {
		SpecLimit limit = new SpecLimit();
		limit.setWindowNumber("1");
		limit.setPlotNumber("1");
		limit.setTarget(target);
		limit.setUpperSpecLimit(usl);
		limit.setLowerSpecLimit(lsl);
		limit.setStartDate(startDate);
		return limit;
	}

	/** The map that RuleCheckAction.checkRule takes; chart is the chartID (Inline) or chartIndex (PCM). */
	public static Map dcop(String dcopType, String chart, Map current, List chartSpecLimitList, Map[] history) {
		// The current point is copied, so the caller's map is left unchanged.
		Map map = new HashMap(current);
		map.put("dcopType", dcopType);
		map.put("dcopID", "DCOP-1");
		map.put(dcopType.equals("PCM") ? "chartIndex" : "chartID", chart);
		map.put("lotID", "LOT1");
		map.put("chartSpecLimitList", chartSpecLimitList);
		// Arrays.asList would write through to the shared array; this ArrayList is fresh per call
		// and resizable.
		map.put("hisDcopValueList", new ArrayList(Arrays.asList(history)));
		return map;
	}

	/** Runs both on two threads at once and rethrows what either threw. */
	public static void runTogether(Callable first, Callable second) throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// invokeAll waits for both callables.
			Iterator futures = pool.invokeAll((List) Arrays.asList(new Callable[] { first, second })).iterator();
			while (futures.hasNext()) {
				((Future) futures.next()).get();
			}
		} finally {
			// Runs even on failure, so the pool's threads end.
			pool.shutdown();
		}
	}
}
