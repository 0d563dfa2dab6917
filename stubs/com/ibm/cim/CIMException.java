package com.ibm.cim;

/**
 * Stand-in for the CIM client library: a failure reported by the CIMOM or by the connection to it.
 */
public class CIMException extends Exception
{
	public CIMException( String message_ )	{ super(message_); }
}
