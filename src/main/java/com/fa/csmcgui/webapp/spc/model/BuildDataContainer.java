/*
 * Narrows a sample's history to the records that share its attributes, then builds a combined list
 * of the current point plus that history. The five-argument GetNewDataContainer chains the
 * two-argument overload once per flag set to "Y", passing each result into the next call so the
 * filters compound. Each call copies the header and spec limits through ClonDcCollectionBaseData
 * and copies the matching history through ClonHisDcCollection. BuildAllCheckDC always runs last
 * and stores the combined list on whichever container the chain produced.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuildDataContainer implements Serializable {
	/**
	 * Filters run in a fixed order: tool, sample type, EQP1, EQP2, EQP3. For example, 10 history
	 * records with 6 on the same tool, 4 of which share the sample type, leave 4 records when both
	 * flags are "Y", and the all-check list then holds 5 entries. Each flag is compared with
	 * equals, so a null flag throws NullPointerException.
	 */
	public static DcopDataCollection GetNewDataContainer(
	DcopDataCollection dataCollection,String byTool,
	String byProcessEQP1,String byProcessEQP2,String byProcessEQP3,
								String bySampleType) throws Exception {
	//************************************************
	//依據SPC_CONTROL_CHART參數設定        
	//先得到機台         
	//先得到 Sample Type
	//先得到 EQP1
	//先得到 EQP2
	//先得到 EQP3
	//*************************************************
		DcopDataCollection dc = null;
	if(byTool.equals("Y")){
	    dc=GetNewDataContainer(dataCollection, "BY_TOOL");
	}
	
	if(bySampleType.equals("Y")){
		
		// While dc is still null, no earlier filter has run, so this step starts from the caller's
		// collection; otherwise it filters the previous step's result so the conditions combine.
		if(dc==null){
		    dc=GetNewDataContainer(dataCollection, "BY_SAMPLE_TYPE");
		}else{
		    dc=GetNewDataContainer(dc, "BY_SAMPLE_TYPE");
		}
	}
	
	if(byProcessEQP1.equals("Y")){
		
	    if(dc==null){
	    	dc=GetNewDataContainer(dataCollection, "BY_PROCESS_EQP1");
	    }else{
	    	dc=GetNewDataContainer(dc, "BY_PROCESS_EQP1");
	    }		

	}
	
	if(byProcessEQP2.equals("Y")){
		
	    if(dc==null){
	            dc=GetNewDataContainer(dataCollection, "BY_PROCESS_EQP2");
	    }else{
	            dc=GetNewDataContainer(dc, "BY_PROCESS_EQP2");
	    }		

	}
	
	if(byProcessEQP3.equals("Y")){
		
	    if(dc==null){
	            dc=GetNewDataContainer(dataCollection, "BY_PROCESS_EQP3");
	    }else{
	            dc=GetNewDataContainer(dc, "BY_PROCESS_EQP3");
	    }		

	}
	
		// When no flag is "Y", dc stays null and BuildAllCheckDC writes its list onto the caller's
		// own dataCollection rather than onto a new copy.
		if (dc==null){
			dc = BuildAllCheckDC(dataCollection);
		}else{
			dc = BuildAllCheckDC(dc);
					
		}

	return dc;
}  
	
	/**
	 * Returns a new collection whose history holds copies of only those records that match the
	 * current sample on the attribute named by byFlag. An unrecognised flag still returns the
	 * copied header and spec limits, with the history list left as a new DcopDataCollection has
	 * it.
	 */
	public static DcopDataCollection GetNewDataContainer(
			DcopDataCollection dataCollection,String byFlag) throws Exception {
	
		DcopDataCollection dc = new DcopDataCollection();

		//******************************************* 
		//依據SPC_CONTROL_CHART參數設定        
		//******************************************* 
		dc=ClonDcCollectionBaseData(dc,dataCollection);

		if(byFlag.equals("BY_TOOL")){
		    String byEqptID = dc.getEqptID();
		    List hisDataList = new ArrayList();
		    List dcophisData = dataCollection.getHisDcopValueList();
		    
		    Iterator hisDataIter = dcophisData.iterator();

			while (hisDataIter.hasNext()) {
	    	    HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
	    	    HisDcopCollection newHisDcopCollection = new HisDcopCollection();
	    	    // equals is called on the history record's value, so a null eqptID in a record
	    	    // throws, while a null in the header simply matches nothing.
	    	    if( hisDcopCollection.getEqptID().equals(byEqptID)){
	    	       newHisDcopCollection = ClonHisDcCollection(newHisDcopCollection,hisDcopCollection);
	    	       hisDataList.add(newHisDcopCollection);
	    	    }
			}
		    // The history list is replaced, not appended to, so only records from the source
		    // collection that pass this one filter survive.
		    dc.setHisDcopValueList(hisDataList);
			
		}
		if(byFlag.equals("BY_SAMPLE_TYPE")){
		    String bySampleType = dc.getSampleType();
		    List hisDataList = new ArrayList();
		    List dcophisData = dataCollection.getHisDcopValueList();
		    
		    Iterator hisDataIter = dcophisData.iterator();
			while (hisDataIter.hasNext()) {
	    	    HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
	    	    HisDcopCollection newHisDcopCollection = new HisDcopCollection();
	    	    if( hisDcopCollection.getSampleType().equals(bySampleType)){
	    	       newHisDcopCollection = ClonHisDcCollection(newHisDcopCollection,hisDcopCollection);
	    	       hisDataList.add(newHisDcopCollection);
	    	    }
			}
		    dc.setHisDcopValueList(hisDataList);
		}
		
		if(byFlag.equals("BY_PROCESS_EQP1")){
		    String byProcessEqp1 = dc.getProcessEqp1();
		    List hisDataList = new ArrayList();
		    List dcophisData = dataCollection.getHisDcopValueList();
		    
		    Iterator hisDataIter = dcophisData.iterator();
			while (hisDataIter.hasNext()) {
	    	    HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
	    	    HisDcopCollection newHisDcopCollection = new HisDcopCollection();
	    	    if( hisDcopCollection.getProcessEqp1().equals(byProcessEqp1)){
	    	       newHisDcopCollection = ClonHisDcCollection(newHisDcopCollection,hisDcopCollection);
	    	       hisDataList.add(newHisDcopCollection);
	    	    }
			}
		    dc.setHisDcopValueList(hisDataList);
		}
		if(byFlag.equals("BY_PROCESS_EQP2")){
		    String byProcessEqp2 = dc.getProcessEqp2();
		    List hisDataList = new ArrayList();
		    List dcophisData = dataCollection.getHisDcopValueList();
		    
		    Iterator hisDataIter = dcophisData.iterator();
			while (hisDataIter.hasNext()) {
	    	    HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
	    	    HisDcopCollection newHisDcopCollection = new HisDcopCollection();
	    	    if( hisDcopCollection.getProcessEqp2().equals(byProcessEqp2)){
	    	       newHisDcopCollection = ClonHisDcCollection(newHisDcopCollection,hisDcopCollection);
	    	       hisDataList.add(newHisDcopCollection);
	    	    }
			}
		    dc.setHisDcopValueList(hisDataList);
		}
		if(byFlag.equals("BY_PROCESS_EQP3")){
		    String byProcessEqp3 = dc.getProcessEqp3();
		    List hisDataList = new ArrayList();
		    List dcophisData = dataCollection.getHisDcopValueList();
		    
		    Iterator hisDataIter = dcophisData.iterator();
			while (hisDataIter.hasNext()) {
	    	    HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
	    	    HisDcopCollection newHisDcopCollection = new HisDcopCollection();
	    	    if( hisDcopCollection.getProcessEqp3().equals(byProcessEqp3)){
	    	       newHisDcopCollection = ClonHisDcCollection(newHisDcopCollection,hisDcopCollection);
	    	       hisDataList.add(newHisDcopCollection);
	    	    }
			}
		    dc.setHisDcopValueList(hisDataList);
		    return dc;
		}
		return dc;
	}  

	
	/**
	 * Copies the scalar header fields and the spec limits into newdataCollection and returns that
	 * same object. The history list and the all-check list are not copied, so GetNewDataContainer
	 * sets the history list itself afterwards.
	 */
	public static DcopDataCollection ClonDcCollectionBaseData(DcopDataCollection newdataCollection,
	DcopDataCollection dataCollection) throws Exception {
	        
		
		newdataCollection.setDcopID(dataCollection.getDcopID());
		newdataCollection.setDcopType(dataCollection.getDcopType());
		newdataCollection.setChartID(dataCollection.getChartID());
		newdataCollection.setEqptID(dataCollection.getEqptID());
		newdataCollection.setProcessEqp1(dataCollection.getProcessEqp1());
		newdataCollection.setProcessEqp2(dataCollection.getProcessEqp2());
		newdataCollection.setProcessEqp3(dataCollection.getProcessEqp3());
		newdataCollection.setLotID(dataCollection.getLotID());
		newdataCollection.setPartID(dataCollection.getPartID());
		newdataCollection.setProductID(dataCollection.getProductID());
		newdataCollection.setSampleType(dataCollection.getSampleType());
		newdataCollection.setXbarValue(dataCollection.getXbarValue());
		newdataCollection.setRangeValue(dataCollection.getRangeValue());
		newdataCollection.setSigmaValue(dataCollection.getSigmaValue());
	    
	    // Each limit becomes a new DcopSpecLimit, so the returned collection does not share limit
	    // objects with the source. A null spec limit list throws at iterator().
	    List specList = new ArrayList();
	    List dcopSpecList = dataCollection.getChartSpecLimitList();
	    Iterator iter = dcopSpecList.iterator();
	    while (iter.hasNext()) {
	    	DcopSpecLimit SpecLimit = (DcopSpecLimit) iter.next();	
	    	DcopSpecLimit dcopSpecLimit = new DcopSpecLimit();
	    	dcopSpecLimit.setChartType(SpecLimit.getChartType());
	    	dcopSpecLimit.setCl(SpecLimit.getCl());
	    	dcopSpecLimit.setUcl(SpecLimit.getUcl());
	    	dcopSpecLimit.setLcl(SpecLimit.getLcl());
	    	dcopSpecLimit.setUsl(SpecLimit.getUsl());
	    	dcopSpecLimit.setLsl(SpecLimit.getLsl());
	    	specList.add(dcopSpecLimit);
	    }
	   
		newdataCollection.setChartSpecLimitList(specList);
	    return newdataCollection;      
	}     
	
	/**
	 * Fills the passed-in object with the source record's fields and returns it, so callers pass
	 * in a fresh instance.
	 */
	public static HisDcopCollection ClonHisDcCollection(HisDcopCollection newHisDcopCollection, HisDcopCollection hisDcopCollection) 
	                                                                         throws Exception {
		newHisDcopCollection.setEqptID(hisDcopCollection.getEqptID());
		newHisDcopCollection.setProcessEqp1(hisDcopCollection.getProcessEqp1());
		newHisDcopCollection.setProcessEqp2(hisDcopCollection.getProcessEqp2());
		newHisDcopCollection.setProcessEqp3(hisDcopCollection.getProcessEqp3());
		newHisDcopCollection.setProductID(hisDcopCollection.getProductID());
		newHisDcopCollection.setPartID(hisDcopCollection.getPartID());
		newHisDcopCollection.setSampleType(hisDcopCollection.getSampleType());
		newHisDcopCollection.setXbarValue(hisDcopCollection.getXbarValue());
		newHisDcopCollection.setRangeValue(hisDcopCollection.getRangeValue());
		newHisDcopCollection.setSigmaValue(hisDcopCollection.getSigmaValue());
	  
	     return newHisDcopCollection;
	    
	}                
		
	/**
	 * Builds the combined list for the rule checks and stores it on dataContainer itself, which it
	 * then returns. The container is changed in place, not copied.
	 */
	public static DcopDataCollection BuildAllCheckDC(DcopDataCollection dataContainer)
	throws Exception { 
		List hisDataList = new ArrayList();
		// The current sample's own values go first, at index 0, so the list is always one longer
		// than the history list; an empty history yields a one-entry list.
		HisDcopCollection newDcopData = new HisDcopCollection();
		newDcopData.setEqptID(dataContainer.getEqptID());
		newDcopData.setProcessEqp1(dataContainer.getProcessEqp1());
		newDcopData.setProcessEqp2(dataContainer.getProcessEqp2());
		newDcopData.setProcessEqp3(dataContainer.getProcessEqp3());
		newDcopData.setProductID(dataContainer.getProductID());
		newDcopData.setPartID(dataContainer.getPartID());
		newDcopData.setSampleType(dataContainer.getSampleType());
		newDcopData.setXbarValue(dataContainer.getXbarValue());
		newDcopData.setRangeValue(dataContainer.getRangeValue());
		newDcopData.setSigmaValue(dataContainer.getSigmaValue());
		hisDataList.add(newDcopData);
		
		List dcophisData = dataContainer.getHisDcopValueList();
	    Iterator hisDataIter = dcophisData.iterator();
		// The history entries follow in their stored order, each copied field by field instead of
		// being added by reference.
		while (hisDataIter.hasNext()) {
			HisDcopCollection hisDcopCollection = (HisDcopCollection) hisDataIter.next();
			HisDcopCollection newHisDcopCollection = new HisDcopCollection();
			newHisDcopCollection.setEqptID(hisDcopCollection.getEqptID());
			newHisDcopCollection.setProcessEqp1(hisDcopCollection.getProcessEqp1());
			newHisDcopCollection.setProcessEqp2(hisDcopCollection.getProcessEqp2());
			newHisDcopCollection.setProcessEqp3(hisDcopCollection.getProcessEqp3());
			newHisDcopCollection.setProductID(hisDcopCollection.getProductID());
			newHisDcopCollection.setPartID(hisDcopCollection.getPartID());
			newHisDcopCollection.setSampleType(hisDcopCollection.getSampleType());
			newHisDcopCollection.setXbarValue(hisDcopCollection.getXbarValue());
			newHisDcopCollection.setRangeValue(hisDcopCollection.getRangeValue());
			newHisDcopCollection.setSigmaValue(hisDcopCollection.getSigmaValue());	 
			hisDataList.add(newHisDcopCollection);
		 }
	
		dataContainer.setAllCheckDcopValueList(hisDataList);
		return dataContainer;
	} 
        
	
	
}
