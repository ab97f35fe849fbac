/*
 * Two string constants naming chart filter kinds: by timestamp or by point count.
 */
package com.fa.csmcgui.webapp.spc.model;

public interface SpcChartFilterType {
	
	static final String TIME_STAMP = "TIMESTAMP";
	static final String POINT_COUNT = "POINTCOUNT";

}
