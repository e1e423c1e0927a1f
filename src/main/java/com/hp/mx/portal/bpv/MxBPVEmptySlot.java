/*
 * Renders an unoccupied slot as a 22-pixel-wide blank cell with no node, parent or beans. Its
 * background image depends on whether it is a switch slot and on its height.
 */
package com.hp.mx.portal.bpv;

import javax.servlet.jsp.JspWriter;

public class MxBPVEmptySlot extends MxBPVElement
{
	boolean switchSlot;
	
	public MxBPVEmptySlot( boolean switchSlot )
	{
		super( null, null, null, null );
		
		this.switchSlot = switchSlot;
	}
	
	private String getImage()
	{
		String image;
		
		// A blade slot has separate images for heights 50 and 100, while a switch slot only
		// distinguishes height 100.
		if ( ! switchSlot )
		{
			if ( getHeight() == 50 )
			{
				image = "../images/nobladeT1.gif";
			}
			else if ( getHeight() == 100 )
			{
				image = "../images/nobladeT2.gif";
			}
			else
			{
				image = "../images/noblade.gif";
			}
		}
		else
		{
			if ( getHeight() == 100 )
			{
				image = "../images/switchEmptyT2.gif";
			}
			else
			{
				image = "../images/switchEmpty.gif";
			}
		}
		
		return image;
	}
	
	public void render( JspWriter jspWriter ) throws Exception
	{
		jspWriter.println( new StringBuffer().append("<td width=\"22\" height=\"").append(Integer.toString( getHeight() )).append("\" background=\"").append(getImage()).append("\"></td>").toString() );
	}
}
