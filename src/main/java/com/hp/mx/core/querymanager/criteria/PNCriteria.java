package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This criteria object handles the "ProductName" field.
 *
 */
public class PNCriteria
	extends CriteriaDataObject
	implements ListCriteriaDataObject
{

    /** Instantiate debug sub-system **/
    static DebugSubsystem	viewDebug =
	DebugOutput.getDebugSubsystem( "QuerySystem", "for details on the queries that are created " );
    transient Boolean	firstTime = new Boolean( true );
    protected String		toStringText = new String( "Product name selection" );

    /**
     * Default constructor. Calls the parent constructor.
     */
    public PNCriteria()
    {
	super();

	return;
    }

    /**
     * Adds the product name column to the server-side query data.
     */
    public void setServerSideQueryData()
    {
	ColumnDataObject	tmpColDo =
	    new ColumnDataObject( "devices.productName",
				  "com.hp.mx.portal.applet.view.tableview.StringRenderer",
				  15,
				  100,
				  true,
				  null,
				  "ProductName");
	addColumnDataObject( tmpColDo );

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

	String		queryString = "SELECT distinct devices.ProductName FROM devices";
	BrowserResultSet	rs = null;

	try
	{
	    // A null result set is only logged, and the tree keeps whatever it held before;
	    // checkSavedObjects still runs against that earlier tree.
	    rs = DatabaseQueryExecutor.execute( queryString );
	    if ( null == rs )
	    {
		DebugOutput.log( viewDebug, 5,
				 "PNCriteria.setCriteriaValueSelectionTree: result set = null." );
	    }
	    else
	    {
		// A fresh root is built on each call, so product names from an earlier query never carry
		// over.
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode( "root" );
		while ( rs.next() )
		{
		    String	s = (String)rs.getObject(1);

		    if ( s == null )
		    {
			// A null product name becomes the fixed text "Product Name" so that trim() below
			// cannot fail.
			s = "Product Name";
		    }
		    s = s.trim();

		    // Blank or all-space names are skipped, so every child node holds a non-empty trimmed
		    // name.
		    if ( !s.equals( "" ) )
		    {
		        // Add the node to the display array.
			myCriteriaValueSelectionTree.add( new DefaultMutableTreeNode( s ));
		    }
		}
	    }

	    // Saved selections are added after the database names, so a choice stays visible even when
	    // no device now reports that name.
	    checkSavedObjects( getCriteriaDataValueList() );
	}
	catch ( SQLException ex )
	{
	    // On an SQL error the method only logs it, so the tree may hold just part of the names
	    // read so far.
	    DebugOutput.log( viewDebug, 5,
			     "PNCriteria.setCriteriaValueSelectionTree exception: " +
			     ex.getMessage() );
	}

	return;
    }

    /**
     * Implements the method <code>toString</code> fron the base class <code>CriteriaDataObject</code>.
     * This abstract class is used as a base class for all of the objects that move data in and out of
     * the query system. This method inherits from that class and implements methods specific to
     * this object.
     *
     * @return A string field describing this object.
     */
    public String toString()
    {
	return toStringText;
    }

    /**
     * Sets the text returned by the toString method.
     *
     * @param text The new text.
     */
    public void setToString( String text )
    {
	toStringText = text;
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
	StringBuffer   sb = new StringBuffer( 256 );

	// For values A and B this gives " devices.ProductName = 'A' OR  devices.ProductName = 'B'"
	// with no parentheses, so the caller decides the grouping. An empty list gives "".
	for ( int x = 0; x < myCriteriaDataValueList.size(); x++ )
	{
	    if ( x > 0 )
	    {
		sb.append( " OR " );
	    }

	    // Each element must be a String, or the cast throws ClassCastException.
	    String	o = (String)myCriteriaDataValueList.elementAt(x);
	    sb.append( " devices.ProductName = '" );
	    // Double embedded quotes so the value stays a single SQL literal.
	    sb.append ( o == null ? null : o.replace( "'", "''" ) );
	    sb.append ( "'" );
	}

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

	// For A and B this gives " devices.ProductName != 'A' AND  devices.ProductName != 'B'". Rows
	// whose ProductName is SQL NULL match neither form.
	for ( int x=0; x < myCriteriaDataValueList.size(); x++ )
	{
	    if ( x > 0 )
	    {
		sb.append( " AND " );
	    }

	    String	o = (String)myCriteriaDataValueList.elementAt(x);
	    sb.append( " devices.ProductName != '" );
	    // Double embedded quotes so the value stays a single SQL literal.
	    sb.append( o == null ? null : o.replace( "'", "''" ) );
	    sb.append( "'" );
	}

	return sb.toString();
    }

    /**
     * Sets the internal storage array to the given object.
     *
     * @param savedObjects A Vector object containing saved criteria object data.
     */
    public void setSavedObjects( Vector savedObjects )
    {
	// For saved names A and B the display text becomes "A, B". An empty Vector gives an empty
	// label.
	String	selText = "";

	for ( int x = 0; x < savedObjects.size(); x++ )
	{
	    String	o = (String)savedObjects.elementAt( x );
	    selText += o ;
	    if ( x < savedObjects.size() - 1 )
	    {
		selText += ", ";
	    }
	}

	setToString( selText );
	// The Vector is kept as given rather than copied, so later changes by the caller show up in
	// the where clauses.
	myCriteriaDataValueList = savedObjects;

	return;
    }

    /**
     * Checks whether or not the saved objects are already in the tree. Adds them if they don't appear.
     */
    private void checkSavedObjects( Vector savedObjects )
    {
	// The lookup is linear in the number of children, so each saved name costs one pass over the
	// tree. A name already present is never added twice.
	for ( int i = 0; i < savedObjects.size(); i++ )
	{
	    String	savedPN = (String)savedObjects.elementAt(i);
	    boolean	found = false;

	    Enumeration	treeNodes = myCriteriaValueSelectionTree.children();
	    while ( treeNodes.hasMoreElements() )
	    {
		DefaultMutableTreeNode	curNode = (DefaultMutableTreeNode)treeNodes.nextElement();

		// Names must match exactly, including case. The tree names were trimmed, so a saved name
		// with extra spaces gets its own node.
		if ( curNode.toString().equals(savedPN) )
		{
		    found = true;
		    break;
		}
	    }

	    if ( !found )
	    {
		myCriteriaValueSelectionTree.add( new DefaultMutableTreeNode(savedPN) );
	    }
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
	// Only leaves below the root are checked; a root with no children is itself a leaf but is
	// skipped because it has no parent.
	Enumeration		  enumeration = myCriteriaValueSelectionTree.postorderEnumeration();

	while ( enumeration.hasMoreElements() )
	{
	    DefaultMutableTreeNode	  node = (DefaultMutableTreeNode)enumeration.nextElement();
	    if ( (node.isLeaf()) && (node.getParent() != null) )
	    {
		Object	obj = node.getUserObject();

		if ( curObjectName.equals( obj.toString() ) )
		{
		    return obj;
		}
	    }
	}

	// In translation mode an unknown name is returned as the plain string, not rejected.
	if ( bTranslation )
	{
	    return curObjectName;
	}

	InvalidQueryException		  e =
	    new InvalidQueryException( 2, curObjectName );

	throw e;
    }

    /**
     * Returns the Class type of the codelet that does the server side logic.
     */
    public Class getSibling()
    {
	// Paired with ProductNameComparisonCriteria, whose getSibling returns this class.
	return ProductNameComparisonCriteria.class;
    }

    /**
     * Returns the wrapper for this criteria object.
     */
    public CriteriaWrapper getWrapper()
    {
	return new com.hp.mx.core.querymanager.criteria.ProductNameCriteriaWrapper( this );
    }

    static final long serialVersionUID = -4207365607063991800L;
}
