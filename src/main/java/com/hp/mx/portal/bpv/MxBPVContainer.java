package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public abstract class MxBPVContainer extends MxBPVElement
{
	/**
	 * Starts with capacity 21; setSize(0) in the constructor empties it before populateAll runs.
	 */
	private Vector contents = new Vector(21);

	protected MxBPVContainer( MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean ) throws Exception
	{
		super( node, parent, loginBean,  selectionsBean);
		
		contents.setSize(0);
		
		// Called from the superclass constructor path, so subclass fields with initializers are
		// not yet set when populateAll runs.
		populateAll();
	}
	
	public void setSize( int size )
	{
		contents.setSize( size );
	}
	
	public void add( MxBPVElement element )
	{
		contents.add( element );
	}
	
	/**
	 * Out-of-range indexes return null instead of throwing; slots padded by setSize are null as
	 * well.
	 */
	public MxBPVElement get( int index )
	{
		MxBPVElement element = null;
		
		try
		{
			element = (MxBPVElement) contents.get(index);
		}
		catch( IndexOutOfBoundsException e )
		{
			// intentionally do nothing
		}

		return element;
	}
	
	public void set( int index, MxBPVElement element )
	{
		contents.set( index, element );
	}
	
	public Iterator iterator()
	{
		return contents.iterator();
	}
	
	public abstract void populateAll() throws Exception;
	
	// this should be overriden in derived classes when extra formatting is required by the containers
	protected void renderStart( JspWriter jspWriter ) throws Exception {}
	
	// this should be overriden in derived classes when extra formatting is required by the containers
	protected void renderEnd( JspWriter jspWriter ) throws Exception {}
}
