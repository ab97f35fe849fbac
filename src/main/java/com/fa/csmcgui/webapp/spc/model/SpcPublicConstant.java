/*
 * Shared string constants for chart code: limit and spec labels, value kinds, granularity,
 * grouping, chart types, comparisons, status and yes/no flags. Interface fields are implicitly
 * public, static and final, so each is a compile-time constant that classes can use directly or
 * inherit by implementing the interface.
 */
package com.fa.csmcgui.webapp.spc.model;

public interface SpcPublicConstant {
	/**
	 * Limit, specification and violation labels, where each value is the same text as its constant
	 * name.
	 */
	public static final String CL = "CL";
	public static final String UCL = "UCL";
	public static final String LCL = "LCL";
	public static final String USL = "USL";
	public static final String LSL = "LSL";
	public static final String TARTGET = "TARTGET";
	public static final String SIGMA = "SIGMA";
	public static final String OOC = "OOC";
	public static final String OOS = "OOS";

	public static final String XBAR_VALUE = "XBAR_VALUE";
	public static final String RANGE_VALUE = "RANGE_VALUE";
	public static final String SIGMA_VALUE = "SIGMA_VALUE";

	/**
	 * Granularity codes drop the BY_ prefix and _TYPE suffix, e.g. BY_WAFER_TYPE holds "WAFER".
	 */
	public static final String BY_LOT_TYPE = "LOT";
	public static final String BY_WAFER_TYPE = "WAFER";
	public static final String BY_POINT_TYPE = "POINT";
	public static final String BY_ALL_TYPE = "ALL";

	public static final String BY_TOOL = "BY_TOOL";
	public static final String BY_PROCESS_EQP1 = "BY_PROCESS_EQP1";
	public static final String BY_PROCESS_EQP2 = "BY_PROCESS_EQP2";
	public static final String BY_PROCESS_EQP3 = "BY_PROCESS_EQP3";
	public static final String BY_SAMPLE_TYPE = "BY_SAMPLE_TYPE";

	/**
	 * Chart type codes, some a single letter: RANGE_TYPE is "R" and SIGMA_TYPE is "S".
	 */
	public static final String PCM_TYPE = "PCM";
	public static final String INLINE_TYPE = "INLINE";
	public static final String XBAR_TYPE = "XBAR";
	public static final String X_TYPE = "X";
	public static final String RANGE_TYPE = "R";
	public static final String SIGMA_TYPE = "S";

	/**
	 * Comparison names, with the trend words INCREASING, DECREASING and ALTERNATING alongside the
	 * relational ones.
	 */
	public static final String EQUAL = "EQUAL";
	public static final String NOTEQUAL = "NOTEQUAL";
	public static final String GREATERTHAN = "GREATERTHAN";
	public static final String GREATERTHANOREQUAL = "GREATERTHANOREQUAL";
	public static final String LESSTHAN = "LESSTHAN";
	public static final String LESSTHANOREQUAL = "LESSTHANOREQUAL";
	public static final String INSIDE = "INSIDE";
	public static final String OUTSIDE = "OUTSIDE";
	public static final String INCREASING = "INCREASING";
	public static final String DECREASING = "DECREASING";
	public static final String ALTERNATING = "ALTERNATING";

	/**
	 * Constant names are mixed case but the stored values are upper case.
	 */
	public static final String Active = "ACTIVE";
	public static final String Suspended = "SUSPENDED";

	public static final String Yes = "Y";
	public static final String No = "N";
}
