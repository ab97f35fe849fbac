package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;

public class HisDcopCollection implements Serializable {
	private String eqptID = null;
	private String productID = null;
	private String partID = null;
	private String processEqp1 = null;
	private String processEqp2 = null;
	private String processEqp3 = null;
	private String sampleType = null;
	/**
	 * A null value here means unset, and unboxing it into a double throws NullPointerException, so
	 * check for null before doing arithmetic.
	 */
	private Double xbarValue = null;
	private Double rangeValue = null;
	private Double sigmaValue = null;


	public String getEqptID() {
		return eqptID;
	}
	
	public void setEqptID(String eqptID) {
		this.eqptID = eqptID;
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


	public Double getRangeValue() {
		return rangeValue;
	}
	
	public void setRangeValue(Double rangeValue) {
		this.rangeValue = rangeValue;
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
