package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.swmaintenance.DivisionXlate;
import com.hp.mx.core.tools.swmaintenance.SWMgrXMLHelper;
import com.hp.mx.core.tools.swmaintenance.SWVerWeightTable;
import com.hp.mx.core.tools.swmaintenance.SWVersionWeighting;
import com.hp.mx.core.tools.swmaintenance.XeOSToUnityOS;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SWTreeGenerator will create the Software Deployment tree and fire it
 * as a reply event.
 *
 */
public class SWTreeGenerator extends ManagementAutomatableAdapter
{
    
    /** The request event being answered */
    transient NetAutomationEventRequest event;

    /** The last selected/viewed Repository */
    transient String sLastRepository = "";

    /** Serialization ID */
    final static long serialVersionUID = 5284915395250018438L;

	/**The software deployment debug subsystem...*/
	public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	/** The tree root object. */
	transient DefaultMutableTreeNode root;

	/** A hashtable containing the SWDeploymentTreeNodes */
	transient Hashtable swComponentHash; 
	
	/** The catalog XML retrieved from the repository. */
	transient String sCatalog = null;
	
	/** Vector of repository names to choose from */
	transient Vector repositoryNames = new Vector(1);

	/**
	 * Event data that gets pushed down to the requesting Panel.
	 */
	SWTreeEventData eventData;

	//Software Deployment Resource Bundle.  Variables available for I18N purposes
	private static ResourceBundle rb = null;
	
    /**
     * Loads the translated strings once per class; if the bundle is missing, rb stays null and the
     * later rb.getString calls in buildTree throw.
     */
    static
    {
        try
        {
            rb = ResourceBundle.getBundle("com.hp.mx.core.querymanager.components.SWTreeGenerator", Locale.getDefault());
        }
        catch (MissingResourceException mre)
        {
            swDeploymentDebug.log(5,
                "\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }
    
    //Constants that help us get the proper column for element processing.
	final static int COL_DEVICEKEY		= 1;
	/**
	 * Column positions are 1-based, following JDBC ResultSet numbering.
	 */
	final static int COL_KEYFILENAME	= 2;
	final static int COL_SWDESCRIPTION	= 3;
	final static int COL_SWVERSION		= 4;
	
	//Constant String displayed as the System Software Baseline category.
	public static final String SYSTEM_SOFTWARE_BASELINE = "System Software Baseline";
	
	/**
	 * Intentionally empty: the bundle is loaded in the static block, so there is nothing to set
	 * per instance.
	 */
	private void setRB()
	{
	}

	public SWTreeGenerator()
	{
		super();
	}
	
	public String ComponentName()
	{
		return new String("SWTreeGenerator");
	}
	
	/**
	 * Takes a new request and clears the previous repository choice and list so a fresh reply
	 * starts from empty state; the tree root object is kept and only its children are dropped.
	 */
	public void setEvent(NetAutomationEventRequest nae)
	{
		//Save the information and set the data to null.
		this.event = nae;
		this.repositoryNames.clear();
		this.sLastRepository = "";
		if (root != null)
		{
			root.removeAllChildren();
		}
	}
	
	/**
	 * The event data is expected to be a repository name String; any other type throws
	 * ClassCastException here.
	 */
	public void setEventData(Object o)
	{
		String sSentRepository = (String) o;
		this.selectRepository(sSentRepository, null);
	}
	
	public void destroy()
	{
	}
	
    /**
     * Picks sLastRepository. Order of preference: the explicit name, then the user's
     * DefaultVCRepository preference, then the first name in repositoryNames. If none of these
     * applies, sLastRepository keeps whatever value it already had, which may be "".
     */
    public void selectRepository(String inRepository, MxUser user)
    {
		if ((inRepository == null) || (inRepository.equals("")))
		{
			//First see if we have a default repository. Default repositories will be stored
			//as user preferences in the following format:
			//    <PreferenceName = "DefaultVCRepository"
			//    <Value = "{12345678-...}" - the GUID of the repository that is the default repository
			if( null != user )
			{
				String pref = user.getUserPreference( "DefaultVCRepository" );
				// An empty or missing preference is treated as having no default, and the code
				// falls through to the first-in-list rule.
				if( null != pref && pref.length() > 0 )
				{
					// get device object for default repository
					MxObjectID objId = new MxObjectID( new MxGUID( pref ) );
					if( null != objId )
					{
						MxNodeController nodeController = MxNodeController.getDefaultControllerNoEx();
						try
						{
							MxNode node = nodeController.getNode( objId );
							// The repository is stored by node name, not GUID, because later
							// lookups use getDeviceByName.
							sLastRepository = node.getName().toString();
						}
						catch( MxUndefinedNodeException e )
						{
							// An unknown GUID is only logged; sLastRepository stays unchanged so
							// the fallback below can still apply.
							DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 10,
											 "SWTreeGenerator.selectRepository - Could not retrieve default repos for user - " + e );
						}
					}
				}
			}
			
			//If we still do not have a default repository, and the repos available isn't
			//null, just set the first one en list as the default.
			if( sLastRepository.equals("") )
			{
				// repositoryNames is filled by buildRepositoryList, so this fallback only finds
				// something after that method has run.
				if( repositoryNames.size() > 0 )
				{
					sLastRepository = (String) repositoryNames.get(0);
				}
				else
				{
					DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 10,
									"SWTreeGenerator.selectRepository - No repository to use." );
				}
			}
		}
		else
		{
			sLastRepository = inRepository;
		}
	}
	
	/**
	 * Function returns string value of a specific value of an XML entity 
	 * based on language.
	 * @param sLang string - Language to search for
	 * @param nodeList NodeList - Reference to XML element
	 * @return String - Contains the value referenced by the XML NodeList
	 */
	private String getLangString(String sLang, NodeList nodeList)
	{
		// Picks the text of the element whose lang attribute matches sLang, falling back to the
		// "en" entry. Returns "" for an empty list or when nothing usable is found.
		String sRet = "";
		boolean stop = false;
		// On an empty list this is null; the cItems check below keeps it from being dereferenced.
		Element eName = (Element) nodeList.item(0);

		int cItems = nodeList.getLength();
		for( int i = 0; i < cItems && !stop; i++ )
		{
			eName = (Element) nodeList.item(i);
			String sLangTemp = eName.getAttribute("lang");
			// getAttribute returns "" for a missing attribute, so an element without lang only
			// matches when sLang is "".
			if( sLangTemp == null || sLangTemp.equalsIgnoreCase( sLang ) )
			{
				stop = true;
			}
			else if ( sLangTemp.equalsIgnoreCase( "en" ) )
			{
				//Since we found the default, stash it in case we can't find the
				//matching language.
				Node tmpNode = eName.getFirstChild();
				// The "en" text is stashed untrimmed; it is only used when no exact language match
				// ends the loop.
				sRet = tmpNode.getNodeValue();
			}
		}
		if (cItems > 0)
		{
			// When neither a match nor an "en" entry is found, eName is the last element in the
			// list, so its text is returned as a last resort.
			if( stop || sRet.equals("") )
			{
				//We have a match in the language specified.  So return the string.
				Node tmpChildNode = eName.getFirstChild();
				if (tmpChildNode != null)
				{
					sRet = tmpChildNode.getNodeValue();
					sRet = sRet.trim();
				}
			}
		}
		return sRet;
	}

	/**
	 * Function adds a Node to the parentNode specified
	 * @param tagName String - Tag of the added node. 
	 * @param sLang String - Language of choice.
	 * @param tmpElement Element - Parent XML element
	 * @param parentNode DefaultMutableTreeNode - Parent TreeNode to add entity leaf to.
	 * @return DefaultMutableTreeNode - The new entity tree node.
	 */
	private DefaultMutableTreeNode addNode(String tagName, String sLang, Element tmpElement, 
		DefaultMutableTreeNode parentNode)
	{
		DefaultMutableTreeNode tmpNode = null;

		//Create new node and add it to the temporary division node list.
		NodeList tmpNodeList = tmpElement.getElementsByTagName(tagName);
		// A tree node is created only when localized text exists; a null return tells the caller
		// to skip this whole branch.
		String sTemp = getLangString(sLang, tmpNodeList);
		if( !sTemp.equals("") )
		{
			tmpNode = new DefaultMutableTreeNode(sTemp);
			parentNode.add(tmpNode);
		}
		return tmpNode;
	}
	
	/**
	 * Function adds new leaf node to tree under parentNode
	 * @param element Element - element containing catalog data
	 * @param parentNode DefaultMutableTreeNode to add leaf to
	 * @param sCategory String - Category of the cpq bundle or paq
	 * @param sOS String - Operating System of the cpq bundle or paq
	 * @param sDivision String - Division of the cpq bundle or paq
	 * @param sCPQ String - Type of leaf - package or bundle
	 * @param deliverableType int - type of deliverable (1 - package, 2 - bundle)
	 */
	private void addLeaf(Element element, DefaultMutableTreeNode parentNode, String sLang, String sCategory, 
		String sOS, String sDivision, String sCPQ, int deliverableType, String divisionKey, String osKey, 
		String categoryKey, String extraKeyName)
	{
		// Adds one catalog entry under parentNode. If a sibling with the same key, and languages
		// that match or are unset, already exists, the version is merged into it; otherwise a new
		// SWDeploymentTreeNode is created and registered in swComponentHash. A non-null
		// extraKeyName adds only versions to existing entries and never creates a node.
		SWComponentObject tmpSWComponentObject = null;
		String sKey = "";
		String sComponentLang = "";
		String sPkgName = "";
		String sVersion = "";
		String sName = "";
		String sDescription = "";
		String sTmpName = "";
		String sTmpLang = "";
		DefaultMutableTreeNode tmpNode = null;
		boolean found = false;
		Vector componentVector = new Vector(1); //Vector of bundle components
		Vector extraKeyNames = new Vector(1); //Extra keynames for multi version packages
		boolean bExtraKey = false;

		sPkgName = element.getAttribute("key");

		//Retrieve a string that has language based replacement string built in.
		Element tmpElement = element;
		NodeList tmpNodeList = tmpElement.getElementsByTagName("name_xlate");
		StringBuffer tmpSb = new StringBuffer(getLangString(sLang, tmpNodeList).trim());
		//Add "comments" (component language) to the display name.
		tmpNodeList = tmpElement.getElementsByTagName("languages_xlate");
		sComponentLang = getLangString(sLang, tmpNodeList);
		if( !sComponentLang.equals("") )
		{
			// The component language is shown in parentheses, e.g. "Agent" with languages "en"
			// becomes "Agent (en)".
			tmpSb.append(" (").append(sComponentLang.trim()).append(")");
		}
		sName = tmpSb.toString();

		//Retrieve the version of this distributed package (ie - distrib 1.13.1)
		tmpNodeList = tmpElement.getElementsByTagName("version");
		Element tmpElement2 = (Element) tmpNodeList.item(0);
		tmpSb.setLength(0);
		if (tmpElement2 != null)
		{
			// The version string is value followed directly by revision with no separator, e.g.
			// value "1.13" with revision "A" gives "1.13A".
			tmpSb.append(tmpElement2.getAttribute("value"));
			tmpSb.append(tmpElement2.getAttribute("revision"));
		}
		sVersion = tmpSb.toString();

		if( extraKeyName == null )
		{
			//Get the swagent Key name
			tmpNodeList = tmpElement.getElementsByTagName("sw_key");
			tmpElement2 = (Element) tmpNodeList.item(0);
			if (tmpElement2 != null)
			{
				sKey = tmpElement2.getAttribute("name");
			}
			if( sKey.equals("") )
			{
				// When sw_key is missing, the display name is used as the key, so the name must
				// stay stable to merge versions.
				sKey = sName;
			}
			
			//Now retrieve any extra key names for multi version packages.
			for(int i = 1; i < tmpNodeList.getLength(); i++)
			{
				tmpElement2 = (Element) tmpNodeList.item( i );
				String sKeyExtra = tmpElement2.getAttribute("name");
				extraKeyNames.add( sKeyExtra );
			}
		}
		else
		{
			sKey = extraKeyName;
		}
		
		//And get the description of the cpq_package found in the xml doc.
		tmpNodeList = tmpElement.getElementsByTagName("description_xlate");
		if (tmpNodeList.getLength() > 0)
		{
			sDescription = getLangString(sLang, tmpNodeList);
		}
		
		// Packages need a key; bundles may have an empty key. Entries without a version are always
		// skipped.
		if( (deliverableType != 2) && (sKey.equals("")) )
		{
			return;
		}
		if (sVersion.equals(""))
		{
			return;
		}

		//First check if we need to start the search at the first child.
		int cItems = parentNode.getChildCount();
		if (cItems > 0)
		{
			// Siblings are walked by getNextSibling, so every child of parentNode must hold an
			// SWComponentObject user object.
			tmpNode = (DefaultMutableTreeNode) parentNode.getFirstChild();
		}
		for(int i = 0; i < cItems; i++)
		{
			tmpSWComponentObject = (SWComponentObject) tmpNode.getUserObject();
			sTmpName = tmpSWComponentObject.getKeyName();
			sTmpLang = tmpSWComponentObject.getLanguages();
			if( sTmpName.equalsIgnoreCase(sKey) )
			{
				boolean extraNameVersion = false;
				if( extraKeyName != null )
				{
					extraNameVersion = true;
				}
				if( sTmpLang == null || sTmpLang.equalsIgnoreCase(sComponentLang) )
				{
					// Software type ROMs & Version Control Repositories have the same key.
					if( categoryKey.equals("44") || categoryKey.equals("2900217") )
					{
						if( sName.equalsIgnoreCase( tmpSWComponentObject.getSWName() ) )
						{
							found = true;
						}
					}
					else
					{
						found = true;
					}
					if(found)
					{
						// The fourth argument marks versions that arrive through an alternate
						// sw_key.
						tmpSWComponentObject.addVersion(sVersion, sPkgName, false, extraNameVersion );
						break;
					}
				}
			}
			tmpNode = tmpNode.getNextSibling();
		}

		//Key name wasn't found.  So instantiate a new instance and add it.
		if( (!found) && (extraKeyName == null) )
		{
			// Hash key layout is division-OS-key-languages-category, e.g.
			// "Server-Windows-agent-en-44". new Integer throws NumberFormatException when
			// categoryKey is not numeric.
			StringBuffer sb = new StringBuffer(100);
			sb.append(sDivision).append("-");
			sb.append(sOS).append("-");
			sb.append(sKey).append("-");
			sb.append(sComponentLang).append("-");
			sb.append(new Integer(categoryKey));

			tmpSWComponentObject = new SWComponentObject(sPkgName, sKey, sName, sDescription, sb.toString(),
				sVersion, false, sCategory, categoryKey, sOS, osKey, sDivision, divisionKey, deliverableType, 
				sComponentLang, extraKeyNames);
			SWDeploymentTreeNode tmpXeNode = new SWDeploymentTreeNode(tmpSWComponentObject);
			tmpXeNode.setToolTipText(sDescription);
			parentNode.add(tmpXeNode);
			swComponentHash.put(sb.toString(), tmpXeNode);
		}
		
		//At this point, the bundle hierarchy is complete.
		if (deliverableType == 2)
		{
			// Bundles must contain a contents element; without one, tmpElement2 is null and this
			// throws. If an extraKeyName call found no match, tmpSWComponentObject is null here.
			tmpNodeList = tmpElement.getElementsByTagName("contents");
			tmpElement2 = (Element) tmpNodeList.item(0);
			tmpNodeList = tmpElement2.getElementsByTagName("package");
			String tmpStr = "";
			cItems = tmpNodeList.getLength();
			for(int i=0;i<cItems;i++)
			{
				Node valNode = tmpNodeList.item(i).getFirstChild();
				tmpStr = valNode.getNodeValue().trim();
				componentVector.add(tmpStr);
			}
			// Bundle components are recorded against this particular bundle version.
			tmpSWComponentObject.addBundleComponents(componentVector, sVersion);
		}
	}

	/**
	 * Function builds an XML parser and parses sCatalog into a tree structure
	 * of DefaultMutableTreeNode(s) representing the software deployable
	 * packages on this system.
	 */
	private void buildTree(String sLang) throws Exception
	{
		//For our hieararchy segments.
		DefaultMutableTreeNode divisionNode = null;
		// Parses sCatalog into a tree shaped division / OS / category / component. Bundles are
		// also mirrored under a separate "System Software Baseline" branch organized by OS and
		// category. Branches left empty are pruned after each level. Replaces root and
		// swComponentHash.
		DefaultMutableTreeNode osNode = null;
		DefaultMutableTreeNode categoryNode = null;

		// System Software Baseline tree
		DefaultMutableTreeNode spDivisionNode = null;
		DefaultMutableTreeNode spOSNode = null;
		DefaultMutableTreeNode spCategoryNode = null;
		
		//Build the dom tree from the text.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//Do not resolve external entities in the repository's catalog.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// External entities are turned off so the catalog cannot pull outside content into the
		// parse.
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		ByteArrayInputStream xmlStream =  
			new ByteArrayInputStream(sCatalog.getBytes("UTF-8"));
		Document doc = db.parse(xmlStream);
		Element elem = doc.getDocumentElement();
		
		//Temporary information 
		String sTemp = "";
		
		//Miscellaneous counters...
		int i = 0, j = 0, k = 0, l = 0, m = 0, n = 0;
		
		//The keys for the aggregated data.
		String divisionKey = "";
		String osKey = "";
		String categoryKey = "";
		
		// Throws if rb was not loaded; the caller then catches the exception and leaves eventData
		// unchanged.
		String sSupportPackTitle = rb.getString("SupportPaqTitle");
		
		//Start the root node
		this.root = new DefaultMutableTreeNode("Root");
		
		//Initialize the tree map.
		swComponentHash = new Hashtable();

		String sSPOS = SWTreeGenerator.SYSTEM_SOFTWARE_BASELINE;
		spDivisionNode = new DefaultMutableTreeNode( sSPOS );
		// The baseline branch is added first so it appears before the divisions; it is removed at
		// the end if it stays empty.
		this.root.add( spDivisionNode );
		
		//Start with the highest level in the hierarchy--the divisions.
		NodeList divisionNodeList = elem.getElementsByTagName("node_division");
		for (j=0;j<divisionNodeList.getLength();j++)
		{
			Element tmpElement = (Element) divisionNodeList.item(j);

			divisionNode = addNode("division_xlate", sLang, tmpElement, root);
			
			if (divisionNode == null)
			{
				continue;
			}
			
			//Remember the division key.
			divisionKey = tmpElement.getAttribute("key");
			
			String sDivision = (String) divisionNode.getUserObject();

			NodeList osNodeList = tmpElement.getElementsByTagName("node_operating_system");

			//Now move onto the second level in the hierarchy--Operating System support
			for(k=0;k<osNodeList.getLength();k++)
			{
				//Set our pointer to the operating system element in the NodeList.
				tmpElement = (Element) osNodeList.item(k);

				osNode = addNode( "operating_system_xlate", sLang, tmpElement, divisionNode);

				if (osNode == null)
				{
					continue;
				}

				//Remember the operating system key.
				osKey = tmpElement.getAttribute("key");
				
				String sOS = (String) osNode.getUserObject();
                                // A baseline OS node is created for every OS, including duplicates
                                // across divisions, and is pruned later when empty.
                                spOSNode = new DefaultMutableTreeNode( sOS );
                                spDivisionNode.add( spOSNode );
				
				NodeList categoryNodeList = tmpElement.getElementsByTagName("node_category");

				//Working at the third level in the hierarchy.
				for(l=0;l<categoryNodeList.getLength();l++)
				{
					//Retrieve category data from the document.
					tmpElement = (Element) categoryNodeList.item(l);

					categoryNode = addNode( "category_xlate", sLang, tmpElement, osNode );

					if( categoryNode == null )
					{
						continue;
					}
					
					//Set our categort key.
					categoryKey = tmpElement.getAttribute("key");
					
					String sCategory = (String) categoryNode.getUserObject();

					String sSupportPackCategory = rb.getString( "SupportPaqCategory" );
					spCategoryNode = new DefaultMutableTreeNode( sSupportPackCategory );
					spOSNode.add( spCategoryNode );

					NodeList itemNodeList = tmpElement.getElementsByTagName("cpq_bundle");
					boolean bSupportPaqDivision = false;

					for(m=0;m<itemNodeList.getLength();m++)
					{
						//Get hold of the cpq_Bundle data.
						tmpElement = (Element) itemNodeList.item(m);
						// Bundles are placed only in the baseline branch, with
						// SYSTEM_SOFTWARE_BASELINE as their division in the hash key.
						addLeaf(tmpElement, spCategoryNode, sLang, sCategory, sOS, 
							SWTreeGenerator.SYSTEM_SOFTWARE_BASELINE, "cpq_bundle", 
							2, divisionKey, osKey, categoryKey, null);
					}
					// The loop above reuses tmpElement, so the category element is fetched again
					// before reading its packages.
					tmpElement = (Element) categoryNodeList.item(l);

					itemNodeList = tmpElement.getElementsByTagName("cpq_package");

					//Get hold of the cpq_package data.
					for(n=0;n<itemNodeList.getLength();n++)
					{
						tmpElement = (Element) itemNodeList.item(n);
						addLeaf(tmpElement, categoryNode, sLang, sCategory, sOS, sDivision, "cpq_package", 
							1, divisionKey, osKey, categoryKey, null);

						//Get the rest of any version specific keys.
						NodeList tmpNodeList = tmpElement.getElementsByTagName("sw_key");
				
						//Now retrieve any extra key names for multi version packages.
						for(int r = 1; r < tmpNodeList.getLength(); r++)
						{
							Element tmpElement2 = (Element) tmpNodeList.item( r );
							String sKeyExtra = tmpElement2.getAttribute("name");
							// The same package element is processed again for each alternate key;
							// these calls only add versions to existing nodes.
							addLeaf(tmpElement, categoryNode, sLang, sCategory, sOS, sDivision, "cpq_package", 
								1, divisionKey, osKey, categoryKey, sKeyExtra);
						}
					}

					// getDepth()==0 means the node has no children, so empty categories, OSes and
					// divisions are removed from the tree.
					if (categoryNode.getDepth() == 0)
					{
						osNode.remove(categoryNode);
					}

					if( spCategoryNode.getDepth() == 0 )
					{
						spOSNode.remove( spCategoryNode );
					}
				}
				if (osNode.getDepth() == 0)
				{
					divisionNode.remove(osNode);
				}

				if( spOSNode.getDepth() == 0 )
				{
					spDivisionNode.remove( spOSNode );
				}
			}
			if (divisionNode.getDepth() == 0)
			{
				root.remove(divisionNode);
			}

			// These are cleared so the next division never reuses nodes from the previous one.
			categoryNode = null;
			osNode = null;

		}
		if( spDivisionNode.getDepth() == 0 )
		{
			root.remove( spDivisionNode );
		}
	}

	/**
	 * Function queries the devices table for known versions for software
	 * entities and adds those to the swComponentObjects stashed in the 
	 * swComponentHash. 
	 */
	public void addDBVersionsToTree()
	{
		ResultSet rs = null;
		DefaultMutableTreeNode node = null;
		Connection myConnection = null;
		Statement stmt = null;
		
		try
		{
			// The connection label is only an identifier passed to the connection pool.
			myConnection = DatabaseManager.getDefaultDatabase().getConnection
				("ui.FilterDisplayer.criteria.components.SWTreeGenerator:319");

			// now create a statement
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery(
				"SELECT DISTINCT TargetOperatingSystem, CIM_SoftwareElement.Name, Version, " +
				"ProductTypeStr From CIM_SoftwareElement, devices where " +
				"(CIM_SoftwareElement.NodeID = devices.devicekey)");
		
			while(rs.next())
			{
				// A NULL column value makes trim() throw, and that exception ends the whole scan
				// through the catch block below.
				String osType = rs.getString("TargetOperatingSystem").trim();
				String keyName = rs.getString("Name").trim();
				String swVersion = rs.getString("Version").trim();
				String productType = rs.getString("ProductTypeStr").trim();

				//Translate between Xe OS supported and our OS supported.
				Vector osKeys = XeOSToUnityOS.getPkgOSFromCimOS( osType );
				// OS names that map to zero or several package OS keys are ignored because they
				// cannot be matched without ambiguity.
				if (osKeys.size() == 1)
				{
					String osKey = (String) osKeys.get(0);
					String divisionKey = DivisionXlate.getDivisionKey( productType );
					Enumeration versionEnum = swComponentHash.keys();
					while(versionEnum.hasMoreElements())
					{
						DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) swComponentHash.get(versionEnum.nextElement());
						SWComponentObject swObj = (SWComponentObject) tmpNode.getUserObject();
						// Versions seen on managed devices but missing from the catalog are added
						// and flagged as coming from the database.
						if( (swObj.equals(keyName, osKey, divisionKey, true)) && (swObj.findVersion(swVersion) == false) && !swVersion.equals(""))
						{
							//A device on the system has a version of this software element
							//that is not in our list yet, so add it as a database version.
							swObj.addVersion(swVersion, "", true, false);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			swDeploymentDebug.log( 5, e.getMessage() );
			swDeploymentDebug.exception( e );
			swDeploymentDebug.log(5, "messed up my SQL query inside of SWTreeGenerator");
		}
		finally
		{
			// Always releases the result set, statement and connection, including after a failed
			// query.
			SWVerWeightTable.closeConnection(myConnection, stmt, rs);
		}
		return;
	}
	
	/**
	 * Function uses an XML request to the repository to have it sort 
	 * the SWVersions of the entities in swComponentHash.
	 * @param user MxUser - The user the request is sent for.
	 */
	public void sortVersions(MxUser user)
	{
		int opStat = 0;
		SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();

		// Asks the repository to order every component's versions, then replaces each component's
		// version list in the order the server returns.
		String sortReq = xmlHelper.getSWSortRequest(swComponentHash.elements(), 0);
		SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.newPostSWDRequest("POST", 
				MxNodeController.getDefaultControllerNoEx().getDeviceByName(sLastRepository),
				"vcrepository", sortReq, user);

		if (respData != null)
		{
			opStat = respData.getOpStatus();
		}

		// Any 2xx status from 200 to 206 counts as success; other statuses leave the version order
		// unchanged.
		if( (opStat >= 200) && (opStat <= 206) )
		{
			try
			{
				//Build the dom tree from the text.
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//Do not resolve external entities in the repository's response.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				ByteArrayInputStream xmlStream =  
					new ByteArrayInputStream(respData.getRespString().getBytes("UTF-8"));
				Document doc = db.parse(xmlStream);
				Element elem = doc.getDocumentElement();
				Connection myConnection = null;
				ResultSet rSet = null;
				Statement stmt = null;
				
				//A temporary vector to store sorted versions.  We will then insert
				//this Vector into the parent SWComponentObject.
				Vector sortedVersions = new Vector(1);

				//First get the versions and sort them according to the server.
				NodeList swKeyNodeList = elem.getElementsByTagName("sw_key");
				for( int i = 0; i < swKeyNodeList.getLength(); i++)
				{
					Element swKeyElement = (Element) swKeyNodeList.item(i);
					String sKey = swKeyElement.getAttribute("name");
					String sLangs = swKeyElement.getAttribute("langs");
					String categoryKey = swKeyElement.getAttribute("category");
					String divisionKey = swKeyElement.getAttribute("division");
					String osKey = swKeyElement.getAttribute("operating_system");

					//Start looping through our hashtable and versions in search of
					//matching entities.
					SWComponentObject swObj = null;
					Enumeration hashElems = swComponentHash.elements();
					while( hashElems.hasMoreElements() )
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) hashElems.nextElement();
						SWComponentObject obj = (SWComponentObject)node.getUserObject();
						// Matches on key, languages, category, OS and division; the first match
						// wins.
						if( obj != null && obj.equals(sKey, sLangs, categoryKey, osKey, divisionKey) )
						{
							swObj = obj;
							break;
						}
					}

					if( swObj != null )
					{
						//Build up the version strings so that we can use them to 
						//determine what in our svcomponentobject needs to be re-sorted.
						sortedVersions = new Vector(1);
						NodeList swVersionNodeList = swKeyElement.getElementsByTagName("version");
						if( swVersionNodeList != null )
						{
							StringBuffer tmpSb = new StringBuffer();
							for (int j = 0; j < swVersionNodeList.getLength(); j++)
							{
								Element swVersionElement = (Element) swVersionNodeList.item(j);
								tmpSb.setLength(0);
								tmpSb.append(swVersionElement.getAttribute("value"));
								tmpSb.append(swVersionElement.getAttribute("revision"));
								String sVersion = tmpSb.toString();
								// Server versions this object doesn't have are dropped, and local
								// versions the server omits are left out of the new vector.
								SWComponentObject.WeightedVersion wVersion = swObj.getVersion(sVersion);
								if (wVersion != null)
								{
									sortedVersions.add(wVersion);
								}
							}
							if ( sortedVersions.size() == 0 )
							{
								DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 5,
									"SWTreeGenerator.sortVersions - Inserting an empty version vector: " +
									 swObj.getSWName() + " Division: " + swObj.getDivision() );
							}
							
							// This can install an empty vector, which removes all of the object's
							// versions.
							swObj.replaceVersionVector( sortedVersions );
						}
					}
				}
			}
			catch(Exception e)
			{
				swDeploymentDebug.log( 5, e.getMessage() );
				swDeploymentDebug.exception( e );
			}
		}
	}

	/**
	 * Function will weight the versions of each entity in the hashTable.
	 * Hashtable should be sorted and versions inserted into DB before 
	 * this function is called
	 */
	public void weightVersions()
	{
		// According to the method's javadoc, versions should already be sorted and database
		// versions added before this runs.
		Enumeration versionEnum = swComponentHash.keys();
		while(versionEnum.hasMoreElements())
		{
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) swComponentHash.get(versionEnum.nextElement());
			SWComponentObject swObj = (SWComponentObject) tmpNode.getUserObject();
			swObj.weightVersions();
		}
	}

	/**
	 * Function will find the OS Node under the "Server" division that
	 * matches the OS string passed in, and return it.
	 * @param osStr String - The OS name used to determine the OS node.
	 */
	private DefaultMutableTreeNode findPkgOSNode(String osStr)
	{
		// Looks for an OS child, case-insensitively, under the first division named "Server";
		// returns null if either the division or the OS is not found.
		Enumeration osEnum = null;
		Enumeration divisions = root.children();
		DefaultMutableTreeNode enumNode = null;
		DefaultMutableTreeNode retNode = null;
		boolean found = false;

		//Search through the divisions for server
		while( divisions.hasMoreElements() && ! found )
		{
			enumNode = (DefaultMutableTreeNode) divisions.nextElement();
			String divName = (String) enumNode.getUserObject();
			if( divName.equalsIgnoreCase("Server") )
			{
				found = true;
			}
		}

		if( found )
		{
			//Now search through the server OS's
			osEnum = enumNode.children();
			found = false;
			while( osEnum.hasMoreElements() && ! found )
			{
				enumNode = (DefaultMutableTreeNode) osEnum.nextElement();
				String tmpOSStr = (String)enumNode.getUserObject();
				if( tmpOSStr.equalsIgnoreCase(osStr) )
				{
					found = true;
				}
			}
		}

		if( found )
		{
			retNode = enumNode;
		}

		return retNode;
	}

	/**
	 * Function will populate all the bundle components to match exactly the
	 * version of pkg deployed for that verison
	 *
	 */
	public void populateBundles()
	{
		// For each bundle version, fills in every component's key, name and version from the first
		// package under the Server division's matching OS whose version has the same package name.
		Enumeration versionEnum = swComponentHash.keys();
		while(versionEnum.hasMoreElements())
		{
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) swComponentHash.get(versionEnum.nextElement());
			SWComponentObject swObj = (SWComponentObject) tmpNode.getUserObject();
			//If the deliverable is a bundle, we need to take each bundle component and set the 
			//version to match that of the specific package deployment.
			if( swObj.getDeliverableType() == 2 )
			{
				//Get the parent of the bundle - which is the category - and the parents parent - which is OS
				DefaultMutableTreeNode tmpNode2 = (DefaultMutableTreeNode)tmpNode.getParent();
				// Bundles sit at root / baseline / OS / category, so the grandparent is the
				// baseline OS node, and its name is used to find the Server OS node.
				DefaultMutableTreeNode osNode = (DefaultMutableTreeNode)tmpNode2.getParent();
				
				//Create an enumeration of all this OSes children - look for all packages.
				Enumeration tmpEnum = osNode.breadthFirstEnumeration();
				
				//Get the versions of the bundle.
				Vector versions = swObj.getVersions();
				for( int i = 0; i < versions.size(); i++ )
				{
					//Iterate through the bundle versions.
					SWComponentObject.WeightedVersion wVersion = (SWComponentObject.WeightedVersion) versions.get(i);
					
					//Get the vectors of bundle components for the current bundle version.
					Vector bundleComponents = wVersion.getBundleComponents();
					if( bundleComponents != null )
					{
						//Loop through the bundle components and search for packages with matching names and 
						//update bundle component based on that data.
						for( int j = 0; j < bundleComponents.size(); j++ )
						{
							SWComponentObject.BundlePkgObject bundlePkg = 
								(SWComponentObject.BundlePkgObject) bundleComponents.get( j );

							//Now search through all of this OS's children
							String bundlePkgName = bundlePkg.getPkgName();
							boolean found = false;
							String osNodeStr = (String)osNode.getUserObject();
							DefaultMutableTreeNode pkgOSNode = findPkgOSNode( osNodeStr );
 							if( pkgOSNode != null )
							{
								tmpEnum = pkgOSNode.breadthFirstEnumeration();
								//We want either a package, or exit of all elements have been evaluated, or the pkg 
								//iterator hasn't found it yet.
								while( tmpEnum.hasMoreElements() && ! found )
								{
									DefaultMutableTreeNode enumNode = (DefaultMutableTreeNode) tmpEnum.nextElement();
									Object obj = enumNode.getUserObject();
									if( obj instanceof SWComponentObject )
									{
										//The item is a package.
										SWComponentObject swPkgObj = (SWComponentObject) obj;
										if( swPkgObj.getDeliverableType() == 1 )
										{
											//Now for each version in the package, see if any match the current bundle version.
											Vector pkgVersions = swPkgObj.getVersions();
											for( int k = 0; k < pkgVersions.size() && !found; k++ )
											{
												SWComponentObject.WeightedVersion pkgWeightedVersion =
													(SWComponentObject.WeightedVersion) pkgVersions.get( k );
												// Package names are compared case-insensitively; the
												// search stops at the first match in breadth-first
												// order.
												if( bundlePkgName.equalsIgnoreCase( pkgWeightedVersion.getPkgName() ) )
												{
													//Match has been found.
													found = true;

													//Update bundle component data based on package data.
													bundlePkg.setPkgKeyName( swPkgObj.getKeyName() );
													bundlePkg.setPkgDescription( swPkgObj.getSWName() );
													bundlePkg.setPkgVersion( pkgWeightedVersion.getVersion() );
												}
											}
										}
									}	// End If SWComponentObject
								}	// End While
							} // End if (findPkgOSNode != null )
						} // End For bundleComponents
					} // End If Null BundleComponents
				} // End For Versions
			} // End If Bundle Swobj
		} // End While Components
	}

    /**
     * Function queries our database for all repositories available, stores
     * the repository names in the repositoryNames field and returns the
     * resulting status.
     */
    public int buildRepositoryList(MxUser user)
    {
		// Reloads the repository names from the database, sorts them case-insensitively and makes
		// sure sLastRepository names one of them. Returns 200 when at least one repository exists
		// and 0 otherwise; an exception during the scan is logged and does not change that value.
		// Names are appended without clearing the list first.
		ResultSet rs = null;
		Statement stmt = null;
		Connection myConnection = null;
		int opStat;
		int retOpStat = 0;
		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection
				("ui.FilterDisplayer.criteria.components.SWTreeGenerator:496");

			// now create a statement
			stmt = myConnection.createStatement();
			rs = stmt.executeQuery("SELECT Name FROM devices WHERE " +
				"DeviceKey in (select devicekey from deviceurls where " +
				"urlname = 'compaq.hmmo.vcrepository')");

			while(rs.next())
			{
				String sRepository = rs.getString("Name").trim();
				//Every repository found is treated as available.
				opStat = 200;
				
				//Response codes have to be better than any other repository.  OK is best.
				if( (opStat >= 200) && (opStat <= 206) )
				{
					repositoryNames.add(sRepository);
					retOpStat = opStat;
				}
				else if( (opStat == 403) && ((retOpStat > 206) || (retOpStat == 0)) )
				{
					retOpStat = opStat;
				}
				else if( (retOpStat > 206) || (retOpStat == 0) )
				{
					retOpStat = opStat;
				}
			}

			if( repositoryNames.size() > 0 )
			{
				ObjectArraySorter mySorter = new ObjectArraySorter(repositoryNames.elements(), new treeSortCompare());
				Enumeration sortedEnum = mySorter.getSortedElements();
				// The list is refilled from the sorted enumeration so repositoryNames itself ends
				// up in sorted order.
				repositoryNames.clear();
				while ( sortedEnum.hasMoreElements() )
				{
					repositoryNames.add( (String) sortedEnum.nextElement() );
				}
				//Now if we have begun receiving events from a repository other than the one chosen
				//previously, we should set the tree to the repository being notified on.
				if( sLastRepository.equals("") )
				{
					selectRepository("", user);
				}
				// A stale selection that is no longer in the list is replaced by the first
				// repository alphabetically.
				if( ! repositoryNames.contains( sLastRepository ) )
				{
					selectRepository( (String)repositoryNames.get(0), user );
				}
			}
			else
			{
				sLastRepository = "";
			}
		}
		catch(Exception e)
		{
			swDeploymentDebug.log( 5, e.getMessage() );
			swDeploymentDebug.exception( e );
			swDeploymentDebug.log(5, "messed up my SQL query inside of SWTreeGenerator");
		}
		finally
		{
			SWVerWeightTable.closeConnection(myConnection, stmt, rs);
		}

        return retOpStat;
    }


	/**
	 * Function extracts XML from the repository into the String sCatalog
	 * @param device MxNode - The repository from which you wish to gather a catalog.
	 * @param user MxUser - The user the request is sent for.
	 * @return int OpStat resulting from attempt
	 */
	public int getCatalog(MxNode device, MxUser user)
	{
		//Let's send an XML request out..
		int opStat = -1;
		// The response buffer and cRead are not used; the catalog comes from getRespString.
		StringBuffer sbResponse = new StringBuffer(8000);
		SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
		
		try
		{
			SWMgrXMLHelper.HTTPResponseData respData =
				xmlHelper.newPostSWDRequest("GET", device, "vcrepository/catalog?format=xmltree",
				"", user);
				
			if (respData != null)
			{
				int cRead = respData.getRespLen();
				sCatalog = respData.getRespString();
				opStat = respData.getOpStatus();
			}
			else
			{
				// A missing response is reported as 404. An exception returns -1 and leaves
				// sCatalog unchanged.
				opStat = 404;
			}
		}
		catch(Exception e)
		{
			DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 10,
			                 "SWTreeGenerator.GetCatalog error." + e );			
			swDeploymentDebug.log( 5, e.getMessage() );
			swDeploymentDebug.exception( e );
			
			return opStat;
		}
		// Only statuses outside 2xx are logged; the caller applies its own 200 to 206 check.
		if( opStat < 200 || opStat >= 300 )
		{
			DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 10,
			                 "SWTreeGenerator bad response - " + opStat );
		}
		return opStat;
	}


	/**
	 * Function builds the software tree and the repository list in the
	 * default language and stores them in the event data.
	 * @param selectedItem String - The repository on which you want the tree built.
	 */
	public void buildTreeAndList(String selectedItem, MxUser user, boolean doWeighting)
	{
		// Uses the JVM default language code, e.g. "en".
		buildTreeAndList(selectedItem, user, doWeighting, Locale.getDefault().getLanguage());
	}

	/**
	 * Function builds the software tree and the repository list and
	 * stores them in the event data.
	 * @param selectedItem String - The repository on which you want the tree built.
	 */
	public void buildTreeAndList(String selectedItem, MxUser user, boolean doWeighting, String language )
	{
		// Order matters: the repository is selected, the list is rebuilt, the catalog is fetched
		// and parsed, and then versions are added, weighted, sorted and matched to bundles.
		// Weighting uses database versions, and bundle matching uses the final version lists.
		int opStat = 0;

		try
		{
			if( selectedItem != null )
			{
				selectRepository( selectedItem, user );
			}
			else
			{
				selectRepository("", user);
			}

			opStat = buildRepositoryList(user);
			// The status from buildRepositoryList is overridden here, so only an empty repository
			// list stops the build.
			opStat = 200;

			//If the build list finished properly, we have repositories to choose from.  So let's
			//get the catalog.
			if( (opStat >= 200) && (opStat <= 206) && (repositoryNames.size() > 0) )
			{
				MxNode device = MxNodeController.getDefaultControllerNoEx().getDeviceByName(sLastRepository);
				opStat = getCatalog(device, user);
				if( (opStat >= 200) && (opStat <= 206) )
				{
					buildTree(language);
					if( doWeighting )
					{
						addDBVersionsToTree();
						SWVersionWeighting.doVersionWeighting(sLastRepository, swComponentHash, user, null);
						weightVersions();
					}
					sortVersions(user);
					populateBundles();
				}
				// On a catalog failure the previous root and hash are still sent along with the
				// failing opStat.
				eventData = new SWTreeEventData(root, repositoryNames, sLastRepository, swComponentHash, opStat);
				eventData.setLanguage( language );
			}
			else
			{
				eventData = new SWTreeEventData(opStat);
			}
		}
		catch(Exception e)
		{
			swDeploymentDebug.log(5, e.getMessage());
			swDeploymentDebug.exception(e);
			swDeploymentDebug.log(5, 
			"messed up building tree inside SWTreeGenerator.buildTreeAndList()");
		}

		DebugOutput.log( SWTreeGenerator.swDeploymentDebug, 30,
						 "in SWTreeGenerator.buildTreeAndList - opStat: " + opStat);
	}

	/**
	 * Function generates a list of repositories available.
	 * @param selectedItem String - The repository to select.
	 */
	public void buildList(String selectedItem, MxUser user)
	{
		int opStat = buildRepositoryList(user);
		if( (opStat >= 200) && (opStat <= 206) )
		{
			selectRepository(selectedItem, user);
			eventData = new SWTreeEventData(null, repositoryNames, sLastRepository, null, opStat);
		}
		else
		{
			eventData = new SWTreeEventData(opStat);
		}
	}

	/**
	 * This function returns the root node of the tree
	 */
	public DefaultMutableTreeNode getTreeRoot()
	{
		return root;
	}
	/**
	 * Function returns the SWTreeEventData - used to notify dependent Swing
	 * components
	 * @return SWTreeEventData object containing information necessary to 
	 * synchronize repositories and components
	 */
	public SWTreeEventData getSWEventData()
	{
		return eventData;
	}
	
	/**
	 * Builds the tree and list for the requesting user and fires them
	 * back as a reply event.
	 * @return always true
	 */
    public boolean determineOutputState( boolean comingFromPath )
    {
		// Without a session user, the tree is still built with user null, so no preference default
		// applies.
		MxUser user = null;
		try
		{
			UserSession 			userSession;

			userSession = event.getSession();
			user = userSession.getUser();
		}
		catch(Exception e)
		{
			swDeploymentDebug.log(5, e.getMessage());
			swDeploymentDebug.exception(e);
			swDeploymentDebug.log(5, 
			"messed up getting user information inside SWTreeGenerator");
		}
		try
		{
			// An empty selection lets selectRepository fall back to the user's default or the
			// first repository.
			buildTreeAndList( "", user, true ); //If a default repository isn't set, we need to use the first one in the list.
			NetAutomationEvent nae = new NetAutomationEventReply( this, "compaq.Filter.criteria.SWTreeResponse", eventData, event, null );
			InterconnectEngine.maEngine.fireEvent( nae );
		}
		catch(Exception e)
		{
			swDeploymentDebug.log( 5, e.getMessage() );
			swDeploymentDebug.exception( e );
			swDeploymentDebug.log( 5, "messed up building tree inside SWTreeGenerator" );
		}

		// The reply is fired even when the tree build failed; eventData may then be stale or null.
		return true;
    }
   
   	/**
   	* This is our local proprietary compare class for arrays of Strings.
   	*/
    public class treeSortCompare implements ObjectArraySorter.SorterCompare
   {
	   
	   /**
	   * This method is necessary to implement the interface.
	   */
	   public int compare( Object object1, Object object2 )
	   {
		   // Compares case-insensitively; a non-String always sorts as "less", so the ordering is
		   // not symmetric for mixed types.
		   if( object1 instanceof String && object2 instanceof String )
		   {
			   return ((String) object1).toLowerCase().compareTo( ((String) object2).toLowerCase() );
		   }
		   else
		   {
			   return -1;
		   }			   
	   }
   }
}
