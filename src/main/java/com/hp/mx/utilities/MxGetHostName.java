package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.net.InetAddressCachePolicy;

/**
 *
 * <b>MxGetHostName</b> is the companion command line tool
 * for obtaining the DNS host name of the machine on which
 * the command line tool is run.
 *
 */
public class MxGetHostName {
    public static String TRACER_NAME = "MxGetHostName";
    
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    
    
    private static final int IPV4_ADDR_SIZE = 4;
    
    /**
     * Check if the given host name is same as the current (local host) host name
     * @param theHostName to test
     * @return true if local host, false otherwise
     */
    public static boolean isLocalhost(String theHostName)
    {
        boolean bIsLocalHost = false;
        if(null == theHostName)
        {
            return bIsLocalHost;
        }
        
        //// get local ips
        String localIPs[] = MxGetHostName.getAllIPs();
        List localIPList = Arrays.asList(localIPs);
        // add the returned ip array in an array list, so that
        //  we can easily search for our IP from it (contains())
        ArrayList localIPArray = new ArrayList(localIPList);
        //// get the given host's IP
        String givenIP = MxGetHostName.getIP(theHostName);
        // Compares address strings, so a name resolving to a loopback address is never local,
        // because getAllIPs drops loopback entries.
        if(localIPArray.contains(givenIP))
        {
            bIsLocalHost = true;
        }
        
        return bIsLocalHost;
    }
    /**
     * Return the DNS host name of this machine
     *
     * @return String DNS host name of this machine
     */
    public static String getHostname() {
        String retval = null;
        
        try {
            InetAddress ia = InetAddress.getLocalHost();
            retval = ia.getCanonicalHostName().toLowerCase();
            
            // On some hosts the canonical lookup of the local address gives "localhost", which is
            // useless to others, so the configured host name is used.
            if (retval.equals("localhost")) {
                retval = ia.getHostName().toLowerCase();
            }
        } catch (UnknownHostException e) {
            DEBUG.exception(e);
        }
        
        return retval;
    }
    
    /**
     * Return the IP address of this machine
     *
     * @return String IP address of this machine
     */
    public static String getIP() {
        String retval = null;
        
        try {
            InetAddress ia = InetAddress.getLocalHost();
            retval = ia.getHostAddress();
        } catch (UnknownHostException e) {
            DEBUG.exception(e);
        }
        
        return retval;
    }
    
    /**
     * Return the DNS host name for the given host.
     *
     * @param hostname The host name to resolve
     *
     * @return DNS host name for given host
     */
    public static String getHostname(String hostname) {
        String retval = null;
        
        try {
            InetAddress ia = InetAddress.getByName(hostname);
            retval = ia.getCanonicalHostName();
            // getCanonicalHostName returns the address text when no name is found, in which case
            // the plain host name is preferred.
            if (retval.equals(ia.getHostAddress())){
                retval = ia.getHostName();
            }
            retval = retval.toLowerCase();
        } catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + hostname + "'.");
            // Resolution failure returns the given name unchanged, so callers cannot tell failure
            // from a name that was already canonical.
            retval = hostname;
        }
        
        return retval;
    }
    
    /**
     * Return the DNS host name for the given host.  If the DNS host name is
     * qualified then the string will be shortened to remove the domain
     * information.
     *
     * @param hostname The host name to resolve
     *
     * @return DNS host name for given host
     */
    public static String getShortHostname(String hostname) {
        String retval = getHostname(hostname);
        // Only a name that changed during resolution is shortened, so an unresolvable or
        // already-canonical input, including a dotted IP address, is returned whole.
        if (retval.equals(hostname) == false) {
            int dotPos = retval.indexOf('.');
            if (dotPos != -1) {
                retval = retval.substring(0, dotPos);
            }
        }
        
        return retval;
    }
    
    /**
     * Parses strict dotted-decimal IPv4 text into four bytes, or returns null for any other form,
     * including IPv6 and host names.
     */
    static byte[] textToNumericFormat(String ipv4AddrStr) {
        // Empty input yields null; a null input is not checked and throws on length().
        if (ipv4AddrStr.length() == 0) {
            return null;
        }
        
        byte v4AddrBytes[] = new byte[ IPV4_ADDR_SIZE ]; //0-255 for each element in 4-element array
        char v4AddrChars[] = ipv4AddrStr.toCharArray();
        
        int cur = 0;
        int octets = 0;  // number of octets
        boolean has_digit = false;
        
        // Index advances inside the body so each character is read exactly once; every branch
        // either consumes it or returns null.
        for (int i = 0; i < v4AddrChars.length; ) {
            char ch = v4AddrChars[i++];
            
            if (Character.isDigit(ch)) {
                // Negative values are okay here due to lack of unsigned
                // in Java. The byte will be converted to a proper unsigned
                // int automatically when used. So we really just need the
                // lowest 8 bits.
                int sum = (v4AddrBytes[cur] & 0xff) * 10 + (Character.digit(ch, 10) & 0xff);
                
                // Stops as soon as an octet passes 255, so "256" fails on its third digit and
                // never wraps.
                if (sum > 255) {
                    return null;
                }
                
                v4AddrBytes[cur] = (byte)(sum & 0xff);
                
                // The octet count rises only on the first digit after a dot or at the start, so
                // "10" counts as one octet, not two.
                if (!has_digit) {
                    octets++;
                    if (octets > IPV4_ADDR_SIZE) {
                        return null;
                    }
                    has_digit = true;
                }
            } 
            else if (ch == '.' && has_digit) {
                // A dot after the fourth octet would move cur past the array end, so "1.2.3.4." is
                // rejected here.
                if (octets == IPV4_ADDR_SIZE) {
                    return null;
                }
                cur++;
                v4AddrBytes[cur] = 0;
                has_digit = false;
            } 
            else {
                return null;
            }
        }
        
        // Fewer than four octets is rejected, so short forms such as "10.1" are not accepted.
        if (octets < IPV4_ADDR_SIZE) {
            return null;
        }
        
        return v4AddrBytes;
    }
    
    /**
     * Return the DNS host name for the given host.
     *
     * @param IpAddress The host name to resolve
     *
     * @return DNS host name for given host
     */
    
    public static String getHostNameByIP(String IpAddress) {
        String retval = null;
        
        try {
            // construct the byte address
            byte[] addr = textToNumericFormat(IpAddress);
            
            // obtain InetAddr from the byte address
            InetAddress ia  = InetAddress.getByAddress(addr);
            retval = ia.getCanonicalHostName();
            // When reverse lookup fails the canonical name is just the address text, so the host
            // name is used instead.
            if (retval.equals(ia.getHostAddress())){
                retval = ia.getHostName();
            }
            retval = retval.toLowerCase();
        } catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + IpAddress + "'.");
            // On failure the caller gets back its own input rather than null.
            retval = IpAddress;
        }
        
        
        return retval;
    }
    
    /**
     * Return the IP address for the given host.
     *
     * @param hostname The host name to resolve
     *
     * @return IP address for given host
     */
    public static String getIP(String hostname) {
        String retval = null;
        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(hostname);
            String ip = ia.getHostAddress();

            // The address text is resolved a second time; for a literal address this needs no DNS
            // query and gives the same text.
            ia = InetAddress.getByName(ip);
            retval = ia.getHostAddress();

        } catch (UnknownHostException e) {
            DEBUG.exception(e);
            DEBUG.log("ERROR:   Unknown host name: '" + hostname + "'.");
            // On failure the host name itself is returned, which isLocalhost then compares against
            // the local address list.
            retval = hostname;
        }
        
        return retval;
    }
    
    /**
     * Returns the non-loopback IP addresses of the local host.
     * @return String[]
     */
    public static String[] getAllIPs() {
        final String METHOD_NAME = "queryLocalAddresses()";
        DEBUG.enter(METHOD_NAME);
        
        // Return value - initially nulll
        String retAddrs[] = null;
        
        try {
            // Obtain the local machine's InetAddress.
            InetAddress ia = InetAddress.getLocalHost();
            String hostname = ia.getCanonicalHostName();
            
            DEBUG.log("Get all local IPs for " + hostname);
            retAddrs = MxGetHostName.getAllIPs(hostname);
        }
        // Handle not being able to resolve host name
        catch (UnknownHostException e) {
            // If an exception occurs,  Will return null.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        
        DEBUG.exit(METHOD_NAME);
        return retAddrs;
    }
    
    /**
     * Returns the non-loopback IP addresses of the given host.
     * @param hostname hostname to retrieve interface addresses.
     * @return String[]
     */
    public static String[] getAllIPs(String hostname) {
        
        // Return value - initially nulll
        String retAddrs[] = null;
        
        try {
            // Obtain a remote InetAddress instance, and get all resolved value.
            InetAddress ia = InetAddress.getByName(hostname);
            // Resolving the canonical name rather than the given one collects every address
            // registered for that name.
            InetAddress allAddrInfo[] = InetAddress.getAllByName(ia.getCanonicalHostName());
            
            // Determine how many IP addresses we have to return,
            //    that exclude the loopback address.
            int len = 0;
            // Two passes: the first sizes the array so it holds exactly the non-loopback
            // addresses.
            for (int i = 0; i < allAddrInfo.length; i++) {
                if (!(allAddrInfo[i]).isLoopbackAddress()) {
                    len++;
                }
            }
            
            // Construct the return array that will not
            //  include the loopback address.
            retAddrs = new String[len];
            int pos = 0;
            for (int i = 0; i < allAddrInfo.length; i++) {
                if (!(allAddrInfo[i]).isLoopbackAddress()) {
                    retAddrs[pos] = allAddrInfo[i].getHostAddress();
                    pos++;
                }
            }
        }
        // Handle not being able to resolve host name
        catch (UnknownHostException e) {
            // If an exception occurs,  Will return null.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        
        return retAddrs;
    }
    
    /**
     * Returns the canonical host names of all addresses of the local host.
     * @return String[]
     */
    public static String[] getAllHostnames() {
        // Return value - initially nulll
        String retAddrs[] = null;
        
        try {
            // Obtain the local machine's InetAddress.
            InetAddress ia = InetAddress.getLocalHost();
            retAddrs = MxGetHostName.getAllHostnames(ia.getCanonicalHostName());
        }
        // Handle not being able to resolve host name
        catch (UnknownHostException e) {
            // If an exception occurs,  Will return null.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        
        return retAddrs;
    }
    
    /**
     * Returns the canonical host names of all addresses of the given host.
     * @param hostname hostname to retrieve interface addresses.
     * @return String[]
     */
    public static String[] getAllHostnames(String hostname) {
        
        // Return value - initially nulll
        String retAddrs[] = null;
        
        try {
            // Obtain a remote InetAddress instance, and get all resolved value.
            InetAddress ia = InetAddress.getByName(hostname);
            // Includes loopback addresses, unlike getAllIPs, so the two arrays need not line up by
            // index.
            InetAddress allAddrInfo[] = InetAddress.getAllByName(ia.getCanonicalHostName());
            
            int len = allAddrInfo.length;
            retAddrs = new String[len];
            for (int i = 0; i < len; i++) {
                retAddrs[i] = (allAddrInfo[i]).getCanonicalHostName().toLowerCase();
            }
        }
        // Handle not being able to resolve host name
        catch (UnknownHostException e) {
            // If an exception occurs,  Will return null.
            DEBUG.log("Could not resolve host name to its IP addresses.");
            DEBUG.exception(e);
        }
        
        return retAddrs;
    }
    
    /**
     * getHostname - returns the canonical host name of the first
     * address in the list that can be resolved.
     *
     * @param ips
     * String[]
     * @return String
     */
    public static String getHostname(String[] ips) {
        final String METHOD_NAME = "getHostname";
        DEBUG.enter(METHOD_NAME);
        
        String retval = null;
        
        // Parse for a valid IP address.
        for (int i = 0; i < ips.length; i++) {
            
            try {
                // If the ip address is valid,
                //   return the InetAddress.
                InetAddress ia = InetAddress.getByName(ips[i]);
                retval = ia.getCanonicalHostName().toLowerCase();
                
                // Exit the loop when we find a host name.
                break;
            }
            // Handle not being able to resolve host name
            catch (UnknownHostException e) {
                // Do nothing
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        return retval;
    }
    
    /**
     * printUsage
     */
    public static void printUsage() {
        System.out.println("USAGE: " + TRACER_NAME.toLowerCase() + " [-h] [-k] [-i] [-n <hostname>]");
        System.out.println("       Print the resolved name of the local host.");
        System.out.println("       Use the -k option to resolve local host same as keystore does.");
        System.out.println("       Use the -i option to print the IP address.");
        System.out.println("       Use the -n option to print information for a given host.");
        System.out.println("       The -h option prints this help message.");
    }
    
    /**
     *
     * @param args COMMAND LINE ARGUMENTS
     */
    public static void main(String[] args) {
        int result = SUCCESS;
        
        MxManagerInitialization.initDebug(TRACER_NAME);
        final String METHOD_NAME = TRACER_NAME + ".main()";
        DEBUG.enter(METHOD_NAME);
        
        boolean ipFlag = false;
        boolean verboseFlag = false;
        String hostname = null;
        boolean repeat = false;
        int opt;
        // "n:" takes an argument; 'r' and 'v' are accepted but not listed in the usage text.
        Getopt parser = new Getopt(TRACER_NAME, args, "hrkivn:");
        
        while ((opt = parser.getopt()) != -1) {
            switch (opt) {
                case 'h':
                    printUsage();
                    // exit does not return, so no break is needed to avoid falling through.
                    System.exit(SUCCESS);
                    
                case 'k':
                    // -k and -n both set hostname; whichever comes last on the command line wins.
                    hostname = MxGetHostName.getHostname();
                    break;
                    
                case 'i':
                    ipFlag = true;
                    break;
                    
                case 'v':
                    verboseFlag = true;
                    break;
                    
                case 'r':
                    repeat = true;
                    System.out.println("Press Ctrl-C to stop");
                    break;
                    
                case 'n':
                    hostname = parser.getOptarg();
                    break;
                    
                case '?':
                    printUsage();
                    System.exit(FAILURE);
                    break;
                    
                default:
                    System.out.println("ERROR:   Unrecognized option: '" + opt + "'.");
                    printUsage();
                    System.exit(FAILURE);
            }
        }
        
        if(verboseFlag)
        {
            // Uses an internal JDK class; -1 means lookups are cached for the life of the process.
            System.out.println("Current ttl policy cache time is (-1 = cache forever) "+
                    InetAddressCachePolicy.get());
            System.out.println("Current neg policy cache time is (-1 = cache forever) "+
                    InetAddressCachePolicy.getNegative());
        }
      
        // With -r this loops until the process is killed; the one-second sleep also delays the
        // first lookup.
        do {
          if (repeat) {
            try {
              Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

          }
          
          try {

              InetAddress ia = null;
              if (hostname == null) {
                  ia = InetAddress.getLocalHost();
              } else {
                  ia = InetAddress.getByName(hostname);

                  if (verboseFlag) {
                    System.out.println("For lookup given passed in param, have name "+ia.getHostName());
                    InetAddress arr[] = null;

                    arr = InetAddress.getAllByName(hostname);
                    boolean ok = false;
                    if (arr != null) {
                      // ok is never set, so every resolved address is printed.
                      for (int i = 0; !ok && i < arr.length; i++) {
                        System.out.println("For lookup given passed in param, have name "
                                           +arr[i].getHostName() + " Address= " +
                                           arr[i].getHostAddress());
                        System.out.println("Lookup byAddr  "+arr[i].getHostAddress() + " name "
                                           +InetAddress.getByAddress(arr[i].getAddress()).getCanonicalHostName());

                      }

                    }
                  }

                  String ip = ia.getHostAddress();
                  if (verboseFlag) {
                    System.out.println("Got IP for that of " + ip + " will try lookup now with that ");
                    InetAddress arr[] = null;

                    arr = InetAddress.getAllByName(ip);
                    boolean ok = false;
                    if (arr != null) {
                      for (int i = 0; !ok && i < arr.length; i++) {
                        System.out.println(" have name "
                                           +arr[i].getHostName() + " Address= " +
                                           arr[i].getHostAddress());
                      }

                    }
                  }


                  // Resolving the literal address makes the later getHostName do a reverse lookup
                  // instead of echoing the name given by -n.
                  ia = InetAddress.getByName(ip);
              }

              System.out.println("Host name: " + ia.getHostName());
              System.out.println("DNS Name: " + ia.getCanonicalHostName());
              if (ipFlag) {
                  String ip = ia.getHostAddress();
                  System.out.println("IP Addresss: " + ip);
              }
          } catch (UnknownHostException e) {
              DEBUG.exception(e);
              System.err.println("ERROR:   Unknown host name: '" + hostname + "'.");
              // A failure in repeat mode is remembered but does not stop the loop.
              result = FAILURE;
          }
      } while (repeat);
        
      DEBUG.exit("MxGetHostName.main()");
      System.exit(result);
    }
}
