/*
 * Renders one blade in an enclosure as an HTML table cell: an image cell that links to the device
 * drill-down page and shows a status icon and tooltip, above a checkbox tied to the node
 * selection. The constructor reads the slot number and the horizontal and vertical slot spans from
 * the node associations for this node's key. The cell is 22 pixels wide per horizontal slot, and
 * the blade and hover images are chosen from the height a container sets through setHeight.
 * Tooltip text comes from a resource bundle in the login locale, with names HTML-escaped.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

public class MxBPVDesktop extends MxBPVElement
{
	private int slotNumber;
	private int numSlotsUsedXDir;
	private int numSlotsUsedYDir;

	public MxBPVDesktop( MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean ) throws Exception
	{
		super( node, parent, loginBean,  selectionsBean);
		
		MxNodeClient nodeCtlr = getLoginBean().getNodeCtlr();

		NodeAssociationsManager nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
		NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(getKey());
		// Slot values are read once here, so later association changes are not seen by this
		// object.
		slotNumber = nodeAssociations.getSlotNumber();
		numSlotsUsedXDir = nodeAssociations.getNumBladeSlotsUsedXDir();
		numSlotsUsedYDir = nodeAssociations.getNumBladeSlotsUsedYDir();
	}
	
	public int getSlotNumber()
	{
		return slotNumber;
	}
	
	public int getNumSlotsUsedXDir()
	{
		return numSlotsUsedXDir;
	}

	public int getNumSlotsUsedYDir()
	{
		return numSlotsUsedYDir;
	}
	
	private String getDrillDownURL()
	{
		// For example, a node with key 42 links to the drill-down page with deviceId=42.
		return
			new StringBuffer()
				.append("/mxportal/drilldown/MxDrillDown.jsp?")
				.append("drillDownType=").append(MxDrillDown.DEVICE_NAME_DRILL_DOWN)
				.append("&deviceId=").append(getKey())
				.toString();
	}
	
	private String getBladeImage()
	{
		String bladeImage;
		
		// Height 30 uses one fixed image, height 80 appends the horizontal slot count to the T2x
		// name, and any other height appends it to the plain name, so two slots at height 60 give
		// IceBladeButton2.gif.
		if ( getHeight() == 30 )
		{
			bladeImage = "../images/IceBladeButtonT1.gif";
		}
		else if ( getHeight() == 80 )
		{
			bladeImage = new StringBuffer().append("../images/IceBladeButtonT2x").append(numSlotsUsedXDir).append(".gif").toString();
		}
		else
		{
			bladeImage = new StringBuffer().append("../images/IceBladeButton").append(numSlotsUsedXDir).append(".gif").toString();
		}
		
		return bladeImage;
	}
	
	private String getBladeOverImage()
	{
		String bladeOverImage;
		
		// Uses the same height branches as getBladeImage, so the mouseover and mouseout images
		// belong to the same size.
		if ( getHeight() == 30 )
		{
			bladeOverImage = "../images/IceBladeButtonOverT1.gif";
		}
		else if ( getHeight() == 80 )
		{
			bladeOverImage = new StringBuffer().append("../images/IceBladeButtonOverT2x").append(numSlotsUsedXDir).append(".gif").toString();
		}
		else
		{
			bladeOverImage = new StringBuffer().append("../images/IceBladeButtonOver").append(numSlotsUsedXDir).append(".gif").toString();
		}
		
		return bladeOverImage;
	}
	
	/**
	 * Replaces the five HTML-special characters so names can sit inside title and alt attributes;
	 * null comes back as null, and "A&B" becomes "A&amp;B".
	 */
	private static String escapeHtml( String text )
	{
		if ( text == null )
		{
			return null;
		}
		StringBuffer sb = new StringBuffer( text.length() );
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch ( c )
			{
				case '&'  : sb.append( "&amp;" ); break;
				case '<'  : sb.append( "&lt;" ); break;
				case '>'  : sb.append( "&gt;" ); break;
				case '"'  : sb.append( "&quot;" ); break;
				case '\'' : sb.append( "&#39;" ); break;
				default   : sb.append( c );
			}
		}
		return sb.toString();
	}
	
	public void render( JspWriter jspWriter ) throws Exception
	{
		// width in pixels of the slots used
		String width = Integer.toString( numSlotsUsedXDir * 22 );
	
		ResourceBundle rb = ResourceBundle.getBundle( "com.hp.mx.portal.res.MxBPV", getLoginBean().getLocale() );
		String tooltip;
		// A multi-slot tooltip also names the last slot, slotNumber + numSlotsUsedXDir - 1, so
		// slot 5 spanning three slots reads 5 to 7; both branches need a non-null parent.
		if ( numSlotsUsedXDir == 1 )
		{
			// single slot blade
			Object args[] = { escapeHtml( getName() ), escapeHtml( getParent().getName() ), new Integer( slotNumber ) };	
			tooltip = MessageFormat.format( rb.getString( "tooltip.OneSlotDesktop" ), args );
		}
		else
		{
			// multiple slot blade
			Object args[] = { escapeHtml( getName() ), escapeHtml( getParent().getName() ), new Integer( slotNumber ), new Integer( slotNumber + numSlotsUsedXDir - 1 ) };	
			tooltip = MessageFormat.format( rb.getString( "tooltip.MultipleSlotsDesktop" ), args );
		}
		
		// The checkbox starts checked when the selections bean already holds an MxObj for this
		// node.
		String checkedState = getSelectionsBean().getNodes().contains( new MxObj( getNode() ) ) ? " CHECKED" : "";
		
		jspWriter.println( "<td>" ); 
		jspWriter.println( new StringBuffer().append("    <table borderColor=\"#999999\" cellSpacing=\"0\" cellPadding=\"0\" width=\"").append(width).append("\" align=\"center\" border=\"0\">").toString() );
		jspWriter.println( "        <tr>" );
		// The background switches to the hover image on mouseover and back to the plain image on
		// mouseout.
		jspWriter.println( new StringBuffer().append("            <td class=\"blade\" width=\"").append(width).append("\" height=\"").append(Integer.toString(getHeight())).append("\" title=\"").append(tooltip).append("\" onclick=\"document.location.href='").append(getDrillDownURL()).append("'\" background=\"").append(getBladeImage()).append("\" onmouseover=\"this.setAttribute('background','").append(getBladeOverImage()).append("');\" onmouseout=\"this.setAttribute('background','").append(getBladeImage()).append("');\">" ).toString() );
		jspWriter.println( new StringBuffer().append("                <span><img class=\"statusIcon\" src='").append(getStatusIcon()).append("' alt='").append(tooltip).append("' width='15' height='15' align='middle'></span>").toString() );
		jspWriter.println( "            </td>" );
		jspWriter.println( "        </tr>" );
		jspWriter.println( "        <tr>" );
		// The checkbox handler receives this blade's GUID and the GUID of the topmost element
		// reached through the parent links.
		jspWriter.println( new StringBuffer().append("            <td style=\"text-align:center\" background=\"../images/spg.gif\" width=\"").append(width).append("\" height=\"20\"><input name=\"ServerSelectionCheckBox\" type=\"checkbox\" onclick=\"toggleNodeSelection(this,'").append(getGUID()).append("','").append(getRootContainer().getGUID()).append("');\"").append(checkedState).append("></td>" ).toString() );
		jspWriter.println( "        </tr>" );
		jspWriter.println( "    </table>" );
		jspWriter.println( "</td>" );
	}
}
