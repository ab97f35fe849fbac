/*
 * Serializable bean holding a set of spec limits, a target with upper and lower spec limits,
 * tagged with a plot number, window number and start date as ControlLimit is. Each field is a
 * String, null until set, and stored as given without parsing.
 */
package com.fa.object;

import java.io.Serializable;

public class SpecLimit implements Serializable {
	/**
	 * Values stay text here, so a blank or non-numeric string is not caught.
	 */
	private String target = null;
	private String upperSpecLimit = null;
	private String lowerSpecLimit = null;
	private String plotNumber = null;
	private String windowNumber = null;
	private String startDate = null;

	public String getTarget() {
		return target;
	}
	
	public void setTarget(String target) {
		this.target = target;
	}

	public String getUpperSpecLimit() {
		return upperSpecLimit;
	}
	
	public void setUpperSpecLimit(String upperSpecLimit) {
		this.upperSpecLimit = upperSpecLimit;
	}

	public String getLowerSpecLimit() {
		return lowerSpecLimit;
	}
	
	public void setLowerSpecLimit(String lowerSpecLimit) {
		this.lowerSpecLimit = lowerSpecLimit;
	}

	public String getPlotNumber() {
		return plotNumber;
	}
	
	public void setPlotNumber(String plotNumber) {
		this.plotNumber = plotNumber;
	}

	public String getWindowNumber() {
		return windowNumber;
	}
	
	public void setWindowNumber(String windowNumber) {
		this.windowNumber = windowNumber;
	}

	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
