/*
 * Judges SPC sub-rules against the newest collected measurements and reports whether any is
 * violated. JudgeRule cuts each sub-rule's window from the head of the value list. ruleCheck then
 * turns those records into SpcValue points that carry the spec limit's control and spec limits,
 * and gates them through CheckAddIn. It then either counts points that meet a limit comparison or
 * counts trend steps, and a violation is a count reaching the sub-rule's test count.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JudgeRuleImpl implements Serializable {


	/**
	 * Previous one and two points of a trend scan; being static they are shared by every caller,
	 * and CheckSPCRuleForConsecutive resets them while holding the class lock.
	 */
	private static double lastValue1 = Double.NaN;
	private static double lastValue2 = Double.NaN;

	public JudgeRuleImpl() {
	}

	/**
	 * Sub-rules are tried in list order, and any whose window (getTestOutof) exceeds the available
	 * values is skipped. The first violated sub-rule ends the loop with true; if none is violated
	 * or none has enough data, the result is false.
	 */
	public static boolean JudgeRule(
			DcopDataCollection dataContainer,
			SpcRule rule,
			DcopSpecLimit specLimit)
	throws Exception {
		boolean judgeResult = false;
		List valueList = dataContainer.getAllCheckDcopValueList();
		List subRuleList = rule.getSpcSubRuleList();
		Iterator subRuleIterator = subRuleList.iterator();
		while (subRuleIterator.hasNext()) {
			SpcSubRule subRule = (SpcSubRule)subRuleIterator.next();
			int checkDataCount = subRule.getTestOutof().intValue();
			if (valueList.size() < checkDataCount)
				continue;
			// The window is always the first checkDataCount entries: with 10 values and a
			// test-out-of of 5, only indexes 0 to 4 are judged.
			judgeResult = ruleCheck(valueList.subList(0, checkDataCount), subRule, specLimit);
			if (judgeResult)
				break;
		}
		return judgeResult;
	}

	protected static boolean ruleCheck(List valueList,
			SpcSubRule subRule,
			DcopSpecLimit specLimit)
	throws Exception {

		boolean checkResult = false;

		List spcValueList = buildSpcValueList(valueList, specLimit);
		// A sub-rule whose inputs are missing, such as a SIGMA base with no CL, is not judged and
		// counts as not violated.
		boolean checkAddIn = CheckAddIn(spcValueList, subRule);
		if (checkAddIn) {
			// Trend comparisons depend only on the order of points, so they go to the consecutive
			// scan; all others compare each point with a limit.
			if (subRule.getComparison().toUpperCase().equals("INCREASING")
					|| subRule.getComparison().toUpperCase().equals("DECREASING")
					|| subRule.getComparison().toUpperCase().equals("ALTERNATING")) {
				checkResult = CheckSPCRuleForConsecutive(spcValueList, subRule);
			} else {
				checkResult = CheckSPCRuleForSpec(spcValueList, subRule);
			}
		}

		return checkResult;
	}

	/**
	 * Each record yields one point whose value is picked by chart type: XBAR takes the X-bar
	 * value, R the range value, any other type the sigma value. Every point gets the same limits
	 * and the same derived sigma.
	 */
	protected static List buildSpcValueList(List valueList, DcopSpecLimit specLimit) throws Exception {
		List spcValueList = new ArrayList();
		Iterator hisDataListIter = valueList.iterator();
		while (hisDataListIter.hasNext()) {
			HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataListIter.next();
			SpcValue spcValue = new SpcValue();
			spcValue.setSpcValue(
					specLimit.getChartType().toUpperCase().equals("XBAR") ? hisDcopCollection.getXbarValue().doubleValue() :
						(specLimit.getChartType().toUpperCase().equals("R") ? hisDcopCollection.getRangeValue().doubleValue() : hisDcopCollection.getSigmaValue().doubleValue()));
			spcValue.setCl(specLimit.getCl());
			spcValue.setLcl(specLimit.getLcl());
			spcValue.setUcl(specLimit.getUcl());
			spcValue.setLsl(specLimit.getLsl());
			spcValue.setUsl(specLimit.getUsl());
			spcValue.setSigma(GetSigmaValue(specLimit.getUcl(), specLimit.getCl(), specLimit.getLcl()));
			spcValueList.add(spcValue);
		}
		return spcValueList;
	}


	/**
	 * Limits are read from the first point only, since buildSpcValueList gives every point
	 * identical limits, so the list must hold at least one point. With no base, only trend
	 * comparisons or a sub-rule with a non-NaN value are judged. Bases other than SIGMA and CL
	 * pass without a limit check.
	 */
	private static boolean CheckAddIn(List valueList, SpcSubRule subRule) {

		String base = subRule.getBase();

		double sigma = ((SpcValue)valueList.get(0)).getSigma();
		double cl = ((SpcValue)valueList.get(0)).getCl();
		if (base == null
				&& (subRule.getComparison().toUpperCase().equals("INCREASING")
						|| subRule.getComparison().toUpperCase().equals("DECREASING")
						|| subRule.getComparison().toUpperCase().equals("ALTERNATING")
						|| !subRule.getValue().isNaN()))
			return true;
		if (base == null)
			return false;
		if (base.toUpperCase().equals("SIGMA") && (SpcValue.DoubleIsNaN(sigma) || SpcValue.DoubleIsNaN(cl)))
			return false;
		if (base.toUpperCase().equals("CL") && SpcValue.DoubleIsNaN(cl))
			return false;

		return true;
	}

	/**
	 * Matching points are counted anywhere in the window, not as a run: with a window of 3 and a
	 * test count of 2, hits at positions 0 and 2 are a violation.
	 */
	private static boolean CheckSPCRuleForSpec(List valueList, SpcSubRule subRule) {

		boolean violateResult = false;
		int cursor = 0;

		int testCount = subRule.getTestCount().intValue();

		int count = valueList.size();

		for (int i = 0; i < count; i++) {
			boolean compare = GetCompareResults((SpcValue)valueList.get(i), subRule);
			if (compare)
				cursor ++;
		}

		if (cursor >= testCount)
			violateResult = true;

		return violateResult;
	}

	public static synchronized boolean CheckSPCRuleForConsecutive(List valueList, SpcSubRule subRule) {

		// Reset so the first point of this window is not compared with the tail of an earlier
		// scan.
		lastValue1 = Double.NaN;
		lastValue2 = Double.NaN;

		boolean violateResult = false;
		int cursor = 0;
		int testCount = subRule.getTestCount().intValue();

		int count = valueList.size();

		for (int i = 0; i < count; i++) {
			boolean compare = CompareConsecutiveValue((SpcValue)valueList.get(i), subRule);
			if (compare)
				cursor ++;
		}

		if (cursor >= testCount)
			violateResult = true;

		return violateResult;
	}

	/**
	 * The comparison runs before the history shifts so the point is judged against earlier ones;
	 * ALTERNATING also needs the point before that, so lastValue1 moves into lastValue2 first.
	 */
	protected static boolean CompareConsecutiveValue(SpcValue spcValue, SpcSubRule subRule) {
		boolean flag = CompareValueImpl(spcValue, subRule);
		if (subRule.getComparison().toUpperCase().equals("ALTERNATING"))
			lastValue2 = lastValue1;
		lastValue1 = spcValue.getSpcValue();
		return flag;
	}

	private static boolean GetCompareResults(SpcValue spcValue, SpcSubRule subRule) {
		return CompareValue(spcValue, subRule);
	}

	protected static boolean CompareValue(SpcValue spcValue, SpcSubRule subRule) {
		if (subRule.getBase() == null)
			return false;
		else if (subRule.getBase().toUpperCase().equals("USL"))
			return CompareUSL(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("LSL"))
			return CompareLSL(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("UCL"))
			return CompareUCL(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("CL"))
			return CompareCL(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("LCL"))
			return CompareLCL(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("SIGMA"))
			return CompareSigma(spcValue, subRule);
		else if (subRule.getBase().toUpperCase().equals("OOC"))
			return CompareOOC(spcValue, subRule);
		else
			return false;
	}

	/**
	 * The criterion is the absolute nSpec times the limit, so the sign of nSpec is ignored: nSpec
	 * 0.9 and USL 10 give 9.
	 */
	private static boolean CompareUSL(SpcValue spcValue, SpcSubRule subRule) {
		return Compare(
				spcValue.getSpcValue(),
				Math.abs(subRule.getNSpec().doubleValue()) * spcValue.getUsl(),
				subRule.getComparison());
	}

	private static boolean CompareLSL(SpcValue spcValue, SpcSubRule subRule) {
		return Compare(
				spcValue.getSpcValue(),
				Math.abs(subRule.getNSpec().doubleValue()) * spcValue.getLsl(),
				subRule.getComparison());
	}

	private static boolean CompareUCL(SpcValue spcValue, SpcSubRule subRule) {
		return Compare(
				spcValue.getSpcValue(),
				Math.abs(subRule.getNSpec().doubleValue()) * spcValue.getUcl(),
				subRule.getComparison());
	}

	/**
	 * A missing CL falls back to the midpoint of UCL and LCL, e.g. UCL 12 and LCL 8 give 10, which
	 * is then scaled by the absolute nSpec.
	 */
	private static boolean CompareCL(SpcValue spcValue, SpcSubRule subRule) {
		double cl= spcValue.getCl();
		if (Double.isNaN(spcValue.getCl())) {
			cl = (spcValue.getUcl() + spcValue.getLcl()) / 2;
		}

		return Compare(
				spcValue.getSpcValue(),
				Math.abs(subRule.getNSpec().doubleValue()) * cl,
				subRule.getComparison());
	}

	private static boolean CompareLCL(SpcValue spcValue, SpcSubRule subRule) {
		return Compare(
				spcValue.getSpcValue(),
				Math.abs(subRule.getNSpec().doubleValue()) * spcValue.getLcl(),
				subRule.getComparison());
	}

	private static boolean CompareSigma(SpcValue spcValue, SpcSubRule subRule) {

		if (Double.isNaN(spcValue.getCl()) && !Double.isNaN(spcValue.getUcl()) && !Double.isNaN(spcValue.getLcl())) {
			if (subRule.getComparison().toUpperCase().equals("INSIDE")
					|| subRule.getComparison().toUpperCase().equals("OUTSIDE"))
				return CompareInSideOrOutSide(spcValue.getSpcValue(),
						(spcValue.getUcl() + spcValue.getLcl()) / 2
						- subRule.getNSpec() * spcValue.getSigma(),
						(spcValue.getUcl() +spcValue.getLcl()) / 2
						+ subRule.getNSpec() * spcValue.getSigma(),
						subRule.getComparison());

			return Compare(
					spcValue.getSpcValue(),
					(spcValue.getUcl() + spcValue.getLcl()) / 2 + subRule.getNSpec().doubleValue() * spcValue.getSigma(),
					subRule.getComparison());
		} else {
			// With a CL present each side uses its own sigma, so the band can be asymmetric: UCL
			// 13, CL 10, LCL 4 give upper sigma 1 and lower sigma 2, and nSpec 2 yields the open
			// band 6 to 12.
			if (subRule.getComparison().toUpperCase().equals("INSIDE")
					|| subRule.getComparison().toUpperCase().equals("OUTSIDE")) {
				double newUclSigma = GetUclSigmaValue(
						spcValue.getUcl(),
						spcValue.getCl(),
						spcValue.getLcl());
				double newLclSigma = GetLclSigmaValue(
						spcValue.getUcl(),
						spcValue.getCl(),
						spcValue.getLcl());
				return CompareInSideOrOutSide(spcValue.getSpcValue(),
						spcValue.getCl() - subRule.getNSpec() * newLclSigma,
						spcValue.getCl() + subRule.getNSpec() * newUclSigma,
						subRule.getComparison());
			}
			// For one-sided comparisons the sign of nSpec picks the side: nSpec -2 with the limits
			// above uses the lower sigma 2, giving a criterion of 10 - 4 = 6.
			double newSigma = GetNewSigmaValue(
					spcValue.getUcl(),
					spcValue.getCl(),
					spcValue.getLcl(),
					subRule.getNSpec());
			return Compare(
					spcValue.getSpcValue(),
					spcValue.getCl() + subRule.getNSpec().doubleValue() * newSigma,
					subRule.getComparison());
		}
	}

	/**
	 * Only points strictly beyond UCL or LCL count; a point on a limit, or a missing limit, does
	 * not.
	 */
	private static boolean CompareOOC(SpcValue spcValue, SpcSubRule subRule) {
		if (Double.isNaN(spcValue.getUcl()) || Double.isNaN(spcValue.getLcl()))
			return false;

		double ucl = spcValue.getUcl(),lcl = spcValue.getLcl();
		if (spcValue.getSpcValue() > ucl || spcValue.getSpcValue() < lcl)
			return true;
		else
			return false;
	}

	/**
	 * An unknown comparison returns false. A NaN value fails every ordering and EQUAL test, and
	 * NOTEQUAL rejects it explicitly.
	 */
	protected static boolean Compare(
			double value, double criterion,
			String comparison) {

		if (comparison.toUpperCase().equals("EQUAL")) {
			if (value == criterion)
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("NOTEQUAL")) {
			if (!Double.isNaN(value) && value != criterion)
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("GREATERTHAN")) {
			if (value > criterion)
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("GREATERTHANOREQUAL")) {
			if (value >= criterion)
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("LESSTHAN")) {
			if (value < criterion)
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("LESSTHANOREQUAL")) {
			if (value <= criterion)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Both limits are exclusive, so a value exactly on a limit is neither INSIDE nor OUTSIDE.
	 */
	protected static boolean CompareInSideOrOutSide(
			double value, double lowerLimit, double upperLimit,
			String comparison) {

		if (comparison.toUpperCase().equals("INSIDE")) {
			if (upperLimit > value && value > lowerLimit )
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("OUTSIDE")) {
			if (upperLimit < value || value < lowerLimit)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	protected static boolean Compare(
			double value, double lowerLimit, double upperLimit,
			String comparison) {

		if (comparison.toUpperCase().equals("INSIDE")) {
			if (upperLimit > value && value > lowerLimit )
				return true;
			else
				return false;
		} else if (comparison.toUpperCase().equals("OUTSIDE")) {
			if (upperLimit < value || value < lowerLimit)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	protected static boolean CompareValueImpl(
			SpcValue spcValue,
			SpcSubRule subRule) {
		// A point with no previous value always counts, so the window's first point, and for
		// ALTERNATING its first two, always add to the count.
		if (subRule.getComparison().toUpperCase().equals("INCREASING")) {
			if (Double.isNaN(lastValue1))
				return true;
			if (spcValue.getSpcValue() < lastValue1)
				return true;
			else
				return false;
		} else if (subRule.getComparison().toUpperCase().equals("DECREASING")) {
			if (Double.isNaN(lastValue1))
				return true;
			if (spcValue.getSpcValue() > lastValue1)
				return true;
			else
				return false;
		} else if (subRule.getComparison().toUpperCase().equals("ALTERNATING")) {
			if (Double.isNaN(lastValue1))
				return true;
			if (Double.isNaN(lastValue2))
				return true;
			// A point counts when it turns direction, below a previous peak or above a previous
			// valley: 5, 8, 6 counts the 6.
			if ((spcValue.getSpcValue() < lastValue1 && lastValue1 > lastValue2)
					|| (spcValue.getSpcValue() > lastValue1 && lastValue1 < lastValue2))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * Sigma is one third of the distance from CL to a control limit, preferring UCL when both
	 * exist: UCL 13 and CL 10 give 1. The result is NaN when CL or both limits are missing, and
	 * the boxed arguments must not be null.
	 */
	protected static double GetSigmaValue(
			Double ucl_value,  Double cl_value, Double lcl_value
	)  {

		double sigmaValue = Double.NaN;

		if ((ucl_value.isNaN() && lcl_value.isNaN()) || cl_value.isNaN()) {
			sigmaValue = Double.NaN;
		} else if (ucl_value.isNaN()) {
			sigmaValue = (cl_value.doubleValue() - lcl_value.doubleValue()) / (3);
		} else if (lcl_value.isNaN()) {
			sigmaValue = (ucl_value.doubleValue() - cl_value.doubleValue()) / (3);
		} else {
			sigmaValue = (ucl_value.doubleValue() - cl_value.doubleValue()) / (3);
		}

		return sigmaValue;
	}

	protected static double GetUclSigmaValue(
			double ucl_value, double cl_value, double lcl_value) {

		return (ucl_value - cl_value) / (3);
	}

	protected static double GetLclSigmaValue(
			double ucl_value, double cl_value, double lcl_value) {

		return (cl_value - lcl_value) / (3);
	}

	/**
	 * A NaN nSpec matches neither branch and leaves the result NaN.
	 */
	protected static double GetNewSigmaValue(
			double ucl_value, double cl_value, double lcl_value,
			double nSpec_value)  {

		double sigmaValue = Double.NaN;

		if (nSpec_value >= 0) {
			sigmaValue = (ucl_value - cl_value) / (3);
		} else if (nSpec_value < 0) {
			sigmaValue = (cl_value - lcl_value) / (3);
		}

		return sigmaValue;
	}

}
