/*
 * Reads the license of a management-processor device over HTTP and turns it into at most one
 * LicenseReportingInfo record. isDeviceValidForSchema accepts only devices of type MgmtProc.
 * getLicenseInformation fetches an XML page from the device's working address, following at most
 * one redirect. It then parses the first key element and passes that element's child values
 * through getTagValString to updateDeviceLicenseData, which maps them onto the record. Timeouts
 * are reported by throwing, a redirect without a location returns null, and other failures return
 * an empty list.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GrommitLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm {

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("LicenseReporting");


    /** access method
     */

    public Integer getInterfaceVersion() {
        return (new Integer(1));
    }

    /** Is this algorithm valid for the device type
     */
    
    public boolean isDeviceValidForSchema(MxNode device) {
        
        // Exact, case-sensitive match; any other type makes run skip this algorithm.
        if (device.getDeviceType().equals("MgmtProc"))
        	return true;
        else
        	return false;
    }
 
 	public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception {
		Vector listOfLicenses = new Vector();
		LicenseReportingInfo licenseData = null;
		String respBuf = new String("");
		String hostName = new String("");
		String title = null;
        int response = -1;
                      
		String urlName = new StringBuffer().append("http://")
						  .append(device.getWorkingAddress()).append("/xmldata?item=CpqKey").toString();
 		
 		if(DebugOutput.debugEnabled) {
 			DebugOutput.log(debugSubsystem, 20, "Getting ILO license data for " + device.getDeviceName());
 		} 
 		
 		HttpClient client = MxHttpClientManager.getHttpClient();
        HttpMethod method = null;
        
		method = new GetMethod(urlName);
        // Automatic redirects are off; a redirect is handled by hand below with a fresh GetMethod
        // after the first connection is released.
        method.setFollowRedirects(false);
        method.setStrictMode(false);
        
		String responseBody = null;
 
        try {
			client.executeMethod(method);
			response = method.getStatusCode();

        } catch (HttpException e) {
			DebugOutput.log(debugSubsystem, 10, "Get license data exception on "+urlName+" exception "+e);
			method.releaseConnection();
			// An HttpException becomes the generic "device timeout" exception, which run catches
			// and counts as no answer. Other exceptions are only logged and leave response at -1,
			// which ends in an empty list.
			throw new Exception("device timeout");


        } catch (Exception e) {
			DebugOutput.log(debugSubsystem, 10, "Get license data exception on "+urlName+" exception "+e);
        }       
       
        
        // Only one redirect is followed; if the second request answers with another redirect code,
        // it falls to the non-200 branch and an empty list is returned.
        if (response == 301 || response == 302 || response == 303 || response == 307) {
				Header locationHeader = method.getResponseHeader("location");
				if (locationHeader == null) {
					DebugOutput.log(debugSubsystem, 6, "Redirect failed, no location header found.");
					method.releaseConnection();
					return null;
				}
				String location = locationHeader.getValue();
				System.out.println("grommit report location = " + location);

				method.releaseConnection();
				method = new GetMethod(location);
        		try {
					client.executeMethod(method);
					response = method.getStatusCode();

		        } catch (HttpException e) {
					DebugOutput.log(debugSubsystem, 10, "Get license data exception on "+urlName+" exception "+e);
					method.releaseConnection();
					throw new Exception("device timeout");


		        } catch (Exception e) {
					DebugOutput.log(debugSubsystem, 10, "Get license data exception on "+urlName+" exception "+e);
		       }       


        }
        
        // A 408 status is reported by throwing, the same way as a transport failure.
        if(response == 408) {  
        	// timeout
        	method.releaseConnection();
			throw new Exception("device timeout");

        }
        
        
         if (response == 200) {
        	// Any failure while reading or parsing the body is swallowed, and the list is returned
        	// as it stands.
        	try {
				StringBuffer strBuf = new StringBuffer(4096);
				String data = method.getResponseBodyAsString();
				method.releaseConnection();
				// A 200 response with an empty body yields an empty list.
				if(data.length() > 0) {
					strBuf.append(data.trim());
				} else {
					return listOfLicenses;
				}

        		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        		// the response comes from the device, so external entities are not resolved
        		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        		dbf.setExpandEntityReferences(false);
        		DocumentBuilder db = dbf.newDocumentBuilder();
        		ByteArrayInputStream xmlStream = new ByteArrayInputStream((strBuf.toString()).getBytes());
        		Document doc = db.parse(xmlStream);
        		// Only the first matching element is used, so at most one record is produced; no
        		// match yields an empty list.
        		NodeList keyNodeList =  doc.getElementsByTagName("PROLIANTKEY");
        		if(keyNodeList != null && keyNodeList.getLength() != 0) {

        		Element theProliantElem = (Element) keyNodeList.item(0);
        		String kVerVal = getTagValString(theProliantElem,"KVER");
        		String keyVal = getTagValString(theProliantElem,"KEY");
        		String lTypeVal = getTagValString(theProliantElem,"LTYPE");
        		String lDateVal = getTagValString(theProliantElem,"IDATE");
        		
        		licenseData = updateDeviceLicenseData(device, kVerVal, keyVal, lTypeVal, lDateVal);
				if (licenseData != null) {
					listOfLicenses.add(licenseData);
				}
			}
        		
        	} catch (Exception ee) {	
        	}
        } else {
			method.releaseConnection();
        }
		return listOfLicenses;

}
    
    /**
     * Returns the trimmed text of the first direct child whose tag matches tagName, ignoring case;
     * deeper descendants are not searched. A match with no text gives "", while no match gives
     * null plus a log line. updateDeviceLicenseData relies on this: a missing LTYPE means not
     * available, an empty one means not licensed.
     */
    public static String getTagValString( Element curElement, String tagName) {
        String valueString = null;
        
        NodeList children = curElement.getChildNodes(); 
        if (children != null) { 
	    for (int qpos = 0; qpos < children.getLength(); qpos ++) { 
		/*  extract the nth child */ 
		Node tmpvNode = children.item(qpos); 
		if (tmpvNode instanceof Element) {
		    Element tmpvElement = (Element) tmpvNode; 
		    if (tmpvElement.getTagName().equalsIgnoreCase(tagName)) { 
			// Only the first child node is read, so text split by an entity or comment yields just
			// its first piece.
			Node valNode = tmpvElement.getFirstChild();
			if ((valNode != null)&&(valNode.getNodeValue() != null)) {
			    valueString = valNode.getNodeValue().trim();
			} else valueString = "";
			break;
		    }
		}
	    }
	}
	if (valueString == null) {
		DebugOutput.log(debugSubsystem, 10, " No value found under " + curElement);
	}
	return valueString;
    }

 
    /**
     * Maps raw values onto a record for the device, taking the product name and status texts from
     * the licenseReporting bundle for the default locale. A null type gives NotAvailable with
     * empty counts, and an empty type gives NotLicensed. Any other type gives one license
     * purchased and used, with LicensedNoKey if the key is missing or empty, or otherwise Licensed
     * with key and version. It never returns null.
     */
    protected LicenseReportingInfo updateDeviceLicenseData(MxNode device, String kVerVal, String keyVal, String lTypeVal, String lDateVal) 
    {
    	ResourceBundle labels = ResourceBundle.getBundle("com.hp.mx.core.tools.licensing.licenseReporting", Locale.getDefault());
 
 		LicenseReportingInfo licInfo = new LicenseReportingInfo();
 		
 		
 		String sKeyVal = null;
 		licInfo.setDeviceKey(device.getDeviceKey());
 		licInfo.setProductName(labels.getString("IloName"));

        if (lTypeVal != null) {
            licInfo.setLicenseType(lTypeVal);
            if (lTypeVal.length() == 0) {
                    licInfo.setNumberOfLicensesPurchased("");
                    licInfo.setNumberOfLicensesUsed("");
                    licInfo.setLicenseStatus(labels.getString("NotLicensed"));

            } else {
                    if (lDateVal != null) {
                            licInfo.setFirstActivationDate(lDateVal);
                    }

                    licInfo.setNumberOfLicensesPurchased("1");
                    licInfo.setNumberOfLicensesUsed("1");

                    if (keyVal == null || 0 == keyVal.length())  {
                        licInfo.setLicenseStatus(labels.getString("LicensedNoKey"));
                    } else {
						// A 25-character key becomes five hyphenated groups of five, e.g.
						// ABCDEFGHIJKLMNOPQRSTUVWXY becomes ABCDE-FGHIJ-KLMNO-PQRST-UVWXY; other
						// lengths are stored unchanged.
						if ( 25 == keyVal.length() ) {
							// need to reformat
							sKeyVal = keyVal.substring(0,5)+"-"+keyVal.substring(5,10)+"-"+
							keyVal.substring(10,15)+"-"+keyVal.substring(15,20)+"-"+
							keyVal.substring(20,25);
							licInfo.setLicenseKey(sKeyVal);
						} else {
							licInfo.setLicenseKey(keyVal);
							}

                        // For an INDIVIDUAL type, case ignored, the version is fixed at "0"
                        // whatever the version element held.
                        if (lTypeVal.equalsIgnoreCase("INDIVIDUAL")) {
                            licInfo.setKeyVersion("0");
                        } else {
                            licInfo.setKeyVersion(kVerVal);
                        }

                        licInfo.setLicenseStatus(labels.getString("Licensed"));
                    }
            }
        } else {
                licInfo.setNumberOfLicensesPurchased("");
                licInfo.setNumberOfLicensesUsed("");
                licInfo.setLicenseStatus(labels.getString("NotAvailable"));
		}

		
		// Every record from this algorithm carries licSRC "1", which GatherLicenseData writes to
		// the licSRC column.
		licInfo.licSRC = "1";
 		return licInfo;
 	}
 
}
