/*
 * Serializable holder for one SPC point: the measured value, center line, control limits, spec
 * limits and sigma, all primitive doubles where NaN means unset. The limit setters take a boxed
 * Double and turn null into NaN, so setUcl(null) makes getUcl return NaN while setUcl(3.5) makes
 * it return 3.5. DoubleIsNaN lets callers test for that unset value.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;

public class SpcValue implements Serializable {
	private double spcValue = Double.NaN;
	private double cl = Double.NaN;
	private double ucl = Double.NaN;
	private double lcl = Double.NaN;
	private double usl = Double.NaN;
	private double lsl = Double.NaN;
	private double sigma = Double.NaN;

	public static boolean DoubleIsNaN(double value) {
		return Double.isNaN(value);
	}

	/**
	 * Maps a missing limit to NaN, since a primitive field cannot hold null.
	 */
	private static double limitValue(Double limit) {
		return limit == null ? Double.NaN : limit.doubleValue();
	}

	public double getSpcValue() {
		return spcValue;
	}
	
	public void setSpcValue(double spcValue) {
		this.spcValue = spcValue;
	}

	public double getCl() {
		return cl;
	}
	
	public void setCl(Double cl) {
		this.cl = limitValue(cl);
	}

	public double getUcl() {
		return ucl;
	}
	
	public void setUcl(Double ucl) {
		this.ucl = limitValue(ucl);
	}

	public double getLcl() {
		return lcl;
	}
	
	public void setLcl(Double lcl) {
		this.lcl = limitValue(lcl);
	}

	public double getUsl() {
		return usl;
	}
	
	public void setUsl(Double usl) {
		this.usl = limitValue(usl);
	}

	public double getLsl() {
		return lsl;
	}
	
	public void setLsl(Double lsl) {
		this.lsl = limitValue(lsl);
	}

	public double getSigma() {
		return sigma;
	}
	
	public void setSigma(double sigma) {
		this.sigma = sigma;
	}

}
