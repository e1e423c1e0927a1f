/*
 * Shows one cluster's profile (name, address, contact details, location, modems, applications and
 * comments) in read-only text boxes, beneath a card of links that open aggregate Disk and CPU
 * pages. The constructor builds the whole layout through jbInit. jbInit adds only the links whose
 * CMX names appear in the static data holder's CMX list, and then starts an UpdateTimer bound to
 * this panel. Network responses arrive through eventOccurred, which hands a successful
 * cluster-profile response to the event dispatch thread. There RefreshDataView writes it into the
 * boxes, but only when the profile names this viewer's cluster. The name and address used for that
 * match, and for the link URLs, come from the setters; until those are called both are empty
 * strings, so no profile with a non-empty name matches.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMGroupBox;
import com.hp.clustermonitor.applet.monitor.RedwoodUITreeItem;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Keeps every widget as a field so that jbInit can lay them out once and RefreshDataView can
 * refill them later; jbInit makes every text component non-editable, so the panel only displays
 * data.
 */
public class ClusterDataViewer extends JPanel implements RedwoodUIListener {
    /** debug or logging object **/
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterDV");

    /**
     * Set once in the constructor by casting the applet passed in, before the try block, so an
     * applet that is not a ClusterDV makes the constructor throw ClassCastException. jbInit and
     * the click handlers read its sdh holder and code base through this field.
     */
    ClusterDV app;
    /**
     * Created and started as the very last step of jbInit, so it exists only when every earlier
     * step of the layout finished without an exception.
     */
    UpdateTimer tm; // data update timer

    /**
     * stop() calls its stop method only when this is non-null.
     */
    UINetSupport uiresp = null; // Net response handler

    /**
     * Carries the response from eventOccurred to the Runnable queued on the event dispatch thread;
     * the Runnable reads this field rather than a local, so the field must be stored before
     * invokeAndWait is called.
     */
    private ClientNetResponse ecresp; // net interface response data

    // layout constraints
    GridBagConstraints c = new GridBagConstraints();
    GridBagConstraints n = new GridBagConstraints();
    /**
     * Like c, each constraints object is reused for many add calls; GridBagLayout copies the
     * constraints at each add, so any field not reset before the next add carries over to the next
     * component.
     */
    GridBagConstraints g = new GridBagConstraints();

    DefaultListModel listData; // List data

    DefaultListModel listDataCmx; // CMX List data

    /**
     * Trimmed by setClusterName; RefreshDataView compares it, ignoring case, with each profile's
     * trimmed name, and both click handlers insert it into the page URL as it stands.
     */
    String clusterName = ""; // Cluster's name to be viewed...

    /**
     * Trimmed by setClusterAddress; a profile matches when its trimmed address equals this
     * ignoring case, or when the profile has no address at all.
     */
    String clusterAddress = ""; // cluster's IP address

    /**
     * Set only through setScopeId; the click handlers take their scope ID from the static data
     * holder instead.
     */
    String ScopeId = "";

    /**
     * Each click handler declares a local of the same name filled from the static data holder, so
     * this field is not the value that goes into their URLs.
     */
    String userName = "";

    // info panel for cluster --- begin -----------------------------------
    JTextField cluster_name = new JTextField(); // read-only text box

    /**
     * Receives the untrimmed argument of setClusterAddress, and later the trimmed address of each
     * matching profile.
     */
    JTextField cluster_ip_address = new JTextField(); // read-only text box

    /**
     * Each contact area starts at one row and one column and is set to wrap by word in jbInit; its
     * scroll pane shows a vertical bar only when the wrapped text is taller than the 40-pixel
     * holder.
     */
    JTextArea cluster_person = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_contact_phone = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_contact_email = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_pager = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_location = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_dial_out = new JTextArea("", 1, 1); // wrap behavior

    JTextArea cluster_dial_in = new JTextArea("", 1, 1); // wrap behavior

    /**
     * Horizontal scrolling is turned off so that line wrapping, not a wider view, absorbs long
     * values inside the fixed 150-pixel width.
     */
    JScrollPane personScroll = new JScrollPane(cluster_person, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane phoneScroll = new JScrollPane(cluster_contact_phone, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane emailScroll = new JScrollPane(cluster_contact_email, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane pagerScroll = new JScrollPane(cluster_pager, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane locationScroll = new JScrollPane(cluster_location, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane dialoutScroll = new JScrollPane(cluster_dial_out, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane dialinScroll = new JScrollPane(cluster_dial_in, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    /** Flag to check if this panel is initted **/
    static boolean init = false;
    // info panel for cluster --- end -----------------------------------

    // applications and comments
    JTextArea application = new JTextArea("", 1, 1); // wrap

    /**
     * Uses the same wrapping, read-only setup as the contact areas; in the grid the applications
     * box spans two rows and the comments box sits below it.
     */
    JTextArea clus_comments = new JTextArea("", 1, 1); // wrap

    JScrollPane applicationScroll = new JScrollPane(application, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane commentsScroll = new JScrollPane(clus_comments, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // labels -----------

    JLabel labelControl1 = new JLabel();

    JLabel labelControl2 = new JLabel();

    JLabel labelControl3 = new JLabel();

    JLabel labelControl4 = new JLabel();

    JLabel labelControl5 = new JLabel();

    JLabel labelControl6 = new JLabel();

    JLabel labelControl7 = new JLabel();

    JLabel labelControl8 = new JLabel();

    JLabel labelControl9 = new JLabel();

    /**
     * The labels are not placed in numeric order: jbInit puts labelControl6 in row 4 beside the
     * pager box, labelControl5 in row 5 beside the e-mail box, and labelControl12, 11 and 13 in
     * rows 6 to 8.
     */
    JLabel labelControl11 = new JLabel();

    JLabel labelControl12 = new JLabel();

    JLabel labelControl13 = new JLabel();

    JLabel label_cluster_info = new JLabel();

    JLabel dateLabel = new JLabel();

    /**
     * Added to disk_cpu_box only when a CMX named Disk is listed; a click builds the aggregate
     * disk page URL in diskLabel_mouseClicked.
     */
    UnderlinedJLabel diskLabel = new UnderlinedJLabel();

    /**
     * Added to disk_cpu_box only when a CMX named CPU is listed; a click builds the aggregate CPU
     * page URL in cPUsLabel_mouseClicked.
     */
    UnderlinedJLabel cPUsLabel = new UnderlinedJLabel();

    /**
     * Holds the labelControl9 caption above disk_cpu_box and is pinned at 315 by 35 pixels in
     * jbInit.
     */
    CMGroupBox groupBox1 = new CMGroupBox(true);

    /**
     * Right-hand card with the cluster header on top and clus_box below; pinned at 320 by 550
     * pixels, the 25-pixel header plus the 525-pixel clus_box.
     */
    JPanel clus_right = new JPanel();

    /**
     * Two-column grid of labels and value holders, declared as JPanel but created as a CMGroupBox.
     */
    JPanel clus_box = new CMGroupBox(true);

    /**
     * One horizontal BoxLayout holder per value, each pinned to a fixed size so the value column
     * keeps its width whatever the length of the text.
     */
    JPanel name = new JPanel();
    JPanel ip = new JPanel();
    JPanel person = new JPanel();
    JPanel phone = new JPanel();
    JPanel pager = new JPanel();
    JPanel email = new JPanel();
    JPanel d_in = new JPanel();
    JPanel d_out = new JPanel();
    JPanel loc = new JPanel();
    JPanel appl = new JPanel();
    JPanel comm = new JPanel();
    JPanel left = new JPanel();

    /**
     * Top card holding the aggregate header and groupBox1, drawn with the 2-pixel border.
     */
    JPanel agg_right = new JPanel();

    /**
     * Row that carries the Disk and CPU links side by side.
     */
    JPanel disk_cpu_box = new JPanel();

    /**
     * Outer container for both cards; it is the only component jbInit adds directly to this panel.
     */
    JPanel pan = new JPanel();

    JLabel label_aggregate_CMX_info = new JLabel();

    Color fgColorLine = GlobalGUISymbols.fgColorLine;

    Color bkColor = GlobalGUISymbols.RedwoodBkColor;

    // default font for most components
    Font font = GlobalGUISymbols.RedwoodFont;

    Font fontLabel = GlobalGUISymbols.fontLabel;

    Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

    Font fontLine = GlobalGUISymbols.fontLine;

    Font aggregateFont = GlobalGUISymbols.RedwoodFont;

    //
    final int textBoxWidth = 150;

    /**
     * Labels get 140 pixels and value holders 150; with the 4-pixel left inset of the value
     * column, a row needs 140 + 4 + 150 = 294 of the 320-pixel card width.
     */
    final int labelWidth = 140;

    final int textBoxHeight = 18;

    /**
     * Height of every holder that wraps a scroll pane; the single-line name and address holders
     * use the 18-pixel textBoxHeight instead.
     */
    final int textBoxScrollHeight = 40;

    final Color textBoxBackground = GlobalGUISymbols.NimbusBkColor;

    /**
     * Created in jbInit, so null until then; it frames both card headers and both cards.
     */
    javax.swing.border.Border border1; // 2 pixel line border

    /**
     * Created in jbInit and used only around dateLabel.
     */
    javax.swing.border.Border border2; // 1 pixel line border

    /**
     * Static, so all instances share it; the mouse entered and exited handlers swap each link
     * label between this and the default cursor.
     */
    static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);

    static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);

    // Used for Internationalization locale specific messages
    MessageFormat formatter = new MessageFormat("");

    /**
     * Two slots for the message pattern; jbInit fills slot 0 with the formatted creation time and
     * leaves slot 1 null.
     */
    Object[] messageArguments = { null, null };

    /**
     * Taken when the viewer is constructed, not when data arrives, so the date placed in
     * messageArguments stays fixed for the life of the viewer.
     */
    Date current = new Date(); // Get the current date...

    /**
     * Read once at construction; later changes to the default locale do not reach this viewer's
     * labels.
     */
    Locale currentLocale = Locale.getDefault(); // Get the locale specific

    /**
     * Loaded during field initialization, which runs before the constructor body, so a missing
     * bundle throws MissingResourceException outside the constructor's try block; a missing key
     * fails later inside jbInit, where the exception is caught.
     */
    ResourceBundle formLabels = ResourceBundle.getBundle(
            "com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", currentLocale);

    /** Constructor of this class. */
    public ClusterDataViewer(WbemApplet app) {
        DebugOutput.log(deviceDebug, 10, " ClusterDataViewer constructor: ");
        // The cast runs before the try block, so an applet of another type fails the constructor
        // outright instead of only being printed.
        this.app = (ClusterDV) app;

        try {
            // init is static and shared by every instance: it is cleared while this viewer builds
            // and set again only if jbInit returns normally, so a failed build leaves it false for
            // all viewers until another one succeeds.
            ClusterDataViewer.init = false;
            jbInit();
            ClusterDataViewer.init = true;
        } catch (Exception e) {
            // An exception from jbInit, such as a missing resource key or a null static data
            // holder, is only printed; the panel stays partly built and no UpdateTimer runs.
            e.printStackTrace();
        }
    }

    /**
     * Reports the shared static flag, so it reflects the most recent construction of any
     * ClusterDataViewer, not necessarily this one.
     */
    public boolean isInitted() {
        return ClusterDataViewer.init;
    }

    /**
     * Revalidates so that layout is recomputed for any changed components, then repaints so the
     * new layout is drawn.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Runs once, from the constructor; it throws whatever the resource lookups or the static data
     * holder throw, and the constructor catches it, so the layout steps before the failure remain
     * in place.
     */
    public void jbInit() throws Exception {

        // Both borders are built first because the headers, the cards and the date label use them
        // below.
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
        border2 = BorderFactory.createLineBorder(SystemColor.controlText, 1);

        setBackground(GlobalGUISymbols.NimbusBkColor);
        pan.setBackground(GlobalGUISymbols.NimbusBkColor);

        // Both cards get the group-box data colour, while this panel and pan use the Nimbus
        // background set just above.
        clus_box.setBackground(GlobalGUISymbols.bgColorGroupBoxData);
        clus_right.setBackground(GlobalGUISymbols.bgColorGroupBoxData);

        groupBox1.setBorder(null);
        clus_box.setBorder(null);

        dateLabel.setForeground(Color.black);
        dateLabel.setFont(font);

        // build the date message pattern for the current locale
        messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat(current); // parameter 0
        // The pattern comes from the bundle's templateInit key, and argument 0 has already been
        // set to the creation date formatted by ClusterCmx.
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateInit"));

        groupBox1.setBackground(Color.white);

        // Keeps the caption's text at the top of its 15-pixel slot.
        labelControl9.setVerticalAlignment(SwingConstants.TOP);
        labelControl9.setVerticalTextPosition(SwingConstants.TOP);

        // Every container that stacks rows or columns uses GridBagLayout; the single-value holders
        // below use horizontal BoxLayouts instead.
        setLayout(new GridBagLayout());

        pan.setLayout(new GridBagLayout());

        clus_right.setLayout(new GridBagLayout());

        clus_box.setLayout(new GridBagLayout());

        agg_right.setLayout(new GridBagLayout());

        groupBox1.setLayout(new GridBagLayout());

        // The links are laid out left to right, so the optional spacer added later lands between
        // them.
        disk_cpu_box.setLayout(new BoxLayout(disk_cpu_box, BoxLayout.X_AXIS));

        // All will be horizontal box layout
        name.setLayout(new BoxLayout(name, BoxLayout.X_AXIS));
        ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
        person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
        phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
        pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
        email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
        d_in.setLayout(new BoxLayout(d_in, BoxLayout.X_AXIS));
        d_out.setLayout(new BoxLayout(d_out, BoxLayout.X_AXIS));
        loc.setLayout(new BoxLayout(loc, BoxLayout.X_AXIS));
        appl.setLayout(new BoxLayout(appl, BoxLayout.X_AXIS));
        comm.setLayout(new BoxLayout(comm, BoxLayout.X_AXIS));

        // Setting preferred, minimum and maximum to the same size pins each holder: GridBagLayout
        // falls back to the minimum when space is short and BoxLayout respects the maximum, so
        // neither stretches nor shrinks the text box.
        name.setPreferredSize(new Dimension(textBoxWidth, textBoxHeight));
        name.setMinimumSize(new Dimension(textBoxWidth, textBoxHeight));
        name.setMaximumSize(new Dimension(textBoxWidth, textBoxHeight));

        ip.setPreferredSize(new Dimension(textBoxWidth, textBoxHeight));
        ip.setMinimumSize(new Dimension(textBoxWidth, textBoxHeight));
        ip.setMaximumSize(new Dimension(textBoxWidth, textBoxHeight));

        // The remaining holders wrap scroll panes and all get the taller 40-pixel height.
        person.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight)); // 40
        person.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        person.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        phone.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        phone.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        phone.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        pager.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        pager.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        pager.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        email.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        email.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        email.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        d_in.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        d_in.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        d_in.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        d_out.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        d_out.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        d_out.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        loc.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        loc.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        loc.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        appl.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        appl.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        appl.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        comm.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        comm.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        comm.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));

        // Word wrapping keeps long values inside the fixed 150-pixel width, breaking at spaces
        // where it can.
        cluster_person.setLineWrap(true);
        cluster_person.setWrapStyleWord(true);

        cluster_contact_phone.setLineWrap(true);
        cluster_contact_phone.setWrapStyleWord(true);

        cluster_contact_email.setLineWrap(true);
        cluster_contact_email.setWrapStyleWord(true);

        cluster_pager.setLineWrap(true);
        cluster_pager.setWrapStyleWord(true);

        cluster_location.setLineWrap(true);
        cluster_location.setWrapStyleWord(true);

        cluster_dial_out.setLineWrap(true);
        cluster_dial_out.setWrapStyleWord(true);

        cluster_dial_in.setLineWrap(true);
        cluster_dial_in.setWrapStyleWord(true);

        clus_comments.setLineWrap(true);
        clus_comments.setWrapStyleWord(true);

        application.setLineWrap(true);
        application.setWrapStyleWord(true);

        // All text boxes are read-only

        cluster_name.setForeground(Color.black);
        cluster_name.setFont(font);
        cluster_name.setBackground(textBoxBackground);
        // Not editable, so text reaches these boxes only through RefreshDataView and, for the
        // address box, setClusterAddress.
        cluster_name.setEditable(false);

        //
        cluster_ip_address.setForeground(Color.black);
        cluster_ip_address.setFont(font);
        cluster_ip_address.setBackground(textBoxBackground);
        cluster_ip_address.setEditable(false);

        //
        cluster_person.setForeground(Color.black);
        cluster_person.setFont(font);
        cluster_person.setBackground(textBoxBackground);
        cluster_person.setEditable(false);

        //
        cluster_contact_phone.setForeground(Color.black);
        cluster_contact_phone.setFont(font);
        cluster_contact_phone.setBackground(textBoxBackground);
        cluster_contact_phone.setEditable(false);

        //
        cluster_contact_email.setForeground(Color.black);
        cluster_contact_email.setFont(font);
        cluster_contact_email.setBackground(textBoxBackground);
        cluster_contact_email.setEditable(false);

        //
        cluster_pager.setForeground(Color.black);
        cluster_pager.setFont(font);
        cluster_pager.setBackground(textBoxBackground);
        cluster_pager.setEditable(false);

        //
        cluster_location.setForeground(Color.black);
        cluster_location.setFont(font);
        cluster_location.setBackground(textBoxBackground);
        cluster_location.setEditable(false);

        //
        cluster_dial_out.setForeground(Color.black);
        cluster_dial_out.setFont(font);
        cluster_dial_out.setBackground(textBoxBackground);
        cluster_dial_out.setEditable(false);

        //
        cluster_dial_in.setForeground(Color.black);
        cluster_dial_in.setFont(font);
        cluster_dial_in.setBackground(textBoxBackground);
        cluster_dial_in.setEditable(false);

        //
        application.setForeground(Color.black);
        application.setFont(font);
        application.setBackground(textBoxBackground);
        application.setEditable(false);

        //
        clus_comments.setForeground(Color.black);
        clus_comments.setFont(font);
        clus_comments.setBackground(textBoxBackground);
        clus_comments.setEditable(false);

        //
        labelControl1.setHorizontalAlignment(SwingConstants.LEFT);
        // Each field label gets the same 140 by 18 preferred size and left alignment, so the label
        // column lines up with the 18-pixel single-line values.
        labelControl1.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl1.setFont(font);
        labelControl1.setForeground(Color.black);
        // Label texts come from the resource bundle; a missing key throws here and aborts the rest
        // of jbInit, including the timer start.
        labelControl1.setText(formLabels.getString("labelControl1"));

        labelControl2.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl2.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl2.setFont(font);
        labelControl2.setForeground(Color.black);
        labelControl2.setText(formLabels.getString("labelControl2"));

        labelControl3.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl3.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl3.setFont(font);
        labelControl3.setForeground(Color.black);
        labelControl3.setText(formLabels.getString("labelControl3"));

        labelControl4.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl4.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl4.setFont(font);
        labelControl4.setForeground(Color.black);
        labelControl4.setText(formLabels.getString("labelControl4"));

        labelControl5.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl5.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl5.setFont(font);
        labelControl5.setForeground(Color.black);
        labelControl5.setText(formLabels.getString("labelControl5"));

        labelControl6.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl6.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl6.setFont(font);
        labelControl6.setForeground(Color.black);
        labelControl6.setText(formLabels.getString("labelControl6"));

        labelControl7.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl7.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl7.setFont(font);
        labelControl7.setForeground(Color.black);
        labelControl7.setText(formLabels.getString("labelControl7"));

        labelControl8.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl8.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl8.setFont(font);
        labelControl8.setForeground(Color.black);
        labelControl8.setText(formLabels.getString("labelControl8"));

        // labelControl9 is the caption above the links, so it gets the header background instead
        // of a field-label size; its size is pinned further down.
        labelControl9.setFont(font);
        labelControl9.setForeground(Color.black);
        labelControl9.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
        labelControl9.setText(formLabels.getString("labelControl9"));

        labelControl11.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl11.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl11.setFont(font);
        labelControl11.setForeground(Color.black);
        labelControl11.setText(formLabels.getString("labelControl11"));

        labelControl12.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl12.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl12.setFont(font);
        labelControl12.setForeground(Color.black);
        labelControl12.setText(formLabels.getString("labelControl12"));

        labelControl13.setHorizontalAlignment(SwingConstants.LEFT);
        labelControl13.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelControl13.setFont(font);
        labelControl13.setForeground(Color.black);
        labelControl13.setText(formLabels.getString("labelControl13"));

        label_aggregate_CMX_info.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
        label_aggregate_CMX_info.setFont(fontLabel);
        label_aggregate_CMX_info.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
        label_aggregate_CMX_info.setAlignmentY(JLabel.TOP_ALIGNMENT);
        // Opaque so that the header background actually paints; a JLabel is transparent by
        // default.
        label_aggregate_CMX_info.setOpaque(true);
        label_aggregate_CMX_info.setText(formLabels.getString("label_aggregate_CMX_info"));
        // 320 matches the card width, and 25 is the header's share of the 550-pixel card height.
        label_aggregate_CMX_info.setPreferredSize(new Dimension(320, 25));
        label_aggregate_CMX_info.setMinimumSize(new Dimension(320, 25));
        label_aggregate_CMX_info.setMaximumSize(new Dimension(320, 25));
        label_aggregate_CMX_info.setBorder(border1);

        agg_right.setBorder(border1);
        agg_right.setBackground(Color.white);

        label_cluster_info.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
        label_cluster_info.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
        label_cluster_info.setFont(fontLabel);
        label_cluster_info.setAlignmentY(JLabel.TOP_ALIGNMENT);
        label_cluster_info.setOpaque(true);
        label_cluster_info.setText(formLabels.getString("label_cluster_info"));
        label_cluster_info.setPreferredSize(new Dimension(320, 25));
        label_cluster_info.setMinimumSize(new Dimension(320, 25));
        label_cluster_info.setMaximumSize(new Dimension(320, 25));
        label_cluster_info.setBorder(border1);

        // Styled with the shared hyperlink foreground; the adapter registered next receives this
        // label's mouse events.
        diskLabel.setForeground(GlobalGUISymbols.fgHyperlink);
        diskLabel.setFont(font);
        diskLabel.setText(formLabels.getString("Disks"));
        diskLabel.addMouseListener(new ClusterDataViewer_diskLabel_mouseAdapter(this));

        //
        cPUsLabel.setForeground(GlobalGUISymbols.fgHyperlink);
        cPUsLabel.setFont(font);
        cPUsLabel.setText(formLabels.getString("CPUs"));
        cPUsLabel.addMouseListener(new ClusterDataViewer_cPUsLabel_mouseAdapter(this));

        // Each value component goes into its pinned holder; the holders, not the text components,
        // are what the grid places.
        name.add(cluster_name, null);
        ip.add(cluster_ip_address, null);

        person.add(personScroll, null);
        phone.add(phoneScroll, null);
        pager.add(pagerScroll, null);
        email.add(emailScroll, null);
        d_in.add(dialinScroll, null);
        d_out.add(dialoutScroll, null);
        loc.add(locationScroll, null);

        appl.add(applicationScroll, null);
        comm.add(commentsScroll, null);

        // 320 by 550 is the 25-pixel header plus the 525-pixel clus_box placed under it.
        clus_right.setPreferredSize(new Dimension(320, 550));
        clus_right.setMinimumSize(new Dimension(320, 550));
        clus_right.setMaximumSize(new Dimension(320, 550));
        clus_right.setBorder(border1);

        // Clus_box
        clus_box.setPreferredSize(new Dimension(320, 525));
        clus_box.setMinimumSize(new Dimension(320, 525));
        clus_box.setMaximumSize(new Dimension(320, 525));

        // label column
        c.insets = new Insets(6, 0, 0, 0);
        // The label column gets weights of 1.0 in both directions, and the NORTHEAST anchor keeps
        // each label at the top-right of its cell.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHEAST;
        clus_box.add(labelControl1, c);

        // Only the first row keeps the 6-pixel top gap; later labels inherit every other field of
        // c from the row above, with only gridy changed.
        c.insets = new Insets(0, 0, 0, 0);
        c.gridy = 1;
        clus_box.add(labelControl2, c);
        c.gridy = 2;
        clus_box.add(labelControl3, c);
        c.gridy = 3;
        clus_box.add(labelControl4, c);
        c.gridy = 4;
        // Rows follow the order of the value column below, so each label sits beside the holder
        // that shares its gridy.
        clus_box.add(labelControl6, c);
        c.gridy = 5;
        clus_box.add(labelControl5, c);
        c.gridy = 6;
        clus_box.add(labelControl12, c);
        c.gridy = 7;
        clus_box.add(labelControl11, c);
        c.gridy = 8;
        clus_box.add(labelControl13, c);
        c.gridy = 9;
        clus_box.add(labelControl7, c);
        // row 10 is covered by the two-row applications box
        c.gridy = 11;
        clus_box.add(labelControl8, c);

        // value column
        c.insets = new Insets(6, 4, 0, 0);
        // The value column starts at column 1 and spans two columns; gridwidth stays 2 for every
        // later value because c is reused.
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        clus_box.add(name, c);
        // Values after the name row get a 5-pixel top gap, one less than the name row's 6.
        c.insets = new Insets(5, 4, 0, 0);
        c.gridy = 1;
        clus_box.add(ip, c);
        c.gridy = 2;
        clus_box.add(person, c);
        c.gridy = 3;
        clus_box.add(phone, c);
        c.gridy = 4;
        clus_box.add(pager, c);
        c.gridy = 5;
        clus_box.add(email, c);
        c.gridy = 6;
        clus_box.add(d_in, c);
        c.gridy = 7;
        clus_box.add(d_out, c);
        c.gridy = 8;
        clus_box.add(loc, c);
        c.gridy = 9;
        // gridheight 2 makes the applications holder cover rows 9 and 10, which leaves row 10
        // without a label; it is still 2 when the comments holder is added at row 11.
        c.gridheight = 2;
        clus_box.add(appl, c);
        c.gridy = 11;
        clus_box.add(comm, c);

        dateLabel.setBorder(border2);

        // Negative insets pull the header 2 pixels up and out on each side, so it lies over the
        // 2-pixel border of clus_right.
        c.insets = new Insets(-2, -2, 0, -2); // t, l, b , r
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 6;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        clus_right.add(label_cluster_info, c);

        // Resets the insets and places clus_box under the header, spanning five columns and four
        // rows.
        c.insets = new Insets(0, 0, 0, 0); // t, l, b , r
        c.gridy = 1;
        c.gridwidth = 5;
        c.gridheight = 4;
        c.anchor = GridBagConstraints.NORTH;
        clus_right.add(clus_box, c);

        // aggregate displays group box
        groupBox1.setPreferredSize(new Dimension(315, 35));
        groupBox1.setMinimumSize(new Dimension(315, 35));
        groupBox1.setMaximumSize(new Dimension(315, 35));

        labelControl9.setPreferredSize(new Dimension(315, 15));
        labelControl9.setMinimumSize(new Dimension(315, 15));
        labelControl9.setMaximumSize(new Dimension(315, 15));

        disk_cpu_box.setPreferredSize(new Dimension(315, 15));
        disk_cpu_box.setMinimumSize(new Dimension(315, 15));
        disk_cpu_box.setMaximumSize(new Dimension(315, 15));
        disk_cpu_box.setBackground(Color.white);

        // A 2-pixel left inset with a -2 right inset shifts the caption two pixels right without
        // narrowing it.
        g.insets = new Insets(0, 2, 0, -2);
        g.gridx = 0;
        g.gridy = 0;
        g.gridwidth = 6;
        g.gridheight = 1;
        g.anchor = GridBagConstraints.CENTER;
        groupBox1.add(labelControl9, g);

        g.insets = new Insets(0, 2, 2, -2);
        // center this
        g.gridwidth = 1;
        g.gridy = 1;
        g.anchor = GridBagConstraints.CENTER;
        groupBox1.add(disk_cpu_box, g);

        // Places the aggregate header in row 0 with the same overlap onto the 2-pixel border as
        // the cluster header; gridwidth ends up 6.
        g.insets = new Insets(-2, -2, 0, -2); // t, l, b , r
        g.gridx = 0;
        g.gridy = 0;
        g.gridwidth = 1;
        g.gridwidth = 6;
        g.gridheight = 1;
        g.anchor = GridBagConstraints.NORTHWEST;
        agg_right.add(label_aggregate_CMX_info, g);

        // Leaves 12 pixels between groupBox1 and the bottom of agg_right.
        g.insets = new Insets(0, 0, 12, 0); // t, l, b , r
        g.gridx = 0;
        g.gridy = 1;
        g.gridwidth = 1;
        g.gridheight = 2;
        g.anchor = GridBagConstraints.CENTER;
        agg_right.add(groupBox1, g);

        // The aggregate card goes on top in pan, with 5 pixels above and 10 below separating it
        // from the cluster card in the next row.
        c.insets = new Insets(5, 0, 10, 0); // t, l, b , r
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        pan.add(agg_right, c);

        c.insets = new Insets(0, 0, 0, 0); // t, l, b , r
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 2;
        c.gridheight = 4;
        c.anchor = GridBagConstraints.NORTH;
        pan.add(clus_right, c);

        // constraints for a further row; nothing is added with them
        c.insets = new Insets(0, 0, 50, 0); // t, l, b , r
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;

        // Only pan is added to this panel, in the top-left cell with a 10-pixel left margin.
        c.insets = new Insets(0, 10, 0, 0); // t, l, b , r
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        this.add(pan, c);

        // show the Disk / CPU links only for the CMXs that are present
        Vector cmxList = (Vector) ((ClusterDV) (this.app)).sdh.getCmxList();
        boolean addDisk = false;
        boolean addCpu = false;
        String cmxName;
        // Names are compared ignoring case, so disk or Cpu also count; any other CMX name is
        // skipped, and a name listed twice changes nothing.
        for (int i = 0; i < cmxList.size(); i++) {
            cmxName = ((RedwoodUITreeItem) cmxList.elementAt(i)).getCmxName();
            if (cmxName.equalsIgnoreCase("Disk")) {
                addDisk = true;
            } else if (cmxName.equalsIgnoreCase("CPU")) {
                addCpu = true;
            }
        } // end of for

        if (addDisk) {
            disk_cpu_box.add(diskLabel, null);
        }

        // The 55-pixel spacer goes in only when both links are present; a single link has nothing
        // to separate.
        if (addDisk && addCpu) {
            disk_cpu_box.add(javax.swing.Box.createRigidArea(new Dimension(55, 0)), null);
        }

        if (addCpu) {
            disk_cpu_box.add(cPUsLabel, null);
        }

        // Lays out the finished component tree before the timer starts.
        validate();

        // Now we should start timer!
        tm = new UpdateTimer(this);
        // Started last, after every component exists, because the timer is given this panel.
        tm.start();

    }

    public void start() {
        setEvents();
    }

    /**
     * The null check lets stop be called when no net handler was ever set.
     */
    public void stop() {
        if (uiresp != null) {
            uiresp.stop();
        }

    }

    public void setEvents() {
    } // -----end of setEvents

    /**
     * set cluster Name
     */
    public void setClusterName(String name) {
        // Trimming lets a name with surrounding spaces match a trimmed profile name; a null
        // argument throws NullPointerException.
        clusterName = name.trim();
    }

    /**
     * return cluster Name
     */
    public String getClusterName() {
        return clusterName;
    }

    /**
     * set cluster IP adderss
     */
    public void setClusterAddress(String ipAdd) {
        clusterAddress = ipAdd.trim();
        // The box gets the argument as passed while the field keeps the trimmed form, so ' a1 ' is
        // stored as 'a1' but shown with its spaces until a matching profile overwrites the box.
        cluster_ip_address.setText(ipAdd);
    }

    /**
     * return cluster IP adderss
     */
    public String getClusterAddress() {
        return clusterAddress;
    }

    /**
     * set scopeId
     */
    public void setScopeId(String scopeId) {
        // Trims like the other setters; a null argument throws NullPointerException.
        ScopeId = scopeId.trim();
    }

    /**
     * return scopeId
     */
    public String getScopeId() {
        return ScopeId;
    }

    /**
     * Synchronized on this viewer and run through invokeAndWait, so the Swing components are
     * changed on the event dispatch thread.
     */
    private synchronized void RefreshDataView(ClientNetResponse response) {
        DebugOutput.log(deviceDebug, 10,
                "ClusterDataviewer.RefreshDataView:  Refresh DataView() entered ");
        Object info = response.getData();
        // A response without data leaves every box unchanged.
        if (info == null) {
            return;
        }
        // Any data that is not a ClusterProfile throws ClassCastException here, before the try,
        // and reaches eventOccurred wrapped in an InvocationTargetException that it prints.
        ClusterProfile profile = (ClusterProfile) info;
        try {
            // A null profile name throws inside the try; the exception is printed and no box is
            // updated.
            String clusName = profile.getName().trim();
            String ipAdd = profile.getIPAddress();

            // A profile without an address becomes the empty string, which the match below accepts
            // for any viewer address.
            if (null == ipAdd) {
                ipAdd = "";
                DebugOutput.log(deviceDebug, 5,
                        "ClusterDataviewer.RefreshDataView: set null ip addr to \"\" for " + clusName + "!");
            } else {
                ipAdd = ipAdd.trim();
            }

            // only show the profile of the cluster this viewer belongs to
            if (clusName.equalsIgnoreCase(clusterName) && (ipAdd.equals("") || ipAdd.equalsIgnoreCase(clusterAddress))) {
                // With clusterName alpha and clusterAddress a1, a profile named ' Alpha ' with no
                // address passes (name trimmed to Alpha, address turned into ''), while one named
                // Alpha with address b2 is skipped.
                DebugOutput.log(deviceDebug, 50,
                        "ClusterDataviewer.RefreshDataView:  cluster name: " + clusName + ",  IP Addr: " + ipAdd);

                // Each box is filled in turn and its caret moved back to 0, which scrolls it to
                // the start of its text.
                cluster_name.setText(clusName);
                cluster_name.setCaretPosition(0);
                cluster_ip_address.setText(ipAdd);
                cluster_ip_address.setCaretPosition(0);
                // The profile getters' results go in untrimmed, unlike the name and address.
                cluster_person.setText(profile.getContact());
                cluster_person.setCaretPosition(0);
                cluster_contact_phone.setText(profile.getClosestPhoneNumber());
                cluster_contact_phone.setCaretPosition(0);
                cluster_contact_email.setText(profile.getEMAILAddress());
                cluster_contact_email.setCaretPosition(0);
                cluster_pager.setText(profile.getPagerNumber());
                cluster_pager.setCaretPosition(0);
                cluster_location.setText(profile.getLocation());
                cluster_location.setCaretPosition(0);
                cluster_dial_in.setText(profile.getDialInModem());
                cluster_dial_in.setCaretPosition(0);
                cluster_dial_out.setText(profile.getDialOutModem());
                cluster_dial_out.setCaretPosition(0);
                application.setText(profile.getApplications());
                application.setCaretPosition(0);
                clus_comments.setText(profile.getComments());
                clus_comments.setCaretPosition(0);

            }

        } catch (Exception e) {
            // A failure part way through is only printed; boxes filled before it keep their new
            // text and the rest keep the old.
            e.printStackTrace();
        }
    }

    // the view is refreshed on the event dispatch thread
    public void eventOccurred(ClientNetResponse resp) {
        // Called with each network response. It must not run on the event dispatch thread itself,
        // since invokeAndWait throws an Error there and the catch below handles only exceptions.
        if (resp != null) {
            // Only type 2006 can update the view; 2000 is only logged and any other type is
            // ignored.
            switch (resp.getResponseType()) {
            case 2000: // UIINITIALIZERESP
                DebugOutput.log(deviceDebug, 10,
                        "ClusterDataviewer.eventOccurred:   : UIINITIALIZERESP");
                break;

            case 2006: // GETCLUSTERPROFILERESP
                DebugOutput.log(deviceDebug, 10,
                        "ClusterDataviewer.eventOccurred:  GETCLUSTERPROFILERESP " + clusterName);

                // A response with an error code other than 100 is logged, and the boxes keep their
                // current contents.
                if (resp.getErrorCode() != 100) {
                    DebugOutput.log(deviceDebug, 4,
                            "ClusterDataviewer.eventOccurred:  error in GETCLUSTERPROFILERESP ");
                } else {
                    try {
                        // Stored before the Runnable is queued because the Runnable reads this
                        // field.
                        ecresp = resp;
                        // invokeAndWait blocks this caller until RefreshDataView has finished, so
                        // the caller does not return before the response is shown.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                RefreshDataView(ecresp);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } // --catch
                } // end of else

                break;

            default:
            } // end of switch
        } // end of if
    } // ---end of eventOccurred

    /**
     * Builds a relative URL for the aggregate disk page from the static data holder, the applet's
     * code base and this viewer's cluster name and address, then passes it to openUrl with the
     * dataviewer target. A missing holder, scope ID, user name, code base or host is logged and
     * ends the click with no page opened.
     */
    void diskLabel_mouseClicked(MouseEvent e) {
        DebugOutput.log(deviceDebug, 50,
                "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr!");
        if (((ClusterDV) (this.app)).sdh == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.diskLabel_mouseClicked:  Aggregate Disk DataViewewr :  Static data holder is null!");
            return;
        }

        // Scope ID and user name come from the static data holder rather than the setter fields,
        // and each is trimmed before use.
        String scopeID = ((ClusterDV) (this.app)).sdh.getScopeID();
        if (scopeID == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.diskLabel_mouseClicked:   Scope ID is null");
            return;
        }
        scopeID = scopeID.trim();

        String userName = ((ClusterDV) (this.app)).sdh.getUserName();
        if (userName == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.diskLabel_mouseClicked:   username is null");
            return;
        }
        userName = userName.trim();

        URL base = ((ClusterDV) this.app).getCodeBase();
        if (base == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.diskLabel_mouseClicked:  base URL is null");
            return;
        }

        String host = base.getHost();
        if (host == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.diskLabel_mouseClicked:  host is null");
            return;
        }
        host = host.trim();
        // getPort returns -1 when the code base names no port, so a port is appended only when one
        // is given: host h with port 8080 becomes h:8080.
        int port = base.getPort();
        if (port >= 0) {
            host = host + ":" + port;
        }
        DebugOutput.log(deviceDebug, 50, "ClusterDataviewer.diskLabel_mouseClicked:  host = " + host);

        // collect the node names and addresses from the status list
        String nodeNamesString = new String();
        String nodeAddsString = new String();
        // Reads the status list without a null check, so a null list throws here, outside any try.
        Vector statusList = ((ClusterDV) (this.app)).sdh.getStatusList();
        int total = statusList.size();
        RedwoodUITreeItem treeItem;
        String nodeName;
        int l1, l2;
        for (int i = 1; i < total; i++) { // the first entry is skipped
            treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
            // An entry counts only when its name is non-null and not blank after trimming and its
            // address is non-null; each qualifying entry adds one name and one address, so the two
            // lists stay paired position by position.
            if (treeItem != null && treeItem.getnodeName() != null) {
                nodeName = treeItem.getnodeName();
                nodeName = nodeName.trim();

                if (nodeName.length() > 0 && treeItem.getNodeAddress() != null) { // add both name and its address
                    nodeNamesString = nodeNamesString + nodeName + ",";
                    // Addresses are appended untrimmed, unlike names.
                    nodeAddsString = nodeAddsString + treeItem.getNodeAddress() + ",";
                }

            } // if
        } // for loop

        // drop the trailing commas
        l1 = nodeNamesString.length();
        l2 = nodeAddsString.length();
        // Both strings grow together, so when names is non-empty the addresses string also ends in
        // a comma: nodes n1 and n2 with addresses a1 and a2 give n1,n2 and a1,a2; with no
        // qualifying node both stay empty.
        if (l1 > 1) {
            nodeNamesString = nodeNamesString.substring(0, l1 - 1);
            nodeAddsString = nodeAddsString.substring(0, l2 - 1);
        }
        DebugOutput
                .log(deviceDebug, 50,
                        "ClusterDataviewer.diskLabel_mouseClicked:   nodesName =  " + nodeNamesString
                                + " NodesAddressString = " + nodeAddsString);

        // query parameters for the aggregate page
        String strMinusBase = "&par=URLsend&value=PostSerializedData"
                + "&par=URLreceive&value=GetSerializedData" + "&par=host&value=" + host + "&par=scopeId&value="
                + scopeID + "&par=userName&value=" + userName + "&par=clusterName&value=" + clusterName
                + "&par=clusterAddress&value=" + clusterAddress + "&par=nodeNames&value=" + nodeNamesString
                + "&par=nodeAddresses&value=" + nodeAddsString;

        // The disk and CPU handlers differ only in this PageName value and in their log text.
        // Values are appended as plain text after their par names, so each comma-joined node list
        // travels as one parameter value.
        String htmlStr = "/ui/jsp/XeHdr.jsp?PageName=CmAggrDiskDV" + strMinusBase;
        DebugOutput.log(deviceDebug, 10,
                "ClusterDataviewer.diskLabel_mouseClicked:  htmlStr =  " + htmlStr);
        // The URL is relative, starting at /ui/jsp; openUrl is static on ClusterDV and receives
        // dataviewer as its second argument.
        ClusterDV.openUrl(htmlStr, "dataviewer");
    }

    /**
     * Follows the same steps as diskLabel_mouseClicked and ends in the CmAggrCpuDV page; unlike
     * the disk handler, a null static data holder returns without logging.
     */
    void cPUsLabel_mouseClicked(MouseEvent e) {
        DebugOutput.log(deviceDebug, 50,
                "ClusterDataviewer.cPUsLabel_mouseClicked:  Launching Aggregate CPU Dataviewewr!");
        if (((ClusterDV) (this.app)).sdh == null) {
            return;
        }

        String scopeID = ((ClusterDV) (this.app)).sdh.getScopeID();
        if (scopeID == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.cPUsLabel_mouseClicked:   Scope ID is null");
            return;
        }
        // Trimmed as in the disk handler, so surrounding spaces never reach the URL.
        scopeID = scopeID.trim();

        String userName = ((ClusterDV) (this.app)).sdh.getUserName();
        if (userName == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.cPUsLabel_mouseClicked:   username is null");
            return;
        }
        userName = userName.trim();

        URL base = ((ClusterDV) this.app).getCodeBase();
        if (base == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.cPUsLabel_mouseClicked:  base URL is null");
            return;
        }

        String host = base.getHost();
        if (host == null) {
            DebugOutput.log(deviceDebug, 50,
                    "ClusterDataviewer.cPUsLabel_mouseClicked:  host is null");
            return;
        }
        host = host.trim();
        int port = base.getPort();
        if (port >= 0) {
            host = host + ":" + port;
        }

        // collect the node names and addresses from the status list
        String nodeNamesString = new String();
        String nodeAddsString = new String();
        Vector statusList = ((ClusterDV) (this.app)).sdh.getStatusList();
        int total = statusList.size();
        RedwoodUITreeItem treeItem;
        String nodeName;
        int l1, l2;
        for (int i = 1; i < total; i++) { // the first entry is skipped
            treeItem = (RedwoodUITreeItem) statusList.elementAt(i);
            // Same pairing rule as the disk handler: only entries with a non-blank name and a
            // non-null address are added.
            if (treeItem != null && treeItem.getnodeName() != null) {
                nodeName = treeItem.getnodeName();
                nodeName = nodeName.trim();

                if (nodeName.length() > 0 && treeItem.getNodeAddress() != null) { // add both name and its address
                    nodeNamesString = nodeNamesString + nodeName + ",";
                    nodeAddsString = nodeAddsString + treeItem.getNodeAddress() + ",";
                }

            } // if
        } // for loop

        // drop the trailing commas
        l1 = nodeNamesString.length();
        l2 = nodeAddsString.length();
        // l1 can only exceed 1 once at least one name and its comma were appended, so the
        // addresses string then also ends in a comma to remove.
        if (l1 > 1) {
            nodeNamesString = nodeNamesString.substring(0, l1 - 1);
            nodeAddsString = nodeAddsString.substring(0, l2 - 1);
        }

        // query parameters for the aggregate page
        String strMinusBase = "&par=URLsend&value=PostSerializedData"
                + "&par=URLreceive&value=GetSerializedData" + "&par=host&value=" + host + "&par=scopeId&value="
                + scopeID + "&par=userName&value=" + userName + "&par=clusterName&value=" + clusterName
                + "&par=clusterAddress&value=" + clusterAddress + "&par=nodeNames&value=" + nodeNamesString
                + "&par=nodeAddresses&value=" + nodeAddsString;

        // Only this page name separates the CPU request from the disk one.
        String htmlStr = "/ui/jsp/XeHdr.jsp?PageName=CmAggrCpuDV" + strMinusBase; // page name
        DebugOutput.log(deviceDebug, 10,
                "ClusterDataviewer.cPUsLabel_mouseClicked:  htmlStr =  " + htmlStr);
        ClusterDV.openUrl(htmlStr, "dataviewer");
    } // end of handler

    /**
     * Entering a link switches it to the shared hand cursor and leaving restores the default
     * cursor, so the labels act like links.
     */
    void cPUsLabel_mouseEntered(MouseEvent e) {
        cPUsLabel.setCursor(ClusterDataViewer.hndCrsr);
    }

    void cPUsLabel_mouseExited(MouseEvent e) {
        cPUsLabel.setCursor(ClusterDataViewer.dfltCrsr);
    }

    //
    void diskLabel_mouseEntered(MouseEvent e) {
        // Same cursor swap as for the CPU link, applied to the disk link.
        diskLabel.setCursor(ClusterDataViewer.hndCrsr);
    }

    void diskLabel_mouseExited(MouseEvent e) {
        diskLabel.setCursor(ClusterDataViewer.dfltCrsr);
    }
}
