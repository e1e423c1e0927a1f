/*
 * Command-line tool with two jobs: replaying trap definitions held in a database as SNMPv1 traps
 * to one host, and building frame-based HTML pages for browsing trap message text. main turns its
 * flags into the static trapDest and local switches, then calls sendAllTraps, which reads
 * trapItems rows and hands each to sendTrap; sendTrap opens a session and lets CreateSnmpPDU fill
 * the PDU, using trapvarbinds, mibItems and trapSyntaxTypes to build the varbinds. The HTML side
 * lists pages in the cim7trapDir folder to write a left.html link list, and parses the
 * cim32fileName text into CimEntry objects, merging entries with the same enterprise-id name and
 * writing merged ones to pages under cim32trapDir. The SNMP side shares the lazily started api
 * field and the connect/disconnect helpers.
 */
package com.hp.mx.core.protocol.snmp.trap;

import advent.Snmp.LeafSyntax;
import advent.Snmp.MibModule;
import advent.Snmp.SnmpAPI;
import advent.Snmp.SnmpException;
import advent.Snmp.SnmpOID;
import advent.Snmp.SnmpPDU;
import advent.Snmp.SnmpSession;
import advent.Snmp.SnmpVarBind;

import com.hp.mx.core.tools.actiononevents.Emailer;
import com.hp.mx.database.DatabaseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;

/** this is a component that sends all traps in the dbase to a nominated host for testing*/
public class TrapDebugObject
{
    /**
     * Shared by sendTrap, CreateSnmpPDU and LoadMIB; stays null until sendAllTraps first starts
     * it.
     */
    protected SnmpAPI api = null;
    /**
     * Milliseconds slept between two sends in sendAllTraps, so traps go out paced rather than in
     * one burst.
     */
    protected int waitTime = 50;
    static
    {
        // Registers the JDBC-ODBC bridge driver when the class loads; if the class is absent the
        // trace is printed and loading carries on.
        try
        {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        catch
                (
                ClassNotFoundException e
        )
        {
            e.printStackTrace();
        }
    }

    /**
     * The paths are relative to the working directory.
     */
    static public final String fileDir = "www" + File.separator + "ui" + File.separator + "mailDebug" + File.separator;
    /**
     * Subfolder names under fileDir; the constructor creates both, and createHtml pairs pages by
     * equal file names across them.
     */
    static public final String cim7trapDir = "trapdesc";
    static public final String cim32trapDir = "cim32trapdesc";
    /**
     * Input text read by the no-argument createCIM32html, resolved under fileDir.
     */
    static public String cim32fileName = "cim32out.txt";
    static public boolean cpqTrapsOnly = false;
    static public boolean create32Html = false;
    /**
     * Default destination, replaced by -d; CreateSnmpPDU takes its address from this field through
     * sendTrap, not from sendTrap's hostName argument.
     */
    static public String trapDest = "localhost";


    /**
     * Scans arguments left to right, then sends before building pages when both -s and -c are
     * given. Example: "-s 500 -d host1" sends every trap whose trap_id is below 500 to host1.
     */
    public static void main(String[] args)
    {
        TrapDebugObject tdo = null;
        boolean validParam = false;
        boolean sendTraps = false;
        boolean createHtml = false;
        // Exclusive upper bound on trap_id, since the query uses trap_id < limit.
        String trapType = "1000";

        tdo = new TrapDebugObject();

        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-s") || args[i].equals("-send"))
            {
                sendTraps = true;
                validParam = true;
                if (i < args.length - 1)
                {
                    // A following token that does not start with '-' is taken as the limit, and
                    // ++i stops the loop from reading it again as a flag.
                    if (args[i + 1].charAt(0) != '-')
                        trapType = args[++i];
                }
            }
            else if (args[i].equals("-c") || args[i].equals("-create"))
            {
                createHtml = true;
                validParam = true;
            }
            else if (args[i].equals("-d") || args[i].equals("-dest"))
            {
                if (i < (args.length - 1))
                {
                    // Only a real value after -d counts as a valid parameter; a bare -d leaves
                    // validParam unchanged.
                    if (args[i + 1].charAt(0) != '-')
                    {
                        trapDest = args[++i];
                        System.out.println("Destination is " + trapDest);
                        validParam = true;
                    }
                }
            }
        }
        // Sending runs before page creation, so with both flags the pages are built only after
        // every trap has gone out.
        if (sendTraps)
            tdo.sendAllTraps(trapType);
        if (createHtml)
        {
            tdo.createHtml();
            tdo.createCIM32html();
        }

        // Reached when no recognised flag was given, or only -d without a value.
        if (!validParam)
        {
            System.out.println("Usage: ");
            System.out.println("       TrapDebugObject -s [trapType]] [-d [destination]] |  -c ");
            System.out.println("       -s [trapType]      Specifies to send traps, setting trap type to 1000 sends all traps ");
            System.out.println("       -d [destination]   Specifies the destination machine name to send all traps to, default is localhost ");
            System.out.println("       -c                 Specifies to parse and create the HTML pages to browse the trap data (www/ui/maildDebug) ");
            System.out.println("");
            System.out.println("To enable the output in the code, turn on EmailFormat debugs to 1 and EmailBlock to 10");
            System.exit(1);
        }

        // Exit status is 1 after a normal run as well as after the usage text.
        System.exit(1);
    }

    /**
     * mkdir makes only the last folder level, so the fileDir folders must already exist under the
     * working directory; the result is not checked.
     */
    public TrapDebugObject()
    {
        File trapDesc = new File(this.fileDir + this.cim7trapDir); // build directory if it doesn't exist
        if (!trapDesc.exists())
            trapDesc.mkdir();
        File trap32Desc = new File(this.fileDir + this.cim32trapDir); // build directory if it doesn't exist
        if (!trap32Desc.exists())
            trap32Desc.mkdir();
    }


    /**
     * Sorts the page names through a TreeSet (alphabetical, duplicates dropped) and writes
     * left.html with one link per page; each link calls showFiles, which loads the two pages into
     * frames 1 and 2 of the top frameset.
     */
    public void createHtml()
    {
        // get all the files
        File theDir = new File(fileDir + cim7trapDir + File.separator);
        Object fileNames[] = theDir.list();

        TreeSet ts = new TreeSet();
        for (int i = 0; i < fileNames.length; i++)
            ts.add(((String) fileNames[i]));

        // toArray returns the names in the TreeSet's sorted order.
        fileNames = ts.toArray();

        File navFile = new File(fileDir + "left.html");
        PrintWriter writer;

        try
        {
            // Deleting first makes each run rewrite the list from scratch instead of appending.
            if (navFile.exists())
                navFile.delete();
            navFile.createNewFile();

            writer = new PrintWriter(new FileOutputStream(navFile));

            // Head and start of body
            writer.println("<html><head><title>CIM 7 Messaging Review</title>" + getStyleSheet() + "\n" +
                    "<script>\n" +
                    "function showFiles(file1, file2) {\n" +
                    "  top.frames[1].location.href=file1;\n" +
                    "  top.frames[2].location.href=file2;\n" +
                    "}</script>\n</head>\n" +
                    "<body>\n");

            // Body
            for (int j = 0; j < fileNames.length; j++)
            {
                System.out.println("File is " + (String) fileNames[j]);
                FileInputStream fis = new FileInputStream(fileDir + cim7trapDir + File.separator + (String) fileNames[j]);

                // Only the first 2048 bytes are searched, so the title must lie within them or the
                // link gets empty text. Example: a page starting "<TITLE>Fan failure</TITLE>"
                // gives "Fan failure"; the +7 skips the length of "<TITLE>". The match is
                // case-sensitive.
                byte[] tmpData = new byte[2048];
                fis.read(tmpData, 0, 2048);
                String st = new String(tmpData);
                int posSt = st.indexOf("<TITLE>");
                int posEn = st.indexOf("</TITLE>");
                String niceName = "";
                if (posSt != -1 && posEn != -1)
                {
                    niceName = st.substring(posSt + 7, posEn);
                    System.out.println("Nice string is " + niceName);
                }

                fis.close();

                // See if a CIM32 trap is available
                File cim32fileTest = new File(fileDir + cim32trapDir + File.separator + (String) fileNames[j]);
                // This local shadows the static field of the same name; "nomatch.html" fills the
                // right frame when cim32trapDir holds no page with the same file name.
                String cim32fileName = "nomatch.html";
                if (cim32fileTest.exists())
                {
                    cim32fileName = cim32trapDir + "/" + (String) fileNames[j];
                    // The asterisk marks list entries that have a matching page in both folders.
                    niceName = (niceName + " *");
                }

                // Paths are joined with '/' because they are used as URLs relative to left.html.
                writer.println("<a " + getOnClick(cim7trapDir + "/" + (String) fileNames[j], cim32fileName) + " >" + niceName + "</a><br>\n");
            }
            writer.println("</body></html>\n");
            writer.flush();
            writer.close();
        }
        catch (Exception e)
        {
            // Any failure stops the list at that point and is only printed.
            System.out.println("Couldn't write index.html" + e);
        }
    }

    /**
     * Builds an unquoted href attribute with a javascript: URL. Example: ("trapdesc/a.html",
     * "nomatch.html") gives "href=javascript:showFiles('trapdesc/a.html','nomatch.html') " with a
     * trailing space.
     */
    public String getOnClick(String cim7fileName, String cim32fileName)
    {
        StringBuffer buff = new StringBuffer(128);

        buff.append("href=javascript:showFiles('" + cim7fileName + "','" + cim32fileName + "') ");
        return buff.toString();
    }

    /**
     * Uses the default input path and prints any exception, so callers such as main carry on.
     */
    public void createCIM32html()
    {
        try
        {
            createCIM32html(fileDir + cim32fileName);
        }
        catch (Exception e)
        { e.printStackTrace(); }
    }

    // Parse the CIM32 data file and create an entry object per message
    public void createCIM32html(String standardOutputFilename) throws Exception
    {
        File dataFile = new File(standardOutputFilename);
        // A missing input file is reported and treated as nothing to do, not as an error.
        if (!dataFile.exists())
        {
            System.out.println("CIM 32 Trap data file does not exist!");
            return;
        }

        // Get all the data from the file
        BufferedReader reader = new BufferedReader(new FileReader(dataFile));
        String line = reader.readLine();

        // store all emails loaded by name so they can be merged later if they have the same name
        Hashtable ht = new Hashtable();

        while (line != null)
        {
            try
            {
                // parseEntry reads up to and including this entry's separator, so the next
                // readLine below returns the next entry's header.
                CimEntry entry1 = parseEntry(reader, line); // parse this entry

                CimEntry entry = (CimEntry) ht.get(entry1.getName()); // get previous entry (if any) from hashtable
                // A first occurrence is only stored; a page is written only when a later entry
                // with the same name is merged in, and each further duplicate rewrites that page.
                if (entry == null) // if we got a null reference, this is the first entry.. add it
                {
                    ht.put(entry1.getName(), entry1);
                }
                else // we already have an entry, merge this new data with it
                {
                    entry.merge(entry1);
                    entry.toFile(); // record it to a file
                }
                System.out.print(".");
            }
            catch (Exception e)
            {
                // A bad entry is printed and skipped, and parsing goes on with the next line.
                e.printStackTrace();
            }

            line = reader.readLine();
        }
    }

    /**
     * Parses one entry: a header line, body lines up to the '=' separator, then a colon-split
     * subject. Example: header "pager|Fan:failed:12:1.2.3" gives pager subject "Fan : failed",
     * trapId 12, enterprise "1.2.3" and name "1.2.3-12".
     */
    public CimEntry parseEntry(BufferedReader reader, String line) throws Exception
    {
        StringBuffer buff = new StringBuffer(1024);
        CimEntry entry = new CimEntry();
        // Pager is assumed until the first '|' token proves otherwise.
        String type = entry.PAGER;
        StringTokenizer st = new StringTokenizer(line, "|");

        // An empty header, or "pager" with no second token, throws NoSuchElementException, which
        // the caller catches.
        if (st.nextToken().equalsIgnoreCase(entry.PAGER))
            entry.setSubject(type, st.nextToken()); // set the pager subject
        else
        {
            type = entry.STANDARD;
            entry.setSubject(type, line); // if this is not a pager entry set the subject as the entire line!
        }

        // The separator line is read and dropped; end of file also ends the body.
        while ((line = reader.readLine()) != null && !line.equals("======================================"))
            buff.append((line + "\n"));

        entry.setText(type, buff.toString());

        // Get the trap number
        st = new StringTokenizer(entry.getSubject(type), ":");
        // Only the first two colon parts stay in the subject; for a standard entry this cuts the
        // whole header line down, and fewer than two parts throws.
        entry.setSubject(type, st.nextToken() + " : " + st.nextToken()); // the first two colon separated parts

        try
        {
            // A non-numeric third part still consumes its token and gives -1; a missing one also
            // lands here, and then the enterprise lookup below throws.
            entry.setTrapId(new Integer(st.nextToken().trim())); // this is the id!
        }
        catch (Exception e)
        {
            entry.setTrapId(-1);
        }
        // The fourth colon part, trimmed; if it is missing the whole entry is dropped by the
        // caller.
        entry.setTrapEnterprise(st.nextToken().trim()); // this is the enterprise

        return entry;
    }

    // A class to hold each CIM entry
    class CimEntry implements Comparable
    {
        // Internal Constants
        public final String STANDARD = "standard";
        /**
         * These two strings pick which subject/text slot pair a setter or getter uses; any value
         * other than STANDARD selects the pager slots.
         */
        public final String PAGER = "pager";

        // Data members
        private String standardSubject = "No Subject Available";
        /**
         * Defaults also act as markers: merge treats a slot still holding them as unset.
         */
        private String standardText = "No Text Available";
        private String pagerSubject = "No Subject Available";
        private String pagerText = "No Text Available";
        /**
         * -1 is kept both as the unset value and for a non-numeric id.
         */
        private int trapId = -1;
        private String trapEnterprise = "";


        /**
         * Writes both slot pairs to a page named from getName plus ".html", e.g. "1.2.3-12.html";
         * slots never filled show the defaults. Style rules come from Emailer.appendHtmlStyle
         * through buff.
         */
        public void toFile()
        {
            File entryFile = new File(fileDir + File.separator + cim32trapDir + File.separator + trapEnterprise + "-" + trapId + ".html");
            StringBuffer buff = new StringBuffer(1024);

            try
            { // Create a file and print this data to it
                if (entryFile.exists())
                    entryFile.delete();
                entryFile.createNewFile();

                PrintWriter writer = new PrintWriter(new FileOutputStream(entryFile));

                writer.write("<html>\n<head><title>CIM 32</title>\n");
                Emailer.appendHtmlStyle(buff);
                writer.write(buff.toString() + "\n</head>\n<body>");

                // Standard
                writer.write("<h2>Standard</h2>\n");
                writer.write("<h3>" + standardSubject + "</h3>\n");
                writer.write("<pre>" + standardText + "</pre><hr>\n");

                // Pager
                writer.write("<h2>Pager</h2>\n");
                writer.write("<h3>" + pagerSubject + "</h3>\n");
                writer.write("<pre>" + pagerText + "</pre><hr>\n");

                writer.write("</body>\n</html>\n");

                // close flushes the text to the file.
                writer.close();
            }
            catch (Exception e)
            {
                // Failure is only printed; the caller is not told and parsing goes on.
                System.out.println("Error printing entry to file!");
                e.printStackTrace();
            }
        }

        // Merge Setter
        public void merge(CimEntry entry)
        {
            // Determine if it's a standard or pager email
            String type = (!(entry.standardSubject.equals("No Subject Available")) && !(entry.standardText.equals("No Text Available"))) ? entry.STANDARD : entry.PAGER;

            // The incoming entry counts as standard only when both its standard subject and text
            // differ from the defaults; otherwise its pager pair is copied. Only one pair is
            // copied, so this entry keeps the other pair.
            this.setSubject(type, entry.getSubject(type));
            this.setText(type, entry.getText(type));
        }

        /**
         * Orders by the name string, so "1.2.3-12" sorts before "1.2.3-9".
         */
        public int compareTo(Object o) throws ClassCastException
        {
            if (!(o instanceof CimEntry))
                throw new ClassCastException();
            String comparator = new String(this.getName());
            return comparator.compareTo(((CimEntry) o).getName());
        }

        // Descriptor Setter/Getter
        public String getName()
        {
            // Used both as the Hashtable key and as toFile's file name.
            return (trapEnterprise + "-" + trapId);
        }

        // Subject Setter/Getter
        public void setSubject(String type, String subject)
        {
            if (type.equals(STANDARD))
                standardSubject = subject;
            else
                pagerSubject = subject;
        }

        /**
         * Mirrors setSubject: any type other than STANDARD reads the pager slot.
         */
        public String getSubject(String type)
        {
            if (type.equals(STANDARD))
                return standardSubject;
            else
                return pagerSubject;
        }

        // Text Setter/Getter
        public void setText(String type, String text)
        {
            if (type.equals(STANDARD))
                standardText = text;
            else
                pagerText = text;
        }

        /**
         * Mirrors setText in choosing the slot.
         */
        public String getText(String type)
        {
            if (type.equals(STANDARD))
                return standardText;
            else
                return pagerText;
        }

        // Trap Id Setter/Getter
        public void setTrapId(int id)
        {
            trapId = id;
        }

        public int getTrapId()
        {
            return this.trapId;
        }

        public void setTrapEnterprise(String ent)
        {
            trapEnterprise = ent;
        }

        public String getTrapEnterprise()
        {
            return trapEnterprise;
        }
    } // END CIM Entry class


    /**
     * Cuts at the first ".html" anywhere in the name, not only at the end. Example: "a.html.bak"
     * gives "a"; "trap.htm" comes back unchanged.
     */
    public String stripExtension(String fileName)
    {
        int index = fileName.indexOf(".html");
        return ((index == -1) ? fileName : fileName.substring(0, index));
    }

    /**
     * Returns an inline STYLE block that createHtml puts in the head of left.html.
     */
    public String getStyleSheet()
    {
        StringBuffer buff = new StringBuffer(1024);
        buff.append("<STYLE TYPE=\"text/css\">\n");
        buff.append("BODY {font: 10pt \"Arial\"; color:black; margin-left:25; margin-right:25; }\n");
        buff.append("H1 {font: 15pt \"Arial\"; font-weight: bold; line-height: 100%; color: black;}\n");
        buff.append("P  {font: 10pt/12pt \"Arial\"; }\n");

        buff.append(".XePageTitle {font: 14pt \"Arial\"; font-weight: bold; color: black}\n");
        buff.append(".XePageHeader1 {font: 12pt \"Arial\"; font-weight: bold; color: black}\n");

        // Group Boxes
        buff.append(".groupBoxHeader {font-family:verdana; font-size:12pt; font-weight:bold; background:#006699; color:white; }\n");
        buff.append(".groupBoxHeader A{font-family:arial; font-size:10pt; font-weight:bold; background:#006699; color:white; }\n");
        buff.append(".groupBoxSubHeader {font-family:verdana; font-size:10pt; font-weight:bold; background:#3399CC; color:white; }\n");
        buff.append(".groupBoxSubHeader A{font-family:arial; font-size:8pt; font-weight:bold; background:#3399CC; color:white; }\n");
        buff.append(".groupBoxData {font-family:arial; font-size:10pt; font-weight:normal; background:#CCCCCC; color:black; }\n");
        buff.append(".sizeTen {font-size:10pt; }\n");

        // Colors
        buff.append(".errorText {font-family:verdana; font-size:12pt; font-weight:bold; color:red; }\n");
        buff.append(".taskRunning {color:#006699; }\n");
        buff.append(".important {font-weight:bold; color:maroon}\n");
        buff.append(".note {font-family:verdana; font-size:8pt; padding:5px; }\n");
        buff.append("</STYLE>\n");
        return buff.toString();
    }

////////////////// SNMP code below
    /**
     * Send all traps in the dbase whose trap id is below the given limit
     * @param limit String
     */
    public void sendAllTraps(String limit)
    {

        // Snmp related stuff
        if (api == null) // do this only once
        {
            // Started once and reused by later calls; LoadMIB loads its MIB module into this api.
            api = new SnmpAPI();
            api.start();
            LoadMIB();
        }


        try
        {
            Connection con = connect();
            Statement st = con.createStatement();
            ResultSet rs;
            // The limit is trimmed and parsed as an int; a non-numeric limit throws before any
            // trap is sent and ends in the catch below.
            rs = st.executeQuery("select trap_id, trap_enterprise, trap_specific_id, trap_generic_id from trapItems where trap_id<" + Integer.parseInt(limit.trim()));

            int trapId, genericId, specificId;
            String enterprise;

            while (rs.next())
            {
                trapId = rs.getInt("trap_id");
                enterprise = rs.getString("trap_enterprise").trim();
                specificId = rs.getInt("trap_specific_id");
                genericId = rs.getInt("trap_generic_id");

                // Every row goes to trapDest with the same fixed OID string.
                sendTrap(this.trapDest, trapId, enterprise, specificId, genericId, "11.2.9.1");
                try
                {
                    // Pauses between sends; an interrupted sleep is ignored.
                    Thread.currentThread().sleep(waitTime);
                }
                catch (Exception e)
                {
                }
            }
            rs.close();
            st.close();
            disconnect(con);
        }
        catch
                (
                Exception e
        )
        {
            // Any exception stops the remaining sends; rows already sent stay sent.
            e.printStackTrace();
        }
    }

    /**
     * Send a trap built from the dbase data to the trap destination
     *
     * @param hostName       String host name
     * @param trapId         int trap id
     * @param trapEnterprise String enterprise
     * @param trapSpecificId int trap specific id
     * @param trapGenericId  int generic
     * @param snmpOIDValue   String oid
     */
    public void sendTrap(String hostName, int trapId, String trapEnterprise,
                         int trapSpecificId, int trapGenericId, String snmpOIDValue)
    {

        // create a trapsession
        SnmpSession trapsession = new SnmpSession(api);
        try
        {
            // Community "public" and port 162, the standard SNMP trap port; no remote host is set
            // on the session here, since CreateSnmpPDU fills the PDU's address fields.
            trapsession.community = "public"; //set community string
            trapsession.remote_port = 162; //set port
            try
            {
                // A failed open is swallowed (the toString result is discarded) and the send is
                // still tried.
                trapsession.open();
            }
            catch (Exception e1)
            {
                e1.toString();
            }

            SnmpPDU TrapPDU = new SnmpPDU(api);
            this.CreateSnmpPDU(TrapPDU, trapId, this.trapDest, trapEnterprise, trapSpecificId, trapGenericId, snmpOIDValue);
            trapsession.send(TrapPDU);
            // The log labels the specific id as TrapId.
            System.out.println("trap sent Enterprise:" + trapEnterprise + ", TrapId:" + trapSpecificId);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        finally /* clean up */
        {
            // Runs on every path, including the early return after an exception.
            trapsession.close();
        }
    }

    /**
     * Fills the SNMPv1 trap header fields, then adds one varbind per trapvarbinds row for trapId,
     * opening a second connection per row to find its syntax type.
     */
    public void CreateSnmpPDU(SnmpPDU trapPDU, int trapId, String IPAddress, String trapEnterprise,
        int trapSpecificId, int trapGenericId, String snmpOIDValue) throws
            Exception
    {
        trapPDU.remoteHost = null;
        trapPDU.remotePort = 0;
        trapPDU.command = -92; // SNMPv1 trap PDU
        try
        {
            // Destination and agent address both resolve from the same host name; a failed lookup
            // is printed and the PDU is still built.
            trapPDU.address = InetAddress.getByName(IPAddress);
            trapPDU.agent_addr = InetAddress.getByName(IPAddress);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The leading dot makes the enterprise an absolute OID, e.g. "1.2.3" becomes ".1.2.3".
        trapPDU.enterprise = new SnmpOID(("." + trapEnterprise), this.api);

        Integer nType = new Integer(trapSpecificId);
        trapPDU.specific_type = nType;
        // The time stamp is the current wall-clock time in milliseconds.
        Long lTime = new Long(System.currentTimeMillis());
        trapPDU.time = lTime;
        trapPDU.community = "public";

        Integer ntrapType = new Integer(trapGenericId);
        trapPDU.trap_type = ntrapType;
        trapPDU.reqid = 0;

        /**
         * get list of varbinds from trapvarbinds, get the type per varbind and set OID and type for each
         */
        Connection con2 = null;
        Statement st2 = null;
        ResultSet rs2 = null;

        Connection con = connect();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select varbind_number, varbind_mib_id from trapvarbinds where trap_id=" + trapId);

        int mibId;
        int varbindNumber;

        LeafSyntax syntax = null;


        // varbind_number is read, but varbinds are added in the order the query returns rows.
        while (rs.next())
        {
            varbindNumber = rs.getInt("varbind_number");
            mibId = rs.getInt("varbind_mib_id");
            // determine type for this mib id
            con2 = connect();
            st2 = con2.createStatement();
            rs2 = st2.executeQuery("select t.syntax_type, m.mib_name from trapSyntaxTypes t, mibItems m where m.mib_id=" + mibId + " and m.syntax_id=t.syntax_id");

            String type = null;
            String name = null;
            if (rs2.next())
            {
                type = rs2.getString("syntax_type").trim();
                name = rs2.getString("mib_name").trim();

                syntax = null;

                // Each accepted spelling of a syntax name maps to a LeafSyntax built from a
                // display name and its type tag byte.
                if (type.equals("INTEGER") || type.equals("ASN_INTEGER"))
                    syntax = new LeafSyntax("INTEGER", (byte) 2);

                else if (type.equals("STRING") || type.equals("ASN_STRING") || type.equals("DISPLAYSTRING") || type.equals("ASN_OCTETSTRING") || type.equals("OCTET STRING"))
                    syntax = new LeafSyntax("OCTET STRING", (byte) 4);

                else if (type.equals("GAUGE") || type.equals("ASN_GAUGE"))
                    syntax = new LeafSyntax("Gauge", (byte) 66);

                else if (type.equals("TIMETICKS") || type.equals("ASN_TIMETICKS"))
                    syntax = new LeafSyntax("TimeTicks", (byte) 67);

                else if (type.equals("OPAQUE") || type.equals("ASN_OPAQUE"))
                    syntax = new LeafSyntax("Opaque", (byte) 68);

                else if (type.equals("IPADDRESS") || type.equals("ASN_IPADDRESS"))
                    syntax = new LeafSyntax("IpAddress", (byte) 64);

                else if (type.equals("COUNTER") || type.equals("ASN_COUNTER"))
                    syntax = new LeafSyntax("Counter", (byte) 65);

                else if (type.equals("OID") || type.equals("ASN_OBJECTIDENTIFIER") || type.equals("OBJECT_IDENTIFIER"))
                    syntax = new LeafSyntax("OBJECT IDENTIFIER", (byte) 6);

                else
                {
                    // An unknown type skips this varbind and moves on to the next row.
                    System.out.println("!!! incompatable " + type);
                    continue;
                }

                // Set the OID value and values
                SnmpVarBind varbind = new SnmpVarBind();
                // The OID is built from the mib id alone, e.g. mibId 57 gives "57".
                varbind.oid = new SnmpOID(mibId + "", this.api);
                try
                {
                    // Values are placeholders: INTEGER types get "1", "OID" and
                    // "ASN_OBJECTIDENTIFIER" get "." plus the mib id, and every other type gets
                    // the mib id as text, e.g. an OCTET STRING of "57".
                    if (type.equals("INTEGER") || type.equals("ASN_INTEGER"))
                        varbind.variable = syntax.createVariable("1");
                    else if (type.equals("OID") || type.equals("ASN_OBJECTIDENTIFIER"))
                        varbind.variable = syntax.createVariable("." + mibId);
                    else
                        varbind.variable = syntax.createVariable((mibId + ""));
                }
                catch (SnmpException se)
                {
                    // A value the syntax rejects skips only this varbind.
                    System.out.println("exiting");
                    se.printStackTrace();
                    continue;
                }

                trapPDU.variables.addElement(varbind);

            }
            else
            {
                // No syntax row ends the method normally, so the caller still sends the PDU with
                // the varbinds added so far.
                System.out.println("couldn't determine type!");
                return;
            }

            // Releases the per-row second connection before the next row opens a new one.
            rs2.close();
            st2.close();
            disconnect(con2);
        }
        rs.close();
        st.close();
        disconnect(con);
    }

    /** gets the mib file and define oid vars from it */
    public int LoadMIB()
    {
        // Any failure while loading the module is swallowed, and 1 is returned either way.
        try
        {
            // use the mibfile from classpath
            String mib = null;

            // mib is null here, so "rfc1213-MIB" is the module that gets loaded.
            if (mib == null)
                mib = "rfc1213-MIB";

            new MibModule(mib, api, this.api.DEBUG);
        }
        catch (Exception e)
        {
        }
        return 1;
    }

    /**
     * Borrows a connection tagged "trap sender " from the default DatabaseManager database;
     * returns null if it is missing or closed, or on SQLException, and callers use the result
     * directly.
     */
    public Connection connect()
    {
        Connection con = null;
        try
        {
            if (con == null || con.isClosed())
                con = DatabaseManager.getDefaultDatabase().getConnection("trap sender ");
            if (con == null || con.isClosed())
                return null;
        }
        catch
                (
                SQLException e
        )
        {
            e.printStackTrace();
            return null;
        }
        return con;
    }

    /**
     * Hands the connection back to the default database; returns true when that works or when
     * there is nothing to release, false on SQLException.
     */
    public boolean disconnect(Connection con)
    {
        try
        {
            if (con == null || con.isClosed())
                return true;
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
            return true;
        }
        catch
                (
                SQLException e
        )
        {
            e.printStackTrace();
            return false;
        }
    }
}
