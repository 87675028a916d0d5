/*
 * Wraps a COM item-properties result as a map from property ID to parsed property.
 */
package com.garvozo.opccom.wrapper;

import com.garvozo.opccom.interop.opcda.tagOPCITEMPROPERTIES;

import java.util.HashMap;
import java.util.Map;

public class OPCItemProperties {
	
	// Convenience class for parsing out item properties, keyed by property id
	Map<Integer, OPCItemProperty> propMap;
	
	boolean isValid = true;

	public OPCItemProperties(tagOPCITEMPROPERTIES comItemProps) {
		propMap = new HashMap<Integer, OPCItemProperty>();
        // A zero error code means success; otherwise the object is marked invalid and the map
        // stays empty. The property pointer is parsed only when the count is above zero.
        if (comItemProps.getHrErrorID().getValue() == 0) {
			int cnt = (int) comItemProps.getDwNumProperties();
			if (cnt > 0) {
	        	OPCItemProperty p = new OPCItemProperty(comItemProps.getPItemProperties());
	        	propMap.put(p.getPropId(), p);
			}
		} else 	
            isValid = false;
	}

	public boolean isValid() {
		return isValid;
	}

	public OPCItemProperty getProperty(Integer propId) {
		return propMap.get(propId);
	}
}
