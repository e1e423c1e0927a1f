/*
 * Fills in the missing parts of a node's identity (node name, host name, first IP address) by DNS
 * lookups. normalize encodes which of the three are present as a sum of 100, 10 and 1 and picks
 * one case per combination. Each case resolves whatever is present, then writes the derived values
 * back through setIpAddress, setNodeName and the node's setters. The other methods are helpers for
 * that path, plus isIpAddress, which reuses the address parser as a yes/no test.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxUnknownHostException;
import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

public class MxIdentifyUtility
{
  private static final MxTracer DEBUG = new MxTracer(MxIdentifyUtility.class);

  public static void normalize(MxNode node)
    throws MxInvalidNodeNameException, MxInvalidIPAddressException, MxUnknownHostException {
    String METHOD_NAME = "normalize(MxNode)";
    DEBUG.enter("normalize(MxNode)");

    // each set field contributes one decimal digit: node name (100), host name (10), IP address (1)
    int nodeNameSwitchValue = isSet(node.getNameString(), true) ? 100 : 0;
    int hostNameSwitchValue = isSet(node.getHostName()) ? 10 : 0;
    int ipAddressSwitchValue = isSet(getIpAddress(node)) ? 1 : 0;

    // All eight sums (0, 1, 10, 11, 100, 101, 110, 111) have a case, so every node either gets
    // normalized or makes this method throw.
    switch (nodeNameSwitchValue + hostNameSwitchValue + ipAddressSwitchValue)
    {
    case 0:
      throw new MxUnknownHostException("");
    case 1:
      String ipAddressOnly = getIpAddress(node);
      InetAddress addressFromIp = getInetAddressByAddress(ipAddressOnly);
      // getCanonicalHostName returns the literal address when reverse lookup finds no name, so
      // comparing against ipAddressOnly tells whether a real name was found.
      String resolvedHostName = addressFromIp.getCanonicalHostName().toLowerCase();
      if (!resolvedHostName.equals(ipAddressOnly))
      {
        node.setHostName(resolvedHostName);
      }
      String nodeNameToUse = resolvedHostName;
      if (!resolvedHostName.equals(ipAddressOnly)) {
        nodeNameToUse = getHostPartOfDNSName(resolvedHostName);
      }
      setNodeName(node, nodeNameToUse, getIpAddress(addressFromIp));

      break;
    case 10:
      String givenHostName = node.getHostName();
      // A null second choice makes getByName throw MxUnknownHostException naming the given host
      // when it cannot be resolved.
      InetAddress addressFromHostName = getByName(givenHostName, null);
      setIpAddress(node, addressFromHostName);
      node.setHostName(addressFromHostName.getCanonicalHostName().toLowerCase());
      setNodeName(node, givenHostName, getIpAddress(addressFromHostName));

      break;
    case 11:
      // If the host name does not resolve, the IP string is resolved instead.
      InetAddress addressFromHostOrIp = getByName(node.getHostName(), getIpAddress(node));
      String nameForNode = addressFromHostOrIp.getHostName();
      // The name matching the node's IP means the lookup fell back to the IP, so the node keeps
      // its own host name as its node name.
      if (nameForNode.equals(getIpAddress(node)))
      {
        nameForNode = node.getHostName();
      } else if (addressFromHostOrIp.getHostAddress().equals(getIpAddress(node)))
      {
        node.setHostName(addressFromHostOrIp.getCanonicalHostName().toLowerCase());
      } else {
        throw new MxInvalidIPAddressException(getIpAddress(node), node.getHostName(), "IP_ADDRESS_NAME_DNS_MESSAGE");
      }
      setNodeName(node, nameForNode, getIpAddress(node));

      break;
    case 100:
      InetAddress addressFromNodeName = getByName(node.getNameString(), null);
      String canonicalName = addressFromNodeName.getCanonicalHostName().toLowerCase();

      node.setHostName(canonicalName);
      setIpAddress(node, addressFromNodeName);

      break;
    case 101:
      String currentIpAddress = getIpAddress(node);
      InetAddress addressFromCurrentIp = getInetAddressByAddress(currentIpAddress);
      String canonicalHostName = addressFromCurrentIp.getCanonicalHostName().toLowerCase();
      String currentNodeName = node.getNameString();
      // The node name is replaced by the short host name only when it was the bare IP literal; a
      // user-chosen name is left alone.
      if (!canonicalHostName.equals(currentIpAddress))
      {
        node.setHostName(canonicalHostName);
        String shortName = getHostPartOfDNSName(canonicalHostName);
        if (currentNodeName.equals(currentIpAddress)) {
          setNodeName(node, shortName, getIpAddress(node));
        }
      }

      break;
    case 110:
      // The host name is tried first, and the node name is used as a fallback name to resolve.
      InetAddress addressFromHostOrNodeName = getByName(node.getHostName(), node.getNameString());

      setIpAddress(node, addressFromHostOrNodeName);
      node.setHostName(addressFromHostOrNodeName.getCanonicalHostName().toLowerCase());

      break;
    case 111:
      boolean hasValidIpAddress = false;
      List ipList = node.getIPAddressList();
      String listedIpAddress;
      if (ipList != null) {
        DEBUG.log(10, new StringBuffer().append("Verify host name and IP are correct ").append(node.getHostName()).toString());
        Iterator ipIterator = ipList.iterator();
        while (ipIterator.hasNext()) {
          listedIpAddress = (String)ipIterator.next();
          // Each listed IP is checked against all of its host names; a match needs a
          // case-insensitive equal name or a host name equal to the IP itself.
          String[] hostNames = MxGetHostName.getAllHostnames(listedIpAddress);
          int hostNamePos = 0;
          while (hostNamePos < hostNames.length) {
            String candidateHostName = hostNames[hostNamePos];
            if (DEBUG.check(20)) {
              DEBUG.finer(new StringBuffer().append("Looking at host name of ").append(candidateHostName).append("[").append(hostNamePos).append("] for ").append(listedIpAddress).toString());
            }
            if ((candidateHostName.equalsIgnoreCase(node.getHostName())) || (listedIpAddress.equals(node.getHostName())))
            {
              hasValidIpAddress = true;
              if (!candidateHostName.equals(listedIpAddress)) {
                node.setHostName(candidateHostName);
                String shortHostName = getHostPartOfDNSName(candidateHostName);
                if (node.getNameString().equals(listedIpAddress)) {
                  setNodeName(node, shortHostName, getIpAddress(node));
                }
              }
              // The break leaves only the inner loop, so later IPs in the list are still checked
              // and may overwrite the host name set here.
              break;
            }
            // Prefix match on a dot boundary: host "srv" matches candidate "srv.example.com", and
            // the reverse also matches.
            if ((node.getHostName().startsWith(new StringBuffer().append(candidateHostName).append(".").toString())) || (candidateHostName.startsWith(new StringBuffer().append(node.getHostName()).append(".").toString())))
            {
              hasValidIpAddress = true;
              if (!candidateHostName.equals(listedIpAddress)) {
                node.setHostName(candidateHostName);
                String shortPrefixHostName = getHostPartOfDNSName(candidateHostName);
                if (node.getNameString().equals(listedIpAddress)) {
                  setNodeName(node, shortPrefixHostName, getIpAddress(node));
                }
              }
              break;
            }

            hostNamePos++;
          }
        }
      }
      if (!hasValidIpAddress)
        throw new MxInvalidIPAddressException(getIpAddress(node), node.getHostName(), "IP_ADDRESS_NAME_DNS_MESSAGE");
    }

    DEBUG.exit("normalize(MxNode)");
  }

  public static boolean isSet(String s)
  {
    return isSet(s, false);
  }

  /**
   * Empty and null count as unset; for node names the literal "undefined" also counts as unset.
   */
  public static boolean isSet(String s, boolean isNodeName) {
    return (s != null) && (!s.equals("")) && ((!isNodeName) || (!s.equals("undefined")));
  }

  public static String getIpAddress(MxNode node)
  {
    // Returns null when the node has no addresses, which isSet treats as unset.
    return node.getIPAddressArray().length > 0 ? node.getIPAddressArray()[0] : null;
  }

  public static void setIpAddress(MxNode node, InetAddress inetAddress) {
    setIpAddress(node, getIpAddress(inetAddress));
  }

  /**
   * Moves ipAddress to the front of the node's list without duplicating it: [a, b, c] with c gives
   * index 2, c is removed and reinserted, giving [c, a, b]. An absent address (index -1) is simply
   * inserted first.
   */
  public static void setIpAddress(MxNode node, String ipAddress) {
    List ipAddresses = node.getIPAddressList();
    int index = ipAddresses.indexOf(ipAddress);
    if (0 == index)
    {
      return;
    }if (index > 0)
    {
      ipAddresses.remove(index);
    }
    ipAddresses.add(0, ipAddress);
    node.setIPAddressList(ipAddresses);
  }

  /**
   * Keeps the text after the character found by indexOf(47), or the whole string when that
   * character is absent.
   */
  protected static String getIpAddress(InetAddress inetAddress) {
    String ipaddress = inetAddress.toString();

    int slashPos = ipaddress.indexOf(47);

    if ((slashPos >= 0) && (ipaddress.length() > slashPos)) {
      ipaddress = ipaddress.substring(slashPos + 1);
    }
    return ipaddress;
  }

  /**
   * If the first name is rejected, the second is tried; if that also fails, the exception
   * propagates.
   */
  protected static void setNodeName(MxNode node, String firstChoiceName, String secondChoiceName)
    throws MxInvalidNodeNameException
  {
    try
    {
      node.setName(new MxNodeName(firstChoiceName));
    } catch (MxInvalidNodeNameException e) {
      node.setName(new MxNodeName(secondChoiceName));
    }
  }

  /**
   * "host.example.com" becomes "host"; a name without a dot is returned unchanged.
   */
  private static String getHostPartOfDNSName(String fullDnsName)
  {
    int dotPos = fullDnsName.indexOf('.');
    if (dotPos != -1)
      return fullDnsName.substring(0, dotPos);
    return fullDnsName;
  }

  /**
   * The second choice is used only when the first fails to resolve, and the thrown exception names
   * whichever name was tried last.
   */
  protected static InetAddress getByName(String firstChoiceName, String secondChoiceName)
    throws MxUnknownHostException
  {
    InetAddress inetAddress = null;
    try
    {
      inetAddress = InetAddress.getByName(firstChoiceName);
    }
    catch (UnknownHostException firstException) {
      if (secondChoiceName == null)
        throw new MxUnknownHostException(firstChoiceName);
    }
    if ((inetAddress == null) && (secondChoiceName != null))
      try {
        inetAddress = InetAddress.getByName(secondChoiceName);
      }
      catch (UnknownHostException secondException) {
        throw new MxUnknownHostException(secondChoiceName);
      }
    return inetAddress;
  }

  /**
   * The address format is chosen by its separator: dotted text takes the IPv4 path, text with a
   * colon takes the IPv6 path, and anything else is rejected as invalid.
   */
  public static InetAddress getInetAddressByAddress(String ipaddress)
    throws MxInvalidIPAddressException, MxUnknownHostException {
    InetAddress inetAddress = null;

    if (ipaddress.indexOf('.') >= 0)
      try
      {
        inetAddress = getInetAddressByIpV4Address(ipaddress);
      }
      catch (UnknownHostException e) {
        throw new MxUnknownHostException(ipaddress);
      }
    else if (ipaddress.indexOf(':') >= 0)
      inetAddress = getInetAddressByIpV6Address(ipaddress);
    else {
      throw new MxInvalidIPAddressException(ipaddress, "");
    }

    return inetAddress;
  }

  protected static InetAddress getInetAddressByIpV4Address(String ipaddress) throws MxInvalidIPAddressException, UnknownHostException
  {
    // Building from raw bytes with InetAddress.getByAddress does no DNS query; its
    // UnknownHostException covers a byte array of illegal length.
    MxIPAddress mxIpAddress = new MxIPAddress(ipaddress);

    byte[] bytes = mxIpAddress.getRawBytes();

    return InetAddress.getByAddress(bytes);
  }

  protected static InetAddress getInetAddressByIpV6Address(String ipaddress) throws MxInvalidIPAddressException {
    throw new MxInvalidIPAddressException(ipaddress, "");
  }

  /**
   * Any exception from parsing, including an unknown host, yields false.
   */
  public static boolean isIpAddress(String ipaddress)
  {
    InetAddress inetAddress = null;
    try {
      inetAddress = getInetAddressByAddress(ipaddress);
    } catch (Exception e) {
    }
    return inetAddress != null;
  }
}
