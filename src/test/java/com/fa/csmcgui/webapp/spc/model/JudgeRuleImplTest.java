/*
 * Checks JudgeRuleImpl.JudgeRule one sub-rule at a time. Each case builds a Lot collection on EQ1
 * from a list of XBAR values and passes it through BuildDataContainer.GetNewDataContainer with
 * only its last flag set to Y. It is then judged against XBAR limits CL 10, UCL 13, LCL 7 and LSL
 * 6, with a USL of 14 unless a case gives another. The cases cover spec limits, sigma zones,
 * out-of-control points, trends, too short a history and two threads judging at once. The last
 * test checks which history points the container keeps for each combination of the tool and
 * equipment flags.
 */
package com.fa.csmcgui.webapp.spc.model;

import static com.fa.csmcgui.webapp.util.SpcTestData.runTogether;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class JudgeRuleImplTest {

	/** A Lot collection on EQ1; the first value is the current point, the rest its history, newest first. */
	private static DcopDataCollection collection(double[] xbarValues) {
		DcopDataCollection dc = new DcopDataCollection();
		dc.setEqptID("EQ1");
		dc.setProcessEqp1("A");
		dc.setProcessEqp2("B");
		dc.setProcessEqp3("C");
		dc.setSampleType("Lot");
		dc.setXbarValue(Double.valueOf(xbarValues[0]));
		// The collection carries no spec limits of its own; the limit under test reaches JudgeRule
		// as a separate argument.
		dc.setChartSpecLimitList(Collections.EMPTY_LIST);
		List history = new ArrayList();
		// Index 0 is the current point, so history starts at 1; every history point shares EQ1, A,
		// B, C and Lot, so no flag can filter one out.
		for (int i = 1; i < xbarValues.length; i++) {
			history.add(point("EQ1", "A", "B", "C", "Lot", xbarValues[i]));
		}
		dc.setHisDcopValueList(history);
		return dc;
	}

	private static HisDcopCollection point(String eqptID, String processEqp1, String processEqp2, String processEqp3, String sampleType, double xbarValue) {
		HisDcopCollection his = new HisDcopCollection();
		his.setEqptID(eqptID);
		his.setProcessEqp1(processEqp1);
		his.setProcessEqp2(processEqp2);
		his.setProcessEqp3(processEqp3);
		his.setSampleType(sampleType);
		his.setXbarValue(Double.valueOf(xbarValue));
		return his;
	}

	private static DcopSpecLimit xbarLimit(Double usl) {
		DcopSpecLimit limit = new DcopSpecLimit();
		limit.setChartType("XBAR");
		limit.setCl(10.0);
		limit.setUcl(13.0);
		limit.setLcl(7.0);
		limit.setUsl(usl);
		limit.setLsl(6.0);
		return limit;
	}

	/**
	 * Wraps a single sub-rule in a rule: the comparison is made against n times base, and the rule
	 * fires when testCount of the last testOutof points meet it.
	 */
	private static boolean judge(String comparison, double n, String base, int testCount, int testOutof, DcopSpecLimit limit, double[] xbarValues) throws Exception {
		SpcSubRule subRule = new SpcSubRule();
		subRule.setComparison(comparison);
		subRule.setNSpec(n);
		subRule.setBase(base);
		subRule.setTestCount(Long.valueOf(testCount));
		subRule.setTestOutof(Long.valueOf(testOutof));
		subRule.setValue(0.0);
		SpcRule rule = new SpcRule();
		rule.setSpcSubRuleList(Collections.singletonList(subRule));
		DcopDataCollection dc = BuildDataContainer.GetNewDataContainer(collection(xbarValues), "N", "N", "N", "N", "Y");
		return JudgeRuleImpl.JudgeRule(dc, rule, limit);
	}

	private static boolean judge(String comparison, double n, String base, int testCount, int testOutof, double[] xbarValues) throws Exception {
		return judge(comparison, n, base, testCount, testOutof, xbarLimit(14.0), xbarValues);
	}

	@Test
	public void specLimitsScaleByNAndAMissingLimitNeverFires() throws Exception {
		// With USL 14 and LSL 6: 14.5 exceeds 14 but 13.5 does not, 5.5 is below 6, 13 meets UCL
		// 13 under GREATERTHANOREQUAL, and a null USL stays silent even at 100.
		assertTrue(judge("GREATERTHAN", 1, "USL", 1, 1, new double[] { 14.5 }));
		assertFalse(judge("GREATERTHAN", 1, "USL", 1, 1, new double[] { 13.5 }));
		assertTrue(judge("LESSTHAN", 1, "LSL", 1, 1, new double[] { 5.5 }));
		assertTrue(judge("GREATERTHANOREQUAL", 1, "UCL", 1, 1, new double[] { 13 }));
		assertFalse(judge("GREATERTHAN", 1, "USL", 1, 1, xbarLimit(null), new double[] { 100 }));
	}

	@Test
	public void sigmaZonesCountPointsAboveOrBelowTheCentralLine() throws Exception {
		// sigma = (UCL - CL) / 3 = 1 above CL, (CL - LCL) / 3 = 1 below
		assertTrue(judge("GREATERTHAN", 2, "SIGMA", 2, 3, new double[] { 12.5, 9, 12.1 }));
		// The threshold is CL + 2 = 12. In the first case 12.5 and 12.1 exceed it, 2 of 3 points;
		// here only 12.5 does.
		assertFalse(judge("GREATERTHAN", 2, "SIGMA", 2, 3, new double[] { 12.5, 9, 11.9 }));
		// Below: CL - 2 = 8, and both 7.5 and 7.9 are under it; one sigma either side gives the
		// band 9 to 11, so 8.9 is outside and 11.1 is not inside.
		assertTrue(judge("LESSTHAN", -2, "SIGMA", 2, 2, new double[] { 7.5, 7.9 }));
		assertTrue(judge("OUTSIDE", 1, "SIGMA", 1, 1, new double[] { 8.9 }));
		assertFalse(judge("INSIDE", 1, "SIGMA", 1, 1, new double[] { 11.1 }));
	}

	@Test
	public void outOfControlIsAPointBeyondUclOrLcl() throws Exception {
		// OOC ignores n: 13.1 is above UCL 13 and 6.9 below LCL 7, while 12.9 lies between them.
		assertTrue(judge("OUTSIDE", 0, "OOC", 1, 1, new double[] { 13.1 }));
		assertTrue(judge("OUTSIDE", 0, "OOC", 1, 1, new double[] { 6.9 }));
		assertFalse(judge("OUTSIDE", 0, "OOC", 1, 1, new double[] { 12.9 }));
	}

	@Test
	public void trendsReadTheHistoryNewestFirst() throws Exception {
		// Newest first, 13, 12, 11, 10 reads 10, 11, 12, 13 in time and rises; 13, 11, 12, 10
		// reads 10, 12, 11, 13 and does not.
		assertTrue(judge("INCREASING", 0, null, 4, 4, new double[] { 13, 12, 11, 10 }));
		assertFalse(judge("INCREASING", 0, null, 4, 4, new double[] { 13, 11, 12, 10 }));
		assertTrue(judge("DECREASING", 0, null, 4, 4, new double[] { 7, 8, 9, 10 }));
		assertTrue(judge("ALTERNATING", 0, null, 4, 4, new double[] { 10, 12, 10, 12 }));
		// In time 12, 13, 12, 10 goes up, down, down, so it does not alternate.
		assertFalse(judge("ALTERNATING", 0, null, 4, 4, new double[] { 10, 12, 13, 12 }));
		// fewer points than the sub-rule tests: not judged
		assertFalse(judge("INCREASING", 0, null, 4, 5, new double[] { 13, 12, 11, 10 }));
	}

	@Test
	public void concurrentTrendChecksKeepTheirOwnPreviousValues() throws Exception {
		// The two threads judge opposite series 100000 times each; if any previous value were kept
		// between calls and shared across threads, the interleaving would flip one of these
		// assertions.
		Callable rising = () -> {
			for (int i = 0; i < 100000; i++) {
				assertTrue(judge("INCREASING", 0, null, 4, 4, new double[] { 13, 12, 11, 10 }));
			}
			return null;
		};
		Callable falling = () -> {
			for (int i = 0; i < 100000; i++) {
				assertFalse(judge("INCREASING", 0, null, 4, 4, new double[] { 10, 11, 12, 13 }));
			}
			return null;
		};
		runTogether(rising, falling);
	}

	/**
	 * Beside the current point 0, which is on EQ1, A, B, C, Lot, it adds history points 1 to 4.
	 * Point 1 matches it in every field, 2 differs in tool and equipment 2, 3 in equipment 1,
	 * equipment 3 and sample type, and 4 in tool and equipments 1 and 2. It returns the kept XBAR
	 * values as digits in list order.
	 */
	private static String checkedValues(String byTool, String byEqp1, String byEqp2, String byEqp3) throws Exception {
		DcopDataCollection dc = collection(new double[] { 0 });
		dc.getHisDcopValueList().add(point("EQ1", "A", "B", "C", "Lot", 1));
		dc.getHisDcopValueList().add(point("EQ2", "A", "X", "C", "Lot", 2));
		dc.getHisDcopValueList().add(point("EQ1", "X", "B", "X", "Wafer", 3));
		dc.getHisDcopValueList().add(point("EQ2", "X", "X", "C", "Lot", 4));
		dc = BuildDataContainer.GetNewDataContainer(dc, byTool, byEqp1, byEqp2, byEqp3, "Y");
		StringBuffer values = new StringBuffer();
		Iterator iter = dc.getAllCheckDcopValueList().iterator();
		while (iter.hasNext()) {
			values.append(((HisDcopCollection) iter.next()).getXbarValue().intValue());
		}
		return values.toString();
	}

	@Test
	public void containerKeepsTheCurrentPointAndTheHistoryOfTheSameToolSampleTypeAndEquipment() throws Exception {
		// Point 3 is always dropped for its Wafer sample type; the tool flag also drops 2 and 4,
		// equipment 1 drops 4, equipment 2 drops 2 and 4, and equipment 3 drops only 3, which is
		// already gone.
		assertEquals("0124", checkedValues("N", "N", "N", "N"));
		assertEquals("01", checkedValues("Y", "N", "N", "N"));
		assertEquals("012", checkedValues("N", "Y", "N", "N"));
		assertEquals("01", checkedValues("N", "N", "Y", "N"));
		assertEquals("0124", checkedValues("N", "N", "N", "Y"));
		assertEquals("01", checkedValues("Y", "Y", "N", "N"));
	}
}
