/*
 * Holds the settings for reaching a CIMOM and turns them into a CIMClient on each connect call,
 * building a new namespace and client every time from the same stored values.
 */
import com.ibm.cim.CIMClient;
import com.ibm.cim.CIMException;
import com.ibm.cim.CIMNameSpace;

/**
 * Where and how to reach the CIMOM. None of its values can be changed after construction.
 */
public class CIMAddress
{
	private String _host;
	private int _port;
	private String _username;
	private String _password;
	private String _namespace;
	private String _truststore;
	private String _trustpassword;
	private boolean _usingSSL;

	public CIMAddress( String host_, int port_, String username_, String password_, String namespace_, String truststore_, String trustpassword_, boolean usingSSL_ )
	{
		_host = host_;
		_port = port_;
		_username = username_;
		_password = password_;
		_namespace = namespace_;
		_truststore = truststore_;
		_trustpassword = trustpassword_;
		_usingSSL = usingSSL_;
	}
	public String host()		{ return _host; }
	public String namespace()	{ return _namespace; }

	public CIMClient connect() throws CIMException
	{
		CIMNameSpace ns = new CIMNameSpace(_host, _namespace);
		// SSL is switched on only when asked for, but the trust store and port below are set
		// either way.
		if (_usingSSL)
			ns.setSSL();
		ns.setTrustStore(_truststore, _trustpassword);
		ns.setPort(_port);
		return new CIMClient(ns, _username, _password);
	}
}
