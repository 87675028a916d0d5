/*
 * Adds an item id string to the basic browse result; constructors set only the path and child
 * flag.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.BasicResult;

public class HDAResult extends BasicResult {

	/**
	 * Stays null until setItemId is called.
	 */
	private String itemId;

	public HDAResult() {}


	public HDAResult(QualifiedPath path, boolean hasChildren) {
		super(path, hasChildren);
	}


	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
