// Stand-in for Apache OFBiz's GenericDelegator (no registry serves OFBiz): the host program
// hands one to the SPC code, which only passes it on.
package org.ofbiz.entity;

public class GenericDelegator {
}
