/*
 * Shows a non-modal notification dialog for a new alert and passes the user's choice to the
 * RedwoodUIMonitorComponent that opened it. jbInit loads the alert icon from the applet code base,
 * picks the message text and attaches mouse adapter classes to the three buttons; those adapters
 * call back into the button handlers here. Investigate looks up the alert's index in the
 * component's list and asks the component to investigate it. Close and closing the window dispose
 * the dialog and tell the component the alert was dismissed, and Help asks the component for help.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AlertDialog extends JDialog {
    Panel panel1 = new Panel();
    JButton investigateBtn = new JButton();
    JButton dismissBtn = new JButton();
    JButton helpBtn = new JButton();
    JLabel alertIconHolder = new JLabel();
    
    RedwoodUIMonitorComponent uiComp;
    AlertListElement listElm;
    
    boolean bHelpPressed = false;
    boolean bHelpReleased = false;
    boolean bNotInvestigated = true;
    
    /**
     * Builds the dialog with the given owner, title and modality; unlike the alert constructor it
     * does not call pack.
     */
    public AlertDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            getContentPane().add(panel1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public AlertDialog(Frame frame) {
        this(frame, "", false);
    }
    
    public AlertDialog(Frame frame, boolean modal) {
        this(frame, "", modal);
    }
    
    public AlertDialog(Frame frame, String title) {
        this(frame, title, false);
    }
    
    /**
     * The component and alert element are stored before jbInit, since jbInit reads both; any
     * exception while building the UI, such as a malformed icon URL, is printed and the dialog is
     * still created.
     */
    public AlertDialog(Frame fr, RedwoodUIMonitorComponent ui, AlertListElement newElement) {
        super(fr, "Alert notification", false);
        uiComp = ui;
        listElm = newElement;
        
        try {
            jbInit();
            getContentPane().add(panel1);
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void jbInit() throws Exception {
        String baseURL;
        
        // The icon is fetched from the img/ folder under the applet's code base, e.g. a code base
        // ending in app/ yields app/img/AlertIcon.gif.
        baseURL = uiComp.app.getCodeBase().toString();
        baseURL = baseURL + "img/";
        
        ImageIcon alertIcon = new ImageIcon(new URL(baseURL + "AlertIcon.gif"));
        alertIconHolder.setIcon(alertIcon);
        
        String str = "";
        // Without an alert element a generic message is used instead of the element's alert box
        // text.
        if (listElm != null) {
            str = listElm.getAlertBoxText();
        } else {
            str = "There is a new alert added to the alert list";
        }
        
        new TextCanvas(str);
        
        
        this.investigateBtn.setText("Investigate");
        investigateBtn.setSelected(true);
        // Focus moves from Investigate to Close to Help.
        investigateBtn.setNextFocusableComponent(dismissBtn);
        investigateBtn.addMouseListener(new AlertDialog_investigateBtn_mouseAdapter(this));
        
        dismissBtn.setText("Close");
        dismissBtn.setNextFocusableComponent(helpBtn);
        dismissBtn.addMouseListener(new AlertDialog_dismissBtn_mouseAdapter(this));
        
        helpBtn.setText("Help");
        helpBtn.addMouseListener(new AlertDialog_helpBtn_mouseAdapter(this));
        
        // Closing the window from its frame counts as a dismissal, so the component is notified
        // just as it is for the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                dismiss();
            }
        });
    }
    
    
    void investigateBtn_mouseClicked(MouseEvent e) {
        // bNotInvestigated makes the investigation run once, even though both click and release
        // reach a handler; the dialog is disposed before the component is asked to investigate.
        if (bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            boolean bInvestigated = false;
    	
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, bInvestigated);
        }
    }
    
    void investigateBtn_mousePressed(MouseEvent e) {
        if (bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            boolean bInvestigated = false;
    	
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, bInvestigated);
        }
    }
    
    void investigateBtn_mouseReleased(MouseEvent e) {
        if (bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            boolean bInvestigated = false;
    	
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, bInvestigated);
        }
    }
    
    /**
     * The dialog is disposed first and the component notified second; press, release and click on
     * Close each call this, so one mouse click can reach dismissAlert up to three times.
     */
    private void dismiss() {
        this.dispose();
        uiComp.dismissAlert();
    }
    
    void dismissBtn_mouseClicked(MouseEvent e) {
        dismiss();
    }
    
    void dismissBtn_mousePressed(MouseEvent e) {
        dismiss();
    }
    
    void dismissBtn_mouseReleased(MouseEvent e) {
        dismiss();
    }
    
    void helpBtn_mouseClicked(MouseEvent e) {
        // A click that follows a release which already requested help does nothing, so one press,
        // release, click sequence asks for help once.
        if (!bHelpReleased) uiComp.helpAlert();
    }
    
    /**
     * Pressing arms the request and clears the released flag so that the next release fires.
     */
    void helpBtn_mousePressed(MouseEvent e) {
        bHelpPressed = true;
        bHelpReleased = false;
    }
    
    void helpBtn_mouseReleased(MouseEvent e) {
        if (bHelpPressed) {
            bHelpReleased = true;
            bHelpPressed = false;
            uiComp.helpAlert();
        }
    }
    
    /**
     * Drops the references to the component and alert element when the dialog is garbage
     * collected.
     */
    protected void finalize() throws Throwable {
        uiComp = null;
        listElm = null;
        super.finalize();
    }
    
}
