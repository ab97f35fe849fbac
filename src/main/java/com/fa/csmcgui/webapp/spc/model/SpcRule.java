/*
 * Serializable bean for an SPC rule: an ID, a description, a status and a raw list of sub-rules.
 * Each field starts null, and each setter stores the given value as is, the list by reference.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.List;

public class SpcRule implements Serializable {
	private String ruleID = null;
	private String ruleDesc = null;
	private String status = null;
	private List spcSubRuleList = null;

	public String getRuleID() {
		return ruleID;
	}
	
	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public List getSpcSubRuleList() {
		return spcSubRuleList;
	}
	
	public void setSpcSubRuleList(List spcSubRuleList) {
		this.spcSubRuleList = spcSubRuleList;
	}

}
