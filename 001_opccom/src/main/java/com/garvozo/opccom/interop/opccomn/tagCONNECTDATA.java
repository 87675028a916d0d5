/*
 * Mirrors a native structure holding an interface pointer followed by a 32-bit cookie. Both fields
 * are registered with the Structure base class so its memory layout follows the field order.
 */
package com.garvozo.opccom.interop.opccomn;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;

public class tagCONNECTDATA extends Structure
{
	private IUnknown _pUnk;
	private UInt32 _dwCookie;

	public tagCONNECTDATA()
	{
		_pUnk = new IUnknownImpl();
		_dwCookie = new UInt32();

		init();
	}

	public tagCONNECTDATA(tagCONNECTDATA that)
	{
		// Requires that._pUnk to implement Parameter, since it is cast before clone.
		_pUnk = (IUnknown)((Parameter)that._pUnk).clone();
		_dwCookie = (UInt32)that._dwCookie.clone();

		init();
	}

	private void init()
	{
		// The array order fixes the native layout: _pUnk first, then _dwCookie.
		init(new Parameter[] {(Parameter)_pUnk, _dwCookie}, (short)8);
	}

	public IUnknown getPUnk()
	{
		return _pUnk;
	}

	public long getDwCookie()
	{
		return _dwCookie.getValue();
	}

	public void setDwCookie(long value)
	{
		_dwCookie.setValue(value);
	}

	public Object clone()
	{
		// Builds fresh fields first, then copies this structure's contents into them through
		// initFrom.
		tagCONNECTDATA copy = new tagCONNECTDATA();
		copy.initFrom(this);
		return copy;
	}
}
