/*
 * Holds one sub-rule's settings in nullable fields: rule and sub-rule ids, test counts, a
 * comparison name, nSpec, base, value and a relation sequence, read and written only through plain
 * accessors.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;

public class SpcSubRule  implements Serializable {
	private String ruleID = null;
	private String subRuleID = null;
	/**
	 * Boxed types keep null distinct from zero, so callers that unbox these must check for null
	 * first.
	 */
	private Long testCount = null;
	private Long testOutof = null;
	private String comparison = null;
	private Double nSpec  = null;
	private String base = null;
	private Double value = null;
	private Long relationSeq = null;
	
	public String getBase() {
		return base;
	}
	
	public void setBase(String base) {
		this.base = base;
	}
	
	public String getComparison() {
		return comparison;
	}
	
	public void setComparison(String comparison) {
		this.comparison = comparison;
	}
	
	/**
	 * JavaBeans introspection names this property NSpec, not nSpec, because its first two letters
	 * are capitals.
	 */
	public Double getNSpec() {
		return nSpec;
	}
	
	public void setNSpec(Double spec) {
		nSpec = spec;
	}
	
	public Long getRelationSeq() {
		return relationSeq;
	}
	
	public void setRelationSeq(Long relationSeq) {
		this.relationSeq = relationSeq;
	}
	
	public String getRuleID() {
		return ruleID;
	}
	
	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}
	
	public String getSubRuleID() {
		return subRuleID;
	}
	
	public void setSubRuleID(String subRuleID) {
		this.subRuleID = subRuleID;
	}
	
	public Long getTestCount() {
		return testCount;
	}
	
	public void setTestCount(Long testCount) {
		this.testCount = testCount;
	}
	
	public Long getTestOutof() {
		return testOutof;
	}
	
	public void setTestOutof(Long testOutof) {
		this.testOutof = testOutof;
	}
	
	public Double getValue() {
		return value;
	}
	
	public void setValue(Double value) {
		this.value = value;
	}
	
}
