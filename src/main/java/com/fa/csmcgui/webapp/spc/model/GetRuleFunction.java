/*
 * Returns the first SpcRule in ruleList whose ruleID equals the requested one; when the list is
 * empty or nothing matches, it returns a new empty SpcRule.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class GetRuleFunction implements Serializable {
	public static SpcRule GetChartTypeSingleRule(List ruleList,String ruleID) throws Exception {	
		SpcRule rule = new SpcRule(); 
		Iterator ruleListIter = ruleList.iterator();
		while (ruleListIter.hasNext()) {
		    rule = (SpcRule)ruleListIter.next();
	            if(rule.getRuleID().equals(ruleID)){
		    	return rule;
		    }
		}
		return new SpcRule();
	}	
}
