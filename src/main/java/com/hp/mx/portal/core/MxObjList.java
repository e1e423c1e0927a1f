/*
 * Keeps an ordered collection of MxObj items without duplicates for portal tables and selections,
 * backed by a Vector whose mutators are synchronized. Duplicates are found through MxObj.equals,
 * and when a login bean is passed, adding or removing a real node group also adds or removes its
 * member nodes. The loaders pull the session user's nodes and groups, expand the "PORTAL-" pseudo
 * groups and then sort. Sorting uses this object as its own Comparator, keyed by the attribute id
 * and direction that MxTableSort stores. The summary helpers turn the contents into localized HTML
 * text with popup links.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.taglibs.MxTableDataIfc;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Generic MxObj container.
 * Functions are provided to add and search objects.
 */
public class MxObjList implements MxTableDataIfc, Comparator {

    /**
     * Constants:
     */
    public static final boolean USE_SHORT_NAMES  = true;
    public static final boolean USE_HOST_NAMES   = false;
    

	/**
	 * Members:
	 */
	protected List m_list         = new Vector();
	protected String m_szSortId   = "BASE-Name";   // initial sort for compare()
	protected boolean m_bSortUp   = true;          // initial sort for compare()

	
	/**
	 * Ctors.
	 */
	public MxObjList() {
        ;
	}
    

	/**
	 * Manage list.
	 */
    public MxObjList myClone() {
        // Copies without a login bean, so groups are not expanded again. The MxObj instances are
        // shared, so a selection change shows in both lists.
        MxObjList objList = new MxObjList();
        objList.add(null, m_list);
        return objList;
    }
    
	public synchronized void clear() {
		m_list.clear();
	}

	public synchronized int size() {
		return m_list.size();
	}

    /**
     * Returns the backing list itself, so anything added through it skips the duplicate check.
     */
    public List toList() {
        return m_list;
    }

    /**
     * Only entries that wrap a node contribute, as in toListOfNodeKeys; groups, queries and pseudo
     * groups are skipped.
     */
    public List toListOfNodeIDs() {
		List list = new Vector();
        for (int i=0; i<size(); i++) {
            MxNode node = get(i).getMxNode();
            if (node != null)
                list.add(node.getObjectID());
        }
        return list;
    }

    public List toListOfNodeKeys() {
		List list = new Vector();
        for (int i=0; i<size(); i++) {
            MxNode node = get(i).getMxNode();
            if (node != null)
                list.add(new Integer(node.getKey()));
        }
        return list;
    }
    
    /**
     * true picks host names, which fall back to names, and false picks names; entries named a and
     * b give "a,b".
     */
    public StringBuffer toCommaSepList(boolean bHostNames) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<size(); i++) {
            if (i > 0)
                sb.append(',');
            if (bHostNames)
                sb.append(get(i).getHostName());
            else
                sb.append(get(i).getName());
        }
        return sb;
    }

    
	/**
	 * A duplicate is ignored entirely, including its group expansion. Expanding a real group goes
	 * through addNodesInGroup, which also re-sorts the whole list.
	 */
	public synchronized void add(MxLoginBean bean, MxObj obj) {
		if (obj != null && !contains(obj)) {
			m_list.add(obj);
            if (bean != null && obj.isTrueGroup())
                addNodesInGroup(bean, obj.getGuid(), null);
		}
	}
    
    /**
     * If an equal entry is already present, nothing is inserted, so the requested index is not
     * guaranteed to hold this object.
     */
    public synchronized void add(int i, MxObj obj) {
        // note: this doesn't check if group members exist ...
        if (obj != null && !contains(obj)) {
            m_list.add(i, obj);
        }
    }
    
    public synchronized void add(MxObj obj) {
        add(null, obj);
    }
    
    public synchronized void add(MxLoginBean bean, List list) {
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                add(bean, (MxObj)list.get(i));
            }
        }
    }
    
    public synchronized void add(MxLoginBean bean, MxObjList list) {
        if (list != null) {
            add(bean, list.toList());
        }
    }
    
    public synchronized void add(MxObjList list) {
        add(null, list);
    }

    /**
     * List.remove drops the first equal entry. With a bean, removing a real group also removes
     * each of its member nodes, even nodes that were added on their own.
     */
    public synchronized void remove(MxLoginBean bean, MxObj obj) {
        if (obj != null) {
            m_list.remove(obj);
            if (bean != null && obj.isTrueGroup())
                removeNodesInGroup(bean, obj.getGuid());
        }
    }
    
    public synchronized void remove(MxLoginBean bean, MxObjList list) {
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                remove(bean, list.get(i));
            }
        }
    }
    
    public synchronized void remove(MxObj obj) {
        remove(null, obj);
    }

    public synchronized void remove(MxObjList list) {
        remove(null, list);
    }

	public boolean contains(MxObj obj) {
		return m_list.contains(obj);
	}

	public MxObj get(int i) throws ArrayIndexOutOfBoundsException {
		return (MxObj)m_list.get(i);
	}

	/**
	 * Linear search on the GUID string, which for wrapped objects is the stored GUID's text;
	 * returns the first match or null.
	 */
	public MxObj getByGuid(String szGuid) {
		for (int i=0; i<size(); i++) {
			MxObj obj = get(i);
			if (obj.getGuid().equals(szGuid)) {
				return obj;
			}
		}
		return null;
	}

	public MxObj selectByGuid(String szGuid, boolean bSelect) {
		// special case to ease passing strings into call,
		// instead of MxObj
		MxObj obj = getByGuid(szGuid);
		if (obj != null) {
			obj.setSelected(bSelect);
		}
		return obj;
	}
	
	public void selectAll(boolean bSelect) {
		for (int i=0; i<size(); i++) {
			get(i).setSelected(bSelect);
		}
	}

	/**
	 * Marks each entry here whose GUID appears in the argument as selected and returns those same
	 * instances in the argument's order. Unknown GUIDs are skipped and nothing is unselected.
	 */
	public MxObjList selectFromList(MxObjList list) {
		MxObjList listNew = new MxObjList();
		for (int i=0; i<list.size(); i++) {
			MxObj obj = selectByGuid(list.get(i).getGuid(), true);
			if (obj != null) {
				listNew.add(obj);
			}
		}
		return listNew;
	}

    public MxObjList getRealObjects() {
        // gets rid of injected objects, eg "All Node groups", etc ...
        MxObjList list = new MxObjList();
        for (int i=0; i<size(); i++) {
            MxObj obj = get(i);
            if (!obj.isInternalGroup())
                list.add(obj);
        }
        return list;
    }
    
	public MxObjList getFiltered(int nType) {
		MxObjList list = new MxObjList();
		for (int i=0; i<size(); i++) {
			MxObj obj = get(i);
			if (obj.getType() == nType) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * Types NODE, NODE, GROUP give TYPE_NONE at the third entry, and a single QUERY entry gives
	 * TYPE_QUERY.
	 */
	public int getCommonType() {
		// returns common type; note: empty list returns 0 = TYPE_NONE
		int nType = MxObj.TYPE_NONE;
		if (size() > 0)
			nType = get(0).getType();
		for (int i=1; i<size(); i++) {
			if (get(i).getType() != nType) {
				nType = MxObj.TYPE_NONE;
				break;
			}
		}
		return nType;
	}
	
	/**
	 * Sorts a snapshot array with compare(), then refills through add with a null bean, so groups
	 * are not expanded again and each re-add repeats the duplicate check. Arrays.sort on objects
	 * is stable, so equal keys keep their previous order.
	 */
	public void sort() {
        Object[] a = m_list.toArray();
        java.util.Arrays.sort(a, this);  // MxObj need not implement Comparable interface
		clear();
		add(null, java.util.Arrays.asList(a));	
	}

	public boolean isSortedBySelection()      { if (m_szSortId != null) return m_szSortId.equals("[selection]"); return false; }
	public boolean isSortedBy(String szId)    { if (m_szSortId != null) return m_szSortId.equals(szId);          return false; }
    public String  getSortString()            { return m_bSortUp ? "up" : "down"; }

	/**
	 * The stored key and direction are reused by every later sort(), including those inside the
	 * loaders.
	 */
	public void MxTableSort(String szId, boolean bSortUp) {
		m_szSortId = szId;
		m_bSortUp = bSortUp;
		sort();
	}

	/**
	 * Compare function used to sort.
	 * Compares MxObj attributes or selection by m_szSortId and m_bSortUp.
	 */
	public int compare(Object o1, Object o2) {

		MxObj obj1 = (MxObj)o1;
		MxObj obj2 = (MxObj)o2;

		int factor;
		if (m_bSortUp)
			factor = 1;
		else
			factor = -1;

		int r = 0;
		// Selected entries come first when sorting up and last when sorting down.
		if (isSortedBySelection()) {
			if (obj1.getSelected() && !obj2.getSelected()) r = -1;
			else if (!obj1.getSelected() && obj2.getSelected()) r = 1;
		}
		else {
			// For an empty value r is set to factor, which the final multiplication turns into the
			// same sign in both directions. Sorting down, "" against "x" gives r = -1 and returns
			// 1, so the empty entry stays below. Two non-empty values compare ignoring case and
			// are reversed by factor.
			String szAttr1 = obj1.getAttributeValue(m_szSortId);
			String szAttr2 = obj2.getAttributeValue(m_szSortId);
            // we want empty attributes to always fall toward the bottom:
            if (szAttr1.length() == 0 && szAttr2.length() > 0)
                r = (1 * factor);
            else if (szAttr1.length() > 0 && szAttr2.length() == 0)
                r = (-1 * factor);
            else
                r = szAttr1.compareToIgnoreCase(szAttr2);
		}
		return (r * factor);
	}

    public boolean equals(Object obj) {
        // lists are never considered equal
        return false;
    }
    
    
    /**
     * Load from MxCore:
     */
    
	public MxObjList addAllNodes(MxLoginBean bean) {
        if (!bean.isLoggedIn())
            return this;
		try {
            List nodes = bean.getNodeCtlr().getNodesForSessionUser();
            if (nodes != null) {
                Iterator iter = nodes.iterator();
                while (iter.hasNext()) {
                    add(new MxObj((MxNode)iter.next()));
                }
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        sort();
        return this;
	}
    
    public MxObjList addAllGroups(MxLoginBean bean, boolean bAll) {
        if (!bean.isLoggedIn())
            return this;
        try {
            List groups = bean.getNodeGroupCtlr().getNodeGroupsForSessionUser();
            if (groups != null) {
                Iterator iter = groups.iterator();
                while (iter.hasNext()) {
                    add(new MxObj((MxNodeGroup)iter.next()));
                }
            }
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        sort();
        // The three pseudo groups are inserted at positions 0 to 2 after the sort, so they come
        // before the groups already loaded.
        if (bAll) {
            MxResourceBean rb = new MxResourceBean(bean.getLocale(), "MxPortal");
            int k=0;
            add(k++, new MxObj(MxObj.GUID_GROUP_ALL_NODES,        rb.get("obj.all-nodes"),            MxObj.TYPE_GROUP));
            add(k++, new MxObj(MxObj.GUID_GROUP_SEL_NODES,        rb.get("obj.selected-nodes"),       MxObj.TYPE_GROUP));
            add(k++, new MxObj(MxObj.GUID_GROUP_ALL,              rb.get("obj.all-node-groups"),      MxObj.TYPE_GROUP));
        }
        return this;
    }
    
    /**
     * Pseudo GUIDs are handled first: all nodes loads every visible node, selected nodes copies
     * selectList (null adds nothing), all groups loads the real groups without pseudo entries, and
     * search adds nothing. Any other GUID is resolved as a stored group, and each member that
     * initFromGuid can load is added; members that fail to load are skipped.
     */
    public MxObjList addNodesInGroup(MxLoginBean bean, String szGuid, MxObjList selectList) {
        if (!bean.isLoggedIn())
            return this;
        if (szGuid.equals(MxObj.GUID_GROUP_ALL_NODES))
            return addAllNodes(bean);
        if (szGuid.equals(MxObj.GUID_GROUP_SEL_NODES)) {
            add(null, selectList);
            sort();
            return this;
        }
        if (szGuid.equals(MxObj.GUID_GROUP_ALL))
            return addAllGroups(bean, false);
        if (szGuid.equals(MxObj.GUID_GROUP_SEARCH))
            return this;
        try {
            MxNodeGroupClient ngc = bean.getNodeGroupCtlr();
            MxNodeGroup oGroup = ngc.getNodeGroup(new MxObjectID(new MxGUID(szGuid)));
            MxMemberNode[] members = null;
            if (oGroup != null) {
                members = oGroup.getMemberNodes();
            }
            if (members != null) {
                for (int i=0; i<members.length; i++) {
                    MxObj node = new MxObj();
                    if (node.initFromGuid(bean, members[i].getNodeID().getGUID().toString())) {
                        add(node);
                    }
                }
            }
            ngc = null;
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        sort();
        return this;
    }

    /**
     * Mirrors the member loop of addNodesInGroup with remove; pseudo GUIDs get no special handling
     * here.
     */
    public MxObjList removeNodesInGroup(MxLoginBean bean, String szGuid) {
        if (!bean.isLoggedIn())
            return this;
        try {
            MxNodeGroupClient ngc = bean.getNodeGroupCtlr();
            MxNodeGroup oGroup = ngc.getNodeGroup(new MxObjectID(new MxGUID(szGuid)));
            MxMemberNode[] members = null;
            if (oGroup != null) {
                members = oGroup.getMemberNodes();
            }
            if (members != null) {
                for (int i=0; i<members.length; i++) {
                    MxObj node = new MxObj();
                    if (node.initFromGuid(bean, members[i].getNodeID().getGUID().toString())) {
                        remove(node);
                    }
                }
            }
            ngc = null;
        } catch (Throwable e) {
            MxBean.printExceptionInfo(e, this.getClass());
        }
        sort();
        return this;
    }

     
    /**
     * GUI helper functions:
     */

    // Build a selection summary string; with more than four nodes it holds
    // a hyperlink that opens a popup window with the node names:
    public String getNodeCountString(String szWinId, MxLoginBean loginBean) {
        MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
        String szPayload;
        int n = size();
        
        if (n == 0)
            return rb.get("obj.sel-none");
        if (n == 1)
            return rb.getPlusOne("obj.sel-one", MxHtmlUtil.encodeHtmlEntities(get(0).getName()));
        
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<4 && i<n; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(get(i).getName());
        }
        if (n > 4)
            sb.append(", ...");
        szPayload = MxHtmlUtil.encodeHtmlEntities(sb.toString());
        
    	// The link opens queryListSystemNames.jsp with the given window id in a popup named
    	// systemNames, using window features from the obj.sel.dialog resource.
    	if (n > 4) {
    		final String JSP  = "queryListSystemNames.jsp";
    		final String WIN  = "systemNames";
            String szUrl = new StringBuffer().append("/mxportal/taskandjob/").append(JSP).append("?windowID=").append(szWinId).toString();
            String szDialog = rb.get("obj.sel.dialog");
            String js = new StringBuffer().append("javascript:window.open('").append(szUrl).append("', '").append(WIN).append("', '").append(szDialog).append("', true);void(0)").toString();
            String szTag = new StringBuffer().append("<a href=\"").append(js).append("\">").append(szPayload).append("</a>").toString();
    		szPayload = szTag;
    	}

    	return rb.getPlusOne("obj.sel-many", szPayload);
    }

    // Same as above; but allows selected queries,
    // and shows single selections as a hyperlink,
    // eg, calling queryListSystemNames.jsp with the query-id.
    public String getNodeCountStringEx(String szWinId, MxLoginBean loginBean) {
        // Only a selection with exactly one query gets the query link. With zero or several
        // queries, the text summarizes just the node entries, leaving queries and groups out.
        // initQueryName sets the name on the instance held in this list.
        String szText = "";
        MxObjList queries = this.getFiltered(MxObj.TYPE_QUERY);
        if (queries.size() == 1) {
            MxObj query = queries.get(0);
            query.initQueryName(loginBean);
    		final String JSP  = "queryListSystemNames.jsp";
            String szUrl = new StringBuffer().append("/mxportal/taskandjob/").append(JSP).append("?queryID=").append(query.getAsId(MxObj.TYPE_QUERY)).toString();
            MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
            String szDialog = rb.get("obj.sel.dialog");
            String js = new StringBuffer().append("javascript:window.open('").append(szUrl).append("', '").append("systemNames").append("', '").append(szDialog).append("', true);void(0)").toString();
            String szTag = new StringBuffer().append("<a href=\"").append(js).append("\">").append(MxHtmlUtil.encodeHtmlEntities(query.getName())).append("</a>").toString();
    		szText = rb.getPlusOne("obj.sel-query", szTag);
        }
        else {
            szText = getFiltered(MxObj.TYPE_NODE).getNodeCountString(szWinId, loginBean);
        }
        return szText;
    }
    
}
