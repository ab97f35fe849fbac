/*
 * Groups items under a customer id; the list begins empty and grows through addItem or is replaced
 * by setItemList.
 */
package com.fa.csmcgui.webapp.spc.model;

import java.util.ArrayList;
import java.util.List;

public class SpcCustomer {
    private String customerId;

    public SpcCustomer(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Field initialisers run before the constructor body, so the list exists as soon as the object
     * is built.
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
