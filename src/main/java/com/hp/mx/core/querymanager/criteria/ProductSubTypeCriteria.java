package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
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
 * This criteria object handles the "productSubType" field.
 *
 */
public class ProductSubTypeCriteria
	extends CriteriaDataObject
	implements ListCriteriaDataObject
{

    transient Boolean	firstTime = Boolean.TRUE;
    private Map			valueMap = new HashMap();

    public ProductSubTypeCriteria()
    {
	super();
	return;
    }

    /**
     * This function implements the method <code>setServerSideQueryData</code> from the class
     * <code>CriteriaDataObject</code>. This abstract class is used as a base class for all
     * of the objects that move data in and out of the query system. This method inherits
     * from that class and implements methods specific to this object.
     */
    public void setServerSideQueryData()
    {
	// Adds no display column, unlike PNCriteria and ProductTypeCriteria.
	return;
    }

    public String getIncludeWhereString( java.util.Locale localeToUse )
    {
	StringBuffer	sb = new StringBuffer( 256 );

	// The terms are wrapped in parentheses. An empty list gives "( ) ", which is not a valid
	// condition on its own.
	sb.append( "( " );

	for ( int x=0; x < myCriteriaDataValueList.size(); x++ )
	{
	    IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
	    if ( x > 0 )
	    {
		sb.append( " OR " );
	    }
	    sb.append( " devices.productSubType = '" );
	    // The index string is quoted and inserted without escaping.
	    sb.append (  o.getIndexStr() );
	    sb.append ( "' " );
	}

	sb.append( ") " );

	return sb.toString();
    }

    public String getExcludeWhereString( java.util.Locale localeToUse )
    {
	StringBuffer	sb = new StringBuffer( 256 );

	sb.append( "( " );

	for (int x=0; x < myCriteriaDataValueList.size(); x++ )
	{
	    IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
	    if ( x > 0 )
	    {
		sb.append( " AND " );
	    }
	    sb.append( " devices.productSubType != '" );
	    sb.append( o.getIndexStr() );
	    sb.append( "' " );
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
	// The joined text is built but never stored, so toString is not updated by this method.
	StringBuffer	selText = new StringBuffer(100);

	for ( int x = 0; x < savedObjects.size(); x++ )
	{
	    IndexedCheckDataObject	o = (IndexedCheckDataObject)savedObjects.elementAt( x );
	    selText.append( o.toString() );
	    if ( x < savedObjects.size() - 1 )
	    {
		selText.append( ", " );
	    }
	}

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

	// Nodes are inserted through the model so that it sends insert events for each child.
	DefaultTreeModel	m = new DefaultTreeModel(new DefaultMutableTreeNode());
	myCriteriaValueSelectionTree = (DefaultMutableTreeNode)m.getRoot();
	myCriteriaValueSelectionTree.setUserObject("root");

	NodeSubTypeMapper		prodSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();
	List				allTypes = prodSubTypeMapper.getLocalizedList(locale);
	Iterator			iter;

	valueMap = new HashMap();

	iter = allTypes.iterator();
	while( iter.hasNext() )
	{
	    MxDisplayableEnum aType = (MxDisplayableEnum)iter.next();
	    IndexedCheckDataObject valueObject;

	    valueObject = new IndexedCheckDataObject( aType.getOrdinal(),
						      aType.toString(),
						      aType.getDisplayStrValue() );
	    m.insertNodeInto( new DefaultMutableTreeNode(valueObject),
			      myCriteriaValueSelectionTree,
			      myCriteriaValueSelectionTree.getChildCount() );

	    // Keys are lower-cased index strings, so lookups into valueMap must lower-case their key
	    // first.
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

		// The index string is matched exactly, while the display text falls back to a
		// case-insensitive match.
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
	    // An index of -1 marks a value that is not in the tree.
	    Object	bogusObj = new IndexedCheckDataObject( -1, curObjectName );

	    return bogusObj;
	}

	InvalidQueryException		  e =
	    new InvalidQueryException( 2, curObjectName );

	throw e;
    }

    static final long	serialVersionUID = -2250239983614954180L;
}
