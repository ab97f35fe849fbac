/*
 * Gathers items under a module id: addItem appends to a list that starts empty, and setItemList
 * swaps in another list.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.util.ArrayList;
import java.util.List;

public class SpcModule {
    private String moduleId;

    public SpcModule(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Built at construction, so addItem can be called straight away without any setItemList first.
     */
    private List itemList = new ArrayList();

    public List getItemList()
    {
      return itemList;
    }
    
    public void setItemList(List itemList)
    {
      this.itemList = itemList;
    }
    
    public void addItem(SpcItem item)
    {
      itemList.add(item);
    }

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
}
