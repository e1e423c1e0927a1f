package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
* Represents a query criteria object to return devices by processor type
*/
public class DeviceByProcessorDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{
  static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");

  transient Hashtable processorTypeNodeHash;

	static final long serialVersionUID = 1036540744475067692L;

  /**
  * Constructor
  */
  public DeviceByProcessorDataObject()
  {
	super();
    myHierarchical = true;
  }

  /**
  * sets an appropriate DatabaseQueryData object and adds it to the list of DatabaseQueryData objects that will be
  * used to create the query string that gets sent to the server side.
  *
  * Specifically the fields that a table will have to have to be able to make relationships with other tables
  */
  public void setServerSideQueryData()
  {
	// add the join data object
	JoinDataObject jdo = new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceCpu", "devices.deviceKey = DB_DeviceCpu.deviceKey");
	addJoinDataObject(jdo);

    // add the column data objects
    // note that the field names should be prepended by the full table alias
    ColumnDataObject cdo1 = new ColumnDataObject("DB_DeviceCpu.CpuName", "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                               	ColumnDataObject.COL_POSITION_LAST, 90, true, null, "ProcessorName");
	addColumnDataObject(cdo1);

	ColumnDataObject cdo2 = new ColumnDataObject("DB_DeviceCpu.CpuSpeed", "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                               	ColumnDataObject.COL_POSITION_LAST, 90, true, null, "ProcessorSpeed");
	addColumnDataObject(cdo2);
  }

  /**
  * The string representation of the object
  */
  public String toString()
  {
    String toStringText = "";
	for( int i=0; i < myCriteriaDataValueList.size(); i++ )
	{
    	ProcessorTypeObject procObj = (ProcessorTypeObject) myCriteriaDataValueList.elementAt(i);

	    if( i > 0 ) toStringText = toStringText + ", ";
		toStringText = toStringText + procObj.toString();
	}

	return toStringText;
  }

  /**
  * Get the string for the SQL where clause
  */
  public String getIncludeWhereString( Locale localeToUse )
  {
    // Each list element is either a bare processor name, which matches every speed of that
    // processor, or a ProcessorTypeObject, which matches one name and speed pair; the conditions
    // are joined with OR, so any single match selects the device.
    StringBuffer sb = new StringBuffer( 256 );

    for( int i=0; i < myCriteriaDataValueList.size(); i++ )
	{
      Object valueObject = myCriteriaDataValueList.elementAt(i);

	  if( i > 0 ) sb.append(" OR ");

      if( valueObject instanceof java.lang.String )
      {
    	String processorType = (String) valueObject;
    	sb.append( "DB_DeviceCpu.CpuName = '" );
		sb.append(InvalidCharCheck.sqlSafeThis(processorType));
		sb.append( "'" );
      }
      else
      {
        ProcessorTypeObject pObj = (ProcessorTypeObject) valueObject;
        sb.append(" (DB_DeviceCpu.CpuName = '");
        sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
        sb.append("' AND DB_DeviceCpu.CpuSpeed = ");
        // The speed is appended without quotes, so the column is compared as a number; a null
        // speed would throw here.
        sb.append(pObj.getProcessorSpeed().toString());
        sb.append(")");
      }
    }

    return(sb.toString());
  }

  /**
  * Get the string for the SQL where clause
  */
  public String getExcludeWhereString( Locale localeToUse )
  {
    // This mirrors the include string with AND, so a device is kept only when it matches none of
    // the listed values.
    StringBuffer sb = new StringBuffer( 256 );

    for( int i=0; i < myCriteriaDataValueList.size(); i++ )
	{
      Object valueObject = myCriteriaDataValueList.elementAt(i);

	  if( i > 0 ) sb.append(" AND ");

      if( valueObject instanceof java.lang.String )
      {
    	String processorType = (String) valueObject;
    	sb.append( "DB_DeviceCpu.CpuName != '" );
		sb.append(InvalidCharCheck.sqlSafeThis(processorType));
		sb.append( "'" );
      }
      else
      {
        // The NOT goes in front of the parenthesised pair so that only the exact name and speed
        // combination is excluded, and other speeds of the same processor still match.
        sb.append(" NOT ");
        ProcessorTypeObject pObj = (ProcessorTypeObject)valueObject;
        sb.append(" (DB_DeviceCpu.CpuName = '");
        sb.append(InvalidCharCheck.sqlSafeThis(pObj.getProcessorType()));
        sb.append("' AND DB_DeviceCpu.CpuSpeed = ");
        sb.append(pObj.getProcessorSpeed().toString());
        sb.append(")");
      }
    }

    return(sb.toString());
  }

  /**
   * Search the current tree. If the CriteriaValue/ProcessorTypeObject isnt found, it will be added.
   * @param savedObjs
   */
  private void checkSavedObjects(Vector savedObjs) {
    for (int i = 0; i < savedObjs.size(); i++) {
      Object obj = savedObjs.elementAt(i);

      if (obj instanceof ProcessorTypeObject) {
        ProcessorTypeObject processorObj = (ProcessorTypeObject) obj;

        // first determine if the node already exists
        boolean found = false;
        // The tree is searched depth first and only leaves are compared, because leaves hold the
        // ProcessorTypeObject values and the inner nodes hold only the processor name.
        Enumeration dItem = myCriteriaValueSelectionTree.depthFirstEnumeration();
        while (dItem.hasMoreElements()) {
          DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem.nextElement();
          if (tempTree.isLeaf()) {

            ProcessorTypeObject PversionObject = (ProcessorTypeObject) tempTree.getUserObject();
            if (processorObj.equals(PversionObject)) {
              found = true;
              break;
            }
          }
        }

        // need to add the processor type to the tree
        if (!found) {
          // get the processor name
          String processorName = processorObj.getProcessorType();
          // An empty name gets no parent node, so a saved object with a blank processor is never
          // added to the tree.
          if( !processorName.equals("") ) {
			  // add to the tree ... the userobject of leaf nodes is the object type
			  DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(processorObj);

			  // see if the parent node exists in the hashtable
			  DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
			  // Keys are upper-cased, so names that differ only in case share one parent node.
			  if (parentNode == null) {
				// create root node
				DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
				processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
				parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
			  }

			  // Add parent node to the tree and the child node to the parent tree.
			  if (parentNode != null) {
						// The parent is added to the root every time; DefaultMutableTreeNode.add
						// first detaches a node from its old parent, so re-adding an existing
						// parent moves it to the end rather than duplicating it.
						myCriteriaValueSelectionTree.add(parentNode);
						parentNode.add(childNode);
			  }
          }
        }
      }
    }
  }

  /**
   * Builds the criteria value selection tree from the processor data in the database.
   */
  public void setCriteriaValueSelectionTree( Locale locale )
  {
	// The selection tree is set up by the superclass first, then replaced once both queries
	// succeed. If either query throws SQLException, the error is only logged and the tree stays as
	// it was before this call.
	super.setCriteriaValueSelectionTree( locale );
    try
    {
 		BrowserResultSet brs;

      String queryString = "SELECT DISTINCT CpuName FROM DB_DeviceCpu;";

		// This first result fills processorTypeNodeHash, but buildCriteriaValueSelectionTree makes
		// a new table, so the tree is built only from the second query.
		brs = DatabaseQueryExecutor.execute(queryString);

        // put the processor type nodes into the hashtable
        stickProcessorTypesIntoHash( brs );

      // Get the data from Database
      queryString = "SELECT DISTINCT CpuName, CpuSpeed From DB_DeviceCpu;";

		brs = DatabaseQueryExecutor.execute(queryString);

        // build the tree from the result set
        buildCriteriaValueSelectionTree(brs, locale);
    }
    catch (SQLException ex)
    {
		DebugOutput.log( viewDebug, 5, "setCriteriaValueSelectionTree exception: "+ex.getMessage() );
    }
  }

  public void stickProcessorTypesIntoHash( BrowserResultSet rs )
  {
		// A new table is made on every call, so nodes from an earlier load are dropped.
		processorTypeNodeHash = new Hashtable();

		while( rs.next() )
		{
	    	// get the processor name
    		String processorName = ((String) rs.getObject(1)).trim();
			if( !processorName.equals("") ) {			
				DefaultMutableTreeNode processorNode = new DefaultMutableTreeNode(processorName);
	    		//  stick it in the hashtable
				processorTypeNodeHash.put(processorName.toUpperCase(), processorNode);
			}
		}			
  }

  /**
   * Build the root tree.
   * @param rs
   */
  public void buildRoot(BrowserResultSet rs) {
    myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");

    // Every processor name must already be a key in processorTypeNodeHash. If a name is missing
    // from it, parentNode is null and the add call throws.
    while (rs.next()) {
      // get the processor name
      String processorName = ((String) rs.getObject(1)).trim();
      Integer speed = (Integer) rs.getObject(2);
			if( !processorName.equals("") ) {

	      // create the processor type object and set it as the user object on a new node
	      ProcessorTypeObject tempProcessorTypeObject = new ProcessorTypeObject(processorName, speed);

	      // add to the tree ... the userobject of leaf nodes is the object type
	      DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(tempProcessorTypeObject);

			  // look up the parent node in the hashtable
	      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processorName.toUpperCase());
	      // add the child node to the parent node
				  parentNode.add(tempNode);
			}
	}

    // now add the processor type nodes to the real tree
    Enumeration keyEnum = processorTypeNodeHash.keys();
    // Hashtable key order is not defined, so the order of processor nodes under the root is not
    // predictable.
    while (keyEnum.hasMoreElements()) {
      Object keyObject = keyEnum.nextElement();
      DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(keyObject);
      myCriteriaValueSelectionTree.add(tempNode);
    }
  }

	public void eventOccurred( AutomationEvent ae )
	{
	}

  /**
   * Build a tree for the criteria
   */
  public void buildCriteriaValueSelectionTree(BrowserResultSet rs, Locale locale) {
      // tables and data are stored in a tree, which looks like this:
      //
      //                      root
      //                        |
      //        ---------------------------------------
      //        |             |              |         |
      //      ProcessorType1    ProcessorType2  ProcessorType3 ....
      //        |                 |
      //   --------         ---------------
      //   |      |        |              |
      // 166   300        75            100  ....
      // speed speed      speed          speed

		processorTypeNodeHash = new Hashtable();

		String speedLabel = null;
    String processorLabel = null;
    
    try
    {
      ResourceBundle bundle = ResourceBundle.getBundle( "com.hp.mx.core.querymanager.criteria.criteriaResources", locale );

      speedLabel = bundle.getString( "DEVICE_SPEED_LABEL" );
      processorLabel = bundle.getString( "DEVICE_PROCESSOR_LABEL" );
    }
    catch( MissingResourceException mre )
    {
      // fall back to default labels
			speedLabel = "speed";
      processorLabel = "processor";
    }
    
    CriteriaTag rootObject = new CriteriaTag();

    rootObject.setID( "Root" );
    rootObject.setLabel( "Root" );

    myCriteriaValueSelectionTree = new DefaultMutableTreeNode( rootObject );

		while (rs.next()) {
	    // get the processor name
    	String processor = ((String) rs.getObject(1)).trim();
	    Integer speed = (Integer) rs.getObject(2);

			if( !processor.equals("") )
			{
		    // create the processor object and get the parent processor node
		    ProcessorTypeObject tempProcessorObject = new ProcessorTypeObject(processor, speed);
        
        CriteriaTag userObject = new CriteriaTag();
        
        userObject.setValueObject( tempProcessorObject );
        userObject.setLevelLabel( speedLabel );
        userObject.setLabel( tempProcessorObject.processorSpeed.toString() );
        // The speed node's id comes from getValueString; findObjectInTree expects ids of the form
        // "processor|speed", for example "Xeon|2400".
        userObject.setID( tempProcessorObject.getValueString() );

		    DefaultMutableTreeNode speedNode = new DefaultMutableTreeNode( userObject );

		    // add it as a child of the processor node with the specified processor name
		    DefaultMutableTreeNode processorNode = (DefaultMutableTreeNode) processorTypeNodeHash.get(processor.toUpperCase());
		    // The first row that has a given name, compared without case, creates its node, and
		    // that node's id and label keep the case from that row.
		    if (null == processorNode) {
          // create the processor node and add to the processor type hash 
          CriteriaTag parentObject = new CriteriaTag();
          
          parentObject.setID( processor );
          parentObject.setLevelLabel( processorLabel );
          parentObject.setLabel( processor );
          
          processorNode = new DefaultMutableTreeNode( parentObject );
          processorTypeNodeHash.put( processor.toUpperCase(), processorNode );
		    	myCriteriaValueSelectionTree.add( processorNode );
        }
			    processorNode.add( speedNode );
				}
			}
    }

	public Map getSelectionMap()
	{
		Map selectionMap = new TreeMap();

		if( myCriteriaValueSelectionTree != null )
		{
			selectionMap = buildSelectionMap(myCriteriaValueSelectionTree);
		}
		return selectionMap;
	}

  public Map getSelectionMap(Object parentID) {
    Map selectionMap = new TreeMap();
    CriteriaTag tagObject;
    Object tagID;
    
    // The search is breadth first and stops at the first match, so a processor id is found before
    // a speed id with the same text. If no node matches, an empty map is returned.
    Enumeration enumeration = myCriteriaValueSelectionTree.breadthFirstEnumeration();

    DefaultMutableTreeNode parentTree = null;

    while( enumeration.hasMoreElements() )
    {
      DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode) enumeration.nextElement();

      tagObject = (CriteriaTag) dataNode.getUserObject();

      tagID = tagObject.getAttrObject( "id" );

      // Every node must hold a CriteriaTag with an id; a null id throws here.
      if( tagID.equals( parentID ) )
      {
        parentTree = dataNode;
        break;
      }
    }

    if( parentTree != null )
    {
      selectionMap = buildSelectionMap(parentTree);
    }

    return selectionMap;
  }

	public List getSelectionList()
	{
		List   selectionList = new ArrayList();
		Object tagObject;

		if( myCriteriaValueSelectionTree != null )
		{
			Enumeration nodeEnum = myCriteriaValueSelectionTree.breadthFirstEnumeration();

			while (nodeEnum.hasMoreElements())
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeEnum.nextElement();

        CriteriaTag tag = ( CriteriaTag )treeNode.getUserObject();

        // Only speed nodes carry a value object, so the list holds ProcessorTypeObjects from the
        // leaves, in breadth-first order.
        if( tag.hasValueObject() )
        {
          tagObject = tag.getValueObject();
  				selectionList.add( tagObject );
        }
			}
		}

		return selectionList;
	}
        
	private Map buildSelectionMap( DefaultMutableTreeNode parent ) {
		Map selectionMap = new TreeMap();
		Enumeration childEnum = parent.children();

		while( childEnum.hasMoreElements() ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();

      CriteriaTag object = (CriteriaTag) node.getUserObject();
      
      // The map is keyed by id in a TreeMap, so entries come out sorted by id, and a child with a
      // duplicate id replaces the earlier one.
      selectionMap.put( object.getAttrObject( "id" ), object );
		}

		return selectionMap;
	}
	
  
	protected Object findObjectInTree( String name, boolean force ) throws InvalidQueryException
	{
        Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements())
		{
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
            CriteriaTag tag = ( CriteriaTag )node.getUserObject();
            
            // A processor node has no value object, so a match on it returns the name itself,
            // which the where-string builders treat as a match on any speed.
            if( name.equals( tag.getID() ) )
			{
                Object valueObject = tag.getValueObject();
                if( valueObject != null )
				{
                    return valueObject;
                }
				else
				{
                    return name;
                }
            }
        }

		if( force )
		{
            // the name has the form "processor|speed"
            int index = name.indexOf( "|" );
            String processor = name.substring( 0, index );
            String speed = name.substring( index + 1 );
            return new ProcessorTypeObject( processor, new Integer( speed ) );
        }

        // Code 2 is raised only when the name is not found and force is false.
        InvalidQueryException e = new InvalidQueryException( 2, name );
		throw e;
    }
}
