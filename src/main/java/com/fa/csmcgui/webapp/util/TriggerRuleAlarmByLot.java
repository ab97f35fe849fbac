/*
 * Runs an SPC rule check for one lot's summary values and turns each rule violation into an alarm
 * map. triggerRuleAlarm first fetches the process equipment for the operation through the
 * dcopDataQuery service. It then asks the helper methods for the spec and control limits of the
 * chart's primary and secondary graphs, all read from chartMap. These values, the lot values in
 * resultMap and the history list go into one input map for RuleCheckAction.checkRule. Each entry
 * in the returned violateRuleResult list becomes one alarm record.
 */
package com.fa.csmcgui.webapp.util;

import com.fa.object.Chart;
import com.fa.object.ControlLimit;
import com.fa.object.SpecLimit;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ofbiz.entity.GenericDelegator;
import org.ofbiz.entity.GenericValue;
import org.ofbiz.service.LocalDispatcher;

/**
 * Stateless holder of static methods; nothing is shared between calls.
 */
public class TriggerRuleAlarmByLot {
	/**
	 * Returns one alarm map per violated rule, or an empty collection when checkRule returns null,
	 * an empty map or no violations.
	 */
	public static Collection triggerRuleAlarm(GenericDelegator delegator, LocalDispatcher dispatcher, Map result, Map dataMap, GenericValue userLogin, Timestamp t, String chartType, Chart chart, Map chartMap, Map resultMap, List hisDcopValueList) {
		
		String chartId = chart.getChartID();
		Collection alarmDataList = new ArrayList();
		
		//get DC
		HashMap dcop_Map = new HashMap();
        // Looks up the record by operation id and the result's enttime; if the service throws, the
        // error is printed and dcopRet stays empty, so all three process equipment ids are null.
        dcop_Map.put("operid", dataMap.get("operationId"));
        dcop_Map.put("testtime", (String)result.get("enttime"));
		Map dcopRet = new HashMap();
        try {
            dcopRet = TPServiceHandle.runTPService(delegator, userLogin, dcop_Map, "dcopDataQuery");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String otherEqp1 = (String)dcopRet.get("othereqpid1");
        String otherEqp2 = (String)dcopRet.get("othereqpid2");
        String otherEqp3 = (String)dcopRet.get("othereqpid3");
        String eqpId = (String)dataMap.get("equipmentId");
		
    	// Graph 0 is the primary graph and graph 1 the secondary one; each helper returns at most
    	// one map, or an empty list when no usable limit is found.
    	List specLimitList = getChartSpecLimit(chartId, 0,chartType, delegator, userLogin, chartMap);
    	List controlLimitList = getChartControlLimit(chartId, 0, chartType, delegator, userLogin, chartMap);
    	List secondSpecList = getChartSpecLimit(chartId, 1, chartType, delegator, userLogin, chartMap);
    	List secondControlList = getChartControlLimit( chartId, 1,chartType,  delegator, userLogin, chartMap);
		Double avgValue = (Double)resultMap.get("xBarValue");
		Double rangeValue = (Double)resultMap.get("rangeValue");
		Map dcopMap = new HashMap();
		dcopMap.put("dcopID", dataMap.get("operationId"));
		dcopMap.put("dcopType", new String("Inline"));
		dcopMap.put("chartID", chartId);
		dcopMap.put("eqptID", eqpId);
		dcopMap.put("processEqp1", otherEqp1);
		dcopMap.put("processEqp2", otherEqp2);
		dcopMap.put("processEqp3", otherEqp3);
		dcopMap.put("productID", "testPart");
		dcopMap.put("partID", "testPart");
		dcopMap.put("lotID", "testLot");
		dcopMap.put("sampleType", new String("Lot"));
		// For I1 and XR charts the second resultMap value is sent as rangeValue; for XS charts the
		// same value is sent as sigmaValue; any other chart type sends neither key.
		if("I1".equalsIgnoreCase(chartType) || "XR1".equalsIgnoreCase(chartType) || "XR2".equalsIgnoreCase(chartType)){
			dcopMap.put("xbarValue", avgValue);
			dcopMap.put("rangeValue", rangeValue);
			dcopMap.put("sigmaValue", null);
		}else if("XS1".equalsIgnoreCase(chartType) || "XS2".equalsIgnoreCase(chartType)){
			dcopMap.put("xbarValue", avgValue);
			dcopMap.put("rangeValue", null);
			dcopMap.put("sigmaValue", rangeValue);
		}
		List chartSpecLimitList = new ArrayList();
		Map spcLimit = new HashMap();
		// Builds the XBAR limit entry; if a list held several maps, later ones would overwrite
		// earlier keys, and if both lists are empty an empty map is still added, so
		// chartSpecLimitList always has exactly two entries.
		Iterator iter = controlLimitList.iterator();
		Map map = null;
		while(iter.hasNext()){
			map = (Map)iter.next();
			if(map != null ){
				 spcLimit.put("chartType", new String("XBAR"));
				 spcLimit.put("CL", map.get("centralLine"));
				 spcLimit.put("UCL", map.get("upperControlLimit"));
				 spcLimit.put("LCL", map.get("lowerControlLimit"));
			}
		}
		Iterator iter1 = specLimitList.iterator();
		while(iter1.hasNext()){
			map = (Map)iter1.next();
			if(map != null ){
				 spcLimit.put("TARGET", map.get("target"));
				 spcLimit.put("USL", map.get("upperSpecLimit"));
				 spcLimit.put("LSL", map.get("lowerSpecLimit"));
				 
			}
		}
		chartSpecLimitList.add(spcLimit);
		// Starts a fresh entry for the secondary graph; its chartType (R or S) is set only when a
		// secondary control limit exists.
		spcLimit = new HashMap();
		Iterator iter2 = secondControlList.iterator();
		while(iter2.hasNext()){
			map = (Map)iter2.next();
			if(map != null ){
				if("I1".equalsIgnoreCase(chartType) || "XR1".equalsIgnoreCase(chartType) || "XR2".equalsIgnoreCase(chartType)){
					 spcLimit.put("chartType", new String("R"));
				 }else if("XS1".equalsIgnoreCase(chartType) || "XS2".equalsIgnoreCase(chartType)){
					 spcLimit.put("chartType", new String("S"));
				 }
				 spcLimit.put("CL", map.get("centralLine"));
				 spcLimit.put("UCL", map.get("upperControlLimit"));
				 spcLimit.put("LCL", map.get("lowerControlLimit"));
			}
		}
		Iterator iter3 = secondSpecList.iterator();
		while(iter3.hasNext()){
			map = (Map)iter3.next();
			if(map != null ){
				 spcLimit.put("TARGET", map.get("target"));
				 spcLimit.put("USL", map.get("upperSpecLimit"));
				 spcLimit.put("LSL", map.get("lowerSpecLimit"));
				 
			}
		}
		chartSpecLimitList.add(spcLimit);
		// Passes copies, so checkRule does not share list objects with this method's locals or the
		// caller's history list.
		dcopMap.put("chartSpecLimitList", new ArrayList(chartSpecLimitList));
		dcopMap.put("hisDcopValueList", new ArrayList(hisDcopValueList));
		// Each violation map is read for its chartType and violateRuleID below.
		Map mapTestReturnResult = RuleCheckAction.checkRule(dcopMap);
		if (mapTestReturnResult != null && mapTestReturnResult.size() > 0) {
				String returnMsg = (String) mapTestReturnResult
						.get("ReturnMsg");
				
				List violateRuleResultList = (List) mapTestReturnResult
						.get("violateRuleResult");
				if (violateRuleResultList != null
						&& violateRuleResultList.size() > 0) {
					Iterator iter4 = violateRuleResultList.iterator();
					while(iter4.hasNext()){
						map = (Map)iter4.next();
						Map alarmMap = new HashMap();
						// Each alarm carries the timestamp t plus the operation id and oos flag
						// taken from dataMap.
						alarmMap.put("dcopEntDate", t);
						alarmMap.put("dcopId", dataMap.get("operationId"));
						alarmMap.put("oos", dataMap.get("oosFlag"));
						// A violation whose chartType is XBAR maps to AVG; any other value becomes
						// RANGE or SIGMA by chart family, so on an XS2 chart an "S" violation
						// yields SIGMA, and on an unknown chart type no graphType is set.
						String graphType = (String)map.get("chartType");
						if(graphType != null && graphType.equalsIgnoreCase("XBAR")){
							alarmMap.put("graphType", "AVG");
						}else{
							if("I1".equalsIgnoreCase(chartType) || "XR1".equalsIgnoreCase(chartType) || "XR2".equalsIgnoreCase(chartType)){
								 alarmMap.put("graphType", "RANGE");
							 }else if("XS1".equalsIgnoreCase(chartType) || "XS2".equalsIgnoreCase(chartType)){
								 alarmMap.put("graphType", "SIGMA");
							 }
						}
						alarmMap.put("violateRuleID", map.get("violateRuleID"));
						alarmDataList.add(alarmMap);
					}
					return alarmDataList;
				}
			}
		return alarmDataList;
	}
	/**
	 * Maps graphNum to a window and plot pair. XR and XS charts use window 1, plot 1 for graph 0
	 * and window 2, plot 1 for graph 1. I1 uses window 1, plot 1 and window 2, plot 2. Any other
	 * chart type or graphNum keeps 0,0 and returns an empty list.
	 */
	private static List getChartSpecLimit(String chartId, int graphNum,String chartType, GenericDelegator delegator, GenericValue userLogin, Map runResult){
		List specLimList = new ArrayList();
		int windowNum = 0;
		int plotNum = 0;
		try{
			List specLimitList = (List)runResult.get("specLimitlist");
			if("XR1".equalsIgnoreCase(chartType) || "XR2".equalsIgnoreCase(chartType) || "XS1".equalsIgnoreCase(chartType) || "XS2".equalsIgnoreCase(chartType)){
		    	if(graphNum == 0){
		    		plotNum = 1;
		    		windowNum = 1;
		    	}else if(graphNum == 1){
		    		plotNum = 1;
		    		windowNum = 2;
		    	}
		    }else if("I1".equalsIgnoreCase(chartType)){
		    	if(graphNum == 0){
		    			plotNum = 1;
		    			windowNum = 1;
		    	}else if(graphNum == 1){
		    			plotNum = 2;
		    			windowNum = 2;
		    	}
		    }
			if(windowNum > 0 && plotNum > 0){
				SpecLimit specLimit = getValidSpecLimit(specLimitList, windowNum, plotNum);
				if(specLimit != null){
					// A limit is dropped only when all three strings are exactly "0"; a mix such
					// as USL "5", target "0", LSL "0" is kept with 0.0 values. Non-numeric text
					// makes Double.valueOf throw, and the catch then returns an empty list.
					if(!"0".equalsIgnoreCase(specLimit.getUpperSpecLimit())||!"0".equalsIgnoreCase(specLimit.getTarget())||!"0".equalsIgnoreCase(specLimit.getLowerSpecLimit())){
						Map specMap = new HashMap();
						specMap.put("target",Double.valueOf(specLimit.getTarget()));
						specMap.put("upperSpecLimit", Double.valueOf(specLimit.getUpperSpecLimit()));
						specMap.put("lowerSpecLimit", Double.valueOf(specLimit.getLowerSpecLimit()));
						specLimList.add(specMap);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return specLimList;
	}
	/**
	 * Scans the list for entries whose plot and window numbers match the string forms of the
	 * arguments. A null or empty list gives null.
	 */
	private static SpecLimit getValidSpecLimit(List specLimitList,int windowNum,int plotNum){
		if(specLimitList == null || specLimitList.isEmpty()){
			return null;
		}
		SpecLimit result = null;
		try{
			SpecLimit specLimit =  null;
			Iterator iter = specLimitList.iterator();
			while(iter.hasNext()){
				specLimit = (SpecLimit)iter.next();
				if(String.valueOf(plotNum).equalsIgnoreCase(specLimit.getPlotNumber()) && String.valueOf(windowNum).equalsIgnoreCase(specLimit.getWindowNumber())){
					if(result == null){
						result = specLimit;
						continue;
					}else if(MiscUtils.comparePromisTime(result.getStartDate(), specLimit.getStartDate()) < 0){
						result = specLimit;
					}
				}
			}
		}catch(ParseException e){
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	/**
	 * Uses the same window and plot mapping as getChartSpecLimit, but reads controlLimitlist from
	 * runResult and builds a centralLine/upperControlLimit/lowerControlLimit map instead.
	 */
	private static List getChartControlLimit(String chartId, int graphNum, String chartType, GenericDelegator delegator, GenericValue userLogin, Map runResult){
		List conLimitList =  new ArrayList();
		int windowNum = 0;
		int plotNum = 0;
		try{
			List controlLimitList = (List)runResult.get("controlLimitlist");
			if("XR1".equalsIgnoreCase(chartType) || "XR2".equalsIgnoreCase(chartType) || "XS1".equalsIgnoreCase(chartType) || "XS2".equalsIgnoreCase(chartType)){
		    	if(graphNum == 0){
		    		plotNum = 1;
		    		windowNum = 1;
		    	}else if(graphNum == 1){
		    		plotNum = 1;
		    		windowNum = 2;
		    	}
		    }else if("I1".equalsIgnoreCase(chartType)){
		    	if(graphNum == 0){
		    		 plotNum = 1;
		    		 windowNum = 1;
		    	}else if(graphNum == 1){
		    		 plotNum = 2;
		    		 windowNum = 2;
		    	}
		    }
			if(windowNum > 0 && plotNum > 0){
				ControlLimit controlLimit = getValidControlLimit(controlLimitList, windowNum, plotNum);
				if(controlLimit != null){
					// Same filter as for spec limits: only an all-"0" set is skipped, and parse
					// failures leave the list empty.
					if(!"0".equalsIgnoreCase(controlLimit.getUpperControlLimit()) || !"0".equalsIgnoreCase(controlLimit.getCentralLine()) || !"0".equalsIgnoreCase(controlLimit.getLowerControlLimit())){
						Map conMap = new HashMap();
						conMap.put("centralLine",Double.valueOf(controlLimit.getCentralLine()));
						conMap.put("upperControlLimit", Double.valueOf(controlLimit.getUpperControlLimit()));
						conMap.put("lowerControlLimit", Double.valueOf(controlLimit.getLowerControlLimit()));
						conLimitList.add(conMap);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return conLimitList;
	}
	/**
	 * Picks the matching control limit by plot and window number with the same start-date rule as
	 * getValidSpecLimit; a ParseException yields null.
	 */
	private static ControlLimit getValidControlLimit(List controlLimitList,int windowNum,int plotNum){
		if(controlLimitList == null || controlLimitList.isEmpty()){
			return null;
		}
		ControlLimit result = null;
		try{
			ControlLimit controlLimit =  null;
			Iterator iter = controlLimitList.iterator();
			while(iter.hasNext()){
				controlLimit = (ControlLimit)iter.next();
				if(String.valueOf(plotNum).equalsIgnoreCase(controlLimit.getPlotNumber()) && String.valueOf(windowNum).equalsIgnoreCase(controlLimit.getWindowNumber())){
					if(result == null){
						result = controlLimit;
						continue;
					}else if(MiscUtils.comparePromisTime(result.getStartDate(), controlLimit.getStartDate()) < 0){
						result = controlLimit;
					}
				}
			}
		}catch(ParseException e){
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
