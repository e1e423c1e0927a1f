/*
 * Servlet that sends the server's certificate to clients. GET and POST both end in handle(). With
 * format=binary, handle() writes the keystore's certificate chain as a Java-serialized Vector of
 * byte arrays. Otherwise it writes the single certificate as Base64 text between BEGIN and END
 * CERTIFICATE lines. Any exception inside handle() is logged and answered with a short HTML error
 * page. doGet and handle are synchronized on the servlet, so it serves one request at a time.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxKeystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

/**
 * This class handles the requested certificate from the file system.
 *
 */
public class GetCertificate extends HttpServlet
	{

	public GetCertificate()
		{
      System.out.println("Starting GetCertificate handler.");
		}

  	/**
  	 * Logs where the request comes from and hands it to handle().
  	 * @param request
  	 * @param response
  	 * @exception IOException
  	 * @exception ServletException
  	 */
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  	{
		InetAddress whoFrom=null;

      if (request!=null) {

	// The address is only used for the log line. getByName may do a name lookup, and its
	// UnknownHostException is an IOException that leaves doGet before handle runs.
	whoFrom = InetAddress.getByName(request.getRemoteHost());
	DebugOutput.log(SsoSteSupport.supportDebug, 30,
                    "[GCHandler] get(): " + request.getRequestURL().toString() +
                    " from " + whoFrom);
      }

      handle(request, response);
  	}
  /**
   * Copies each encoded certificate into a new Vector, in the order the keystore returns them. A
   * chain of zero entries gives an empty Vector.
   */
  private final synchronized Vector processCertChain()
  	{
    	Vector v = new Vector();
    	byte [][] tempCert = MxKeystore.xeKey.getCertificateChain();

    	int num = tempCert.length;
    	for (int i=0; i < num; i++)
      	{
    		v.addElement(tempCert[i]);
      	}
    	return v;
  	}

  	/* (non-Javadoc)
   	* @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
    */
   	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   		{
     		doGet(request, response);
   		}

  	/**
  	 * Handle gathers the certificates from the FileSystem via MxKeystore.
  	 * @param request
  	 * @param response
  	 * @exception IOException
  	 * @exception ServletException
  	 */
    public synchronized void handle(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  		{
     		boolean binaryonly = false;
     		// Only the exact value "binary" selects the serialized form. A missing or different
     		// format value gives PEM text.
     		if(request.getParameter("format") != null && request.getParameter("format").equals("binary"))
				{ binaryonly = true;
				}
     		try
				{ Vector certChain = new Vector();
     			if(binaryonly == true)
					{ certChain = processCertChain();
         			// With an empty chain nothing is written to the response, so the client gets
         			// an empty body and only the console shows the error.
         			if(certChain.isEmpty())
							{ System.out.println("Error sending Cert Chain.");
							}
	 				else
						{ OutputStream bout = response.getOutputStream();
	   						// A client must read this with an ObjectInputStream and cast the
	   						// result to a Vector of byte arrays.
	   						ObjectOutputStream objOut = new ObjectOutputStream(bout);
	   						objOut.writeObject(certChain);
	   						objOut.flush();  // this pushes the serialized chain to the output stream.
						}
      			}
     			else
					{
     			byte [] xeCert = MxKeystore.xeKey.loadCertificate();
     			// A zero-length certificate also leaves the response body empty.
     			if ( xeCert.length > 0)
      		 		{ ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    				// Chunked encoding splits the Base64 text into 76-character lines, each
	    				// ending in CRLF, so the END line starts on a line of its own.
	    				byte [] b64en = Base64.encodeBase64Chunked(xeCert);
	    				bos.write(b64en);
	    				StringBuffer certData= new StringBuffer("-----BEGIN CERTIFICATE-----\n");
	    				certData.append(bos.toString());
	    				certData.append("-----END CERTIFICATE-----\n");
	    				response.setContentType("text/plain");
	    				PrintWriter out = response.getWriter();
	    				out.println(certData.toString());
  	    			bos.close();
     				}
     					}
        		}
     		catch (Exception e)
       		{ DebugOutput.log(SsoSteSupport.supportDebug, 3,
                          "[GCHandler] Error getting certificate chain " + e);
       		// Both output formats fall back to this same error page.
       		response.setContentType("text/html");
       		PrintWriter  errorOut = response.getWriter();
       		errorOut.println("<h1>Certificate not found.</h1>");
       		}
  		}  //END handle().
}
