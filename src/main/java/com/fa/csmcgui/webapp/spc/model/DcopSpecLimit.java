package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;

public class DcopSpecLimit implements Serializable {
	private String chartType = null;
	/**
	 * The limits are boxed, so a missing limit stays null rather than reading as 0.0.
	 */
	private Double cl = null;
	private Double ucl = null;
	private Double lcl = null;
	private Double usl = null;
	private Double lsl = null;
	private Double target = null;
        
	public String getChartType() {
		return chartType;
	}
	
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
        
        public void setCl(Double cl) {
		this.cl = cl;
	}
        
	public void setLcl(Double lcl) {
		this.lcl = lcl;
	}
        
	public void setLsl(Double lsl) {
		this.lsl = lsl;
	}
        
	public void setUcl(Double ucl) {
		this.ucl = ucl;
	}
        
	public void setUsl(Double usl) {
		this.usl = usl;
	}
        
        public Double getTarget() {
		return target;
	}
	
	public void setTarget(Double target) {
		this.target = target;
	}
        
	public Double getCl() {
		return cl;
	}
        
	public Double getLcl() {
		return lcl;
	}
        
	public Double getLsl() {
		return lsl;
	}
        
	public Double getUcl() {
		return ucl;
	}
        
	public Double getUsl() {
		return usl;
	}
        
}
