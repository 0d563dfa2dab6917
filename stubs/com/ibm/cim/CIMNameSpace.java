package com.ibm.cim;

/**
 * Stand-in for the CIM client library: where the CIMOM is. SSL and the truststore are accepted and
 * not used, since the stand-in CIMOM speaks over a plain socket.
 */
public class CIMNameSpace
{
	String _host;
	String _namespace;
	int _port = 5989;

	public CIMNameSpace( String host_, String namespace_ )
	{
		_host = host_;
		_namespace = namespace_;
	}
	public void setSSL()					{ }
	public void setTrustStore( String truststore_, String password_ )	{ }
	public void setPort( int port_ )			{ _port = port_; }
}
