/*
 * Loads instances from a text file, where each "[Class]" line names the class for the instance
 * lines after it and blank or "#" lines are skipped, then serves them on a loopback socket. Each
 * connection gets its own thread reading one request a line, and answer is synchronized, so the
 * shared instance list changes one request at a time.
 */
import com.ibm.cim.CIMInstance;
import com.ibm.cim.CIMObjectPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * Stand-in CIMOM: loads a cluster's instances from a text file ("[Class]" lines, then one
 * instance a line) and serves them to the stand-in CIMClient on a TCP port of this machine,
 * keeping every change while it runs. Usage: StandInCIMOM [file] [port], by default
 * stubs/cimom.txt and 5999.
 */
public class StandInCIMOM extends Thread
{
	private Vector<CIMInstance> _instances = new Vector<CIMInstance>();
	private ServerSocket _server;

	public StandInCIMOM( String file_, int port_ ) throws IOException
	{
		String className = null;
		for (String line : Files.readAllLines(Paths.get(file_)))
		{
			line = line.trim();
			if (line.startsWith("["))
				className = line.substring(1, line.length() - 1);
			else if (!line.isEmpty() && !line.startsWith("#"))
				_instances.add(CIMInstance.parse(className + " " + line));
		}
		_server = new ServerSocket(port_, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int port()	{ return _server.getLocalPort(); }

	public void run()
	{
		try
		{
			while (true)
			{
				Socket socket = _server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	private void serve( Socket socket_ )
	{
		try (Socket socket = socket_)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			for (String line = in.readLine(); line != null; line = in.readLine())
				out.println(answer(line.charAt(0), line.substring(2)));
		}
		catch(IOException e)
		{
			// the client went away
		}
	}

	private int find( String path_ )
	{
		for (int i = 0; i < _instances.size(); ++i)
			if (new CIMObjectPath(_instances.get(i)).toString().equalsIgnoreCase(path_))
				return i;
		return -1;
	}

	/** Q query, C instance (create), M instance (modify), D path (delete). */
	private synchronized String answer( char request_, String arg_ )
	{
		if (request_ == 'Q')
		{
			String from = arg_.substring(arg_.lastIndexOf(' ') + 1);
			String className = from.substring(from.lastIndexOf(':') + 1);
			StringBuilder sb = new StringBuilder();
			for (CIMInstance ci : _instances)
				if (ci.getClassName().equalsIgnoreCase(className))
					sb.append(ci).append('\n');
			return sb.append('.').toString();
		}
		CIMInstance ci = request_ == 'D' ? null : CIMInstance.parse(arg_);
		int at = find(ci == null ? arg_ : new CIMObjectPath(ci).toString());
		if (request_ == 'C' && at == -1)
			_instances.add(ci);
		else if (request_ == 'C' || at == -1)
			return "ERR " + (at == -1 ? "no such instance: " : "already exists: ") + arg_;
		else if (request_ == 'M')
			_instances.set(at, ci);
		else
			_instances.remove(at);
		return ".";
	}

	public static void main( String[] args ) throws IOException
	{
		StandInCIMOM cimom = new StandInCIMOM(args.length > 0 ? args[0] : "stubs/cimom.txt", args.length > 1 ? Integer.parseInt(args[1]) : 5999);
		System.out.println("Stand-in CIMOM serving " + cimom._instances.size() + " instances on 127.0.0.1:" + cimom.port());
		cimom.run();
	}
}
