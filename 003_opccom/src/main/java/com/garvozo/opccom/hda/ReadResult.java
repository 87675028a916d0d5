package com.garvozo.opccom.hda;

import com.google.common.collect.ImmutableSet;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

public class ReadResult implements Iterable<QualifiedValue>, Serializable {

	QualityCode serviceResult;
	QualifiedValue[] values;
	DataTypeClass typeClass;


	public ReadResult() {}

	public ReadResult(QualityCode serviceResult) {
		this.serviceResult = serviceResult;
	}

	public QualityCode getServiceResult() {
		return serviceResult;
	}

	public void setServiceResult(QualityCode serviceResult) {
		this.serviceResult = serviceResult;
	}


	public QualifiedValue[] getValues() {
		return values;
	}

	public void setValues(QualifiedValue[] values) {
		this.values = values;
	}

	public DataTypeClass getTypeClass() {
		// An unset type class reads as String, so callers never get null here.
		return typeClass == null ? DataTypeClass.String : typeClass;
	}

	public void setTypeClass(DataTypeClass typeClass) {
		this.typeClass = typeClass;
	}

	/**
	 * A null values array counts as empty rather than failing.
	 */
	public int size() {
		return values == null ? 0 : values.length;
	}

	@Override
	public String toString() {
		// Prints the raw field, so the type shows null here even though getTypeClass reports
		// String.
		return String.format("[value size=%d, quality=%s, datatype=%s]", values == null ? 0 : values.length, serviceResult, typeClass);
	}

	@Override
	public Iterator<QualifiedValue> iterator() {
		if (values == null || values.length == 0) {
			return ImmutableSet.<QualifiedValue>of().iterator();
		} else {
			// The list is backed by the array itself, so later writes into that array show up
			// during iteration.
			return Arrays.asList(values).iterator();
		}
	}
}
