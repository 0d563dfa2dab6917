package com.ibm.cim;

/**
 * Stand-in for the CIM client library: the path of a class ("namespace:Class") or of an instance
 * ("Class.Key=value,Key=value", its key properties in order).
 */
public class CIMObjectPath
{
	private String _path;

	public CIMObjectPath( String className_, String namespace_ )
	{
		_path = namespace_ + ":" + className_;
	}
	public CIMObjectPath( CIMInstance ci_ )
	{
		StringBuilder sb = new StringBuilder(ci_.getClassName());
		for (String name : ci_.propertyNames())
			if (ci_.getProperty(name).isKey())
				sb.append(sb.indexOf("=") == -1 ? "." : ",").append(name).append('=').append(ci_.getProperty(name).getValue());
		_path = sb.toString();
	}
	public String toString()	{ return _path; }
}
