/*
 * Shows one cluster node's profile (name, IP, asset tag, contacts, modems, location, applications
 * and comments) in a fixed-size panel of read-only text fields. The constructor loads localized
 * labels, builds the layout through jbInit and records the outcome in the init flag. Callers set
 * the cluster and node names through the setters, then start() requests that node's profile
 * through UINetSupport. Responses reach eventOccurred, which passes a successful profile response
 * to RefreshDataView on the Swing event thread. RefreshDataView fills the fields only when the
 * profile's cluster and node names match the ones stored here, ignoring case. stop() shuts down
 * the network support.
 */
package com.hp.clustermonitor.applet.dataviewer.nodedata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMGroupBox;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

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
import javax.swing.border.Border;

/**
 * This class implements basic content pane
 */
public class NodeDataViewer extends JPanel implements RedwoodUIListener {
    /**
     * DebugSubsystem is used to set the output and flags
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUINodeDV");

    /**
     * Single constraints object reused for every GridBag add in jbInit. GridBagLayout copies
     * constraints when a component is added, so changing c afterwards does not move earlier
     * components. Each block must still reset any field it depends on, because values left by the
     * previous block carry forward.
     */
    GridBagConstraints c = new GridBagConstraints();
    GridBagConstraints n = new GridBagConstraints();


    /**
     * Set by casting the constructor's WbemApplet argument, so constructing with an applet of any
     * other type throws ClassCastException before the layout is built.
     */
    NodeDV app;
    //  This is to handle all request/response communication for this object
    UINetSupport uiresp;

    /**
     * variable for response to client request
     **/
    ClientNetResponse nodeprof;
    /**
     * Holds the response for the anonymous Runnable in eventOccurred, which can only read fields
     * or final locals. It is assigned just before each invokeAndWait call.
     */
    private ClientNetResponse ecresp;

    DefaultListModel listData;


    /**
     * The identity fields start empty rather than null, so setEvents can call trim() and
     * RefreshDataView can compare even before any setter runs. Each setter stores the value
     * trimmed.
     */
    String clusterName = "";
    String clusterAddress = "";
    String nodeName = "";
    String nodeAddress = "";
    String ScopeId = "";

    JLabel label_node_name = new JLabel();
    JLabel label_node_ip = new JLabel();
    JLabel label_customer_ass_tag = new JLabel();
    JLabel label_contact_person = new JLabel();
    JLabel label_contact_phone = new JLabel();
    JLabel label_contact_email = new JLabel();
    JLabel label_contact_pager = new JLabel();
    JLabel label_dail_out_modem = new JLabel();
    JLabel label_dial_in_modem = new JLabel();
    JLabel label_node_location = new JLabel();
    JLabel labelapplication = new JLabel();
    JLabel labelcomments = new JLabel();
    JTextField node_name = new JTextField();
    JTextField node_ip = new JTextField();

    /**
     * Row and column counts of 1 do not govern the displayed size; the fixed-size wrapper panels
     * set in jbInit do.
     */
    JTextArea contact_person = new JTextArea("", 1, 1);
    JTextArea contact_phone = new JTextArea("", 1, 1);
    JTextArea contact_email = new JTextArea("", 1, 1);
    JTextArea contact_pager = new JTextArea("", 1, 1);
    JTextArea dial_out = new JTextArea("", 1, 1);
    JTextArea dial_in = new JTextArea("", 1, 1);


    /**
     * Each multi-line area gets only a vertical scroll bar. Combined with the line wrapping turned
     * on in jbInit, long text wraps inside the fixed width and scrolls down instead of sideways.
     */
    JScrollPane personScroll = new JScrollPane(contact_person,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane phoneScroll = new JScrollPane(contact_phone,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane emailScroll = new JScrollPane(contact_email,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane pagerScroll = new JScrollPane(contact_pager,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane dialoutScroll = new JScrollPane(dial_out,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane dialinScroll = new JScrollPane(dial_in,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    /**
     * These four areas are wrapped in scroll panes and sized in jbInit just like the contact areas
     * above.
     */
    JTextArea node_location = new JTextArea("", 1, 1);
    JTextArea customerTag = new JTextArea("", 1, 1);
    JTextArea application = new JTextArea("", 1, 1);
    JTextArea comments = new JTextArea("", 1, 1);

    JScrollPane applicationScroll = new JScrollPane(application,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane commentsScroll = new JScrollPane(comments,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane locationScroll = new JScrollPane(node_location,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane assetScroll = new JScrollPane(customerTag,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);


    JLabel dateLabel = new JLabel();

    // Right portion components
    CMGroupBox groupBox2 = new CMGroupBox();

    /**
     * Containment built in jbInit, from the outside in: this panel holds pan, pan holds right,
     * right holds the header label and groupBox2, groupBox2 holds box_r, and box_r holds the label
     * column and the wrapper panels of the value column.
     */
    JPanel right = new JPanel();
    JPanel box_r = new JPanel();
    /**
     * One X-axis BoxLayout wrapper per value field. It pins that field's size so GridBagLayout can
     * neither stretch nor shrink it.
     */
    JPanel name = new JPanel();
    JPanel ip = new JPanel();
    JPanel tag = new JPanel();
    JPanel person = new JPanel();
    JPanel phone = new JPanel();
    JPanel pager = new JPanel();
    JPanel email = new JPanel();
    JPanel d_in = new JPanel();
    JPanel d_out = new JPanel();
    JPanel loc = new JPanel();
    JPanel appl = new JPanel();
    JPanel comm = new JPanel();
    JPanel pan = new JPanel();

    JLabel label_node_info = new JLabel();

    /**
     * Colors and fonts are copied from GlobalGUISymbols when the panel is constructed. Later
     * changes to those symbols do not reach an existing panel.
     */
    Color bkColor = GlobalGUISymbols.RedwoodBkColor;
    Color fgColorLine = GlobalGUISymbols.fgColorLine;
    Color textBoxBackground = GlobalGUISymbols.NimbusBkColor;
    Font font = GlobalGUISymbols.RedwoodFont;
    Font fontLabel = GlobalGUISymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;
    Font fontLine = GlobalGUISymbols.fontLine;
    Border border1;
    Border border2;

    /**
     * Pixel sizes used in jbInit: labels are 130 wide and fields are 150 wide. Single-line fields
     * are 18 high and scrolling fields are 40 high, enough for about two wrapped lines.
     */
    final int textBoxWidth = 150;
    final int labelWidth = 130;
    final int textBoxHeight = 18;
    final int textBoxScrollHeight = 40;

    /**
     * Static, so every NodeDataViewer shares one flag. It is cleared before and set after each
     * constructor's jbInit, which makes isInitted report the outcome of the most recent
     * construction, not of this instance.
     */
    static boolean init = false;

    // formatter, messageArguments, formLabels, current and
    // currentLocale are transient...
    transient MessageFormat formatter;
    transient Object[] messageArguments;
    transient Date current;
    transient Locale currentLocale;
    transient ResourceBundle formLabels;

    /**
     * Order matters here: the resource bundle and formatter must exist before jbInit, because
     * jbInit reads every label text from formLabels.
     */
    public NodeDataViewer(WbemApplet app) {
        formatter = new MessageFormat("");
        messageArguments = new Object[2];
        messageArguments[0] = null;
        messageArguments[1] = null;
        current = new Date();
        currentLocale = Locale.getDefault();
        // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found.
        // That happens outside the try block below, so the constructor itself fails.
        this.formLabels = ResourceBundle.getBundle(
                "com.hp.clustermonitor.applet.dataviewer.nodedata.NodeFormLabels",
                currentLocale);


        this.app = (NodeDV) app;

        // The panel passes itself to the network helper, and the replies come back through
        // eventOccurred.
        uiresp = new UINetSupport(this);

        try {

            // If jbInit throws, for example because a label key is missing from the bundle, the
            // stack trace is printed and init stays false. The panel then remains partly built.
            init = false;
            jbInit();
            init = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the shared static flag, so with several viewers the value describes the last one
     * constructed.
     */
    public boolean isInitted() {
        return init;
    }

    /**
     * Revalidates and repaints after changes made from outside; RefreshDataView does not call it
     * itself.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * The jbInit function is called by the constructor. This
     * initializes and layout out all of the widgets
     */
    public void jbInit() throws Exception {

        // The 2-pixel border frames the right panel and the header label; the 1-pixel border goes
        // on dateLabel.
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
        border2 = BorderFactory.createLineBorder(SystemColor.controlText, 1);

        // Set default colors for various components ...
        setBackground(GlobalGUISymbols.NimbusBkColor);
        pan.setBackground(GlobalGUISymbols.NimbusBkColor);
        right.setLayout(new GridBagLayout());
        right.setBackground(GlobalGUISymbols.NimbusBkColor);
        box_r.setLayout(new GridBagLayout());
        box_r.setBackground(GlobalGUISymbols.NimbusBkColor);
        groupBox2.setLayout(new GridBagLayout());
        groupBox2.setBorder(null);
        groupBox2.setBackground(GlobalGUISymbols.NimbusBkColor);

        this.setLayout(new GridBagLayout());
        pan.setLayout(new GridBagLayout());

        dateLabel.setFont(font);
        dateLabel.setForeground(Color.black);
        // Prepares the formatter with the current time as argument 0 and the localized
        // "templateInit" pattern. A missing key throws MissingResourceException, which jbInit
        // passes up to the constructor.
        messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat(current);
        formatter.setLocale(currentLocale);
        formatter.applyPattern(this.formLabels.getString("templateInit"));

        //add the padding to text boxs
        name.setLayout(new BoxLayout(name, BoxLayout.X_AXIS));
        ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
        tag.setLayout(new BoxLayout(tag, BoxLayout.X_AXIS));
        person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
        phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
        pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
        email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
        d_in.setLayout(new BoxLayout(d_in, BoxLayout.X_AXIS));
        d_out.setLayout(new BoxLayout(d_out, BoxLayout.X_AXIS));
        loc.setLayout(new BoxLayout(loc, BoxLayout.X_AXIS));
        appl.setLayout(new BoxLayout(appl, BoxLayout.X_AXIS));
        comm.setLayout(new BoxLayout(comm, BoxLayout.X_AXIS));

        // Preferred, minimum and maximum are set to the same size so the layout managers treat
        // each wrapper as fixed: single-line fields at 150x18 and scrolling fields at 150x40.
        name.setPreferredSize(new Dimension(textBoxWidth, textBoxHeight));
        name.setMinimumSize(new Dimension(textBoxWidth, textBoxHeight));
        name.setMaximumSize(new Dimension(textBoxWidth, textBoxHeight));
        ip.setPreferredSize(new Dimension(textBoxWidth, textBoxHeight));
        ip.setMinimumSize(new Dimension(textBoxWidth, textBoxHeight));
        ip.setMaximumSize(new Dimension(textBoxWidth, textBoxHeight));
        tag.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        tag.setMinimumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        tag.setMaximumSize(new Dimension(textBoxWidth, textBoxScrollHeight));
        person.setPreferredSize(new Dimension(textBoxWidth, textBoxScrollHeight));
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

        // Line wrap with word style breaks long contact text at word boundaries instead of
        // mid-word, matching the scroll panes that never scroll sideways.
        contact_person.setLineWrap(true);
        contact_person.setWrapStyleWord(true);
        contact_phone.setLineWrap(true);
        contact_phone.setWrapStyleWord(true);
        contact_email.setLineWrap(true);
        contact_email.setWrapStyleWord(true);
        contact_pager.setLineWrap(true);
        contact_pager.setWrapStyleWord(true);

        dial_out.setLineWrap(true);
        dial_out.setWrapStyleWord(true);
        dial_in.setLineWrap(true);
        dial_in.setWrapStyleWord(true);

        node_location.setLineWrap(true);
        node_location.setWrapStyleWord(true);

        customerTag.setLineWrap(true);
        customerTag.setWrapStyleWord(true);
        comments.setLineWrap(true);
        comments.setWrapStyleWord(true);
        application.setLineWrap(true);
        application.setWrapStyleWord(true);

        // Each label gets a preferred width of 130 and the single-line height of 18, so label rows
        // stay aligned with the 150-wide value column.
        label_node_name.setHorizontalAlignment(SwingConstants.LEFT);
        label_node_name.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_node_name.setFont(font);
        label_node_name.setForeground(Color.black);
        label_node_name.setText(this.formLabels.getString("label_node_name"));

        label_node_ip.setHorizontalAlignment(SwingConstants.LEFT);
        label_node_ip.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_node_ip.setFont(font);
        label_node_ip.setForeground(Color.black);
        label_node_ip.setText(this.formLabels.getString("label_node_ip"));

        label_customer_ass_tag.setHorizontalAlignment(SwingConstants.LEFT);
        label_customer_ass_tag.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_customer_ass_tag.setFont(font);
        label_customer_ass_tag.setForeground(Color.black);
        label_customer_ass_tag.setText(this.formLabels.getString("label_customer_ass_tag"));

        label_contact_person.setHorizontalAlignment(SwingConstants.LEFT);
        label_contact_person.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_contact_person.setFont(font);
        label_contact_person.setForeground(Color.black);
        label_contact_person.setText(this.formLabels.getString("label_contact_person"));

        label_contact_phone.setHorizontalAlignment(SwingConstants.LEFT);
        label_contact_phone.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_contact_phone.setFont(font);
        label_contact_phone.setForeground(Color.black);
        label_contact_phone.setText(this.formLabels.getString("label_contact_phone"));

        label_contact_email.setHorizontalAlignment(SwingConstants.LEFT);
        label_contact_email.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_contact_email.setFont(font);
        label_contact_email.setForeground(Color.black);
        label_contact_email.setText(this.formLabels.getString("label_contact_email"));

        label_contact_pager.setHorizontalAlignment(SwingConstants.LEFT);
        label_contact_pager.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_contact_pager.setFont(font);
        label_contact_pager.setForeground(Color.black);
        label_contact_pager.setText(this.formLabels.getString("label_contact_pager"));

        label_dail_out_modem.setHorizontalAlignment(SwingConstants.LEFT);
        label_dail_out_modem.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_dail_out_modem.setFont(font);
        label_dail_out_modem.setForeground(Color.black);
        label_dail_out_modem.setText(this.formLabels.getString("label_dail_out_modem"));

        label_dial_in_modem.setHorizontalAlignment(SwingConstants.LEFT);
        label_dial_in_modem.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_dial_in_modem.setFont(font);
        label_dial_in_modem.setForeground(Color.black);
        label_dial_in_modem.setText(this.formLabels.getString("label_dial_in_modem"));

        label_node_location.setHorizontalAlignment(SwingConstants.LEFT);
        label_node_location.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        label_node_location.setFont(font);
        label_node_location.setForeground(Color.black);
        label_node_location.setText(this.formLabels.getString("label_node_location"));

        labelapplication.setHorizontalAlignment(SwingConstants.LEFT);
        labelapplication.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelapplication.setFont(font);
        labelapplication.setForeground(Color.black);
        labelapplication.setText(this.formLabels.getString("labelapplication"));

        labelcomments.setHorizontalAlignment(SwingConstants.LEFT);
        labelcomments.setPreferredSize(new Dimension(labelWidth, textBoxHeight));
        labelcomments.setFont(font);
        labelcomments.setForeground(Color.black);
        labelcomments.setText(this.formLabels.getString("labelcomments"));

        // And textboxes ....
        node_name.setForeground(Color.black);
        node_name.setBackground(textBoxBackground);
        node_name.setFont(font);
        // None of the value fields is editable. The text here changes only through RefreshDataView
        // and setNodeAddress.
        node_name.setEditable(false);
        node_ip.setForeground(Color.black);
        node_ip.setBackground(textBoxBackground);
        node_ip.setFont(font);
        node_ip.setEditable(false);
        contact_person.setForeground(Color.black);
        contact_person.setBackground(textBoxBackground);
        contact_person.setFont(font);
        contact_person.setEditable(false);
        customerTag.setForeground(Color.black);
        customerTag.setBackground(textBoxBackground);
        customerTag.setFont(font);
        customerTag.setEditable(false);
        contact_phone.setForeground(Color.black);
        contact_phone.setBackground(textBoxBackground);
        contact_phone.setFont(font);
        contact_phone.setEditable(false);
        contact_email.setForeground(Color.black);
        contact_email.setBackground(textBoxBackground);
        contact_email.setFont(font);
        contact_email.setEditable(false);
        contact_pager.setForeground(Color.black);
        contact_pager.setBackground(textBoxBackground);
        contact_pager.setFont(font);
        contact_pager.setEditable(false);
        dial_out.setForeground(Color.black);
        dial_out.setBackground(textBoxBackground);
        dial_out.setFont(font);
        dial_out.setEditable(false);
        dial_in.setForeground(Color.black);
        dial_in.setBackground(textBoxBackground);
        dial_in.setFont(font);
        dial_in.setEditable(false);
        node_location.setForeground(Color.black);
        node_location.setBackground(textBoxBackground);
        node_location.setFont(font);
        node_location.setEditable(false);
        application.setForeground(Color.black);
        application.setBackground(textBoxBackground);
        application.setFont(font);
        application.setEditable(false);
        comments.setForeground(Color.black);
        comments.setBackground(textBoxBackground);
        comments.setFont(font);
        comments.setEditable(false);

        label_node_info.setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
        label_node_info.setFont(fontLabel);
        label_node_info.setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
        label_node_info.setBorder(null);
        label_node_info.setAlignmentY(0.0F);
        label_node_info.setOpaque(true);
        // 320 wide, matching the width fixed for right, groupBox2 and box_r, so the header spans
        // the whole panel.
        label_node_info.setPreferredSize(new Dimension(320, 25));
        label_node_info.setMinimumSize(new Dimension(320, 25));
        label_node_info.setMaximumSize(new Dimension(320, 25));
        label_node_info.setText(this.formLabels.getString("label_node_info"));
        // The earlier setBorder(null) is overridden here, so the header ends up with the 2-pixel
        // border.
        label_node_info.setBorder(border1);

        // Go and finish components ....
        name.add(node_name, null);
        ip.add(node_ip, null);
        tag.add(assetScroll, null);
        person.add(personScroll, null);
        phone.add(phoneScroll, null);
        pager.add(pagerScroll, null);
        email.add(emailScroll, null);
        d_in.add(dialinScroll, null);
        d_out.add(dialoutScroll, null);
        loc.add(locationScroll, null);
        appl.add(applicationScroll, null);
        comm.add(commentsScroll, null);
        // Nested fixed heights: right is 570, groupBox2 555 and box_r 550. The 25-pixel header
        // placed above groupBox2 brings the content height to 580, which is more than right's 570.
        right.setPreferredSize(new Dimension(320, 570));
        right.setMaximumSize(new Dimension(320, 570));
        right.setMinimumSize(new Dimension(320, 570));
        right.setBorder(border1);

        box_r.setPreferredSize(new Dimension(320, 550));
        box_r.setMaximumSize(new Dimension(320, 550));
        box_r.setMinimumSize(new Dimension(320, 550));
        box_r.setOpaque(false);
        groupBox2.setPreferredSize(new Dimension(320, 555));
        groupBox2.setMaximumSize(new Dimension(320, 555));
        groupBox2.setMinimumSize(new Dimension(320, 555));

        // Labels column
        c.insets = new Insets(6, 0, 0, 0);
        // Label column: gridx 0, anchored NORTHEAST. Only the first row gets a 6-pixel top gap,
        // matching the 6 pixels given to the first value row.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHEAST;
        box_r.add(label_node_name, c);
        // Insets are cleared for the remaining labels; the value column below uses a 5-pixel top
        // gap instead.
        c.insets = new Insets(0, 0, 0, 0);
        c.gridy = 1;
        box_r.add(label_node_ip, c);
        c.gridy = 2;
        box_r.add(label_customer_ass_tag, c);
        c.gridy = 3;
        box_r.add(label_contact_person, c);
        c.gridy = 4;
        box_r.add(label_contact_phone, c);
        c.gridy = 5;
        box_r.add(label_contact_pager, c);
        c.gridy = 6;
        box_r.add(label_contact_email, c);
        c.gridy = 7;
        box_r.add(label_dial_in_modem, c);
        c.gridy = 8;
        box_r.add(label_dail_out_modem, c);
        c.gridy = 9;
        box_r.add(label_node_location, c);
        c.gridy = 10;
        box_r.add(labelapplication, c);
        // The comments label sits at row 12, not 11, because the application field spans rows 10
        // and 11.
        c.gridy = 12;
        box_r.add(labelcomments, c);

        // Value fields column
        c.insets = new Insets(6, 4, 0, 0);
        // Value column: gridx 1 spanning two columns, anchored NORTHWEST, with a 4-pixel gap from
        // the labels. Rows line up one to one with the label column.
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        box_r.add(name, c);
        c.insets = new Insets(5, 4, 0, 0);
        c.gridy = 1;
        box_r.add(ip, c);
        c.gridy = 2;
        box_r.add(tag, c);
        c.gridy = 3;
        box_r.add(person, c);
        c.gridy = 4;
        box_r.add(phone, c);
        c.gridy = 5;
        box_r.add(pager, c);
        c.gridy = 6;
        box_r.add(email, c);
        c.gridy = 7;
        box_r.add(d_in, c);
        c.gridy = 8;
        box_r.add(d_out, c);
        c.gridy = 9;
        box_r.add(loc, c);
        c.gridy = 10;
        // The application wrapper spans two rows. gridheight is not reset before the comments add,
        // so comments also spans two rows, 12 and 13.
        c.gridheight = 2;
        box_r.add(appl, c);
        c.gridy = 12;
        box_r.add(comm, c);

        // Finish date label ...
        dateLabel.setBorder(border2);

        // Every constraint this add relies on is reset, because the value column left gridx 1,
        // gridwidth 2 and gridheight 2 in the shared object.
        c.insets = new Insets(0, 0, 0, 0);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        groupBox2.add(box_r, c);

        // The Main content pane components
        c.insets = new Insets(-2, -2, 0, -2);
        // The negative insets on top, left and right pull the header outward by 2 pixels, the same
        // thickness as border1 on right, so the header lies over that border.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 6;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        right.add(label_node_info, c);

        c.insets = new Insets(0, 0, 0, 0);
        // gridx stays 0 from the header block; groupBox2 is placed in the row directly below the
        // header.
        c.gridy = 1;
        c.gridwidth = 5;
        c.gridheight = 4;
        c.anchor = GridBagConstraints.NORTH;
        right.add(groupBox2, c);

        // gridy is still 1 from the previous block, so right goes into pan at column 1, row 1,
        // with a 10-pixel left gap.
        c.insets = new Insets(0, 10, 0, 0);
        c.gridx = 1;
        c.gridwidth = 2;
        c.gridheight = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        pan.add(right, c);
        c.insets = new Insets(5, 25, 0, 0);
        // gridx is still 1 here; pan is placed at column 1, row 0 of this panel, 5 pixels down and
        // 25 pixels in.
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        this.add(pan, c);

        // Lays out the finished hierarchy once, before the panel is first shown.
        this.validate();

    }

    /**
     * This function should be called upon startup to start up
     * the client applet.
     **/
    public void start() {
        // Sends the profile request. setClusterName and setNodeName must already have been called,
        // because RefreshDataView drops any profile whose names do not match the stored ones.
        setEvents();
    }

    /**
     * This function should be called upon stop to housekeep
     * the client applet.
     **/
    public void stop() {
        // Delegates shutdown to UINetSupport; after this call no further profile requests are
        // issued from this panel.
        uiresp.stop();
    }

    /**
     * This function should be applet called by the JVM (through one of
     * the control routines), or by a GUI event.  It will start a process
     * that obtains the data to be viewed, and updates the gui thru
     * swing invokeAndWait method, only having the gui change inside this
     * method.
     **/
    public void setEvents() {

        // With the setters never called, both names are empty strings, so the request goes out
        // with empty names instead of failing here.
        uiresp.getNodeProfile(clusterName.trim(), nodeName.trim());
    }

    /**
     * Handles replies from UINetSupport. A null reply and any type other than the three listed are
     * ignored. This method must run off the Swing event thread, because
     * SwingUtilities.invokeAndWait throws an Error when it is called on that thread.
     */
    public void eventOccurred(ClientNetResponse resp) {
        if (resp != null) {

            int type = resp.getResponseType();
            switch (type) {
                case 2000: // UIINITIALIZERESP
                    DebugOutput.log(deviceDebug, 10,
                            "NodeDataviewer.eventOccurred:  Received UIINITIALIZERESP");
                    break;

                case 2009: // GETNODEPROFILERESP
                    // An error code of 100 is the only value treated as success. Any other code is
                    // logged at level 4 and leaves the fields unchanged.
                    if (resp.getErrorCode() == 100) {
                        DebugOutput.log(deviceDebug, 10,
                                "NodeDataviewer.eventOccurred:  Received  GETNODEPROFILERESP ");
                        try {
                            ecresp = resp;
                            // The calling thread blocks until RefreshDataView has finished on the
                            // event thread. An exception thrown inside it comes back wrapped in
                            // InvocationTargetException and is printed by the catch below.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    RefreshDataView(ecresp);
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        DebugOutput.log(deviceDebug, 4,
                                "NodeDataviewer.eventOccurred:  error in  GETNODEPROFILERESP ");

                    }
                    break;
                // Uses the same success test as the node profile case. On success the response is
                // stored in ecresp and the event thread runs a Runnable with an empty body.
                case 2030: // STARTSCOPEMONITORRESP
                    if (resp.getErrorCode() == 100) {
                        DebugOutput.log(deviceDebug, 10,
                                "NodeDataviewer.eventOccurred:  Received  STARTSCOPEMONITORRESP ");
                        try {
                            ecresp = resp;
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        DebugOutput.log(deviceDebug, 4,
                                "NodeDataviewer.eventOccurred:  error in   STARTSCOPEMONITORRESP ");

                    }
                    break;
                // Other response types pass through without any logging or change to the panel.
                default:
                    break;
            }
        }

    }

    /**
     * Runs on the event thread through invokeAndWait. It returns without touching the fields if
     * the data, the cluster name or the node name is null. If the data is not a NodeProfile, the
     * cast throws ClassCastException, which reaches eventOccurred's catch as the cause of an
     * InvocationTargetException.
     */
    private synchronized void RefreshDataView(ClientNetResponse cresp) {


        Object info = cresp.getData();
        if (info == null) {
            return;
        }


        NodeProfile nodeprofile = (NodeProfile) info;

        if (nodeprofile.getClusterName() == null) {
            return;
        }
        // The profile's names are trimmed before comparison, matching the trimmed values stored by
        // the setters.
        String clusName = nodeprofile.getClusterName().trim();

        if (nodeprofile.getNodeName() == null) {
            return;
        }
        String nName = nodeprofile.getNodeName().trim();

        DebugOutput.log(deviceDebug, 10, "NodeDataviewer.RefreshDataView:  got node profile :" +
                "clustername: " + clusName + " nodename: " + nName);

        // Filters out profiles for any node other than the one this panel shows. For example, with
        // nodeName "node1" and clusterName "clusA", a profile naming "NODE1 " in "CLUSA" trims and
        // matches ignoring case, while a profile for "node2" leaves every field as it was.
        if (nName.equalsIgnoreCase(nodeName) && clusName.equalsIgnoreCase(clusterName)) {

            // The node name field is filled from the profile's trimmed name. The IP field is not
            // touched here; only setNodeAddress sets it.
            node_name.setText(nName);
            // Each field's caret goes back to the start after setText, so scrolling areas show the
            // beginning of long text instead of wherever the caret was left.
            node_name.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  AssetTag = " + nodeprofile.getAssetTag());

            customerTag.setText(nodeprofile.getAssetTag());
            customerTag.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  ContactPerson = " + nodeprofile.getContactPerson());

            contact_person.setText(nodeprofile.getContactPerson());
            contact_person.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  PhoneNumber() = " + nodeprofile.getContactPhoneNumber());

            contact_phone.setText(nodeprofile.getContactPhoneNumber());
            contact_phone.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  EmailAdd() = " + nodeprofile.getContactEMAILAddress());

            contact_email.setText(nodeprofile.getContactEMAILAddress());
            contact_email.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  PagerNumber :" + nodeprofile.getContactPagerNumber());

            contact_pager.setText(nodeprofile.getContactPagerNumber());
            contact_pager.setCaretPosition(0);

            // Dial-in, dial-out and location are filled the same way as the fields above but
            // without debug logging.
            dial_in.setText(nodeprofile.getModemDialinNumber());
            dial_in.setCaretPosition(0);
            dial_out.setText(nodeprofile.getDialOutModem());
            dial_out.setCaretPosition(0);
            node_location.setText(nodeprofile.getNodeLocation());
            node_location.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView:  ApplicationList :" + nodeprofile.getApplicationList());

            // The application area and its wrapper span two grid rows, but the wrapper's height
            // stays pinned at 40 pixels; longer lists scroll.
            application.setText(nodeprofile.getApplicationList());
            application.setCaretPosition(0);

            DebugOutput.log(deviceDebug,
                    50,
                    "NodeDataviewer.RefreshDataView: Comments :" + nodeprofile.getComments());

            comments.setText(nodeprofile.getComments());
            comments.setCaretPosition(0);
        }

    }


    /**
     * trim() throws NullPointerException for a null name, so callers must pass a non-null string,
     * possibly empty.
     */
    public void setClusterName(String name) {
        this.clusterName = name.trim();
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterAddress(String name) {
        this.clusterAddress = name.trim();
    }

    public String getClusterAddress() {
        return clusterAddress;
    }

    /**
     * The stored trimmed value is what RefreshDataView compares each incoming profile's node name
     * against.
     */
    public void setNodeName(String name) {
        this.nodeName = name.trim();
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * The field keeps the trimmed address, but node_ip shows the argument exactly as passed. A
     * value with surrounding blanks is therefore stored without them but displayed with them. A
     * null argument throws NullPointerException before the display changes.
     */
    public void setNodeAddress(String ipAdd) {
        this.nodeAddress = ipAdd.trim();
        this.node_ip.setText(ipAdd);
    }

    public String getNodeAddress() {
        return nodeAddress;
    }

    /**
     * Stores the value trimmed; a null argument throws NullPointerException.
     */
    public void setScopeId(String str) {
        this.ScopeId = str.trim();

    }

    public String getScopeId() {
        return ScopeId;
    }
}
