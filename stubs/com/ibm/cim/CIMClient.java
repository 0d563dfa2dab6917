package com.ibm.cim;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the CIM client library: sends each call, one line, to the stand-in CIMOM
 * (StandInCIMOM) and reads its answer: instance lines ending with ".", or one "ERR" line.
 * The user and password are accepted and not checked.
 */
public class CIMClient
{
	private BufferedReader _in;
	private PrintWriter _out;

	public CIMClient( CIMNameSpace ns_, String username_, String password_ ) throws CIMException
	{
		try
		{
			Socket socket = new Socket(ns_._host, ns_._port);
			_in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			_out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			throw new CIMException("cannot connect to " + ns_._host + ":" + ns_._port + ": " + e);
		}
	}

	private synchronized Vector<CIMInstance> call( String request_ ) throws CIMException
	{
		Vector<CIMInstance> answer = new Vector<CIMInstance>();
		try
		{
			_out.println(request_);
			for (String line = _in.readLine(); !".".equals(line); line = _in.readLine())
			{
				if (line == null || line.startsWith("ERR"))
					throw new CIMException(line == null ? "connection closed" : line);
				answer.add(CIMInstance.parse(line));
			}
		}
		catch(IOException e)
		{
			throw new CIMException(e.toString());
		}
		return answer;
	}

	/** Answers "SELECT ... FROM namespace:Class" with every instance of that class. */
	public Enumeration execQuery( CIMObjectPath cop_, String query_, int language_ ) throws CIMException
	{
		return call("Q " + query_).elements();
	}
	public void createInstance( CIMObjectPath cop_, CIMInstance ci_ ) throws CIMException	{ call("C " + ci_); }
	public void setInstance( CIMObjectPath cop_, CIMInstance ci_ ) throws CIMException	{ call("M " + ci_); }
	public void deleteInstance( CIMObjectPath cop_ ) throws CIMException			{ call("D " + cop_); }
}
