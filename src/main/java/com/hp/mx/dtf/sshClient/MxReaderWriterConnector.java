/*
 * Copies text line by line from a reader to a print stream on a thread of its own, started by the
 * two-argument constructor. Copying goes on while the shared state object reads CONNECTED; end of
 * input or a read error sets EOF, and close() sets CLOSED. On leaving the loop the thread closes
 * both streams and then sets CLOSED, so callers can watch or wait on the object returned by
 * getState.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.PrintStream;

public class MxReaderWriterConnector
{
    private class ConnectorThread
	implements Runnable
    {
	public void run()
	{
	    final String METHOD_NAME = "ConnectorThread.run()";
	    DEBUG.enter(METHOD_NAME);
	    
	    // The state is re-read once per line, so after close() the loop ends only when the current
	    // readLine returns.
	    while(myState.getValue() == MxReaderWriterConnectorState.CONNECTED)
	    {
		try
		{
		    // readLine strips the line terminator, and println then writes the platform line
		    // separator.
		    String s = myReader.readLine();
		    if(null != s)
		    {
			myWriter.println(s);
		    }
		    else
		    {
			DEBUG.log("Received null -- setting state to " +
				  myState);
			// Null marks end of input; any exception below is also treated as end of input.
			myState.setValue(MxReaderWriterConnectorState.EOF);
		    }
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		    DEBUG.exception(ex);
		    DEBUG.log("Caught exception -- setting state to " +
			      myState);
		    myState.setValue(MxReaderWriterConnectorState.EOF);
		}
	    }

	    try
	    {
		if(null != myWriter)
		{
		    myWriter.close();
		}
	    }
	    catch(Exception ignored)
	    {
	    }
	    
	    try
	    {
		if(null != myReader)
		{
		    myReader.close();
		}
	    }
	    catch(Exception ignored)
	    {
	    }
	    finally
	    {
		// Set in finally after both close attempts, so a waiter on CLOSED resumes only after the
		// streams have been shut.
		myState.setValue(MxReaderWriterConnectorState.CLOSED);
		DEBUG.exit(METHOD_NAME);
	    }
	}
    }

    private static final MxTracer DEBUG =
	new MxTracer((MxReaderWriterConnector.mxReaderWriterConnectorClass == null ? (mxReaderWriterConnectorClass = loadClass("com.hp.mx.dtf.sshClient.MxReaderWriterConnector")) : MxReaderWriterConnector.mxReaderWriterConnectorClass));

    private Thread myThread;
    private MxReaderWriterConnectorState myState;
    private BufferedReader myReader;
    private PrintStream myWriter;

    /**
     * No thread or streams are created, and the state stays at its initial value NOT_CONNECTED.
     */
    public MxReaderWriterConnector()
    {
	myState = new MxReaderWriterConnectorState();
    }

    public MxReaderWriterConnector(BufferedReader r, PrintStream w)
    {
	myReader = r;
	myWriter = w;
	myThread = new Thread(new ConnectorThread());
	myState = new MxReaderWriterConnectorState();
	myState.setValue(MxReaderWriterConnectorState.CONNECTED);
	myThread.start();
    }

    public MxReaderWriterConnectorState getState()
    {
	return myState;
    }

    public synchronized void close()
    {
	final String METHOD_NAME = "close()";
	DEBUG.enter(METHOD_NAME);

	// The copying thread sets CLOSED again when it finishes.
	myState.setValue(MxReaderWriterConnectorState.CLOSED);
	myThread.interrupt();

	DEBUG.exit(METHOD_NAME);
    }

    // static


    static Class mxReaderWriterConnectorClass;


    static Class loadClass(String className)
    {
	try
	    {
	    
	    try
		{
		    return Class.forName(className);
		}

	    catch(ClassNotFoundException exception) 
		{
		    throw new NoClassDefFoundError().initCause(exception);
		}
	}catch(Throwable $ex) {throw rethrow($ex);}
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
	throw (T) thrown;
    }
}
