package com.hp.mx.portal.wmiproxyconfig;

import com.hp.mx.core.client.MxWMIProxyClient;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.portal.ui.MxLoginBean;

import java.net.InetAddress;
import java.util.List;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/** This is the manager bean for the WMI proxy configuration page, which
lists the configured WMI proxies and adds, edits and deletes them
*/
public class WmiProxyConfigManageBean
{
	private static final String WMI_RES_FILE = "com/hp/mx/portal/res/WmiProxyConfigUI";
	private ResourceBundle resBundle = null;
	private JspWriter out;
	private MxLoginBean loginBean;
	private List proxyList = new Vector();
	private String wmiName = null;
	private String wmiIP = null;
	/**
	 * 5989 is the default port, used again by resetBean and getPortNumber.
	 */
	private int wmiPort = 5989;

	public WmiProxyConfigManageBean()
	{

	}

	/**
	 * Any value, even null, resets the bean; the argument is ignored.
	 */
	public void setReset(String reset)
	{
		resetBean();
	}

	public String getWmiName()
	{
		return this.wmiName;
	}

	public String getWmiIP()
	{
		return this.wmiIP;
	}

	public int getWmiPort()
	{
		return this.wmiPort;
	}

	public void setWmiName(String name)
	{
		this.wmiName = name;
	}

	public void setWmiIP(String ip)
	{
		this.wmiIP = ip;
	}

	public void setWmiPort(int port)
	{
		this.wmiPort = port;
	}

	public void resetBean()
	{
		this.wmiName = null;
		this.wmiIP = null;
		this.wmiPort = 5989;
	}


	/**
	 * Use this method to get resources (text strings, images, etc) that are used to display
	 * information on the page.  The WMI_RES_FILE string points to a properties file
	 * that contains the text to be displayed as well as the corresponding property key
	 * used to reference the property file entry
	 * @param loginBean this parameter contains the MxLoginBean object used to get the locale
	*/
	public void getResBundles( MxLoginBean loginBean )
	{
		if( resBundle == null )
		{
			resBundle = ResourceBundle.getBundle( WMI_RES_FILE, loginBean.getLocale() );
		}
	}

	/**
	 * This method returns a string from a properties file. A property key (ident) is used to specify the
	 * string in the properties file. This method should be used whenever text is to be displayed.
	 * @param ident the identifier for the property key
	 * @return the string the property key maps to
	 */
	public String getResString( String ident )
	{
		String str = null;
		try
		{
			str = resBundle.getString( ident );
		}
		catch( MissingResourceException e )
		{
			str = "string not found: " + ident;
		}
		return str;
	}


	/**
	 * This method takes a property key (ident) and writes the property file string to the
	 * JspWriter to be displayed
	 * @param ident the identifier for the property key
	 * @param out the JspWriter used to display text
	*/
	public void printResString( String ident, JspWriter out )
	{
		String str = getResString( ident );
		try
		{
			out.print( str );
		}
		catch( Throwable e )
		{
			System.out.println( this.getClass().getName() + ".printResString error: " + e );
		}
	}

	public void initBean( JspWriter out, MxLoginBean loginBean )
	{
		this.loginBean = loginBean;
		this.out = out;
		this.getResBundles( loginBean );
	}

	/**
	 * Returns null when the proxy list can't be fetched, and refreshWmiProxy then throws on it.
	 */
	public List getWmiProxyList()
	{

		List list = null;

		try {
			MxWMIProxyClient wmiproxyClient = loginBean.getWmiProxyCtlr();

    		list = new Vector();
    		list = wmiproxyClient.getWMIProxyList();
		} catch (Exception e) {

		}
		return list;
	}

	//for column titles
	public void getColumnNames( WmiProxyConfigTableModel tableModel )
	{
		tableModel.myCols.clear();
		tableModel.myCols.add(getResString("wmi.col.name"));
		tableModel.myCols.add(getResString("wmi.col.ip"));
		tableModel.myCols.add(getResString("wmi.col.port"));
	}

	public void refreshWmiProxy( WmiProxyConfigTableModel tableModel )
	{
	    ListIterator li = null;

		// proxyList keeps the order of the table rows, so row indexes from the page map straight
		// to proxies in the methods below.
		proxyList = getWmiProxyList();

		li = proxyList.listIterator();

		tableModel.clearData();

		tableModel.fireTableDataChanged();

		for ( int i = 0; li.hasNext(); i++ ) {

			Vector rowData = new Vector();
			MxWMIProxy proxy = (MxWMIProxy)li.next();

			String str = null;
			int nPort = 0;

			if ( (str = proxy.getNameString()) != null )
				rowData.add(str);
			else
				rowData.add("");

			if ( (str = proxy.getWmiProxyIP()) != null )
				rowData.add(str);
			else
				rowData.add("");

			// A port of zero or less is shown as an empty cell.
			if ( (nPort = proxy.getPort()) > 0 )
				rowData.add(Integer.toString(nPort));
			else
				rowData.add("");

			tableModel.addRow( rowData );
			tableModel.fireTableRowsInserted( i, i );
		}

	}

	public String getWmiProxyName( int iRow )
	{
		MxWMIProxy wmiproxy = (MxWMIProxy)proxyList.get(iRow);
		return wmiproxy.getName().toString();
	}

	public String getWmiProxyIP( int iRow )
	{
		MxWMIProxy wmiproxy = (MxWMIProxy)proxyList.get(iRow);
		return wmiproxy.getWmiProxyIP();
	}

	public void setSelectedProxies( int[] iRow )
	{
	int count = 0;

		count = iRow.length;

		// Only a single selection fills the edit fields; zero or several rows leave them
		// unchanged.
		if ( count == 1 ) {
			MxWMIProxy wmiproxy = (MxWMIProxy)proxyList.get(iRow[0]);
			this.setWmiName(wmiproxy.getNameString());
			this.setWmiIP(wmiproxy.getWmiProxyIP());
			this.setWmiPort(wmiproxy.getPort());
		}

	}
	public int DoDeleteWmiProxies( int[] iRow )
	{
		int iRet = 0;
		int size = 0;
		MxWMIProxy wmiproxy = null;
		try {

		    List roles = new Vector();

			size = iRow.length;

			MxWMIProxyClient wmiproxyCtlr = loginBean.getWmiProxyCtlr();
			// Stops at the first failure and returns 1; proxies deleted before it stay deleted.
			for (int i=0; i < size; i++ ) {
				getWmiProxyName(iRow[i]);
				wmiproxy = (MxWMIProxy)proxyList.get(iRow[i]);
				wmiproxyCtlr.deleteWMIProxy(wmiproxy);
			}

		} catch (Throwable t)
		{
			iRet = 1;
		}

		return iRet;

	}

	/**
	 * Returns 0 on success, 1 for other errors, 2 when the proxy exists, 3 for a validation
	 * message and 4 when the DNS lookup fails; codes 2 and 3 are matched from the exception text.
	 * The name stored is the host name the lookup returns.
	 */
	public int DoAddWmiProxy(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings)
	{
		int hret = 0;

		String wmiName = request.getParameter("wmiName");
		String IP = "";

		try {
			InetAddress inet = InetAddress.getByName(wmiName);
			wmiName = inet.getHostName();
			IP = inet.getHostAddress();
		} catch (Throwable t) {
			System.out.println("Add name="+wmiName+"DNS lookup failed.");
			return 4;
		}


		if ( IP == null || IP.length() <= 0 ) {
			return 4;
		}

		// An empty or missing port gives 5989; non-numeric text throws NumberFormatException
		// outside any catch.
		int port = getPortNumber(request.getParameter("wmiPort"));

		MxWMIProxy wmiproxy = new MxWMIProxy();

		try {
		    wmiproxy.setName(wmiName);
		    wmiproxy.setWmiProxyIP(IP);
		    wmiproxy.setPort(port);

			MxWMIProxyClient wmiproxyCtlr = loginBean.getWmiProxyCtlr();
			wmiproxyCtlr.addWMIProxy(wmiproxy);
		} catch (Throwable e) {

			String err = e.toString();
			if ( err.indexOf("invalid") >= 0 || err.indexOf("too short") >= 0 ||
				 err.indexOf("null") >= 0 || err.indexOf("empty") >= 0 ||
				 err.indexOf("too long") >= 0) {
				hret = 3;
			} else if ( err.indexOf("already exists") >= 0 ) {
				hret = 2;
			} else {
				hret = 1; // other error
			}
		}

		return hret;

	}

	public int getPortNumber(String str)
	{
	int port = 5989;

		if ( str != null && str.length() > 0 )
			port = Integer.parseInt(str);

		return port;
	}

	/**
	 * Same return codes as DoAddWmiProxy, plus 5 when the message contains "does not represent".
	 * The port is parsed inside the try, so a bad port returns 1.
	 */
	public int DoEditWmiProxy(HttpServletRequest request, int iRow)
	{
		int hret = 0;

			try {
				MxWMIProxy editWmiproxy = (MxWMIProxy)proxyList.get(iRow);

				MxWMIProxyClient wmiproxyCtlr = loginBean.getWmiProxyCtlr();

				String name = request.getParameter("wmiName");
				String IP = "";

				int port = getPortNumber(request.getParameter("wmiPort"));

				// the lookup uses the bean's wmiName property
				try {
					// The lookup uses the wmiName field, not the name from the request, and
					// overwrites that field; the proxy is then given the request name with the
					// address from the field's lookup.
					InetAddress inet = InetAddress.getByName(wmiName);
					wmiName = inet.getHostName();
					IP = inet.getHostAddress();
				} catch (Throwable t) {
					System.out.println("Edit name="+wmiName+"DNS lookup failed.");
					return 4;
				}

				if ( IP == null || IP.length() <= 0 ) {
					return 4;
				}

			    editWmiproxy.setName(name);
			    editWmiproxy.setWmiProxyIP(IP);
			    editWmiproxy.setPort(port);
				// The proxy is marked modified with -1 before it is sent to modifyWMIProxy.
				editWmiproxy.setModify(-1);
			    wmiproxyCtlr.modifyWMIProxy(editWmiproxy);
			} catch (Throwable e) {

				String err = e.toString();
				if ( err.indexOf("invalid") >= 0 ||
					 err.indexOf("too short") >= 0 ||
					 err.indexOf("null") >= 0 ||
					 err.indexOf("empty") >= 0 ||
					 err.indexOf("too long") >= 0) {
					hret = 3;
				} else if ( err.indexOf("already exists") >= 0 ) {
					hret = 2;
				} else  if ( err.indexOf("does not represent") >= 0 ) {
					hret = 5;
				} else {
					hret = 1; // other error
				}

			}

		return hret;

	}

	/**
	 * The URL is placed inside a single-quoted script string without escaping, so a quote in it
	 * ends the string.
	 */
	public boolean showDoc(JspWriter out, String url)
   {
       try
       {
           out.print( "<script>window.navigate('" + url + "');</script>" );
       }
       catch( Exception e )
       {
           return false;
       }
       return true;
   }

	public boolean replaceLocation(JspWriter out, String url)
	{
		try
		{
			out.print( "<script>location.replace('" + url +"');</script>" );
		}
		catch( Exception e )
		{
			return false;
		}
		return true;
	}

	public boolean alert( JspWriter out, String message )
	{
		try
		{
			out.print( "<script>alert('" + message + "');</script>" );
		}
		catch( Exception e )
		{
			return false;
		}
		return true;
	}
}
