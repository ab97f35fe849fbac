/*
 * Holds one rule-setting record identified by chart ID, chart type and rule ID. It is a
 * serializable bean whose fields are read and written only through paired getters and setters.
 * Every field starts as null, and no setter checks or converts its argument. So the class keeps no
 * invariant between fields, and callers must handle null on every read. The flag, lot hold and
 * process equipment values are plain strings, and nothing here limits what values they may take.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.Date;

public class ChartRuleSetting implements Serializable {
	/**
	 * Nothing here requires chartID, chartType or ruleID to be set before the object is used or
	 * serialized, so a record can exist with any of them still null.
	 */
	private String chartID = null;
	private String chartType = null;
	private String ruleID = null;
	private String sameToolFlag = null;
	private String samePartFlag = null;
	private String byLotFlag = null;
	private String byWaferFlag = null;
	private String byPointFlag = null;
	private String byProcessEqp1 = null;
	private String byProcessEqp2 = null;
	private String byProcessEqp3 = null;
	private String lotHold = null;
	private String updateBy = null;
	/**
	 * Date is mutable, and the setter and getter both pass the same instance through. Changing a
	 * Date returned by getUpdateTime therefore changes this object's state as well.
	 */
	private Date updateTime = null;

	public String getChartType() {
		return chartType;
	}
	
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getByLotFlag() {
		return byLotFlag;
	}
	
	public void setByLotFlag(String byLotFlag) {
		this.byLotFlag = byLotFlag;
	}

	public String getByPointFlag() {
		return byPointFlag;
	}
	
	public void setByPointFlag(String byPointFlag) {
		this.byPointFlag = byPointFlag;
	}

	public String getByWaferFlag() {
		return byWaferFlag;
	}
	
	public void setByWaferFlag(String byWaferFlag) {
		this.byWaferFlag = byWaferFlag;
	}

	public String getChartID() {
		return chartID;
	}
	
	public void setChartID(String chartID) {
		this.chartID = chartID;
	}

	public String getLotHold() {
		return lotHold;
	}
	
	public void setLotHold(String lotHold) {
		this.lotHold = lotHold;
	}

	public String getRuleID() {
		return ruleID;
	}
	
	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public String getSamePartFlag() {
		return samePartFlag;
	}
	
	public void setSamePartFlag(String samePartFlag) {
		this.samePartFlag = samePartFlag;
	}

	public String getSameToolFlag() {
		return sameToolFlag;
	}
	
	public void setSameToolFlag(String sameToolFlag) {
		this.sameToolFlag = sameToolFlag;
	}

	public String getUpdateBy() {
		return updateBy;
	}
	
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}
	
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getByProcessEqp1() {
		return byProcessEqp1;
	}
	
	public void setByProcessEqp1(String byProcessEqp1) {
		this.byProcessEqp1 = byProcessEqp1;
	}
	
	public String getByProcessEqp2() {
		return byProcessEqp2;
	}
	
	public void setByProcessEqp2(String byProcessEqp2) {
		this.byProcessEqp2 = byProcessEqp2;
	}
	
	public String getByProcessEqp3() {
		return byProcessEqp3;
	}
	
	public void setByProcessEqp3(String byProcessEqp3) {
		this.byProcessEqp3 = byProcessEqp3;
	}

}
