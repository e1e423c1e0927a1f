/*
 * Builds a wake-on-LAN magic packet and sends it over UDP. sendIt validates the IP address, subnet
 * mask and MAC text, and converts them into byte arrays held in fields. It then derives the
 * directed broadcast address, fills the packet buffer with genIt and passes control to sockIt,
 * which sends the buffer to both the host address and the broadcast address. Results are integer
 * codes: 0 on success, -4 for a bad IP address, -5 for a bad MAC string, and -10 for mask,
 * resolution or socket failures. The steps share per-call state through fields, so concurrent
 * calls on one instance would overwrite each other's addresses.
 */
package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class MagicPacket {
    private static final int   MACADDR_SIZE                = 6;
    private static final int   NETADDR_SIZE                = 4;
    private static final int   NETADDR_LASTBYTE            = 3;
    private static final int   MP_SYNC_STREAM_SIZE         = 6;
    private static final int   MP_MACADDR_REPEAT_NUM       = 16;
    private static final int   MP_PAYLOAD_SIZE             = (MP_MACADDR_REPEAT_NUM * MACADDR_SIZE);
    private static final int   MP_PAD_SIZE                 = 4;
    /**
     * 16 copies of the 6-byte MAC (96 bytes), plus 6 sync bytes and 4 padding bytes, give a
     * 106-byte packet.
     */
    private static final int   MP_SIZE                     = (MP_PAYLOAD_SIZE + MP_SYNC_STREAM_SIZE + MP_PAD_SIZE);
    /**
     * Each destination gets 5 copies per sockIt call, so one call sends 10 datagrams.
     */
    private static final int   MP_SAFETY_COUNT             = 5;
    private String             sIpAddr;
    // default to something even if they initially pass a bad value
    private String             sIpSubnetMask               = "";
    private String             sMacAddr;
    private byte[]             baMagPac                    = new byte[MP_SIZE];
    private byte[]             baIpAddr                    = new byte[NETADDR_SIZE];
    private byte[]             baIpSubnetMask              = new byte[NETADDR_SIZE];
    private byte[]             baIpSubnetBrdcstAddr        = new byte[NETADDR_SIZE];
    private byte[]             baMacAddr                   = new byte[MACADDR_SIZE];
    /**
     * Index 0 holds the host address resolved in sendIt; index 1 holds the broadcast address that
     * genDestInetAddr rebuilds on every sockIt call.
     */
    private InetAddress        iaDestAddr[]                = new InetAddress[2];
    /**
     * UDP destination port used for every datagram.
     */
    private int                iPort                       = 9;
    private String             strMod                      = "RmWaker.MagicPacket.";
    public static DebugSubsystem RmWkr = DebugOutput.getDebugSubsystem("RmWaker");

    public MagicPacket() {
        this.sIpSubnetMask = GlobalSettings.getProperty("remoteWakeup_default_IpSubnetMask",
                                                        "255.255.255.0");
    }

    // try it and check return code
    public int sendIt(String IPaddr, String MACaddr, String IPmask) {
        String strMeth = strMod + "sendIt(" + IPaddr + ", " + MACaddr +
                         ", " + IPmask + ") -- ";
        int rc = 0;
        this.sIpAddr = IPaddr.trim();
        if (this.badIpAddr(this.sIpAddr)) {
            DebugOutput.log(MagicPacket.RmWkr, 4, strMeth + "terminated unsuccessfully due to invalid IpAddr=\"" +
                            this.sIpAddr + "\"");
            return -4;
        }
        String s = IPmask.trim();
        if (9 > s.length()) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "invalid IPmask=\"" + s +
                            "\", using default \"" + this.sIpSubnetMask + "\" instead");
        }
        else {
            if (this.badIpAddr(s)) {
                DebugOutput.log(MagicPacket.RmWkr, 4, strMeth + "invalid IPmask=\"" + s +
                                "\", using default \"" + this.sIpSubnetMask + "\" instead");
            }
            else this.sIpSubnetMask = s;
        }
        // Upper-casing lets lower-case hex digits pass the 'A'..'F' range check in
        // calByteArrayMacAddr.
        this.sMacAddr = MACaddr.trim().toUpperCase();
        rc = this.calByteArrayMacAddr();
        if (0 != rc) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "problem with MACaddr=\"" + this.sMacAddr +
                            "\", returning rc=" + rc);
            return rc;
        }
        // self resolve IPaddr
        try {
            // getByName takes the dotted text directly, and its bytes feed the broadcast
            // calculation below.
            this.iaDestAddr[0] = InetAddress.getByName(this.sIpAddr);
            this.baIpAddr = this.iaDestAddr[0].getAddress();
        }
        catch (UnknownHostException uhe) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "UnknownHostException=" + uhe +
                            " for IPaddr=\"" + this.sIpAddr + "\"");
            return -4;
        }
        // self resolve IPmask
        try {
            InetAddress iaIpSubnetMask = InetAddress.getByName(this.sIpSubnetMask);
            this.baIpSubnetMask = iaIpSubnetMask.getAddress();
        }
        catch (UnknownHostException uhe) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "UnknownHostException=" + uhe +
                            " for IPmask=\"" + this.sIpSubnetMask + "\"");
            return -10;
        }
        // Order matters here: the broadcast bytes need baIpAddr and baIpSubnetMask from above, and
        // genIt needs baMacAddr parsed earlier.
        this.calByteArraySbntBcstAddr();
        this.genIt();
        // send it the first time
        rc = this.sockIt();
        if (0 != rc) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "problem sending the magic packet " +
                            "datagram itself through the socket, returning rc=" + rc);
            return rc;
        }
        // send it the second time (if needed)
        if (0 != this.baIpSubnetMask[NETADDR_LASTBYTE]) {
            this.baIpSubnetBrdcstAddr[NETADDR_LASTBYTE] = (byte) 0xFF;
            DebugOutput.log(MagicPacket.RmWkr, 10, strMeth + "last byte of IPsubnetBroadcastAddr is not 255, " +
                            "set it to just that and resend packet");
            rc = this.sockIt();
            if (0 != rc) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "problem sending the magic packet " +
                                "datagram itself through the socket, returning rc=" + rc);
                return rc;
            }
        }
        DebugOutput.log(MagicPacket.RmWkr, 20, strMeth + "sent the magic packet, returning rc=0");
        return 0;
    }

    // wrap the Magic Packet into datagrams and send them
    public int sockIt() {
        String strMeth = strMod + "sockIt() -- ";
        DatagramSocket mpSock;
        DatagramPacket magPac;
        // The broadcast address is rebuilt from baIpSubnetBrdcstAddr on each call, which is how
        // the resend in sendIt picks up its changed last byte.
        int rc = this.genDestInetAddr();
        if (0 != rc) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "called genDestInetAddr() but got rc=" + rc);
            return rc;
        }
        // send to the host address itself and to the directed broadcast address
        for (int i = 0; i < 2; i++) {
            // Only sendIt sets iaDestAddr[0], so sockIt called on a fresh instance stops here with
            // -10.
            if (null == this.iaDestAddr[i]) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "null iaDestAddr[" + i + "]!");
                return -10;
            }
            magPac = new DatagramPacket(this.baMagPac, MagicPacket.MP_SIZE, this.iaDestAddr[i], this.iPort);
            if (null == magPac) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "null magPac generated for iaDestAddr[" +
                                i + "]=" + this.iaDestAddr[i]);
                return -10;
            }
            DebugOutput.log(MagicPacket.RmWkr, 20, strMeth + "magPac generated for iaDestAddr[" +
                            i + "]=" + this.iaDestAddr[i]);
            mpSock = null;
            try {
                // A new socket is opened for each destination and closed in the finally block even
                // when a send throws. Any exception skips the remaining destination and returns
                // -10.
                mpSock = new DatagramSocket();
                for (int j = 0; j < MagicPacket.MP_SAFETY_COUNT; j++)
                    mpSock.send(magPac);
            }
            catch (SocketException soe) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "SocketException=" + soe);
                return -10;
            }
            catch (SecurityException see) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "SecurityException=" + see);
                return -10;
            }
            catch (IOException ioe) {
                DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "IOException=" + ioe);
                return -10;
            }
            finally {
                if (null != mpSock) mpSock.close();
            }
        }
        return 0;
    }

    // build the MagicPacket packet buffer itself
    public void genIt() {
        // i carries on across all three loops: bytes 0-5 are 0xFF, bytes 6-101 hold the MAC 16
        // times, and bytes 102-105 are zero.
        int i;
        for (i = 0; i < MagicPacket.MP_SYNC_STREAM_SIZE; i++)
            this.baMagPac[i] = (byte) 0xFF;
        for (int j = 0; j < MagicPacket.MP_MACADDR_REPEAT_NUM; j++)
            for (int k = 0; k < MagicPacket.MACADDR_SIZE; k++) {
                this.baMagPac[i] = this.baMacAddr[k];
                i++;
            }
        for (; i < MagicPacket.MP_SIZE; i++) {
            this.baMagPac[i] = (byte) 0x00;
        }
    }

    private int calByteArrayMacAddr() {
        byte n1, n2;
        int iMacAddr_strSize = 2 * MagicPacket.MACADDR_SIZE;
        // Exactly 12 hex digits are required, so separated forms such as "00:1A:2B:3C:4D:5E"
        // return -5.
        if (null == this.sMacAddr || iMacAddr_strSize != this.sMacAddr.length()) {
            return -5;
        }
        // Any character outside '0'-'9' and 'A'-'F' returns -5.
        for (int m = 0; m < iMacAddr_strSize; m++) {
            char c = this.sMacAddr.charAt(m);
            if ('F' < c) {
                return -5;
            }
            else if ('0' > c) {
                return -5;
            }
            else if ('9' < c && 'A' > c) {
                return -5;
            }
        }
        for (int n = 0; n < MagicPacket.MACADDR_SIZE; n++) {
            // convert MAC address from ASCII string to base16 byte array
            int i = 2 * n, j = i + 1, k = i + 2;
            // Each single digit parses to 0-15; the high digit is shifted left 4 and OR-ed with
            // the low one. For example, "A5" gives 10<<4 = 0xA0 (held as -96 after narrowing), and
            // OR 5 gives 0xA5.
            n1 = Byte.valueOf(this.sMacAddr.substring(i, j), 16).byteValue();
            n2 = Byte.valueOf(this.sMacAddr.substring(j, k), 16).byteValue();
            n1 <<= 4;
            this.baMacAddr[n] = (byte) (n1 | n2);
        }
        return 0;
    }

    private void calByteArraySbntBcstAddr() {
        for (int i = 0; i < MagicPacket.NETADDR_SIZE; i++) {
            // calculate directed broadcast from IPaddr and IPsubnetMask
            this.baIpSubnetBrdcstAddr[i] = (byte) (this.baIpAddr[i] | ~this.baIpSubnetMask[i]);
        }
    }

    private int genDestInetAddr() {
        String strMeth = strMod + "genDestInetAddr() -- ";
        int iTmp = 0;
        String sDestAddr = "";
        for (int i = 0; i < MagicPacket.NETADDR_SIZE; i++) {
            iTmp = this.baIpSubnetBrdcstAddr[i]; // java bytes always signed, unfortunately
            // Adding 256 maps negative bytes back into 0-255, e.g. 0xFF read as -1 becomes 255, so
            // the dotted text is valid.
            if (iTmp < 0) iTmp += 256;
            sDestAddr += iTmp;
            if (i < MagicPacket.NETADDR_SIZE - 1) sDestAddr += ".";
        }
        DebugOutput.log(MagicPacket.RmWkr, 25, strMeth + "sDestAddr=" + sDestAddr);
        try {
            this.iaDestAddr[1] = InetAddress.getByName(sDestAddr);
        }
        catch (UnknownHostException uhe) {
            DebugOutput.log(MagicPacket.RmWkr, 5, strMeth + "UnknownHostException=" + uhe);
            return -10;
        }
        return 0;
    }

    /**
     * Returns true when a space appears after the first character, or when the text does not split
     * into exactly four dot-separated tokens. Octet values are not range-checked, so getByName
     * decides them later.
     */
    private boolean badIpAddr(String ipAddr) {
        if (0 < ipAddr.indexOf(" ")) return true;
        StringTokenizer sTok = new StringTokenizer(ipAddr, ".");
        if (null == sTok) return true;
        if (NETADDR_SIZE != sTok.countTokens()) return true;
        return false;
    }
}
