package com.ibm.cim;

/**
 * Stand-in for the CIM client library: one property value of an instance, a key or not.
 */
public class CIMProperty
{
	private Object _value;
	private boolean _key;

	public CIMProperty( Object value_, boolean key_ )
	{
		_value = value_;
		_key = key_;
	}
	public Object getValue()	{ return _value; }
	public boolean isKey()		{ return _key; }
}
