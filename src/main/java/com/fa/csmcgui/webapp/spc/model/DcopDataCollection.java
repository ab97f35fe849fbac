package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.List;

public class DcopDataCollection implements Serializable {
	private String dcopID = null;
	private String dcopType = null;
	private String chartID = null;
	private String eqptID = null;
	private String processEqp1 = null;
	private String processEqp2 = null;
	private String processEqp3 = null;
	private String productID = null; 
	private String partID = null;
	private String lotID = null; 
	private String sampleType = null;
	/**
	 * Unboxing one of these while it is null throws NullPointerException, as in double x =
	 * getXbarValue(). Check for null before doing arithmetic.
	 */
	private Double xbarValue = null;
	private Double rangeValue = null;
	private Double sigmaValue = null;
	/**
	 * The lists are stored and returned by reference, not copied. A caller that adds to a list
	 * obtained from a getter changes the list held here, and a list set on two objects changes in
	 * both.
	 */
	private List chartSpecLimitList = null;
	private List hisDcopValueList = null;
	private List allCheckDcopValueList = null;
	
	public List getAllCheckDcopValueList() {
		return allCheckDcopValueList;
	}

	public void setAllCheckDcopValueList(List allCheckDcopValueList) {
		this.allCheckDcopValueList = allCheckDcopValueList;
	}

	public Double getRangeValue() {
		return rangeValue;
	}
	
	public void setRangeValue(Double rangeValue) {
		this.rangeValue = rangeValue;
	}

	public String getChartID() {
		return chartID;
	}
	
	public void setChartID(String chartID) {
		this.chartID = chartID;
	}

	public List getChartSpecLimitList() {
		return chartSpecLimitList;
	}
	
	public void setChartSpecLimitList(List chartSpecLimitList) {
		this.chartSpecLimitList = chartSpecLimitList;
	}

	public String getDcopID() {
		return dcopID;
	}
	
	public void setDcopID(String dcopID) {
		this.dcopID = dcopID;
	}

	public String getDcopType() {
		return dcopType;
	}
	
	public void setDcopType(String dcopType) {
		this.dcopType = dcopType;
	}

	public String getEqptID() {
		return eqptID;
	}
	
	public void setEqptID(String eqptID) {
		this.eqptID = eqptID;
	}

	public List getHisDcopValueList() {
		return hisDcopValueList;
	}
	
	public void setHisDcopValueList(List hisDcopValueList) {
		this.hisDcopValueList = hisDcopValueList;
	}
	
	public String getLotID() {
		return lotID;
	}
	
	public void setLotID(String lotID) {
		this.lotID = lotID;
	}

	public String getPartID() {
		return partID;
	}
	
	public void setPartID(String partID) {
		this.partID = partID;
	}

	public String getProductID() {
		return productID;
	}
	
	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	public Double getSigmaValue() {
		return sigmaValue;
	}
	
	public void setSigmaValue(Double sigmaValue) {
		this.sigmaValue = sigmaValue;
	}

	public Double getXbarValue() {
		return xbarValue;
	}
	
	public void setXbarValue(Double xbarValue) {
		this.xbarValue = xbarValue;
	}

	public String getProcessEqp1() {
		return processEqp1;
	}

	public void setProcessEqp1(String processEqp1) {
		this.processEqp1 = processEqp1;
	}

	public String getProcessEqp2() {
		return processEqp2;
	}

	public void setProcessEqp2(String processEqp2) {
		this.processEqp2 = processEqp2;
	}

	public String getProcessEqp3() {
		return processEqp3;
	}

	public void setProcessEqp3(String processEqp3) {
		this.processEqp3 = processEqp3;
	}

}
