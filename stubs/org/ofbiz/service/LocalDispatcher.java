// Stand-in for Apache OFBiz's LocalDispatcher (no registry serves OFBiz): the host program
// hands one to the SPC code, which only passes it on.
package org.ofbiz.service;

public class LocalDispatcher {
}
