package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.view.WbemViewLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * This class provides generic fuctionality for cell renderers and editors.
 *
 * <p>Database data model specific cell renderers should implement this abstract class.
 */
public abstract class HotLinkedCell extends HotDottedCell 
                                     implements TableCellRenderer, WbemTableCellRenderer, Serializable {
    
    /**
     * This is static, so every construction replaces the one shared border instance.
     */
    protected static Border noFocusBorder;
    private Color unselectedForeground;
    private Color unselectedBackground; 
    protected WbemViewModel viewModel;
    WbemViewLoader vlApplet;
    protected ColumnDataObject colDo;
    
	
    public HotLinkedCell() {
        super();
        noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(HotLinkedCell.noFocusBorder);
    }
        
    /**
     * Every foreground set, including blue set from paint(), is remembered as the colour for
     * unselected rows.
     */
    public void setForeground(Color c) {
            super.setForeground(c);
            unselectedForeground = c;
    }

    public void setBackground(Color c) {
            super.setBackground(c);
            unselectedBackground = c;
    }

    public Color getCellBandedColor()
    {
    	return super.cellColor;
    }
    
    public void setViewModel(WbemViewModel viewModel)
    {
        this.viewModel = viewModel;
        // viewModel must be non-null and hold the "Applet" entry, or the cast fails. Subclasses
        // are initialised only after vlApplet is set.
        vlApplet = (WbemViewLoader) viewModel.getDataModel("Applet");
        
        initViewModelWorks();
    }
    
    /**
     * Returns the Viewer for this Renderer
     * @return WbemViewModel viewer for this renderer
     */
    public WbemViewModel getViewModel()
    {
    	return viewModel;
    }
    
    public void setColumnDataObject(ColumnDataObject colDo)
    {
        this.colDo = colDo;
    }
    
    public void updateUI() {
        super.updateUI();
        // The colours are reapplied after a look-and-feel change. This also resets the remembered
        // unselected foreground to blue.
        setForeground(Color.blue);
        setBackground(null);
    }
    
    protected void setDefaultAttributes(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
        	Component cObj = null;
        	// Accepts a Component or a MgmtProcPanel's display panel so an embedded component is
        	// recoloured along with the cell.
        	if (value instanceof Component || value instanceof JLabel) 
        	   cObj = (Component) value;
        	if(value instanceof MgmtProcPanel){
        		MgmtProcPanel m = (MgmtProcPanel)value;        		
        	    JPanel dispComp = m.getDisplayComponent();        	   
        	    cObj = dispComp;
        	}
            if (isSelected) {
            	super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (cObj != null) {
                    cObj.setForeground(table.getSelectionForeground());
                    cObj.setBackground(table.getSelectionBackground());
                }
            } 
            else {
                super.setForeground((unselectedForeground != null)
                                       ? unselectedForeground
                                       : table.getForeground());
                if (cObj != null)
                    cObj.setForeground((unselectedForeground != null)
                                       ? unselectedForeground
                                       : table.getForeground());
                // Unselected rows always get a white background. The remembered unselected
                // background is not used here.
                super.setBackground(Color.white);
                if (cObj != null)
                  cObj.setBackground(Color.white);
            }
	    
            setFont(table.getFont());
            if (cObj != null) {
                cObj.setFont(table.getFont());
            }
            
	    if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                // Focus colours replace the selection colours only for editable cells.
                if (table.isCellEditable(row, column)) {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                    if (cObj != null) {
                        cObj.setForeground(UIManager.getColor("Table.focusCellForeground"));
                        cObj.setBackground(UIManager.getColor("Table.focusCellBackground"));
                    }
                }
            } 
            else {
                setBorder(HotLinkedCell.noFocusBorder);
            }
    }
    
    public abstract Component getTableCellRendererComponent(JTable table,
                                                   Object obj, 
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column);

    public abstract void initViewModelWorks();
    

	public abstract void openHotLink(Object data, Point p, Object cObj, int selectedRow);
	
	/**
	 * Computes whether the event occured within a given range of x, y.
	 * @param centerX the x coordinate for the hot region
	 * @param centerY the y coordinate for the hot region
	 * @param p the Point where the event occured
	 * @param cObj the Object details 
	 * @return always true - the whole cell is treated as the hot region
	*/ 
	public boolean isInClickRange(double centerX, double centerY, Point p, Object cObj){
	    // The click position is ignored, so every click in the cell counts as a hit.
	    boolean inClickRange = true;
		return inClickRange;
	}
	
	
	/***
	 * Generalized function to perform a drill down.
	 * Asks the server for the drill down URL and opens it in the portal workspace.
	 * 
	 * @param systemName The device name the drillDown applies to
	 * @param deviceId The Integer Id of the device to drill down on
	 * @param drillDownType A String representing the target of the drill down
	 */
	public void doDrillDown(String systemName,int deviceId,String drillDownType)
	{
		String value = systemName;
		
		Vector sendData = new Vector(2);
	    sendData.addElement(new Integer(deviceId));								
	    sendData.addElement(drillDownType);
	      							
	    NetAutomationEventRequest rm 
	        = new NetAutomationEventRequest(
	            new java.lang.Object(), 
	            "compaq.DrillDownEventRequest", 
	            sendData
	            );

	    AutomationEvent e = (AutomationEvent) rm;
	    // Blocks for up to 600000 ms (ten minutes) waiting for the server reply.
	    AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 600000);
	
		if(replyEvent != null){
				NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
			      Vector data = (Vector)netReplyEvent.getData();

				if (vlApplet != null){
					// The reply vector is read as element 0 for the title and element 1 for the
					// URL.
					String szTitle = (String)data.elementAt(0);
					String szDrillDownUrl = (String)data.elementAt(1);
					
					if(szDrillDownUrl != null){
						// Special case for dynamic Blue Performance - 
						// need to override certain assumptions about what is in the Title and what is in the name!
			   			if (szDrillDownUrl.indexOf("MxBPV.jsp") >= 0){
							szTitle = value;
							value = "";
						}
						    									    									    									    									    			
						String[] createUrlParams = {szTitle, value, szDrillDownUrl};
						vlApplet.getJsObject().call("my_MxPortalWorkspaceCreateUrl", createUrlParams);
					}
					else{
			                vlApplet.getJsObject().call("reEnableDeleteButton", null);
					}			
		        }										
		}
		else{
			System.out.println("\tHotLinkedCell: DrillDownEventRequest timeout");
	                // The timeout path calls vlApplet without the null check the reply path uses.
	                vlApplet.getJsObject().call("reEnableDeleteButton", null);
		}	
	}
	
}
