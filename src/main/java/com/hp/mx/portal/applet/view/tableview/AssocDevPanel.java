/*
 * Builds a panel of blue underlined labels showing a device and each device it is associated with,
 * one grid row per association, each row joined by a separator phrase looked up in the resource
 * bundle by association type. The constructor copies the first numAssociations entries of the two
 * vectors into arrays and then lays out the labels through createDisplayPanel. removeLinks later
 * turns every label into plain black text. getRowClicked and the width getters let a caller map a
 * point in the panel to a row and to the label spans within it.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.applet.utilities.MapleFonts;
import com.hp.mx.portal.applet.utilities.XEUnderLineBorder;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AssocDevPanel extends JPanel {
        
    private transient JLabel curDeviceLink;
    /**
     * One entry per association, left null for a type that gets no separator phrase.
     */
    private transient JLabel[] m_seperatorLabels;
    private transient JLabel[] m_associationLabels;
    private String m_curDeviceLinkStr;
    private Integer[] m_assocDevTypes;
    private String[] m_associatedDeviceLinks;
    /**
     * Sizes all four per-association arrays and bounds every loop over them.
     */
    private int m_numAssociations=0;
    /**
     * Vertical pitch of one row in pixels, used by getRowClicked.
     */
    private static final int CLICKABLE_TEXT_HEIGHT = 15;
    ResourceBundle uiTextBundle = 
    	ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.tableview", 
								 Locale.getDefault());
    
    /**
     * Both vectors must hold at least numAssociations elements, Integer and String respectively,
     * or get and the casts throw; curDeviceLinkStr must be non-null because it is trimmed.
     */
    public AssocDevPanel(String curDeviceLinkStr, Vector assocDevTypes, 
						 Vector associatedDeviceLinks, int numAssociations) {

        
        m_curDeviceLinkStr = curDeviceLinkStr.trim();
        m_numAssociations = numAssociations;
        m_assocDevTypes = new Integer[numAssociations];
        m_associatedDeviceLinks = new String[numAssociations];
        m_seperatorLabels = new JLabel[numAssociations];
        m_associationLabels = new JLabel[numAssociations];
        for (int i=0;i<numAssociations;i++) {
            m_assocDevTypes[i] = (Integer)assocDevTypes.get(i);
            m_associatedDeviceLinks[i] = (String)associatedDeviceLinks.get(i);
        }

        createDisplayPanel();
        setOpaque(true);
       
    }

    public void createDisplayPanel() {      
    
        // With no associations only the main link is shown, laid out horizontally; otherwise the
        // grid gets one row per association.
        if (m_numAssociations == 0) {
            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        }
        else {
            setLayout(new GridLayout(m_numAssociations,1));
        }
        curDeviceLink = new JLabel(m_curDeviceLinkStr);
        curDeviceLink.setBorder(new XEUnderLineBorder(Color.blue, 1));
        curDeviceLink.setFont(MapleFonts.textFont());
        curDeviceLink.setForeground(Color.blue);
        // The main link is re-added to the first row's panel below, and since Swing moves a
        // component out of its current parent, it then shows only there.
        add(curDeviceLink);
        // If there are no associations stop
        for (int i=0; i < m_numAssociations; i++) {
            JPanel currentAssociationPanel = new JPanel();
            currentAssociationPanel.setLayout(new BoxLayout(currentAssociationPanel,BoxLayout.X_AXIS));
            currentAssociationPanel.setOpaque(false);
            m_associationLabels[i] = new JLabel(m_associatedDeviceLinks[i]);
            m_associationLabels[i].setBorder(new XEUnderLineBorder(Color.blue, 1));
            
            // Associated device types: 1 server, 6 cluster, 13 rack, 21231 VM host, 14 enclosure bay
            switch (m_assocDevTypes[i]) {
                case 1 : 
                    m_seperatorLabels[i] = new JLabel(uiTextBundle.getString("InServer")+"  ");
                    break;
                    
                case 13 :
                    m_seperatorLabels[i] = new JLabel(uiTextBundle.getString("InRack")+"  ");
                    break;
                    
                case 6 :
                    m_seperatorLabels[i] = new JLabel(uiTextBundle.getString("InCluster")+"  ");
                    break;
                    
                case 21231 :
                    m_seperatorLabels[i] = new JLabel(uiTextBundle.getString("InVMHost")+"  ");
                    break;
                    
                default :
                    // Type 14, or any other unlisted type that has a link, gets the enclosure
                    // phrase, so type 2 with link text present shows the enclosure separator.
                    if ((m_associatedDeviceLinks[i] == null) &&
                            (m_assocDevTypes[i].intValue() != 14) )
                        // No link to display and not an enclosure bay: no separator.
                        // Otherwise display as enclosure association
                        m_seperatorLabels[i] = null;
                    else    {
                        m_seperatorLabels[i] = new JLabel(uiTextBundle.getString("InEncl")+"  ");
                    }
            }
                                
            // The association label was just created, so only a null separator leads here, and the
            // row then shows the main link alone.
            if((m_seperatorLabels[i] == null) || 
               (m_associationLabels[i] == null)) {
                currentAssociationPanel.add(curDeviceLink);
            }
            else {
                m_associationLabels[i].setFont(MapleFonts.textFont());
                m_associationLabels[i].setForeground(Color.blue);
                m_seperatorLabels[i].setFont(MapleFonts.textFont());
                m_seperatorLabels[i].setForeground(Color.black);
               
                if (i>0) {
                    // Later rows are indented with two spaces per character of the main link text,
                    // so a 5-character name gives 10 spaces in place of the name.
                    StringBuffer buff = new StringBuffer();
                    for (int j=0; j < m_curDeviceLinkStr.length();j++) {
                        buff.append("  ");
                    }
                    currentAssociationPanel.add(new JLabel(buff.toString()));
                }
                else {
                    currentAssociationPanel.add(curDeviceLink);
                }            
                
               
                currentAssociationPanel.add(m_seperatorLabels[i]);
                currentAssociationPanel.add(m_associationLabels[i]);
                add(currentAssociationPanel);       
                
            }
            // Re-adding a panel that is already in this container moves it to the end instead of
            // duplicating it.
            add(currentAssociationPanel);
        }
    }
    
    public void removeLinks() {
        
        // Relies on createDisplayPanel having created the labels, which the constructor ensures.
        curDeviceLink.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
        curDeviceLink.setForeground(Color.black);
        for (int i=0; i < m_numAssociations; i++) {
            m_associationLabels[i].setBorder(new EmptyBorder(new Insets(0,0,0,0)));
            m_associationLabels[i].setForeground(Color.black);
        }
    }
        
    public int getRowClicked(int yPosition) {
        // Check if the yPosition maps into the display area.
        for(int i=0; i<yPosition; i++){
            // Row i covers y from i*15+1 to i*15+13, so y=20 gives row 1, while y=14 or 15 fall in
            // the gap between rows and return -1; y <= 0 also returns -1, and the result is not
            // capped at the number of associations.
            if ( (yPosition >= ((i*CLICKABLE_TEXT_HEIGHT)+1) ) && yPosition<= ((i*CLICKABLE_TEXT_HEIGHT)+13)) {
                return i;
                
            }
        }
        return -1;
    }
        
    public int getMainDeviceWidth() {
        return curDeviceLink.getWidth();
    }
    
    public int getSepWidth(int row) {
        int retval=0;
        // Rows past the array return 0; a null separator makes getWidth throw, which is caught, so
        // 0 is returned then too.
        if(row > m_numAssociations || m_seperatorLabels.length <=row) {
            return retval;
        }
        try{
            retval = m_seperatorLabels[row].getWidth();
        }catch(Exception e)  { }
        return retval;
    }
       
    public int getAssocDeviceWidth(int row) {
        int retval=0;
        // Rows past the array return 0, as do labels that are not yet laid out.
        if(row > m_numAssociations || m_associationLabels.length <=row) {
            return retval;
        }
        try {
            retval = m_associationLabels[row].getWidth();
        }catch(Exception e) {}
        return retval;
    }
}
