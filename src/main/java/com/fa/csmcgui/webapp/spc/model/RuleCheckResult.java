/*
 * Holds the outcome of one rule check: string identifiers, a hold flag and a raw list of
 * violated-rule results, each null until its setter runs.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.List;

public class RuleCheckResult  implements Serializable {
	private String dcopID = null;
	private String dcopType = null;
	private String chartID = null;
	private String lotID = null;
	private String holdFlag = null;
	/**
	 * Raw list with no element type, and the getter hands back this same reference, so any caller
	 * that changes the list changes it here too.
	 */
	private List violateRuleResult = null;
	
	public String getDcopID() {
		return dcopID;
	}
	public String getDcopType() {
		return dcopType;
	}
	public String getChartID() {
		return chartID;
	}
	public String getLotID() {
		return lotID;
	}
	public String getHoldFlag() {
		return holdFlag;
	}
	public List getViolateRuleResult() {
		return violateRuleResult;
	}
	public void setDcopID(String id) {
		dcopID = id;
	}
	public void setDcopType(String type) {
		dcopType = type;
	}
	public void setChartID(String id) {
		chartID = id;
	}
	public void setLotID(String id) {
		lotID = id;
	}
	public void setHoldFlag(String flag) {
		holdFlag = flag;
	}
	public void setViolateRuleResult(List list) {
		violateRuleResult = list;
	}
	
	
}
