/*
 * Finds hmmo (elm) agent links on a device by fetching an HTTP status report from the agent on
 * port 2301 and passing it to an HmmoLinkProcessor. identifyNode skips devices that are null,
 * deleted, not answering a ping or without addresses. It then tries the XE status report, and if
 * that request does not return 200, the summary status report. A 200 marks the device as
 * supporting HTTP and sends the body to the matching parser. If neither request returns 200, the
 * device's hmmo links are removed.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * This provides the management mechanism for processing hmmo's to add them to
 * the database.
 * <p>
 */

public class HmmoLinkIdentifier extends BaseIdentifier
{

	/**********************************************************************
	 * Define the elm debug subsystem
	 **********************************************************************/
	public static DebugSubsystem hmmoDebug = DebugOutput
			.getDebugSubsystem("HMMOIdentification",
					"Used for the hmmo (elm) agent identification debugs ");

	/**
	 * One processor per identifier instance, reused by every identifyNode call on it.
	 */
	private HmmoLinkProcessor linkProcessor = new HmmoLinkProcessor();

	/**
	 * Port shared by both report URLs built in identifyNode.
	 */
	private static int ELM_PORT = 2301;

	/**
	 * Queries the hmmo (elm) agent on the device and hands the status report
	 * to the link processor.
	 * 
	 * @param deviceObject
	 *            The device the hmmo's are to be located on
	 */
	public void identifyNode(MxNode deviceObject,
			DeviceIdentificationData stateObject)
	{

		// /////////////////////////////////////////////////////////////////////
		// check the device...
		// /////////////////////////////////////////////////////////////////////
		if (deviceObject == null || deviceObject.isDeviceDeleted())
			return;

		// /////////////////////////////////////////////////////////////////////
		// Must see if the node is alive before we try to query
		// /////////////////////////////////////////////////////////////////////
		if (!NodePinger.Ping(deviceObject))
		{
			hmmoDebug
					.log(5,
							"Did not Query HMMOs on " + deviceObject.getDeviceName() + " it was not responding ");
			return;
		}

		// /////////////////////////////////////////////////////////////////////
		// if no addresses then can't do anything
		// /////////////////////////////////////////////////////////////////////
		if (deviceObject.getIPAddressCount() == 0)
		{
			hmmoDebug
					.log(5,
							"Cancelled hmmo checks, no addresses on "
									+ deviceObject.getDeviceName());
			return;
		}

		String respBuf = "";
		String hostName = "";
		String title = null;

		// -1 means no status was obtained; the catch blocks reset it to -1 so a thrown request is
		// handled like any non-200 reply.
		int response = -1;

		// /////////////////////////////////////////////////////////////////////
		// Fetch from the provided address
		// /////////////////////////////////////////////////////////////////////
		String urlName = "http://" + deviceObject.getWorkingAddress() + ":" + ELM_PORT + "/Proxy/XEStatusReport";
		if (hmmoDebug.check(5))
		{
			hmmoDebug.log(10,
					"Querying HMMOs on " + deviceObject.getDeviceName() + " at "
							+ urlName);

		}
		HttpClient client = null;

		// The same client runs both the XE request and the summary fallback request.
		client = MxHttpClientManager.getHttpClient();
		HttpMethod method = null;

		method = new GetMethod(urlName);

		method.setFollowRedirects(true);
		method.setStrictMode(false);
		String responseBody = null;

		try
		{
			// Only the first request carries this header; the summary request is sent without it.
			Header newHeader = new Header("Compaq-WBEM-Flags", "NoCookie");
			method.addRequestHeader(newHeader);
			// HttpException is caught first, but both catch blocks do the same thing, so any
			// failure here leads to the fallback.
			client.executeMethod(method);
			response = method.getStatusCode();
		} catch (HttpException e)
		{
			hmmoDebug.log(20,
					"HMMOLinkProcessor exception on " + urlName
							+ " exception " + e);
			response = -1;
		} catch (Exception e)
		{

			hmmoDebug.log(20,
					"HMMOLinkProcessor exception on " + urlName
							+ " exception " + e);
			response = -1;
		}

		// A 200 from the XE report is taken as final: it is parsed with processElm30 and the
		// method returns without asking for the summary page.
		if (response == 200)
		{
			deviceObject.addProtocolSupport(
					MgmtProtoType_t.HTTP_PROTO, "");

			InputStream ris;
			LineNumberReader lineReader;

			try
			{
				ris = method.getResponseBodyAsStream();

				lineReader = new LineNumberReader(new InputStreamReader(ris));
				// Parse or stream errors are swallowed below, so the connection is still released
				// and the links are not removed.
				linkProcessor.processElm30(deviceObject, lineReader);

			} catch (Exception ee)
			{
			}
			// release the connection
			method.releaseConnection();
			return;

		}

		// fall back to the summary status report page
		method.releaseConnection();
		// The first method's connection is released just above, before a new GetMethod is run on
		// the same client.
		urlName = "http://" + deviceObject.getWorkingAddress() + ":" + ELM_PORT
				+ "/Proxy/StatusReport?Type=summary";
		method = new GetMethod(urlName);
		method.setFollowRedirects(true);
		method.setStrictMode(false);

		try
		{
			client.executeMethod(method);
			response = method.getStatusCode();
		} catch (HttpException e)
		{
			hmmoDebug.log(20,
					"HMMOLinkProcessor exception on " + urlName
							+ " exception " + e);
			response = -1;
		} catch (Exception e)
		{

			hmmoDebug.log(20,
					"HMMOLinkProcessor exception on " + urlName
							+ " exception " + e);
			response = -1;
		}

		// This logs after the fallback request has run, so the message follows any exception
		// logged for it.
		if (hmmoDebug.check(10))
		{
			hmmoDebug.log(10,
					"Querying HMMOs on " + deviceObject.getDeviceName() + " at "
							+ urlName);

		}
		if (response == 200)
		{
			deviceObject.addProtocolSupport(
					MgmtProtoType_t.HTTP_PROTO, "");

			InputStream ris;
			LineNumberReader lineReader;

			try
			{
				ris = method.getResponseBodyAsStream();

				lineReader = new LineNumberReader(new InputStreamReader(ris));
				// The summary page is parsed by process rather than processElm30, because its
				// format differs from the XE report.
				linkProcessor.process(deviceObject, lineReader);

			} catch (Exception ee)
			{
			}
			// release the connection
			method.releaseConnection();
			return;

		}

		// since we didn't get an answer, remove the device's hmmo links
		linkProcessor.removeAllDevicesHmmos(deviceObject);
		// Reached for any non-200 outcome. For example, a 404 on both pages clears the links just
		// as a refused connection does.
		method.releaseConnection();
		return;
	}
}
