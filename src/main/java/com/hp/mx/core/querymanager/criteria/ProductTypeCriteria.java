package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.utilities.enum_.MxDisplayableEnum;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This criteria object handles the device-specific criteria in the query system. Device-specific
 * criteria is that criteria that applies only to a subset of all objects (device) in the system.
 * This criteria object checks for the product type of the device structure.
 *
 */
public class ProductTypeCriteria
	extends CriteriaDataObject
	implements ListCriteriaDataObject
{

    transient Boolean	firstTime = Boolean.TRUE;
    /**
     * This default label reads "Status selection" until setSavedObjects replaces it.
     */
    protected String		toStringText = new String( "Status selection" );
    private Map			valueMap = new HashMap();

    public ProductTypeCriteria()
    {
	super();

	return;
    }

    /**
     * Implements the method <code>toString</code> fron the base class <code>CriteriaDataObject</code>.
     * This method inherits from that class.
     *
     * @return A string describing this criteria object.
     */
    public String toString()
    {
	return toStringText;
    }

    /**
     * Sets the text returned by the toString method.
     *
     * @param text A string describing this criteria.
     */
    public void setToString( String text )
    {
	toStringText = text;
    }

    /**
     * This function sets the server-side queries associated with this product.
     */
    public void setServerSideQueryData()
    {
	ColumnDataObject	tmpColDo =
	    new ColumnDataObject( "devices.ProductType",
				  com.hp.mx.portal.applet.view.tableview.ProductTypeRenderer.class.getName(),
				  9,
				  100,
				  true,
				  "NodeTypesEnum",
				  "DeviceType");
	addColumnDataObject( tmpColDo );

	return;
    }

    /**
     * Implements the method <code>getIncludeWhereString</code>fron the base class
     * <code>CriteriaDataObject</code>.
     *
     * @param localeToUse The locale to use when creating the portion of the where clause for this
     * object.
     * @return A string describing the portion of the where clause for this object.
     * @see CriteriaDataObject
     */
    public String getIncludeWhereString( java.util.Locale localeToUse )
    {
	StringBuffer	sb = new StringBuffer( 256 );

	sb.append( "( " );

	for ( int x = 0; x < myCriteriaDataValueList.size(); x++ )
	{
	    IndexedCheckDataObject	o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
	    if ( x > 0 )
	    {
		sb.append( " OR " );
	    }
	    // The index is compared as a bare number without quotes. For indexes 1 and 3 this gives "(
	    // devices.productType = 1 OR  devices.productType = 3) ".
	    sb.append( " devices.productType = " );
	    sb.append( o.getIndex() );
	}

	sb.append( ") " );

	return sb.toString();
    }

    /**
     * Implements the method <code>getExcludeWhereString</code> fron the base class
     * <code>CriteriaDataObject</code>.
     *
     * @param localeToUse The locale to use when creating the portion of the where clause for this
     * object.
     * @return A string describing the portion of the where clause for this object.
     * @see CriteriaDataObject
     */
    public String getExcludeWhereString( java.util.Locale localeToUse )
    {
	StringBuffer	sb = new StringBuffer( 256 );

	sb.append( "( " );

	for ( int x = 0; x < myCriteriaDataValueList.size(); x++ )
	{
	    IndexedCheckDataObject	o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
	    if ( x > 0 )
	    {
		sb.append( " AND " );
	    }
	    // Uses AND of inequalities, so a row is excluded if it matches any selected type.
	    sb.append( " devices.productType != " );
	    sb.append( o.getIndex() );
	}

	sb.append( ") " );

	return sb.toString();
    }

    /**
     * Sets the internal storage array to the given object.
     *
     * @param savedObjects A Vector object containing saved criteria object data.
     */
    public void setSavedObjects( Vector savedObjects )
    {
	StringBuffer	selText = new StringBuffer( 100 );

	for ( int x = 0; x < savedObjects.size(); x++ )
	{
	    IndexedCheckDataObject	o = (IndexedCheckDataObject)savedObjects.elementAt( x );
	    selText.append( o.toString() );
	    if ( x < savedObjects.size() - 1 )
	    {
		selText.append( ", " );
	    }
	}

	// The label becomes the selected values joined with ", ", using each IndexedCheckDataObject's
	// toString.
	setToString( selText.toString() );
	myCriteriaDataValueList = savedObjects;

	return;
    }

    /**
     * Implements the method <code>setCriteriaValueSelectionTree</code> fron the base class
     * <code>CriteriaDataObject</code>. This abstract class is used as a base class for all
     * of the objects that move data in and out of the query system. This method inherits
     * from that class and implements methods specific to this object.
     *
     * @param locale The locale to localize to.
     */
    public void setCriteriaValueSelectionTree( Locale locale )
    {
	super.setCriteriaValueSelectionTree( locale );

	DefaultTreeModel	m = new DefaultTreeModel( new DefaultMutableTreeNode() );
	myCriteriaValueSelectionTree = (DefaultMutableTreeNode)m.getRoot();
	myCriteriaValueSelectionTree.setUserObject( "root" );

	NodeTypeMapper		  prodTypeMapper = NodeTypeMapper.getDefaultMapper();
	List			  allTypes = prodTypeMapper.getLocalizedList(locale);
	Iterator		  iter;

	valueMap = new HashMap();

	iter = allTypes.iterator();
	while( iter.hasNext() )
	{
	    MxDisplayableEnum	aType = (MxDisplayableEnum)iter.next();
	    IndexedCheckDataObject valueObject;

	    valueObject = new IndexedCheckDataObject( aType.getOrdinal(),
						      aType.toString(),
						      aType.getDisplayStrValue() );
	    m.insertNodeInto( new DefaultMutableTreeNode(valueObject),
			      myCriteriaValueSelectionTree,
			      myCriteriaValueSelectionTree.getChildCount() );

	    valueMap.put( valueObject.getIndexStr().toLowerCase(), valueObject );
	}

	return;
    }

    /**
     * Uses an enumeration to run through the entire tree and retrieve an object that matches
     * an entry in the tree. Necessary to translate entries from the GUI into the proper class
     * types.
     */
    protected Object findObjectInTree( String curObjectName, boolean bTranslation )
	    throws InvalidQueryException
    {
	Enumeration		  enumeration = myCriteriaValueSelectionTree.postorderEnumeration();

	while ( enumeration.hasMoreElements() )
	{
	    DefaultMutableTreeNode	  node = (DefaultMutableTreeNode)enumeration.nextElement();
	    if ( (node.isLeaf()) && (node.getParent() != null) )
	    {
		IndexedCheckDataObject	obj = (IndexedCheckDataObject)node.getUserObject();

		if ( curObjectName.equals( obj.getIndexStr() ) )
		{
		    return obj;
		}
		else if ( curObjectName.equalsIgnoreCase( obj.toString() ) )
		{
		    return obj;
		}
	    }
	}

	if ( bTranslation )
	{
	    Object	bogusObj = new IndexedCheckDataObject( -1, curObjectName );

	    // When translating, "other" maps to the "Unknown" entry and "repeater" maps to "Hub", both
	    // ignoring case. If the target is missing, the -1 placeholder is returned instead.
	    if ( curObjectName.equalsIgnoreCase( "other" ) )
	    {
		// This works only because valueMap keys were lower-cased when the tree was built.
		Object obj = (Object)valueMap.get( "Unknown".toLowerCase() );
		if ( obj != null )
		{
		    return obj;
		}

		return bogusObj;
	    }

	    if ( curObjectName.equalsIgnoreCase( "repeater" ) )
	    {
		Object	obj =
		    (Object)valueMap.get( "Hub".toLowerCase() );

		if ( obj != null )
		{
		    return obj;
		}

		return bogusObj;
	    }

	    return bogusObj;
	}

	InvalidQueryException		  e =
	    new InvalidQueryException( 2, curObjectName );

	throw e;
    }

    /**
     * This value is the same as in ProductSubTypeCriteria, but each class keeps its own
     * serialization stream, so there is no clash.
     */
    static final long serialVersionUID = -2250239983614954180L;
}
