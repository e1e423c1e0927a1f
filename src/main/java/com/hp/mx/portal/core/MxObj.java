/*
 * Wraps one selectable item for the portal's JSP lists: a node, a node group, or a plain GUID,
 * name and type used for queries, numeric filter ids and the injected "PORTAL-" pseudo groups.
 * When a node or group is held, the GUID, name and LUID getters read it from that object, and
 * setGuid and setName are ignored; otherwise the stored strings are used. Objects rebuilt from
 * page text go through initFromText, which resolves node and group GUIDs against the login bean's
 * controllers. Query objects need a later initQueryName call to get their display name. Equality
 * and ordering compare the type first, so a node and a group never match.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;

/**
 * Generic MxObj.
 */
public class MxObj implements Comparable {

	/**
	 * Type definitions. These are transported as strings to the JSPs.
	 */
	public static final int TYPE_NONE    = 0;  // undefined; REQ, generic
	public static final int TYPE_NODE    = 1;  // SAM Node
	public static final int TYPE_GROUP   = 2;  // SAM Node Group
	public static final int TYPE_QUERY   = 3;  // SAM Query
	public static final int TYPE_EVENT   = 4;  // SAM Event
    
    /**
     * GUID definitions for the objects we inject into the lists.
     */
    protected static final String GUID_PREFIX           = "PORTAL-";
    /**
     * Pseudo-group GUIDs all start with GUID_PREFIX, which is how isInternalGroup recognises them,
     * and MxObjList.addNodesInGroup dispatches on each exact value.
     */
    public static final String GUID_GROUP_ALL_NODES     = "PORTAL-ALL-NODES";
    public static final String GUID_GROUP_SEL_NODES     = "PORTAL-SEL-NODES";
    public static final String GUID_GROUP_SEARCH        = "PORTAL-SEARCH";
    public static final String GUID_GROUP_ALL           = "PORTAL-ALL-GROUPS";


    /**
     * Members:
     */
    protected MxNode m_node         = null;
    protected MxNodeGroup m_group   = null;
	protected int m_nType           = TYPE_NONE;
	protected boolean m_bSelected   = false;
	protected String m_szGuid       = "";   // used if we're not a real object
	protected String m_szName       = "";   // used if we're not a real object
	

	/**
	 * Generic constructors.
	 */
	public MxObj() {
		;
	}

	public MxObj(String szGuid, String szName, int nType) {
		setGuid(szGuid);
		setName(szName);
		setType(nType);
	}

	/**
	 * The number is kept as its decimal string, so getAsId with the same type parses it back:
	 * MxObj(7, TYPE_QUERY) stores GUID "7" and getAsId(TYPE_QUERY) returns 7, while the name stays
	 * empty.
	 */
	public MxObj(int id, int nType) {
		/* constructor for ints (filter types) */
		setGuid(""+id);
		setType(nType);
	}

	/**
	 * Setup constructors.
	 */
	public MxObj(MxNode node) {
		initFromMxNode(node);
	}

	public MxObj(MxNodeGroup group) {
		initFromMxNodeGroup(group);
	}

	/**
	 * Init from different sources.
	 */
	public void initFromMxNode(MxNode node) {
		m_node  = node;
		m_group = null;
		setType(TYPE_NODE);
	}

	public void initFromMxNodeGroup(MxNodeGroup group) {
		m_group = group;
		m_node  = null;
		setType(TYPE_GROUP);
	}

    /**
     * Asks the node controller first and, if that returns null or throws, the node group
     * controller. Returns false when not logged in, on a null or unparsable GUID, or when neither
     * lookup finds an object, and in those cases nothing in this object changes.
     */
    public boolean initFromGuid(MxLoginBean loginBean, String szGuid) {
        if (!loginBean.isLoggedIn() || szGuid == null)
            return false;
        MxNode node = null;
        MxNodeGroup ng = null;
        MxObjectID oid;
        
        try {
           oid =new MxObjectID(new MxGUID(szGuid));
        }
        catch (Throwable e) {
           return false;
        }
        
        try {
           node = loginBean.getNodeCtlr().getNode(oid, false);
           if (node != null) {
              initFromMxNode(node);
              return true;
           }
        } catch (Throwable e) {
           // not a node; try node groups next
        }
                    
        try {
           ng = loginBean.getNodeGroupCtlr().getNodeGroup(oid);
        } catch (Throwable e) {
           return false;
        }

        if (ng == null)
           return false;

        initFromMxNodeGroup(ng);
        return true;
    }

	/**
	 * A non-numeric type string returns false before anything is set. Pseudo-group GUIDs stop
	 * early because they have no stored object, nodes and groups are then loaded, and other types
	 * such as queries keep only the GUID string.
	 */
	public boolean initFromText(MxLoginBean loginBean, String szGuid, String szType) {
		// used to setup from jsp page
		int nType = TYPE_NONE;
		try {
			nType = Integer.parseInt(szType);
		}
		catch (Exception e) {
			return false;
		}
		setType(nType);
		// setGuid runs before the lookup so isInternalGroup can test the raw string; it is stored
		// only if this object does not already wrap a node or group.
		setGuid(szGuid);
		if (isInternalGroup()) {
			// Special GUIDs for injected MxObject's:
			return true;
		}
		if (nType == TYPE_NODE || nType == TYPE_GROUP) {
			// Load the node or node group:
			return initFromGuid(loginBean, szGuid);
		}
		// Queries have to be initialized afterwards and
		// need a login-bean.
		return true;
	}

	/**
	 * Reads the query id back from the GUID string and sets the localized display name; any
	 * failure, including a query that cannot be found, is only logged and leaves the name
	 * unchanged.
	 */
	public void initQueryName(MxLoginBean loginBean) {
		// used to setup Query types that were initialized from a string
		if (getType() != TYPE_QUERY) {
			return;
		}
		Query query = null;
		try {
			MxQueryClient mgrQuery = loginBean.getQueryClient();
			query = mgrQuery.getQuery(getAsId(TYPE_QUERY));
			setName(query.getDisplayName(loginBean.getLocale()));
		}
		catch (Throwable e) {
			MxBean.printExceptionInfo(e, this.getClass());
		}
	}

	public MxNode getMxNode() {
		return m_node;
	}
    
    public MxNodeGroup getMxNodeGroup() {
        return m_group;
    }

    public boolean isTrueNode() {
        return (m_node != null);
    }

    public boolean isTrueGroup() {
        return (m_group != null);
    }

    public boolean isDbObject() {
        return (isTrueNode() || isTrueGroup());
    }

	/**
	 * A type mismatch and a non-numeric GUID both give -1, so callers cannot tell the two cases
	 * apart.
	 */
	public int getAsId(int nType) {
		// nType must match m_nType.
		// returns -1 if nType doesn't match our type.
		int nId = -1;
		if (nType != getType()) {
			return nId;
		}
		try {
			nId = Integer.parseInt(getGuid());
		}
		catch (Exception e) {
			;
		}
		return nId;
	}

	/**
	 * Basic accessors:
	 */
    public int getType() {
        return m_nType;
    }
    
    public void setType(int nType) {
        m_nType = nType;
    }
    
    public void setSelected(boolean bSelected) {
        m_bSelected = bSelected;
    }
    
    public boolean getSelected() {
        return m_bSelected;
    }
    
    /**
     * For plain objects, getGuid and getName return the stored strings, getGuidObj returns null
     * and getLUID returns 0.
     */
    public String getGuid() {
        if (isTrueNode())
            return m_node.getObjectID().getGUID().toString();
        if (isTrueGroup())
            return m_group.getObjectID().getGUID().toString();
        return m_szGuid;
    }

    public MxGUID getGuidObj() {
        if (isTrueNode())
            return m_node.getObjectID().getGUID();
        if (isTrueGroup())
            return m_group.getObjectID().getGUID();
        return null;
    }

    public long getLUID() {
        if (isTrueNode())
            return m_node.getObjectID().getGUID().getLUID();
        if (isTrueGroup())
            return m_group.getObjectID().getGUID().getLUID();
        return 0L;
    }
    
    public void setGuid(String szGuid) {
        if (!isDbObject())
            m_szGuid = szGuid;
    }
    
    public String getName() {
        if (isTrueNode())
            return m_node.getObjectID().getObjectName().toString();
        if (isTrueGroup())
            return m_group.getObjectID().getObjectName().toString();
        return m_szName;
    }

    /**
     * Falls back to getName when the node's host name is null or empty, and for anything that is
     * not a node.
     */
    public String getHostName() {
        if (isTrueNode()) {
            String szHost = m_node.getHostName();
            if (szHost != null && szHost.length() > 0)
                return szHost;
        }
        return getName();
    }
    
    public void setName(String szName) {
        if (!isDbObject())
            m_szName = szName;
    }
    
    /**
     * Decided by type, not by a wrapped group, so the injected pseudo groups get the group icon
     * too.
     */
    public String getImageUrl() {
        if (getType() == TYPE_GROUP)
            return "ds17_group.gif";
        return null;
    }

    public String getDeviceType() {
        String sz = "";
        if (isTrueNode())
            sz = m_node.getDeviceType();
        return sz;
    }
    
    public String getDeviceSubType() {
        String sz = "";
        if (isTrueNode())
            sz = m_node.getDeviceSubType();
        return sz;
    }
    
    public String getIpAddresses() {
        if (!isTrueNode())
            return "";
        List list = null;
        String szValue = "";
        try {
            list = m_node.getSWAttributeList("IPAddress");
        } catch (Throwable e) {
            return szValue;
        }
        for (int i=0; i<list.size(); i++) {
            if (!list.get(i).equals("0.0.0.0")) {  // skip unassigned addresses
                if (szValue.length() > 0)
                    szValue += ",";
                szValue += list.get(i);
            }
        }
        return szValue;
    }

    /**
     * Same pattern as getIpAddresses for ProtocolSupport, but every value is kept.
     */
    public String getProtocols() {
        if (!isTrueNode())
            return "";
        List list = null;
        String szValue = "";
        try {
            list = m_node.getSWAttributeList("ProtocolSupport");
        } catch (Throwable e) {
            return szValue;
        }
        for (int i=0; i<list.size(); i++) {
            if (i > 0)
                szValue += ",";
            szValue += list.get(i);
        }
        return szValue;
    }

    public String getOSName() {
        if (!isTrueNode())
            return "";
        return m_node.getOSName();
    }

    public String getDescription() {
        String sz = "";
        if (isTrueGroup())
            sz = m_group.getDescription();
        return sz;
    }
    
    /**
     * Tests the stored string rather than getGuid, so nodes and groups made by the constructors,
     * whose stored string is empty, return false.
     */
    public boolean isInternalGroup() {
        return (m_szGuid.indexOf(GUID_PREFIX) == 0);
    }


    /**
     * Static helpers:
     */
    public static String getAttributeName(MxLoginBean loginBean, String szAttr) {
        MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
        return rb.get(szAttr, "");
    }
    
    
    // Returns the attr value for the given attr name.
    // - Prepend "BASE-" for base node attributes 
    // - Prepend "SW-" for SW node attributes 
    // - Prepend "HW-" for HW node attributes 
    public String getAttributeValue(String szAttr) {
        String szDef = "";
        if (!isTrueNode())
            return szDef;
        String szValue = null;
        try {
            if (szAttr.startsWith("BASE-")) {
                szAttr = szAttr.substring(5);
                if (szAttr.equals("Name"))
                    szValue = getName();
                else if (szAttr.equals("Type"))
                    szValue = getDeviceType();
                else if (szAttr.equals("SubType"))
                    szValue = getDeviceSubType();
                else if (szAttr.equals("Description"))
                    szValue = getDescription();
            }
            else if (szAttr.startsWith("SW-")) {
                if (szAttr.substring(3).equals("IPAddress"))
                    szValue = getIpAddresses();
                else if (szAttr.substring(3).equals("ProtocolSupport"))
                    szValue = getProtocols();
                else
                    szValue = m_node.getSWAttribute(szAttr.substring(3));
            }
            else if (szAttr.startsWith("HW-")) {
                szValue = m_node.getHWAttribute(szAttr.substring(3));
            }
        } catch (Throwable e) {
            // do nothing; do not throw exceptions from here.
        }
        if (szValue == null)
            szValue = szDef;
        return szValue; 
    }

    
	/** 
	 * Some overrides.
	 */
    public int compareTo(Object o) {
		// Orders by numeric type first, so all nodes (1) precede all groups (2), then by name
		// ignoring case. A non-MxObj argument throws ClassCastException.
		MxObj obj = (MxObj)o;
        if (getType() > obj.getType())
            return 1;
        if (getType() < obj.getType())
            return -1;
        return getName().compareToIgnoreCase(obj.getName());
    }

	/**
	 * When both sides wrap a stored object, their GUID objects decide; otherwise the GUID strings
	 * do, so a plain object and a node with the same GUID text are equal. MxObjList relies on this
	 * for its duplicate checks and removals.
	 */
	public boolean equals(Object o) {
		if (o instanceof MxObj) {
			MxObj obj = (MxObj)o;
			if (getType() != obj.getType())
				return false;
            // to compare equality, check for GUID objects first, then fall back to GUID string comparison
            if (getGuidObj() != null && obj.getGuidObj() != null)
                return getGuidObj().equals(obj.getGuidObj());
			return getGuid().equals(obj.getGuid());
		}
		return false;
	}
    
}
