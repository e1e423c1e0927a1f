package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote;
import com.hp.mx.core.nodemanager.DeviceUrlNamesIfc;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;

/**
 * This class represents the thread running to perform actual parsing of discovered web servers.
 */
public class HttpPortScannerThread implements Runnable, DeviceUrlNamesIfc
{

	private DeviceIdentificationData idStateObj;

	private MxNode device;

	WebServerDiscoveryObject webServerInfo;

	/**
	 * This is static, so the URL-type lookup and registration below are serialized across every
	 * scanner instance, not just this one.
	 */
	private static Object lockObj = new Object();

	private Vector myDevicesWebServerNames;

	private Hashtable myHashOfMappedTitles;

	/**
	 * The bundle is shared by all instances and loaded lazily on the first run. If loading fails
	 * it stays null, and a later run tries again.
	 */
	private static ResourceBundle rb1 = null;

	/**
	 * Constructs this object to prepare for scanning a single device.
	 * 
	 * @param deviceObject
	 *            Device data container object.
	 * @param stateObject
	 *            Identification state.
	 */
	public HttpPortScannerThread(MxNode deviceObject, DeviceIdentificationData stateObject,
			WebServerDiscoveryObject webDiscObj, Vector webServerNames)
	{
		this.idStateObj = stateObject;
		this.device = deviceObject;
		this.myDevicesWebServerNames = webServerNames;
		this.webServerInfo = webDiscObj;
	}

	/**
	 * The keys are title fragments matched case-insensitively inside the link description. The
	 * values are the replacement descriptions. This must be set before run(), because run()
	 * enumerates it without a null check.
	 */
	protected void setMappedTitleNames(Hashtable mappedTitles)
	{
		myHashOfMappedTitles = mappedTitles;
	}

	public void run()
	{
		boolean storeAsWebServer = true;
		// The working address is preferred and the link name is the fallback. When both are null,
		// nothing is scanned or registered.
		String host = device.getWorkingAddress();
		if (host == null)
		{
			host = device.getDeviceLinkName();
		}
		if (rb1 == null) // If the bundle is not retrieved then get it.
		{
			try
			{
				rb1 = ResourceBundle.getBundle(
						"com.hp.mx.core.tools.identification.HttpServerDiscoveryThread",
						Locale.getDefault());
			} catch (MissingResourceException mre)
			{
				IdentificationComponent.identificationDebug
						.log(5,
								"\nERROR in HttpServerDiscoveryThread - Could not get ResourceBundle compaq.Identification.HttpServerDiscoveryThread.properties\n"
										+ mre);
			}
		}
		if (host != null)
		{
			int port = webServerInfo.getWebPort();
			String className = webServerInfo.getClassName();
			String urlPath = webServerInfo.getDefUrl();

			DebugOutput.log(IdentificationComponent.identificationDebug, 15, "WebServerDisc on " + host + ":"
					+ port + "/" + urlPath);
			String proto = webServerInfo.getProtocol();
			String urlStr = "";
			urlStr = proto + "://" + host + ":" + port + "/" + urlPath;

			boolean haveGoodTitle = false;
			String linkDesc = null;
			String title = null;
			String oldTitle = null;

			int response = -1;
			int tryCount = 0;
			// Only a redirect leaves haveGoodTitle false and comes back around. Every other
			// outcome sets it true or returns. The limit of 10 stops a redirect chain from looping
			// forever.
			while (!haveGoodTitle && tryCount < 10)
			{
				tryCount++;
				HttpMethodBase method = MxHttpClientManager.getMethod("GET", urlStr);

				long reqStTime = System.currentTimeMillis();
				String responseBody = null;
				Header locationHeader = null;
				String httpHeaderCharset = null;
				String charset = null;
				try
				{
					MxHttpClientManager.executeMethod(method);

					response = method.getStatusCode();
					responseBody = method.getResponseBodyAsString();
					/*
					 * Check there is any charset in content-type of the response header. example :
					 * Content-Type: text/html; charset=ISO-2022-JP
					 */
					int Begin = -1;
					Header hdrVal = method.getResponseHeader("Content-Type");
					String strLc = "";
					if (hdrVal != null)
						strLc = hdrVal.toString().toLowerCase();
					Begin = strLc.indexOf("charset");
					// The header's toString() starts with the "Content-Type:" name, so a present
					// charset is always found at an index greater than 0.
					if (Begin > 0)
					{
						httpHeaderCharset = method.getResponseCharSet();
					}
					/*
					 * check ISO charset is defined inside head using <meta http-equiv="Content-Type"
					 * content="text/html; charset=ISO-2022-JP">
					 */
					strLc = responseBody.toLowerCase();
					Begin = strLc.indexOf("<head");
					if (Begin > 0)
					{
						// Begin moves to the '>' that closes the opening tag, so the extracted
						// head excludes the tag's own attributes.
						Begin = strLc.indexOf(">", Begin); // eliminate enclosed </head> in html
															// tags
					}
					int End = strLc.indexOf("</head", Begin);
					String responseBodyHead = null;
					if (Begin > 0 && End > Begin)
					{
						// The offsets come from the lowercased copy and are reused on the original
						// body. This works because lowercasing keeps the length the same for the
						// text being parsed.
						strLc = strLc.substring(Begin + 1, End);
						strLc = strLc.trim();
						responseBodyHead = responseBody.substring(Begin + 1, End);
						responseBodyHead = responseBodyHead.trim();
						Begin = strLc.indexOf("charset");
						if (Begin > 0)
						{
							Begin = strLc.indexOf("=", Begin);
						}
						// For example, in the head text ...content="text/html;
						// charset=ISO-2022-JP">, Begin lands on '=' and End on the following
						// quote, which yields "ISO-2022-JP".
						End = strLc.indexOf("\"", Begin);
						if (Begin > 0 && End > Begin)
						{
							charset = new String(responseBodyHead.substring(Begin + 1, End));
							charset = charset.trim();
						}
					}
					// Charset priority is the meta tag first, then the Content-Type header, then
					// ISO-8859-1.
					if (charset == null)
					{
						if (httpHeaderCharset == null)
						{
							charset = "ISO-8859-1"; // Default Charset
						} else
						{
							charset = httpHeaderCharset; // taking charset from content-type
						}
					}
					byte[] rbody = method.getResponseBody();
					try
					{
						// The body is decoded again from the raw bytes with the chosen charset,
						// replacing the string the client decoded first.
						responseBody = new String(rbody, charset);
					} catch (UnsupportedEncodingException e)
					{
						responseBody = new String(rbody, "ISO-8859-1");
						// For trying with ISO-8859-1 Charset , only if charset is not supported .
					}

					locationHeader = method.getResponseHeader("location");

				} catch (HttpException he)
				{
					DebugOutput.log(IdentificationComponent.identificationDebug, 15,
							"Http error connecting to '" + urlStr + "'");
					DebugOutput.log(IdentificationComponent.identificationDebug, 15, ""
							+ he.getMessage());
					// A transport failure ends the whole scan for this entry, so no URL is
					// registered or updated.
					return;
				} catch (IOException ioe)
				{
					DebugOutput.log(IdentificationComponent.identificationDebug, 15,
							"Unable to connect to '" + urlStr + "'");
					return;
				} finally
				{
					// Release the connection.
					method.releaseConnection();
				} // End try-catch-finally

				try
				{
					if (responseBody.equals(null))
					{
						DebugOutput.log(IdentificationComponent.identificationDebug, 11,
								"WebServerDisc NO response on " + host + ":" + port + "/" + urlPath
										+ " Time " + (System.currentTimeMillis() - reqStTime));
						return;
					}

					DebugOutput.log(IdentificationComponent.identificationDebug, 10,
							"WebServerDisc response " + response + " on " + host + ":" + port + "/"
									+ urlPath + " Time " + (System.currentTimeMillis() - reqStTime));
					// An error status only aborts when a specific default path was requested. For
					// the root page, an error response is still used for its title.
					if (urlPath != null && urlPath.length() > 0)
					{
						// check if this url returned an error code.
						if (response >= HttpURLConnection.HTTP_BAD_REQUEST)
						{
							DebugOutput.log(IdentificationComponent.identificationDebug, 5,
									"Specific defUrl not there " + host + ":" + port + "/" + urlPath
											+ "; " + response);
							return;
						}
					}

					StringBuffer strBuf = new StringBuffer(responseBody); // store web server
																			// response as string

					if (IdentificationComponent.identificationDebug.check(40))
					{
						DebugOutput.log(IdentificationComponent.identificationDebug, 40,
								"Read web page data (" + host + ":" + port + "/" + urlPath + ")\n"
										+ strBuf);
					}

					// if there is a parser class listed for this web server info, use it to
					// parse up the return info.
					if (className != null && className.trim().length() > 0)
					{
						try
						{
							// create the parser class by name.
							Class t = Class.forName(className);
							// now make a new parser object for this device.
							MgmtProcessorParser mpp = (MgmtProcessorParser) t.newInstance();

							// if the webserver parser processor tells us not to store the web
							// server data, then we pay attention.
							storeAsWebServer = mpp.startParsing(strBuf, device, idStateObj, host,
									port, proto);
						} catch (Throwable ex)
						{
							DebugOutput.log(IdentificationComponent.identificationDebug, 5,
									"webserver parser load exception " + ex + " for " + className);
							IdentificationComponent.identificationDebug.exception(ex);
						}
					}

					// Get the Title for the web server and put it as linkInfo
					String replyStrLc = strBuf.toString().toLowerCase();
					int titleBegin = replyStrLc.indexOf("<title");
					if (titleBegin > 0)
					{
						// Begin moves to the '>' of the opening title tag so attributes such as
						// <title lang="en"> are not included.
						titleBegin = replyStrLc.indexOf(">", titleBegin); // eliminate enclosed
																			// </title> in html tags
					}
					int titleEnd = replyStrLc.indexOf("</title", titleBegin);
					if (titleBegin > 0 && titleEnd > titleBegin)
					{
						title = new String(strBuf.toString().substring(titleBegin + 1, titleEnd));
						DebugOutput.log(IdentificationComponent.identificationDebug, 15,
								"Found title (" + host + ":" + port + "/" + urlPath + "): " + title);
						title = title.trim();
						haveGoodTitle = true;
					}

					// check the title to see if it begins with the actual http
					// error number. if it does, null out the title so it does
					// not get used here. this check can be turned off with
					// the property switch.
					boolean parseTitleForHttpErrors = true;
					if (GlobalSettings.getProperty(
									"WebServerDiscoveryNameParseErrors", "true")
							.equalsIgnoreCase("false"))
					{
						parseTitleForHttpErrors = false;
					}
					String httpResponse = response + "";
					// For example, a 404 response titled "404 Not Found" is discarded. A 200
					// response is never checked. Setting the property
					// WebServerDiscoveryNameParseErrors to "false" turns this check off.
					if (response != HttpURLConnection.HTTP_OK && parseTitleForHttpErrors
							&& title != null && title.trim().startsWith(httpResponse))
					{
						DebugOutput.log(IdentificationComponent.identificationDebug, 8,
								"Title is an http error - discarding: " + title);
						title = null;
						haveGoodTitle = false;
					}

					// if we got a redir then we follow that redir and we'll grab the title
					// there if we can.
					if ((response == HttpURLConnection.HTTP_MOVED_TEMP)
							|| (response == HttpURLConnection.HTTP_MOVED_PERM))
					{
						if (locationHeader != null)
						{
							String location = locationHeader.getValue();
							if (IdentificationComponent.identificationDebug.check(8))
								DebugOutput.log(IdentificationComponent.identificationDebug, 8,
										"***** GOT REDIRECT!! using port:" + port
												+ ", new location:" + location
												+ ", current title: " + title);
							// The title of the redirecting page is kept as a fallback in case the
							// target page has no usable title.
							if (haveGoodTitle)
							{
								DebugOutput.log(IdentificationComponent.identificationDebug, 8,
										"Saving page title (" + host + ":" + port + "/" + urlPath
												+ "):" + title);
								oldTitle = title;
								haveGoodTitle = false; // throw this title away for the one on the
														// redir page
							}
							urlStr = location; // try to follow that one
							if (urlStr == null)
								break;

							// the redir location may be a full connection url, so
							// we need to break apart the redir info to find out what the real port
							// is.

							int pos = urlStr.indexOf("://");
							// A relative Location is resolved against the current protocol, host
							// and port. In that case urlPath is left unchanged.
							if (pos == -1)
							{
								StringBuffer sb = new StringBuffer(80);
								sb.append(proto);
								sb.append("://");
								sb.append(host);
								sb.append(":");
								sb.append(port);
								if (!urlStr.startsWith("/"))
									sb.append("/");
								sb.append(urlStr);
								urlStr = sb.toString();
							} else
							// or it is a valid url...
							{
								URL tmpRedirUrl;
								try
								{
									tmpRedirUrl = new URL(urlStr);
									// For an absolute Location, protocol, host, port and path all
									// switch to the target. Those values are then used for the URL
									// info and type name stored below.
									port = tmpRedirUrl.getPort();
									proto = tmpRedirUrl.getProtocol();
									host = tmpRedirUrl.getHost();
									urlPath = tmpRedirUrl.getPath();
									if (urlPath.startsWith("/"))
									{
										urlPath = urlPath.substring(1);
									}

									// strip off the trailing part starting at ";"
									if ((port == 280 || port == 50000)
											&& urlPath.indexOf(";") != -1)
										urlPath = urlPath.substring(0, urlPath.indexOf(";"));
									// URL.getPort() returns -1 when the URL has no explicit port.
									// In that case the protocol's default is used, for example 443
									// for https.
									if (port == -1)
									{
										port = tmpRedirUrl.getDefaultPort();
										if (port == -1 && proto.equals("http"))
											port = 80;
										else if (port == -1 && proto.equals("https"))
											port = 443;
									}
								} catch (MalformedURLException mue)
								{
									// nothing to do here really.
								}
							}
							DebugOutput.log(IdentificationComponent.identificationDebug, 10,
									"Will retry with url of " + urlStr + " state " + haveGoodTitle);
						} else
						// if response is a redir and we have no location
						// header... nothing more to do here. so we want to
						// bail
						// on potential loop.
						{
							DebugOutput.log(IdentificationComponent.identificationDebug, 6,
									"No location header found.");
							// A redirect with no Location header cannot be followed, so the scan
							// ends without storing anything.
							return;
						}

					} else if (haveGoodTitle && title != null && title.length() > 0)
					{
					} else if (oldTitle != null && oldTitle.length() > 0)
					{
						// The redirect target had no usable title, so the title saved before the
						// redirect is restored.
						title = oldTitle;
						haveGoodTitle = true;
					} else
						haveGoodTitle = true;
				} catch (Exception e) // catch everything, not just the http
										// stuff.
				{
					DebugOutput.log(IdentificationComponent.identificationDebug, 5, "title exception " + e);
					// Any failure while handling the response stops the loop. Processing continues
					// with no title, so the web server name or the default label is used.
					haveGoodTitle = true;
					title = null;
				}
			}

			// put in the link name if we have save it or an else put some
			// default name
			if (title != null && title.length() > 0)
			{
				String ucTitle = title.toUpperCase(); // for all the searches
														// below we will
														// consider mixed case
				// if the title is Insight Manager, cut it off before "LOGIN"
				if (ucTitle.indexOf("INSIGHT MANAGER 7") != -1
						|| ucTitle.indexOf("INSIGHT MANAGER XE") != -1
						|| ucTitle.indexOf("HP SYSTEMS INSIGHT MANAGER") != -1)
				{
					int len = -1;
					// The text from "LOGIN" onward is removed. The index comes from the uppercase
					// copy and is applied to the original title.
					if ((len = ucTitle.indexOf("LOGIN")) == -1)
						len = title.length();
					linkDesc = title.substring(0, len);
				} else 
				{
					linkDesc = new String(title);
				}
			} else
			{
				 //Get the web server name
				String temp = new String(webServerInfo.getWebServerName());
				if ((temp != null) && (temp.length() > 0))
				{
					linkDesc = temp;
				} else
				{
					linkDesc = rb1.getString("defaultWebserver");
				}

			}

			if (linkDesc == null)
			{
				linkDesc = rb1.getString("defaultWebserver");
			}

			// Format link desc
			linkDesc = linkDesc.replace('\r', ' ');
			linkDesc = linkDesc.replace('\n', ' ');
			linkDesc = linkDesc.replace('\t', ' ');
			// replace \ with / since backslash will be used for object addressing
			linkDesc = linkDesc.replace('\\', '/');
			// collapse runs of space characters into a single space
			linkDesc = linkDesc.replaceAll(" [ ]*", " ");
			linkDesc = linkDesc.trim();
			if (linkDesc.toLowerCase().startsWith("compaq "))
				linkDesc = linkDesc.substring(7);

			/*
			 * get the list of mapped names - If the title of the webpage matches any of the mapped
			 * names mapped to the mapped value then put linkdesc as mapped value.
			 */
			try
			{
				Enumeration enu = myHashOfMappedTitles.keys();
				String webServerTitle = null;
				boolean foundBetterTitle = false;
				int index1 = 0;
				while (enu.hasMoreElements())
				{
					webServerTitle = (String) enu.nextElement();
					// The first key in enumeration order that occurs in the description wins.
					// Hashtable order is not defined, so when several keys match, the result can
					// vary.
					index1 = linkDesc.toLowerCase().indexOf(webServerTitle.toLowerCase());
					if (index1 != -1) // Find a good match
					{
						// When a specific path is present and does not contain "itassistant", the
						// configured web server name is used instead of the mapped value.
						if (urlPath.length() > 0 && urlPath.indexOf("itassistant") == -1)
							linkDesc = webServerInfo.getWebServerName();
						else
							// Replace with mapped name
							linkDesc = (String) myHashOfMappedTitles.get(webServerTitle);
						foundBetterTitle = true;
						break;
					}
				}
				// The device's own name or address is removed from the description. The candidates
				// are tried in order: host name, device name, working address, then alternate
				// device name. Only the first one found is removed.
				if ( ! foundBetterTitle ) // If the title for web page is not found from the list of
											// mapped then check if the name is in it
				{
					String searchNameStr = device.getHostName();
					int index = -1;
					if (searchNameStr != null && searchNameStr.length() > 0)
						index = linkDesc.toLowerCase().indexOf(searchNameStr);
					if (index == -1) // Not found
					{
						searchNameStr = device.getDeviceName(); // Get the name
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
					}
					// Get the names from Device Entity
					if (index == -1)
					{
						searchNameStr = device.getWorkingAddress(); // Check for the IP
																	// Address
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
					}
					if (index == -1)
					{
						searchNameStr = device.getDeviceName(1);
						if (searchNameStr != null && searchNameStr.length() > 0)
							index = linkDesc.toLowerCase().indexOf(searchNameStr);
					}
					String temp1;
					String temp2 = null;
					if (index != -1)
					{
						IdentificationComponent.identificationDebug.log(10, "LInk desc is the same as its name or ip ");
						// This also drops the character just before the match, usually a
						// separator. For example, "Web - host1" with host1 found at index 6 gives
						// "Web -" plus whatever follows the name.
						if (index > 0)
							temp1 = linkDesc.substring(0, index - 1);
						else
							temp1 = linkDesc.substring(0, 0);

						String tempSearchNameStr = device.getHostName();
						// This is the part of the webserver name, eliminating the
						// device name present in linkDesc
						if (linkDesc.indexOf(tempSearchNameStr) != -1)
						{
							// When the host name appears, the trailing " - " is removed along with
							// it. For example, "myhost - Web Agent" becomes "Web Agent".
							searchNameStr = new String(tempSearchNameStr + " - ");
						}

						temp2 = linkDesc.substring(index + searchNameStr.length(), linkDesc
								.length());
						linkDesc = temp1.concat(temp2);
						// If nothing remains after the name is removed, the default label is used.
						if (linkDesc.length() == 0)
							linkDesc = rb1.getString("defaultWebserver");

						IdentificationComponent.identificationDebug.log(10, "The concatenated link name : "
								+ linkDesc);
					}
				}
			} catch (Exception ex)
			{
				IdentificationComponent.identificationDebug.log(10, "Exception ");
				IdentificationComponent.identificationDebug.exception(ex);
			}

			// Html escape the title
			linkDesc = MxStringFormatter.htmlSafe(linkDesc);

			DebugOutput.log(IdentificationComponent.identificationDebug, 9, "Link desc is "
					+ linkDesc);

			// Store title as name. for the name of this url we will use the
			// port and defUrl if one was found. the defUrl may have something
			// that makes it a bit more unique and it is also easier for
			// the gui to display if the web link desc is truncated. Note that the
			// urlPath that we got may have been altered by a redirect so careful
			// if you change how this data comes out of the loop.
			String uniqueDefUrl = (urlPath.length() > 0) ? "." + urlPath : "";
			// For example, port 2381 with path "cpqlogin" gives "compaq.webserver.2381.cpqlogin".
			// A root path gives "compaq.webserver.2381".
			String uniqueUrlName = "compaq.webserver." + port + uniqueDefUrl;

			if ( webServerInfo.getEnabled() && storeAsWebServer)
			{
				DeviceUrlType urlType = null;
				// now that we have full name and proper link desc, we can
				// finally
				// assign the URL type

				synchronized (lockObj)
				{

					urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(
							uniqueUrlName);
					int uniqueIdForPort = 0;

					// several web servers may be found on the same port with names that
					// cannot be told apart, so check to make sure we really need to share
					// this name, based on the link desc being the same (IE it has to be a
					// duplicate, not just an alternative).
					// If url name is taken then find different url name.

					if (urlType != null)
					{
						StringBuffer sb = new StringBuffer(64);
						// An existing type is shared only if its English description equals this
						// description, ignoring case. Otherwise the numeric suffixes .1, .2 and so
						// on up to .300 are tried until a type with an equal description or a free
						// name turns up.
						while (urlType != null && uniqueIdForPort < 300)
						{
							String curDesc = urlType.getUrlDescription("en");
							if (curDesc != null && curDesc.trim().equalsIgnoreCase(linkDesc))
							{
								// we need to share, so stop looking.
								break;
							}
							// different name, add id and try again.
							uniqueIdForPort++;
							sb.setLength(0);
							sb.append("compaq.webserver.");
							sb.append(port);
							sb.append(uniqueDefUrl);
							sb.append(".");
							sb.append(uniqueIdForPort);
							uniqueUrlName = sb.toString();
							urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(
									uniqueUrlName);
						}
					}
					// If we can't find an url type, add a new one.
					if (urlType == null)
					{
						String category = "web server";
						DebugOutput.log(IdentificationComponent.identificationDebug, 5,
								"registering url type " + uniqueUrlName);
						// register type of virt string. note that we do not set
						// this to a global type since it is only used by
						// specific MX devices.
						DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
								// pool type
								uniqueUrlName,

								// generic type to use for names
								// as retrieved by NodeManager.
								2,

								// stock html label of type

								null,
								// stock html label of text string

								null,
								// remote url string builder

								DeviceUrlBuilderRemote.class.getName(),

								// group of this object is null
								// so whatever the current user's group
								// is will be used to hold this
								// new object.
								null);
						u.setUrlLinkDisplay("en", linkDesc);
						urlType = u;
					} else
						// make sure the name is up to date, even if one already exists
					{
						// An existing type is relabeled with the current description. This changes
						// the label for every device that shares the type.
						urlType.setUrlLinkDisplay("en", linkDesc);
					}
				}

				// now that we have the type, we can make a new (or update an
				// existing) URL string
				// to go to the virtual string at hand. the info field becomes the
				// driver/info so it can build a correct link when accessed by a client.
				DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(
						device.getDeviceKey(),
						urlType);

				DebugOutput.log(IdentificationComponent.identificationDebug, 10, "Before add to device URL "
						+ ur + " for name " + uniqueUrlName);
				if (ur == null)
					// new entry
				{
					// The stored URL info is ":<port>/<path>", with an "https" prefix for HTTPS.
					// For example, "https:2381/cpqlogin" or ":80/".
					if (proto.equalsIgnoreCase("https"))
					{
						ur = new DeviceUrl(device.getDeviceKey(), urlType, "https:" + port + "/"
								+ urlPath);
					} else
					{
						ur = new DeviceUrl(device.getDeviceKey(), urlType, ":" + port + "/"
								+ urlPath);
					}
					try
					{
						NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
					} catch (MxException nupe)
					{
						DebugOutput.log(IdentificationComponent.identificationDebug, 5,
								"Error adding the node URL  " + nupe);
					}
				} else
				// this url object already existed. It is possible the web path
				// has changed so make sure we update that now.
				{
					if (proto.equalsIgnoreCase("https"))
					{
						ur.setUrlInfo("https:" + port + "/" + urlPath);
					} else
					{
						ur.setUrlInfo(":" + port + "/" + urlPath);
					}
				}
			}
			// this web server is fine to report as online.
			Enumeration e = myDevicesWebServerNames.elements();
			String tmpName;
			// Note that Now we remove the name irrespective of the fact that the web discovery for
			// this name Enabled
			// remove from the Vector if its a new one...
			while (e.hasMoreElements())
			{
				tmpName = (String) e.nextElement();
				if (uniqueUrlName.equalsIgnoreCase(tmpName))
				{
					// The enumeration is abandoned right after the removal, so the change to the
					// vector does not disturb the ongoing iteration.
					myDevicesWebServerNames.remove(tmpName);
					break;
				}
			}

			 
			DebugOutput.log(IdentificationComponent.identificationDebug, 16,
					"WebServerDisc done OK with " + host + ":" + port + "/" + urlPath);
		}
	}

	public void start()
	{
		start();
	}

	public void stop()
	{
		stop();
	}

}
