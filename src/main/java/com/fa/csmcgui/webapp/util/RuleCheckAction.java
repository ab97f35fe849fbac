/*
 * Runs statistical process control rule checks on one data collection that arrives as a map, and
 * returns a map with a lot hold flag and the violated rule IDs grouped by chart type. checkRule
 * converts the input map into a DcopDataCollection, then ruleCheckManager runs PrepareData,
 * checkRuleImpl and ClearData in that order. PrepareData loads chart rule settings, rules and
 * sub-rules over JDBC from either the PCM or the inline tables. checkRuleImpl judges each active
 * rule against the data, grouped by tool or by process equipment. All of these steps share data
 * through static fields rather than parameters, so checkRule is synchronized and resets that state
 * on every call.
 */
package com.fa.csmcgui.webapp.util;

import com.fa.csmcgui.webapp.spc.model.BuildDataContainer;
import com.fa.csmcgui.webapp.spc.model.ChartRuleSetting;
import com.fa.csmcgui.webapp.spc.model.DcopDataCollection;
import com.fa.csmcgui.webapp.spc.model.DcopSpecLimit;
import com.fa.csmcgui.webapp.spc.model.GetRuleFunction;
import com.fa.csmcgui.webapp.spc.model.HisDcopCollection;
import com.fa.csmcgui.webapp.spc.model.JudgeRuleImpl;
import com.fa.csmcgui.webapp.spc.model.RuleCheckResult;
import com.fa.csmcgui.webapp.spc.model.SpcRule;
import com.fa.csmcgui.webapp.spc.model.SpcSubRule;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ofbiz.entity.jdbc.ConnectionFactory;

/**
 * Holds no instance state; every member is static, so all callers in the process share one checker
 * and its working lists.
 */
public class RuleCheckAction {

	/**
	 * Chart rule settings of the current chart, filled by PrepareData and walked by checkRuleImpl;
	 * each entry pairs a chart type with a rule ID, its grouping flags, its sample-type flags and
	 * its lot hold flag.
	 */
	private static List<ChartRuleSetting> chartRuleSettingList = new ArrayList<>();
	/**
	 * Spec limits copied from the input collection by PrepareData; checkRuleImpl uses the first
	 * entry whose chart type matches a setting, ignoring case.
	 */
	private static List<DcopSpecLimit> chartSpecLimitList = new ArrayList<>();
	/**
	 * Rules of the current chart, each carrying the sub-rules whose rule ID equals its own;
	 * checkRuleImpl looks them up by the rule ID of each setting.
	 */
	private static List<SpcRule> chartSpcRuleList = new ArrayList<>();
	/**
	 * The collection under check, built by checkRule and read by PrepareData and checkRuleImpl.
	 */
	private static DcopDataCollection dcopCollection = new DcopDataCollection();
	/**
	 * Output of checkRuleImpl, read back by checkRule to build the returned map; it is filled only
	 * when every step succeeds.
	 */
	private static RuleCheckResult ruleCheckResult = new RuleCheckResult();

	/**
	 * Expects String values for dcopType, eqptID, the three processEqp keys, productID, partID,
	 * lotID and sampleType, plus chartID and dcopID for INLINE or chartIndex otherwise, and Double
	 * values for xbarValue, rangeValue and sigmaValue. The conversion runs before the try, so a
	 * missing string key throws NullPointerException and a wrongly typed value throws
	 * ClassCastException straight to the caller instead of coming back as an error map.
	 */
	public static synchronized Map checkRule(Map dcopMap) {

		// 清空无行数据
		chartRuleSettingList = new ArrayList();
		// Fresh lists replace the previous call's state, which matters when an earlier call threw
		// before ClearData ran and left its lists filled.
		chartSpecLimitList = new ArrayList();
		chartSpcRuleList = new ArrayList();
		dcopCollection = new DcopDataCollection();
		ruleCheckResult = new RuleCheckResult();

		// dcopMap转dcopCollection
		if (((String) dcopMap.get("dcopType")).toUpperCase().equals("INLINE")) {
			// Only INLINE, compared ignoring case, carries a DCOP ID and a trimmed chart ID. Every
			// other type stores an empty DCOP ID and keys the chart by the untrimmed chartIndex,
			// which PrepareData passes to the PCM queries when the type is PCM.
			dcopCollection.setDcopID((String) dcopMap.get("dcopID"));
			dcopCollection.setChartID(((String) dcopMap.get("chartID")).trim());
		} else {
			dcopCollection.setDcopID("");
			dcopCollection.setChartID((String) dcopMap.get("chartIndex"));
		}
		dcopCollection.setDcopType((String) dcopMap.get("dcopType"));
		dcopCollection.setEqptID(((String) dcopMap.get("eqptID")).trim());
		dcopCollection.setProcessEqp1(((String) dcopMap.get("processEqp1"))
				.trim());
		dcopCollection.setProcessEqp2(((String) dcopMap.get("processEqp2"))
				.trim());
		dcopCollection.setProcessEqp3(((String) dcopMap.get("processEqp3"))
				.trim());
		dcopCollection.setProductID(((String) dcopMap.get("productID")).trim());
		dcopCollection.setPartID(((String) dcopMap.get("partID")).trim());
		dcopCollection.setLotID(((String) dcopMap.get("lotID")).trim());
		dcopCollection.setSampleType(((String) dcopMap.get("sampleType"))
				.trim());
		// The casts require Double objects; an Integer or another boxed number under these keys
		// fails with ClassCastException, while a null passes through.
		dcopCollection.setXbarValue((Double) dcopMap.get("xbarValue"));
		dcopCollection.setRangeValue((Double) dcopMap.get("rangeValue"));
		dcopCollection.setSigmaValue((Double) dcopMap.get("sigmaValue"));

		// dcopMap中的chartSpecLimitList
		List specList = new ArrayList();
		// Each spec map uses chartType and the upper-case keys CL, UCL, LCL, USL and LSL, whose
		// values must be Double or null. The list itself must be present, since iterating a null
		// list throws.
		List dcopSpecList = (List) dcopMap.get("chartSpecLimitList");
		Iterator iter = dcopSpecList.iterator();
		while (iter.hasNext()) {
			Map lsMap = (Map) iter.next();
			DcopSpecLimit dcopSpecLimit = new DcopSpecLimit();
			dcopSpecLimit.setChartType((String) lsMap.get("chartType"));
			dcopSpecLimit.setCl((Double) lsMap.get("CL"));
			dcopSpecLimit.setUcl((Double) lsMap.get("UCL"));
			dcopSpecLimit.setLcl((Double) lsMap.get("LCL"));
			dcopSpecLimit.setUsl((Double) lsMap.get("USL"));
			dcopSpecLimit.setLsl((Double) lsMap.get("LSL"));
			specList.add(dcopSpecLimit);
		}
		dcopCollection.setChartSpecLimitList(specList);

		// dcopMap中的hisDcopValueList
		List hisDataList = new ArrayList();
		// History entries carry the same measurement and equipment fields as the current sample
		// but no lot, DCOP or chart ID. Every string field is trimmed, so each one must be
		// non-null in every entry.
		List dcophisData = (List) dcopMap.get("hisDcopValueList");
		Iterator hisDataIter = dcophisData.iterator();
		while (hisDataIter.hasNext()) {
			Map hisDataMap = (Map) hisDataIter.next();
			HisDcopCollection hisDcopCollection = new HisDcopCollection();
			hisDcopCollection.setEqptID(((String) hisDataMap.get("eqptID"))
					.trim());
			hisDcopCollection.setProcessEqp1(((String) hisDataMap
					.get("processEqp1")).trim());
			hisDcopCollection.setProcessEqp2(((String) hisDataMap
					.get("processEqp2")).trim());
			hisDcopCollection.setProcessEqp3(((String) hisDataMap
					.get("processEqp3")).trim());
			hisDcopCollection.setProductID(((String) hisDataMap.get("productID"))
					.trim());
			hisDcopCollection.setPartID(((String) hisDataMap.get("partID"))
					.trim());
			hisDcopCollection.setSampleType(((String) hisDataMap
					.get("sampleType")).trim());
			hisDcopCollection.setXbarValue((Double) hisDataMap.get("xbarValue"));
			hisDcopCollection
					.setRangeValue((Double) hisDataMap.get("rangeValue"));
			hisDcopCollection
					.setSigmaValue((Double) hisDataMap.get("sigmaValue"));
			hisDataList.add(hisDcopCollection);
		}
		dcopCollection.setHisDcopValueList(hisDataList);
		
		// 检测规则，错误信息处理
		Map mapReturnResult = new HashMap();
		try {
			// Results come back through the static ruleCheckResult rather than a return value, so
			// the map below must be built after this call and within the same synchronized method.
			ruleCheckManager(dcopCollection);

			// set return message
			if (dcopCollection.getDcopType().toUpperCase().equals("INLINE")) {
				mapReturnResult.put("dcopID", ruleCheckResult.getDcopID());
				mapReturnResult.put("dcopType", ruleCheckResult.getDcopType());
				mapReturnResult.put("chartID", ruleCheckResult.getChartID());
				mapReturnResult.put("lotID", ruleCheckResult.getLotID());
				mapReturnResult.put("holdFlag", ruleCheckResult.getHoldFlag());
				mapReturnResult.put("violateRuleResult",
						ruleCheckResult.getViolateRuleResult());
				mapReturnResult.put("ReturnMsg", new String("OK"));
			} else {
				mapReturnResult.put("dcopType", ruleCheckResult.getDcopType());
				mapReturnResult.put("chartIndex", ruleCheckResult.getChartID());
				mapReturnResult.put("lotID", ruleCheckResult.getLotID());
				mapReturnResult.put("holdFlag", ruleCheckResult.getHoldFlag());
				mapReturnResult.put("violateRuleResult",
						ruleCheckResult.getViolateRuleResult());
				mapReturnResult.put("ReturnMsg", new String("OK"));
			}

		} catch (Exception ex) {
			// On failure the reply echoes the input identifiers with holdFlag N and an empty
			// violation list. The message is wrapped twice: new Exception(cause) takes
			// cause.toString() as its message, so an Exception("Error:This chartID not Setting
			// Rule") thrown in PrepareData is wrapped there and again in ruleCheckManager, and
			// ReturnMsg reads java.lang.Exception: java.lang.Exception: Error:This chartID not
			// Setting Rule.
			List returnViolateRuleResult = new ArrayList();
			if (dcopCollection.getDcopType().toUpperCase().equals("INLINE")) {
				mapReturnResult.put("dcopID", dcopCollection.getDcopID());
				mapReturnResult.put("dcopType", dcopCollection.getDcopType());
				mapReturnResult.put("chartID", dcopCollection.getChartID());
				mapReturnResult.put("lotID", dcopCollection.getLotID());
				mapReturnResult.put("holdFlag", new String("N"));
				mapReturnResult.put("violateRuleResult",
						returnViolateRuleResult);
				mapReturnResult.put("ReturnMsg", ex.getMessage().toString());
			} else {
				mapReturnResult.put("dcopType", dcopCollection.getDcopType());
				mapReturnResult.put("chartIndex", dcopCollection
						.getChartID());
				mapReturnResult.put("lotID", dcopCollection.getLotID());
				mapReturnResult.put("holdFlag", new String("N"));
				mapReturnResult.put("violateRuleResult",
						returnViolateRuleResult);
				mapReturnResult.put("ReturnMsg", ex.getMessage().toString());
			}
		}
		return mapReturnResult;
	}

	/**
	 * The three steps must run in this order: PrepareData fills the static lists, checkRuleImpl
	 * reads them and fills ruleCheckResult, and ClearData empties the lists. If an earlier step
	 * throws, ClearData is skipped and the exception is rethrown wrapped; the next checkRule call
	 * resets the lists anyway.
	 */
	protected static void ruleCheckManager(DcopDataCollection dataCollection)
			throws Exception {
		try {
			System.out.println("1.1 ruleCheckManager.PrepareData ");
			PrepareData();
			System.out.println("1.2 ruleCheckManager.CheckRuleImpl ");
			checkRuleImpl();
			System.out.println("1.3 ruleCheckManager.ClearData ");
			ClearData();
		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Loads the rule configuration for dcopCollection into the static lists. PCM and INLINE,
	 * compared ignoring case, select the table family. Any other type loads no settings and no
	 * rules and raises no error, so checkRuleImpl finds nothing to check and reports holdFlag N
	 * with no violations. Spec limits are copied for every type.
	 */
	protected static void PrepareData() throws Exception {
		try {
			String chartID = dcopCollection.getChartID();
			String dcopType = dcopCollection.getDcopType();
			// ----------------------------------------------------------------
			// 1.Check DCOP collection if the chartID is null,Throw exception
			// ----------------------------------------------------------------
			if (chartID == null || chartID.equals("")) {
				// For non-INLINE input a missing chartIndex first shows up here, because checkRule
				// stores it without trimming; for INLINE a missing chartID has already failed at
				// the trim in checkRule.
				throw new Exception("Error:DCOP collection chartID is null");
			}

			// ----------------------------------------------------------------
			// 2.Get ChartRuleSetting list,and convert into into
			// ChartRuleSettingList that difinded at top of this class
			// ----------------------------------------------------------------
			if (dcopType.toUpperCase().equals("PCM")) {// PCM Rule
				System.out.println("1.1.1 PrepareData: GetPCMRuleSetting");
				// All three queries run before any emptiness check, and each one opens and closes
				// its own connection.
				List PCMChartRuleList = getSpcPcmChartRule(chartID);// SPC_PCM_CHART_RULE
				List PCMRuleList = getSpcPcmRule(chartID);// SPC_PCM_RULE
				List PCMSubRuleList = getSpcPcmSubRule(chartID);// SPC_PCM_SUBRULE

				Iterator pcmChartRuleIter = PCMChartRuleList.iterator();
				// Settings are required: a chart with no rows in the chart rule table fails here,
				// even though its rules and sub-rules have already been read.
				if (PCMChartRuleList.size() == 0) {
					throw new Exception("Error:This chartID not Setting Rule");
				}
				while (pcmChartRuleIter.hasNext()) {
					ChartRuleSetting pcmChartRule = (ChartRuleSetting) pcmChartRuleIter
							.next();
					chartRuleSettingList.add(pcmChartRule);
				}

				Iterator pcmRuleIter = PCMRuleList.iterator();
				// Only the totals are checked, so as long as one sub-rule row exists, a rule with
				// no sub-rules of its own passes and receives an empty sub-rule list.
				if (PCMRuleList.size() == 0 || PCMSubRuleList.size() == 0) {
					throw new Exception(
							"Error:The PCM Rule of this chartID Setting is Invalid or not exist");
				}
				while (pcmRuleIter.hasNext()) {
					SpcRule rule = (SpcRule) pcmRuleIter.next();
					List subRuleList = new ArrayList();
					// Sub-rules are attached by exact rule ID match, scanning the whole sub-rule
					// list once per rule; with 3 rules and 10 sub-rule rows that is 30
					// comparisons.
					for (int i = 0; i < PCMSubRuleList.size(); i++) {
						SpcSubRule subRule = (SpcSubRule) PCMSubRuleList.get(i);
						if (rule.getRuleID().equals(subRule.getRuleID())) {
							subRuleList.add(subRule);
						}
					}
					rule.setSpcSubRuleList(subRuleList);
					chartSpcRuleList.add(rule);
				}

			} else if (dcopType.toUpperCase().equals("INLINE")) { // Inline
				// Rule
				System.out.println("1.1.1 PrepareData: GetInlineRuleSetting");
				// Same flow as the PCM branch, but every query is keyed by CHART_ID on the inline
				// tables.
				List InlineChartRuleList = getSpcInlineChartRule(chartID);// SPC_INLINE_CHART_RULE
				List InlineRuleList = getSpcInlineRule(chartID);// SPC_INLINE_RULE
				List InlineSubRuleList = getSpcInlineSubRule(chartID);// SPC_INLINE_SUBRULE

				System.out.println("1.1.2 PrepareData: Build chartRuleSettingList");
				Iterator inlineChartRuleIter = InlineChartRuleList.iterator();
				if (InlineChartRuleList.size() == 0) {
					throw new Exception("Error:This chartID not Setting Rule");
				}
				while (inlineChartRuleIter.hasNext()) {
					ChartRuleSetting inlineChartRule = (ChartRuleSetting) inlineChartRuleIter
							.next();
					chartRuleSettingList.add(inlineChartRule);
				}
				System.out.println("1.1.3 PrepareData: Build chartSpcRuleList");
				Iterator inlineRuleIter = InlineRuleList.iterator();
				if (InlineRuleList.size() == 0 || InlineSubRuleList.size() == 0) {
					throw new Exception(
							"Error:The Inline Rule of this chartID Setting is Invalid or not exist");
				}
				while (inlineRuleIter.hasNext()) {
					SpcRule rule = (SpcRule) inlineRuleIter.next();
					List subRuleList = new ArrayList();
					for (int i = 0; i < InlineSubRuleList.size(); i++) {
						SpcSubRule subRule = (SpcSubRule) InlineSubRuleList.get(i);
						if (rule.getRuleID().equals(subRule.getRuleID())) {
							subRuleList.add(subRule);
						}
					}
					rule.setSpcSubRuleList(subRuleList);
					chartSpcRuleList.add(rule);
				}

			}

			// ----------------------------------------------------------------
			// 3.Get DcopSpecLimit list,and convert into
			// ChartSpecLimitList
			// that difinded at top of this class
			// ----------------------------------------------------------------
			Iterator specLimitIter = dcopCollection.getChartSpecLimitList().iterator();
			// The limits come from the input map, not from the database, so an empty limit list
			// passes here and every setting is later skipped for lack of a matching chart type.
			while (specLimitIter.hasNext()) {
				DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter.next();
				chartSpecLimitList.add(specLimit);
			}

		} catch (Exception ex) {
			throw new Exception(ex);
		}
	}

	/**
	 * Judges every chart rule setting and fills ruleCheckResult. For each setting whose rule is
	 * active and whose sample type is accepted, one grouped check runs for each of the same-tool
	 * and three process-equipment flags that is Y. A single ungrouped check runs when all four are
	 * N. Each violation adds a map of chart type and rule ID, with a suffix naming the group, and
	 * the violations are then merged per chart type.
	 */
	protected static void checkRuleImpl() throws Exception {
		List violateRuleResultList = new ArrayList();
		String holdFlag = "N";
		// Collects one Y per violation whose setting has lot hold Y; only whether it is non-empty
		// matters, so [Y, Y] from two violations still gives a single holdFlag Y.
		List holdList = new ArrayList();

		Iterator chartRuleSetIter = chartRuleSettingList.iterator();
		// --------------------------------------------------------------------
		// Check Lot/WaferByLot/Wafer By
		// --------------------------------------------------------------------
		while (chartRuleSetIter.hasNext()) {
			ChartRuleSetting chartRuleSetting = (ChartRuleSetting) chartRuleSetIter
					.next();

			System.out.println("----CheckRuleImpl: ChartType='" + chartRuleSetting.getChartType().toString() + "',RuleID='" + chartRuleSetting.getRuleID().toString() + "'");
			
			// 1.Get SpcRule ---------------------------------
			System.out.println("1.2.1 CheckRuleImpl: Get SpcRule for checkRule ");
			// The returned rule must be non-null, because its ID and status are read right away.
			// The status match ignores case, so active or Active also qualify.
			SpcRule rule = GetRuleFunction.GetChartTypeSingleRule(
					chartSpcRuleList, chartRuleSetting.getRuleID());

			// -- rule not null and under active
			if (rule.getRuleID() != null && ((rule.getStatus().toUpperCase()).equals("ACTIVE"))) {

				// These flags are compared exactly with Y and N, so a lower-case y or any other
				// value runs none of the grouped checks and also blocks the ungrouped one, which
				// needs all four to be N.
				String bySameToolFlag = chartRuleSetting.getSameToolFlag();
				String byProcessEqp1Flag = chartRuleSetting.getByProcessEqp1();
				String byProcessEqp2Flag = chartRuleSetting.getByProcessEqp2();
				String byProcessEqp3Flag = chartRuleSetting.getByProcessEqp3();
				// Fixed at Y, so every container is built with the sample-type argument set. In
				// the sample test below, a WAFER sample on a setting whose by-wafer flag is N
				// skips the setting entirely, while a sample type other than LOT, WAFER or POINT
				// passes all three clauses.
				String bySampleTypeFlag = "Y";

				// Check rule condition by sampleType: the rule only applies when
				// the matching by-lot/by-wafer/by-point flag is set to Y
				if (!dcopCollection.getSampleType().equals("") && dcopCollection.getSampleType() != null
						&& (!dcopCollection.getSampleType().toUpperCase().equals("LOT")
						|| chartRuleSetting.getByLotFlag().equals("Y"))
						&& (!dcopCollection.getSampleType().toUpperCase().equals("WAFER")
						|| chartRuleSetting.getByWaferFlag().equals("Y"))
						&& (!dcopCollection.getSampleType().toUpperCase().equals("POINT")
						|| chartRuleSetting.getByPointFlag().equals("Y"))) {

					// Build NewDataContainer for use on checkRule
					// base on ChartRuleSetting 's Setting
					System.out.println("1.2.2 CheckRuleImpl: Build newDataContainer for checkRule ");
					// Same-tool group: only the first grouping argument is Y, and a violation is
					// tagged by appending SAMECHAMBER, so rule R01 is reported as R01SAMECHAMBER.
					if (bySameToolFlag.equals("Y")) {
						DcopDataCollection newDataContainer = BuildDataContainer
								.GetNewDataContainer(dcopCollection, "Y", "N", "N",
										"N", bySampleTypeFlag);

						// Get this chartType SpecLimit
						DcopSpecLimit thisTypeSpecLimit = new DcopSpecLimit();
						// The first limit whose chart type matches, ignoring case, is copied field
						// by field into a fresh object, so JudgeRule gets an instance separate
						// from the one held in chartSpecLimitList.
						Iterator specLimitIter = chartSpecLimitList.iterator();
						while (specLimitIter.hasNext()) {
							DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter.next();
							if (specLimit.getChartType().toUpperCase().equals(chartRuleSetting.getChartType().toUpperCase())) {
								thisTypeSpecLimit.setChartType(specLimit.getChartType());
								thisTypeSpecLimit.setCl(specLimit.getCl());
								thisTypeSpecLimit.setUcl(specLimit.getUcl());
								thisTypeSpecLimit.setLcl(specLimit.getLcl());
								thisTypeSpecLimit.setLsl(specLimit.getLsl());
								thisTypeSpecLimit.setUsl(specLimit.getUsl());
								break;
							}
						}
						// With no matching limit, continue moves straight to the next chart rule
						// setting, so the process-equipment and ungrouped checks of this setting
						// do not run either.
						if (thisTypeSpecLimit.getChartType() == null) {
							continue;
						}

						// checkRule
						System.out.println("1.2.4 CheckRuleImpl: JudgeRuleImpl.JudgeRule()");
						// A true result records the setting as violated; the judge sees only the
						// built container, the rule with its attached sub-rules, and the matched
						// limits.
						boolean judgeRuleResult = JudgeRuleImpl.JudgeRule(newDataContainer,
								rule, thisTypeSpecLimit);

						// build ViolateRuleResultList
						System.out.println("1.2.5 CheckRuleImpl: Build violateRuleResultList ");
						if (judgeRuleResult) {
							// The hold request is taken only when HOLD_LOT is exactly Y, and only
							// for settings that were actually violated.
							if (chartRuleSetting.getLotHold().equals("Y")) {

								holdList.add("Y");
							}
							Map violateRuleMap = new HashMap();
							violateRuleMap.put("chartType", chartRuleSetting
									.getChartType());
							violateRuleMap.put("violateRuleID", chartRuleSetting.getRuleID() + "SAMECHAMBER");
							violateRuleResultList.add(violateRuleMap);
						}
					}

					// Process equipment 1 group: only the second grouping argument is Y, and the
					// suffix is SAMEPROCESSEQP1. Several groups can fire for one setting, and each
					// adds its own violation entry.
					if (byProcessEqp1Flag.equals("Y")) {
						DcopDataCollection newDataContainer = BuildDataContainer
								.GetNewDataContainer(dcopCollection, "N", "Y", "N",
										"N", bySampleTypeFlag);

						// Get this chartType SpecLimit
						DcopSpecLimit thisTypeSpecLimit = new DcopSpecLimit();
						Iterator specLimitIter = chartSpecLimitList.iterator();
						while (specLimitIter.hasNext()) {
							DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter
									.next();
							if (specLimit.getChartType().toUpperCase().equals(chartRuleSetting.getChartType().toUpperCase())) {
								thisTypeSpecLimit
										.setChartType(specLimit.getChartType());
								thisTypeSpecLimit.setCl(specLimit.getCl());
								thisTypeSpecLimit.setUcl(specLimit.getUcl());
								thisTypeSpecLimit.setLcl(specLimit.getLcl());
								thisTypeSpecLimit.setLsl(specLimit.getLsl());
								thisTypeSpecLimit.setUsl(specLimit.getUsl());
								break;
							}
						}
						if (thisTypeSpecLimit.getChartType() == null) {
							continue;
						}

						// checkRule
						System.out.println("1.2.4 CheckRuleImpl: JudgeRuleImpl.JudgeRule()");
						boolean judgeRuleResult = JudgeRuleImpl.JudgeRule(newDataContainer,
								rule, thisTypeSpecLimit);

						// build ViolateRuleResultList
						System.out.println("1.2.5 CheckRuleImpl: Build violateRuleResultList ");
						if (judgeRuleResult) {
							if (chartRuleSetting.getLotHold().equals("Y")) {

								holdList.add("Y");
							}
							Map violateRuleMap = new HashMap();
							violateRuleMap.put("chartType", chartRuleSetting
									.getChartType());
							violateRuleMap.put("violateRuleID", chartRuleSetting.getRuleID() + "SAMEPROCESSEQP1");
							violateRuleResultList.add(violateRuleMap);
						}
					}

					// Process equipment 2 group: only the third grouping argument is Y, and the
					// suffix is SAMEPROCESSEQP2.
					if (byProcessEqp2Flag.equals("Y")) {
						DcopDataCollection newDataContainer = BuildDataContainer
								.GetNewDataContainer(dcopCollection, "N", "N", "Y",
										"N", bySampleTypeFlag);

						// Get this chartType SpecLimit
						DcopSpecLimit thisTypeSpecLimit = new DcopSpecLimit();
						Iterator specLimitIter = chartSpecLimitList.iterator();
						while (specLimitIter.hasNext()) {
							DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter.next();
							if (specLimit.getChartType().toUpperCase().equals(chartRuleSetting.getChartType().toUpperCase())) {
								thisTypeSpecLimit.setChartType(specLimit.getChartType());
								thisTypeSpecLimit.setCl(specLimit.getCl());
								thisTypeSpecLimit.setUcl(specLimit.getUcl());
								thisTypeSpecLimit.setLcl(specLimit.getLcl());
								thisTypeSpecLimit.setLsl(specLimit.getLsl());
								thisTypeSpecLimit.setUsl(specLimit.getUsl());
								break;
							}
						}
						if (thisTypeSpecLimit.getChartType() == null) {
							continue;
						}

						// checkRule
						System.out.println("1.2.4 CheckRuleImpl: JudgeRuleImpl.JudgeRule()");
						boolean judgeRuleResult = JudgeRuleImpl.JudgeRule(newDataContainer,
								rule, thisTypeSpecLimit);

						// build ViolateRuleResultList
						System.out.println("1.2.5 CheckRuleImpl: Build violateRuleResultList ");
						if (judgeRuleResult) {
							if (chartRuleSetting.getLotHold().equals("Y")) {

								holdList.add("Y");
							}
							Map violateRuleMap = new HashMap();
							violateRuleMap.put("chartType", chartRuleSetting
									.getChartType());
							violateRuleMap.put("violateRuleID", chartRuleSetting.getRuleID() + "SAMEPROCESSEQP2");
							violateRuleResultList.add(violateRuleMap);
						}
					}

					// Process equipment 3 group: only the fourth grouping argument is Y, and the
					// suffix is SAMEPROCESSEQP3.
					if (byProcessEqp3Flag.equals("Y")) {
						DcopDataCollection newDataContainer = BuildDataContainer
								.GetNewDataContainer(dcopCollection, "N", "N", "N",
										"Y", bySampleTypeFlag);

						// Get this chartType SpecLimit
						DcopSpecLimit thisTypeSpecLimit = new DcopSpecLimit();
						Iterator specLimitIter = chartSpecLimitList.iterator();
						while (specLimitIter.hasNext()) {
							DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter.next();
							if (specLimit.getChartType().toUpperCase().equals(chartRuleSetting.getChartType().toUpperCase())) {
								thisTypeSpecLimit.setChartType(specLimit.getChartType());
								thisTypeSpecLimit.setCl(specLimit.getCl());
								thisTypeSpecLimit.setUcl(specLimit.getUcl());
								thisTypeSpecLimit.setLcl(specLimit.getLcl());
								thisTypeSpecLimit.setLsl(specLimit.getLsl());
								thisTypeSpecLimit.setUsl(specLimit.getUsl());
								break;
							}
						}
						if (thisTypeSpecLimit.getChartType() == null) {
							continue;
						}

						// checkRule
						System.out.println("1.2.4 CheckRuleImpl: JudgeRuleImpl.JudgeRule()");
						boolean judgeRuleResult = JudgeRuleImpl.JudgeRule(newDataContainer,
								rule, thisTypeSpecLimit);

						// build ViolateRuleResultList
						System.out.println("1.2.5 CheckRuleImpl: Build violateRuleResultList ");
						if (judgeRuleResult) {

							if (chartRuleSetting.getLotHold().equals("Y")) {

								holdList.add("Y");
							}
							Map violateRuleMap = new HashMap();
							violateRuleMap.put("chartType", chartRuleSetting.getChartType());
							violateRuleMap.put("violateRuleID", chartRuleSetting.getRuleID() + "SAMEPROCESSEQP3");
							violateRuleResultList.add(violateRuleMap);
						}
					}

					// Runs only when all four grouping flags are exactly N. It passes them through
					// unchanged and records the bare rule ID with no suffix.
					if ((bySameToolFlag.equals("N") && byProcessEqp1Flag.equals("N") && byProcessEqp2Flag.equals("N") && byProcessEqp3Flag.equals("N"))) {
						DcopDataCollection newDataContainer = BuildDataContainer
								.GetNewDataContainer(dcopCollection, bySameToolFlag, byProcessEqp1Flag,
										byProcessEqp2Flag, byProcessEqp3Flag, bySampleTypeFlag);

						// Get this chartType SpecLimit
						System.out.println("1.2.3 CheckRuleImpl: Get this chartType SpecLimit ");
						DcopSpecLimit thisTypeSpecLimit = new DcopSpecLimit();
						Iterator specLimitIter = chartSpecLimitList.iterator();
						while (specLimitIter.hasNext()) {
							DcopSpecLimit specLimit = (DcopSpecLimit) specLimitIter.next();
							if (specLimit.getChartType().toUpperCase().equals(chartRuleSetting.getChartType().toUpperCase())) {
								thisTypeSpecLimit.setChartType(specLimit.getChartType());
								thisTypeSpecLimit.setCl(specLimit.getCl());
								thisTypeSpecLimit.setUcl(specLimit.getUcl());
								thisTypeSpecLimit.setLcl(specLimit.getLcl());
								thisTypeSpecLimit.setLsl(specLimit.getLsl());
								thisTypeSpecLimit.setUsl(specLimit.getUsl());
								break;
							}
						}
						// Here a missing limit just skips the judge instead of using continue; as
						// this is the last check of the setting, the loop moves on in the same
						// way.
						if (thisTypeSpecLimit.getChartType() != null) {

							// checkRule
							System.out.println("1.2.4 CheckRuleImpl: JudgeRuleImpl.JudgeRule()");
							boolean judgeRuleResult = JudgeRuleImpl.JudgeRule(newDataContainer, rule, thisTypeSpecLimit);

							// build ViolateRuleResultList
							System.out.println("1.2.5 CheckRuleImpl: Build violateRuleResultList ");
							if (judgeRuleResult) {
								if (chartRuleSetting.getLotHold().equals("Y")) {
									holdList.add("Y");
								}
								Map violateRuleMap = new HashMap();
								violateRuleMap.put("chartType", chartRuleSetting.getChartType());
								violateRuleMap.put("violateRuleID", chartRuleSetting.getRuleID());
								violateRuleResultList.add(violateRuleMap);
							}
						}
					}
				}
				// End Check by sampleType
			}
		}

		// -----------------------------------------------------------------------------
		// Check Lot/WaferByLot/Wafer By Over
		// -----------------------------------------------------------------------------

		System.out.println("1.2.6 CheckRuleImpl: Build Return violateRuleResultList ");
		// Lot Hold Flag
		if (holdList != null && holdList.contains("Y")) {
			holdFlag = "Y";
		}

		// build returnViolateRuleResult
		List returnViolateRuleResult = new ArrayList();
		if (violateRuleResultList != null) {
			Iterator violateRuleResultIter = violateRuleResultList.iterator();
			while (violateRuleResultIter.hasNext()) {
				Map violateRuleResultMap = (Map) violateRuleResultIter.next();
				if (returnViolateRuleResult == null) {
					returnViolateRuleResult.add(violateRuleResultMap);

				} else {
					// j counts the entries passed without a chart type match; reaching the list
					// size means the loop ended without a break, so the entry is new and gets
					// appended. On a match the stored map is changed in place, and that same map
					// object is also still held in violateRuleResultList.
					Iterator returnViolateRuleResultIter = returnViolateRuleResult.iterator();
					int j = 0;
					while (returnViolateRuleResultIter.hasNext()) {
						Map returnViolateRuleResultMap = (Map) returnViolateRuleResultIter.next();
						if (violateRuleResultMap.get("chartType").toString().equals(returnViolateRuleResultMap.get("chartType").toString())) {
							String violateRuleID = violateRuleResultMap.get("violateRuleID").toString();
							String returnViolateRuleID = returnViolateRuleResultMap.get("violateRuleID").toString();
							returnViolateRuleResultMap.put("violateRuleID", returnViolateRuleID + "," + violateRuleID); 
							break;
						}
						j++;
					}
					if (j == returnViolateRuleResult.size()) {
						returnViolateRuleResult.add(violateRuleResultMap);
					}
				}
			}
		}

		System.out.println("1.2.7 CheckRuleImpl: Build ruleCheckResult ");
		// For non-INLINE input the DCOP ID is the empty string set in checkRule, and checkRule
		// leaves it out of the reply.
		ruleCheckResult.setDcopID(dcopCollection.getDcopID());
		ruleCheckResult.setDcopType(dcopCollection.getDcopType());
		ruleCheckResult.setChartID(dcopCollection.getChartID());
		ruleCheckResult.setLotID(dcopCollection.getLotID());
		ruleCheckResult.setHoldFlag(holdFlag);
		ruleCheckResult.setViolateRuleResult(returnViolateRuleResult);
	}

	/**
	 * Empties the lists in place; checkRule also replaces them at the start of every call, so a
	 * skipped ClearData does not carry data into the next check.
	 */
	protected static void ClearData() throws Exception {
		chartRuleSettingList.clear();
		chartSpecLimitList.clear();
		chartSpcRuleList.clear();
	}
	
	/**
	 * Loads the inline chart rule settings for one chart ID from the localoracle data source; an
	 * empty list means the chart has no settings. Failures are printed and rethrown, and in
	 * finally the connection, statement and result set are handed to
	 * SpcSystemConnector.closeConnection on both paths.
	 */
	private static List getSpcInlineChartRule(String chartId) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List InlineChartRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.CHART_ID,R.CHART_TYPE,R.RULE_ID,R.SAME_TOOL_FLAG,R.SAME_PART_FLAG,R.SAME_CHAMBER_FLAG,R.BY_LOT_FLAG, " +
					" R.BY_WAFER_FLAG,R.BY_POINT_FLAG,R.BY_PROCESS_EQP_1,R.BY_PROCESS_EQP_2,R.BY_PROCESS_EQP_3,R.HOLD_LOT,R.UPDATED_BY, " +
					" R.UPDATED_TIME FROM SPC_INLINE_CHART_RULE R WHERE R.CHART_ID=?" +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			// The chart ID is bound as a statement parameter rather than concatenated into the SQL
			// text.
			statement.setString(1, chartId);
			rs = statement.executeQuery();
			while (rs.next()) {
				ChartRuleSetting chartRuleSet = new ChartRuleSetting();
				chartRuleSet.setChartID(rs.getString("CHART_ID"));
				chartRuleSet.setChartType(rs.getString("CHART_TYPE"));
				chartRuleSet.setRuleID(rs.getString("RULE_ID"));
				chartRuleSet.setSameToolFlag(rs.getString("SAME_TOOL_FLAG"));
				chartRuleSet.setSamePartFlag(rs.getString("SAME_PART_FLAG"));
				chartRuleSet.setByLotFlag(rs.getString("BY_LOT_FLAG"));
				chartRuleSet.setByWaferFlag(rs.getString("BY_WAFER_FLAG"));
				chartRuleSet.setByPointFlag(rs.getString("BY_POINT_FLAG"));
				chartRuleSet.setByProcessEqp1(rs.getString("BY_PROCESS_EQP_1"));
				chartRuleSet.setByProcessEqp2(rs.getString("BY_PROCESS_EQP_2"));
				chartRuleSet.setByProcessEqp3(rs.getString("BY_PROCESS_EQP_3"));
				// HOLD_LOT becomes the lotHold flag that checkRuleImpl compares with Y.
				chartRuleSet.setLotHold(rs.getString("HOLD_LOT"));
				InlineChartRuleList.add(chartRuleSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return InlineChartRuleList;
	}

	/**
	 * Fetches only the rules referenced by this chart's settings through the subquery on
	 * SPC_INLINE_CHART_RULE; because of IN, a rule used by several settings comes back once. Only
	 * ID, description and status are mapped.
	 */
	private static List getSpcInlineRule(String chartId) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List InlineRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.RULE_ID,R.RULE_TYPE,R.STATUS,R.RULE_DESC,R.COMMENTS,R.UPDATE_TIME, " +
					" R.UPDATE_BY,R.CREATE_TIME,R.CREATE_BY FROM SPC_INLINE_RULE R " +
					" WHERE R.RULE_ID IN (SELECT DISTINCT(RULE_ID) FROM SPC_INLINE_CHART_RULE S WHERE S.CHART_ID=? ) " +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			statement.setString(1, chartId);
			rs = statement.executeQuery();
			while (rs.next()) {
				SpcRule spcRuleItem = new SpcRule();
				spcRuleItem.setRuleID(rs.getString("RULE_ID"));
				spcRuleItem.setRuleDesc(rs.getString("RULE_DESC"));
				spcRuleItem.setStatus(rs.getString("STATUS"));
				InlineRuleList.add(spcRuleItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return InlineRuleList;
	}
	
	/**
	 * Uses the same subquery filter, so all sub-rules of every referenced rule come back in one
	 * list, which PrepareData then splits by rule ID.
	 */
	private static List getSpcInlineSubRule(String chartId) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List InlineSubRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.RULE_ID,R.SUBRULE_ID,R.TEST_COUNT,R.TEST_OUTOF,R.COMPARISON,R.N,R.BASE, " +
					" R.VALUE,R.RELATION_SEQ FROM SPC_INLINE_SUBRULE R " +
					" WHERE R.RULE_ID IN (SELECT DISTINCT(RULE_ID) FROM SPC_INLINE_CHART_RULE S WHERE S.CHART_ID=? )" +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			statement.setString(1, chartId);
			rs = statement.executeQuery();
			while (rs.next()) {
				SpcSubRule spcSubRuleItem = new SpcSubRule();
				spcSubRuleItem.setRuleID(rs.getString("RULE_ID"));
				spcSubRuleItem.setSubRuleID(rs.getString("SUBRULE_ID"));
				// getLong and getDouble return 0 for SQL NULL, so a NULL TEST_COUNT, TEST_OUTOF, N
				// or VALUE reaches the sub-rule as 0 rather than null.
				spcSubRuleItem.setTestCount(new Long(rs.getLong("TEST_COUNT")));
				spcSubRuleItem.setTestOutof(new Long(rs.getLong("TEST_OUTOF")));
				spcSubRuleItem.setComparison(rs.getString("COMPARISON"));
				spcSubRuleItem.setNSpec(new Double(rs.getDouble("N")));
				spcSubRuleItem.setBase(rs.getString("BASE"));
				spcSubRuleItem.setValue(new Double(rs.getDouble("VALUE")));
				InlineSubRuleList.add(spcSubRuleItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return InlineSubRuleList;
	}
	
	/**
	 * PCM counterpart of the inline settings query, filtered on CHART_INDEX instead of CHART_ID.
	 */
	private static List getSpcPcmChartRule(String chartIndex) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List PCMChartRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.CHART_ID,R.CHART_TYPE,R.RULE_ID,R.SAME_TOOL_FLAG,R.SAME_PART_FLAG,R.SAME_CHAMBER_FLAG,R.BY_LOT_FLAG, " +
					" R.BY_WAFER_FLAG,R.BY_POINT_FLAG,R.BY_PROCESS_EQP_1,R.BY_PROCESS_EQP_2,R.BY_PROCESS_EQP_3,R.HOLD_LOT,R.UPDATED_BY, " +
					" R.UPDATED_TIME FROM SPC_PCM_CHART_RULE R WHERE R.CHART_INDEX=?" +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			statement.setString(1, chartIndex);
			rs = statement.executeQuery();
			while (rs.next()) {
				ChartRuleSetting chartRuleSet = new ChartRuleSetting();
				// The chart ID is taken from the index argument rather than from the CHART_ID
				// column, so each setting carries the same value checkRule stored as the chart ID.
				chartRuleSet.setChartID(chartIndex);
				chartRuleSet.setChartType(rs.getString("CHART_TYPE"));
				chartRuleSet.setRuleID(rs.getString("RULE_ID"));
				chartRuleSet.setSameToolFlag(rs.getString("SAME_TOOL_FLAG"));
				chartRuleSet.setSamePartFlag(rs.getString("SAME_PART_FLAG"));
				chartRuleSet.setByLotFlag(rs.getString("BY_LOT_FLAG"));
				chartRuleSet.setByWaferFlag(rs.getString("BY_WAFER_FLAG"));
				chartRuleSet.setByPointFlag(rs.getString("BY_POINT_FLAG"));
				chartRuleSet.setByProcessEqp1(rs.getString("BY_PROCESS_EQP_1"));
				chartRuleSet.setByProcessEqp2(rs.getString("BY_PROCESS_EQP_2"));
				chartRuleSet.setByProcessEqp3(rs.getString("BY_PROCESS_EQP_3"));
				chartRuleSet.setLotHold(rs.getString("HOLD_LOT"));
				PCMChartRuleList.add(chartRuleSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return PCMChartRuleList;
	}

	/**
	 * Same referenced-rules filter as the inline version, with the subquery keyed by CHART_INDEX
	 * on SPC_PCM_CHART_RULE.
	 */
	private static List getSpcPcmRule(String chartIndex) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List PCMRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.RULE_ID,R.RULE_TYPE,R.STATUS,R.RULE_DESC,R.COMMENTS,R.UPDATE_TIME, " +
					" R.UPDATE_BY,R.CREATE_TIME,R.CREATE_BY FROM SPC_PCM_RULE R " +
					" WHERE R.RULE_ID IN (SELECT DISTINCT(RULE_ID) FROM SPC_PCM_CHART_RULE S WHERE S.CHART_INDEX=? ) " +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			statement.setString(1, chartIndex);
			rs = statement.executeQuery();
			while (rs.next()) {
				SpcRule spcRuleItem = new SpcRule();
				spcRuleItem.setRuleID(rs.getString("RULE_ID"));
				spcRuleItem.setRuleDesc(rs.getString("RULE_DESC"));
				spcRuleItem.setStatus(rs.getString("STATUS"));
				PCMRuleList.add(spcRuleItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return PCMRuleList;
	}
	
	/**
	 * PCM sub-rules for every referenced rule, in one list split by rule ID in PrepareData.
	 */
	private static List getSpcPcmSubRule(String chartIndex) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List PCMSubRuleList = new ArrayList();
		try {
			String sql = "" +
					"SELECT R.RULE_ID,R.SUBRULE_ID,R.TEST_COUNT,R.TEST_OUTOF,R.COMPARISON,R.N,R.BASE, " +
					" R.VALUE,R.RELATION_SEQ FROM SPC_PCM_SUBRULE R " +
					" WHERE R.RULE_ID IN (SELECT DISTINCT(RULE_ID) FROM SPC_PCM_CHART_RULE S WHERE S.CHART_INDEX=? ) " +
					"";
			connection = ConnectionFactory.getConnection("localoracle");
			statement = connection.prepareStatement(sql);
			statement.setString(1, chartIndex);
			rs = statement.executeQuery();
			while (rs.next()) {
				SpcSubRule spcSubRuleItem = new SpcSubRule();
				spcSubRuleItem.setRuleID(rs.getString("RULE_ID"));
				spcSubRuleItem.setSubRuleID(rs.getString("SUBRULE_ID"));
				// As in the inline sub-rule query, SQL NULL in the numeric columns arrives here as
				// 0.
				spcSubRuleItem.setTestCount(new Long(rs.getLong("TEST_COUNT")));
				spcSubRuleItem.setTestOutof(new Long(rs.getLong("TEST_OUTOF")));
				spcSubRuleItem.setComparison(rs.getString("COMPARISON"));
				spcSubRuleItem.setNSpec(new Double(rs.getDouble("N")));
				spcSubRuleItem.setBase(rs.getString("BASE"));
				spcSubRuleItem.setValue(new Double(rs.getDouble("VALUE")));
				PCMSubRuleList.add(spcSubRuleItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SpcSystemConnector.closeConnection(connection, statement, rs);
		}
		return PCMSubRuleList;
	}

}
