/*
 * Serializable bean holding a set of control limits, the center line with its upper and lower
 * limits, tagged with a plot number, window number and start date. Every field is a String that
 * starts null and is stored as given, with no parsing or checks.
 */
package com.fa.object;

import java.io.Serializable;

public class ControlLimit implements Serializable {
	/**
	 * Limits are kept as text, so callers must parse them before any numeric comparison.
	 */
	private String centralLine = null;
	private String upperControlLimit = null;
	private String lowerControlLimit = null;
	private String plotNumber = null;
	private String windowNumber = null;
	private String startDate = null;

	public String getCentralLine() {
		return centralLine;
	}
	
	public void setCentralLine(String centralLine) {
		this.centralLine = centralLine;
	}

	public String getUpperControlLimit() {
		return upperControlLimit;
	}
	
	public void setUpperControlLimit(String upperControlLimit) {
		this.upperControlLimit = upperControlLimit;
	}

	public String getLowerControlLimit() {
		return lowerControlLimit;
	}
	
	public void setLowerControlLimit(String lowerControlLimit) {
		this.lowerControlLimit = lowerControlLimit;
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
