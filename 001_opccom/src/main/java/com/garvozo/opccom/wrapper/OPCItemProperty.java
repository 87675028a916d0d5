/*
 * Parses one COM item property into its ID and a Java value.
 */
package com.garvozo.opccom.wrapper;

import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.opccom.interop.opcda.tagOPCITEMPROPERTY;

public class OPCItemProperty {
	
	private boolean isValid = true;
	private Class<?> dataType;
	private int propId = 0;
	private String itemId;
	private String desc;
	Object value;
	
	public OPCItemProperty(tagOPCITEMPROPERTY comProp) {
		if (comProp.getHrErrorID().getValue() == 0) {

			propId = (int) comProp.getDwPropertyID();
			// The VT code picks both the Variant accessor and the Java class the value is coerced
			// to. On a nonzero error code only the ID is kept and the value stays null.
			VTEnum vtType = VTEnum.getTypeForValue(comProp.getVtDataType());
			dataType = vtType.getJavaType();
            value = TypeUtilities.coerce(ComUtil.getValueForVariant(comProp.getVValue(), vtType), dataType);
        }
        else {
        	propId = (int) comProp.getDwPropertyID();
        	isValid = false;
        }
	}

	public boolean isValid() {
		return isValid;
	}

	public int getPropId() {
		return propId;
	}

	public Object getValue() {
		return value;
	}

}
