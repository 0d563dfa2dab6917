package com.ibm.cim;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Stand-in for the CIM client library: an instance of a CIM class. Its text form, one line, is
 * what the stand-in CIMOM stores and sends: "Class *Key=value Name=value ...".
 */
public class CIMInstance
{
	private String _className;
	private LinkedHashMap<String, CIMProperty> _properties = new LinkedHashMap<String, CIMProperty>();

	public CIMInstance( String className_ )	{ _className = className_; }
	public String getClassName()		{ return _className; }
	public CIMProperty getProperty( String name_ )	{ return _properties.get(name_); }
	public Set<String> propertyNames()	{ return _properties.keySet(); }

	public void setProperty( String name_, Object value_, boolean key_ )
	{
		_properties.put(name_, new CIMProperty(value_, key_));
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder(_className);
		for (String name : propertyNames())
			sb.append(getProperty(name).isKey() ? " *" : " ").append(name).append('=').append(getProperty(name).getValue());
		return sb.toString();
	}

	/** Reads the text form; a value holds no blank and ends a name at its first '='. */
	public static CIMInstance parse( String line_ )
	{
		String[] words = line_.trim().split("\\s+");
		CIMInstance ci = new CIMInstance(words[0]);
		for (int i = 1; i < words.length; ++i)
		{
			boolean key = words[i].startsWith("*");
			String word = key ? words[i].substring(1) : words[i];
			int eq = word.indexOf('=');
			ci.setProperty(word.substring(0, eq), word.substring(eq + 1), key);
		}
		return ci;
	}
}
