/*
 * Serializable bean carrying only a chart ID string, null until setChartID is called.
 */
package com.fa.object;

import java.io.Serializable;

public class Chart implements Serializable {
	private String chartID = null;

	public String getChartID() {
		return chartID;
	}
	
	public void setChartID(String chartID) {
		this.chartID = chartID;
	}

}
