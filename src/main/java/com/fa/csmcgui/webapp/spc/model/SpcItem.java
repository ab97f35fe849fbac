/*
 * Mutable holder pairing an item name with an include prefix and an exclude prefix; nothing here
 * checks or applies the prefixes.
 */
package com.fa.csmcgui.webapp.spc.model;

public class SpcItem
{
  private String itemName;
  private String prefixInclude;
  private String prefixExclude;
  
  /**
   * Arguments are stored as given, null included, in the order name, include, exclude.
   */
  public SpcItem(String itemName , String prefixInclude , String prefixExclude)
  {
    this.itemName = itemName;
    this.prefixInclude = prefixInclude;
    this.prefixExclude = prefixExclude;
  }
  
  public String getItemName()
  {
    return itemName;
  }

  public void setItemName(String itemName)
  {
    this.itemName = itemName;
  }

public String getPrefixExclude() {
	return prefixExclude;
}

public void setPrefixExclude(String prefixExclude) {
	this.prefixExclude = prefixExclude;
}

public String getPrefixInclude() {
	return prefixInclude;
}

public void setPrefixInclude(String prefixInclude) {
	this.prefixInclude = prefixInclude;
}
}
