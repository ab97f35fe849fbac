/*
 * Checks RuleCheckAction.checkRule on DCOP maps built by SpcTestData, against rule rows inserted
 * once through the localoracle connection. Inline checks look up rules by chartID and PCM checks
 * by chartIndex. The result map gives ReturnMsg, holdFlag and violateRuleResult, whose entries
 * carry chartType and the joined violated rule IDs. The tests cover rules joined per chart type, a
 * chart with no rules or no ID, a query failing on each rule table, and two checks run at once.
 */
package com.fa.csmcgui.webapp.util;

import static com.fa.csmcgui.webapp.util.SpcTestData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuleCheckActionTest {

	/**
	 * On R, sigma is (5 - 2) / 3 = 1, so I-2S fires on ranges above CL + 2 = 4; R has no spec
	 * limits.
	 */
	private static final List LIMITS = Arrays.asList(new Map[] {
			limits("XBAR", 10.0, 13.0, 7.0, 14.0, 6.0),
			limits("R", 2.0, 5.0, 0.0, null, null) });

	/**
	 * Only the two EQ2 points ran on PE1, so with BY_PROCESS_EQP_1 a current range of 4.5 on PE1
	 * gives 4.5, 1 and 4.5: 2 of 3 above 4.
	 */
	private static final Map[] HISTORY = new Map[] {
			point("EQ1", "PE2", 10, 4.5), point("EQ2", "PE1", 10, 1), point("EQ2", "PE1", 10, 4.5) };

	@BeforeClass
	public static void insertRules() throws Exception {
		// The expected results keep I-OOC despite its mixed-case status, and leave out the
		// suspended I-OFF and the wafer-only I-WAFER for this Lot sample.
		rule("INLINE", "I-OOC", "Active", 1, 1, "OUTSIDE", 0, "OOC");
		rule("INLINE", "I-USL", "ACTIVE", 1, 1, "GREATERTHAN", 1, "USL");
		rule("INLINE", "I-2S", "ACTIVE", 2, 3, "GREATERTHAN", 2, "SIGMA");
		rule("INLINE", "I-OFF", "SUSPENDED", 1, 1, "OUTSIDE", 0, "OOC");
		rule("INLINE", "I-WAFER", "ACTIVE", 1, 1, "OUTSIDE", 0, "OOC");
		chartRule("INLINE", "CI-1", "XBAR", "I-OOC", "BY_LOT_FLAG, HOLD_LOT");
		chartRule("INLINE", "CI-1", "XBAR", "I-USL", "BY_LOT_FLAG, SAME_TOOL_FLAG");
		chartRule("INLINE", "CI-1", "R", "I-2S", "BY_LOT_FLAG, BY_PROCESS_EQP_1");
		chartRule("INLINE", "CI-1", "XBAR", "I-OFF", "BY_LOT_FLAG");
		chartRule("INLINE", "CI-1", "XBAR", "I-WAFER", "BY_WAFER_FLAG");
		rule("PCM", "P-OOC", "ACTIVE", 1, 1, "OUTSIDE", 0, "OOC");
		chartRule("PCM", "7", "XBAR", "P-OOC", "BY_LOT_FLAG");
	}

	/**
	 * One entry per chart type: a second violation of the same type would overwrite the first, so
	 * the tests rely on the IDs already being joined by comma.
	 */
	private static Map violations(Map result) {
		Map byChartType = new HashMap();
		Iterator iter = ((List) result.get("violateRuleResult")).iterator();
		while (iter.hasNext()) {
			Map violation = (Map) iter.next();
			byChartType.put(violation.get("chartType"), violation.get("violateRuleID"));
		}
		return byChartType;
	}

	@Test
	public void inlineCheckJoinsViolatedRulesPerChartTypeAndHoldsTheLot() {
		// XBAR 15 is above UCL 13 and USL 14, so I-OOC and I-USL both fire, and HOLD_LOT on I-OOC
		// makes holdFlag Y; the suffixes follow the SAME_TOOL_FLAG and BY_PROCESS_EQP_1 flags.
		Map result = RuleCheckAction.checkRule(dcop("Inline", "CI-1", point("EQ1", "PE1", 15, 4.5), LIMITS, HISTORY));
		assertEquals("OK", result.get("ReturnMsg"));
		assertEquals("CI-1", result.get("chartID"));
		assertEquals("Y", result.get("holdFlag"));
		Map expected = new HashMap();
		expected.put("XBAR", "I-OOC,I-USLSAMECHAMBER");
		expected.put("R", "I-2SSAMEPROCESSEQP1");
		assertEquals(expected, violations(result));

		// XBAR 10 and range 1 break no rule: holdFlag N and an empty list, still with ReturnMsg
		// OK.
		result = RuleCheckAction.checkRule(dcop("Inline", "CI-1", point("EQ1", "PE1", 10, 1), LIMITS, HISTORY));
		assertEquals("OK", result.get("ReturnMsg"));
		assertEquals("N", result.get("holdFlag"));
		assertEquals(Collections.EMPTY_LIST, result.get("violateRuleResult"));
	}

	@Test
	public void pcmCheckReadsThePcmTablesByChartIndex() {
		// XBAR 6.5 is below LCL 7; only the PCM rows of index 7 are read, and without HOLD_LOT
		// holdFlag stays N.
		Map result = RuleCheckAction.checkRule(dcop("PCM", "7", point("EQ1", "PE1", 6.5, 1), LIMITS, HISTORY));
		assertEquals("OK", result.get("ReturnMsg"));
		assertEquals("7", result.get("chartIndex"));
		assertEquals("N", result.get("holdFlag"));
		assertEquals(Collections.singletonMap("XBAR", "P-OOC"), violations(result));
	}

	@Test
	public void chartWithoutRulesOrChartIDAnswersTheError() {
		// NO-RULES has no chart rule rows.
		Map result = RuleCheckAction.checkRule(dcop("Inline", "NO-RULES", point("EQ1", "PE1", 15, 4.5), LIMITS, HISTORY));
		assertTrue(result.get("ReturnMsg").toString().endsWith("Error:This chartID not Setting Rule"));
		assertEquals("N", result.get("holdFlag"));
		assertEquals(Collections.EMPTY_LIST, result.get("violateRuleResult"));

		// A PCM map keeps its null under chartIndex, yet the message names chartID.
		result = RuleCheckAction.checkRule(dcop("PCM", null, point("EQ1", "PE1", 15, 4.5), LIMITS, HISTORY));
		assertTrue(result.get("ReturnMsg").toString().endsWith("Error:DCOP collection chartID is null"));
		assertEquals(Collections.EMPTY_LIST, result.get("violateRuleResult"));
	}

	@Test
	public void aFailingRuleTableQueryAnswersTheDatabaseError() throws Exception {
		String[][] checks = { { "INLINE", "Inline", "CI-1" }, { "PCM", "PCM", "7" } };
		String[] tables = { "CHART_RULE", "RULE", "SUBRULE" };
		for (int i = 0; i < checks.length; i++) {
			for (int j = 0; j < tables.length; j++) {
				String table = "SPC_" + checks[i][0] + "_" + tables[j];
				// Renaming RULE_ID makes that table's rule query fail; the answer is expected to
				// quote the column, and the finally block renames it back before the next table or
				// test.
				sql("ALTER TABLE " + table + " ALTER COLUMN RULE_ID RENAME TO RULE_ID_OLD");
				try {
					Map result = RuleCheckAction.checkRule(dcop(checks[i][1], checks[i][2], point("EQ1", "PE1", 15, 4.5), LIMITS, HISTORY));
					assertTrue(table + ": " + result.get("ReturnMsg"), result.get("ReturnMsg").toString().contains("RULE_ID"));
					assertEquals("N", result.get("holdFlag"));
				} finally {
					sql("ALTER TABLE " + table + " ALTER COLUMN RULE_ID_OLD RENAME TO RULE_ID");
				}
			}
		}
	}

	@Test
	public void concurrentChecksEachAnswerTheirOwnChart() throws Exception {
		// Two threads run different kinds and charts; any result leaking from one check into the
		// other breaks these equalities.
		Callable inline = () -> {
			for (int i = 0; i < 100; i++) {
				Map result = RuleCheckAction.checkRule(dcop("Inline", "CI-1", point("EQ1", "PE1", 15, 4.5), LIMITS, HISTORY));
				assertEquals("OK", result.get("ReturnMsg"));
				assertEquals("I-OOC,I-USLSAMECHAMBER", violations(result).get("XBAR"));
			}
			return null;
		};
		Callable pcm = () -> {
			for (int i = 0; i < 100; i++) {
				Map result = RuleCheckAction.checkRule(dcop("PCM", "7", point("EQ1", "PE1", 6.5, 1), LIMITS, HISTORY));
				assertEquals("OK", result.get("ReturnMsg"));
				assertEquals(Collections.singletonMap("XBAR", "P-OOC"), violations(result));
			}
			return null;
		};
		runTogether(inline, pcm);
	}
}
