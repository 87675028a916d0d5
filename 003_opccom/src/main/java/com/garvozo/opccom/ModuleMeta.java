/*
 * Exposes the module's identifier string as a shared interface constant.
 */
package com.garvozo.opccom;

public interface ModuleMeta {

	String MODULE_ID = "com.garvozo.opccom";
}
