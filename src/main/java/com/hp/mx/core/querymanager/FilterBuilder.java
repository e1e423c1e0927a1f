/*
 * Builds SQL query text over the devices table from three ordered groups of criteria objects:
 * base, system and user. Each group supplies select columns, join clauses and, for user criteria,
 * where predicates. Columns and joins are de-duplicated by upper-cased name across the groups, so
 * whichever group names a column or table first wins. The view type decides which base and system
 * criteria are installed, while callers add or replace user criteria. The public query methods
 * differ in select list, in whether system joins are included and in table-lock forcing, but all
 * share getTableJoinString and buildFullWhereClauseFromUserCriteria.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Serializable, and clone gives an independent set of vectors that share the same criteria
 * objects.
 */
public final class FilterBuilder implements Serializable, Cloneable {

	static final long serialVersionUID = -2102065593786923188L;
	
	/**
	 * Replaced together with the system group by setViewType, and always processed first for
	 * columns and joins.
	 */
	private Vector baseCriteriaDataObjects = new Vector(1);
	private Vector systemCriteriaDataObjects = new Vector(1);
	/**
	 * Only this group feeds the where clause; it can be swapped or nulled through
	 * setUserCriteriaDataObjects.
	 */
	private Vector userCriteriaDataObjects = new Vector(5);
	// default to the device view type
	private int viewType = 1;

	/**
	 * Result of the last getListOfColumnData call; every add or set of criteria resets it to null.
	 */
	private Vector listOfColDataObjects=null;
	/**
	 * Looked up lazily by addBaseCriteriaObjects; getTableJoinString asks it whether query scoping
	 * is enabled.
	 */
	private MxQueryController myQueryController = null;
	
	public FilterBuilder() {		
		super();
	}

	/**
	 * An exception from the controller lookup is ignored and the field stays unset, so the next
	 * call to this method tries the lookup again.
	 */
	public void addBaseCriteriaObjects(CriteriaDataObject baseCdo) {
		if (myQueryController == null) {
			try {
				myQueryController = MxQueryController.getDefaultController();
			}
			catch (Exception ex) {}
		}
		baseCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects=null;
	}
	
	public void addSystemCriteriaDataObjects(CriteriaDataObject baseCdo) {
		systemCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects=null;
	}
	
	
	public void addUserCriteriaDataObjects(CriteriaDataObject baseCdo) {
		// The vector can be null after setUserCriteriaDataObjects(null), so it is recreated before
		// adding.
		if (userCriteriaDataObjects==null) {
			userCriteriaDataObjects= new Vector(5);
		}
		userCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects=null;
	}

	/**
	 * Returns the live vector rather than a copy, so changes made through it do not reset
	 * listOfColDataObjects.
	 */
	public Vector getUserCriteriaDataObjects () {
		return userCriteriaDataObjects;
	}

	public void setUserCriteriaDataObjects (Vector allUserCdo) {
		this.userCriteriaDataObjects=allUserCdo;
		listOfColDataObjects=null;
	}
	
	/**
	 * Linear search returning the first user criterion whose id and include flag both match; null
	 * when there is none or no user vector.
	 */
	public CriteriaDataObject findCdoByIdAndIncl (int critId,boolean isInclusion) {
		if (userCriteriaDataObjects==null) {
			return null;
		}
		Enumeration e =userCriteriaDataObjects.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			if (cdo.getCriteriaId()==critId && cdo.getIsIncludeCriteria()==isInclusion) {
				return cdo;
			}
		}
		return null;
	}
	
	/**
	 * Installs a new empty vector, so a vector obtained earlier from getUserCriteriaDataObjects
	 * keeps its elements.
	 */
	public void clearUserCriteriaDataObjects() {
		userCriteriaDataObjects= new Vector(5);
	}

	/**
	 * Merges columns from base, then system, then user criteria, keeping the first column seen for
	 * each name. For example, if the base group gives DeviceName and a user criterion gives
	 * DEVICENAME and IpAddress, only the base DeviceName and IpAddress survive. The list is then
	 * sorted and renumbered.
	 */
	public Vector getListOfColumnData(){
		Hashtable columnsDone = new Hashtable(20);
		Vector colData = new Vector(20);
		
		if (baseCriteriaDataObjects!=null){
			buildColsFromVector(baseCriteriaDataObjects,colData,columnsDone);
		}
		if (systemCriteriaDataObjects!=null){
			buildColsFromVector(systemCriteriaDataObjects,colData,columnsDone);
		}
		if (userCriteriaDataObjects!=null){
			buildColsFromVector(userCriteriaDataObjects,colData,columnsDone);
		}
		// Positions are assigned only after ObjectArraySorter reorders the list, so actColPosition
		// follows sorted order, not insertion order.
		ObjectArraySorter sortVect = new ObjectArraySorter (colData,null);
		this.listOfColDataObjects = sortVect.getSortedVector();
		
		//update our actColPosition before we return the Vector of data
		Enumeration e =listOfColDataObjects.elements();
		// Positions are zero-based and contiguous, for example 0, 1, 2 for three columns.
		int actPos=0;
		while (e.hasMoreElements()) {
			ColumnDataObject colDo = (ColumnDataObject)e.nextElement();
			colDo.setActColPosition(actPos);
			actPos++;
		}

		return this.listOfColDataObjects;
	}

	/**
	 * columnsDone is shared across the three calls made by getListOfColumnData, so de-duplication
	 * spans all groups. Its keys are upper-cased, which makes "Name" and "NAME" the same column.
	 */
	private void buildColsFromVector(Vector curCdoVect, Vector colData, Hashtable columnsDone) {
		Enumeration e =curCdoVect.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector colObjs=cdo.getColumnDataObjects();
			if (colObjs==null) {
				continue; // this cdo does not have any need to add columns.
			}
			Enumeration colEnum = colObjs.elements();
			while (colEnum.hasMoreElements()) {
				ColumnDataObject colDo = (ColumnDataObject)colEnum.nextElement();
				// is this column already included - we only want to add it once!
				if (columnsDone.get(colDo.getColumnName().toUpperCase())==null) {
					// not done - add it now!
					colData.addElement(colDo);
					columnsDone.put(colDo.getColumnName().toUpperCase(), colDo);
				}
			}
		}
	}

	/**
	 * Produces " <joins> [scoping join]  " with base, then optional system, then user joins. The
	 * surrounding spaces let it be placed directly after "FROM devices" and before a WHERE.
	 */
	private String getTableJoinString(MxObjectID curUserIdForScope, MxTool aTool, boolean includeSystemTable, boolean forceNoTableLock)
	{
		StringBuffer sb = new StringBuffer();
		Hashtable tablesDone = new Hashtable (20);
		sb.append (" ");
		
		if (baseCriteriaDataObjects!=null){
			buildJoinFromVector(baseCriteriaDataObjects,sb,tablesDone, forceNoTableLock);
		}
		if (includeSystemTable && systemCriteriaDataObjects!=null){
			buildJoinFromVector(systemCriteriaDataObjects,sb,tablesDone, forceNoTableLock);
		}
		if (userCriteriaDataObjects!=null){
			buildJoinFromVector(userCriteriaDataObjects, sb, tablesDone, forceNoTableLock);
		}
		// When scoping is on and a user id is given, an inner join keeps only devices that have a
		// consolidatedNodeAuths row for that user's GUID.
		if (myQueryController.getIsQueryScopingEnabled() && (curUserIdForScope!=null) ) {
			sb.append ("JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId and consolidatedNodeAuths.userID = '");
			sb.append (curUserIdForScope.getGUID().toString());
			sb.append("' ");
		}
		sb.append (" ");

		return sb.toString();
	}

	/**
	 * For each join table, the join statement of the first criterion naming it is kept, even if a
	 * later criterion's statement for the same table differs. forceNoTableLock is passed through
	 * to each JoinDataObject.
	 */
	private void buildJoinFromVector(Vector curCdoVect, StringBuffer sb, Hashtable tablesDone, boolean forceNoTableLock) {
		Enumeration e =curCdoVect.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector joinObjs=cdo.getJoinDataObjects();
			if (joinObjs==null) {
				continue; // this cdo does not have any JoinDataObjects to add
			}
			Enumeration joinEnum = joinObjs.elements();
			while (joinEnum.hasMoreElements()) {
				JoinDataObject jdo = (JoinDataObject)joinEnum.nextElement();
				if (tablesDone.get(jdo.getJoinTable().toUpperCase())==null) {
					// hasn't been added! - so add it now!
					String joinStr = jdo.getFullJoinStatement(forceNoTableLock);
					tablesDone.put(jdo.getJoinTable().toUpperCase(), joinStr);
					sb.append(joinStr);
					sb.append(" ");
				}
			}
		}
	}


	/**
	 * Includes are written before excludes because the exclude builder needs to know whether a
	 * WHERE was already started. With no user criteria the result is empty and the query has no
	 * WHERE.
	 */
	private String buildFullWhereClauseFromUserCriteria(MxObjectID scopedUserID, Locale localeToUse) {
		boolean hasIncludeStrings=false;
		boolean hasExcludeStrings=false;
		StringBuffer sb = new StringBuffer(1024);
		
		if (userCriteriaDataObjects!=null && userCriteriaDataObjects.size()>0){
			// First add any include statements
			hasIncludeStrings=buildIncludeWhereFromUserCriteria(sb, localeToUse);
			// Now add any exclude statements
			hasExcludeStrings=buildExcludeWhereFromUserCriteria(sb, hasIncludeStrings, localeToUse);
		}
		return sb.toString();
	}
	
	/**
	 * Include strings form AND-ed parenthesised groups. A criterion joins the previous group with
	 * OR when its class, or its sibling, equals the class of the criterion just before it. For A1,
	 * A2, B this gives " WHERE ( a1 OR a2 ) AND ( b ) ".
	 */
	private boolean buildIncludeWhereFromUserCriteria(StringBuffer sb, Locale localeToUse) {
		boolean addedStartParen=false;
		boolean hadIncludeStrings=false;
		
		Enumeration e =userCriteriaDataObjects.elements();
		CriteriaDataObject lastCdo = null;
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String inclWhere = cdo.getIncludeWhereString(localeToUse);
			if (cdo.getIsIncludeCriteria() && inclWhere!=null && inclWhere.length()>0) {
				// this is an inclusive criteria object, and we have an include where object.
				hadIncludeStrings=true;
				if (!addedStartParen) {
					sb.append(" WHERE ( ");
					addedStartParen=true;
				} else { // we previously added criteria, need to either predicate the criteria with OR or AND depending on whether this cdo's sibling is the object immeditly preceeding it!
					// lastCdo is updated for every criterion, including exclude ones, so in A1,
					// X(exclude), A2 the A2 is compared with X and normally starts a new AND
					// group.
					if ((lastCdo!=null) && ((cdo.getSibling()==lastCdo.getClass()) || (cdo.getClass()==lastCdo.getClass())) ) {
						// we have a sibling matching the one immediately prior to this one in the list -or this is the same crit type as the previous one!
						sb.append(" OR ");
					} else {
						sb.append(" ) AND ( ");
					}
				}
				sb.append(inclWhere);
			}
			lastCdo=cdo;
		}
		if (addedStartParen) { // we need to close the parenthesis if we had any include statements.
			sb.append (" ) ");
		}
		return hadIncludeStrings;
	}
	
	/**
	 * Each exclude string becomes its own AND-ed group. It is prefixed by AND when includes exist
	 * and by WHERE otherwise, giving for example " WHERE ( e1) AND (e2 ) ".
	 */
	private boolean buildExcludeWhereFromUserCriteria(StringBuffer sb,boolean hasIncludeStrings, Locale localeToUse){
		boolean addedStartParen=false;
		boolean hadExcludeStrings=false;
		
		Enumeration e =userCriteriaDataObjects.elements();
		while (e.hasMoreElements()) {
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String exclWhere=cdo.getExcludeWhereString(localeToUse);
			if (!cdo.getIsIncludeCriteria() && exclWhere!=null && exclWhere.length()>0) {
				// this is an exclusive Exclusion where string.
				hadExcludeStrings=true;
				if (!addedStartParen) {
					if (hasIncludeStrings) {
						sb.append(" AND "); // we already added includes so we need an AND!
					} else {
						sb.append(" WHERE "); // no includes were added before us so we need to start the string!
					}
					sb.append(" ( ");
					addedStartParen=true;
				} else {
					sb.append(") AND (");
				}
				sb.append (exclWhere);
			}
		}
		if (addedStartParen) { // we need to close the parenthesis if we had any exclude statements.
			sb.append (" ) ");
		}
		return hadExcludeStrings;
	}
	
	/**
	 * Builds a complete SELECT over every merged column, joins including the system group, and the
	 * where clause in the session's locale. It returns null when the session or its user is
	 * missing, even though the select part is already built.
	 */
	public String getFullQuery32 (boolean forceNoLock, UserSession session){
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse=Locale.getDefault();

		sb.append("SELECT  ");
		// Calling this also rebuilds the cached column list and its positions.
		Vector colData = getListOfColumnData();
		if (colData!=null) {
			Enumeration colEnum = colData.elements();
			boolean hasOne = false;
			ColumnDataObject colDo;
			while (colEnum.hasMoreElements()) {
				colDo=(ColumnDataObject)colEnum.nextElement();
				if (hasOne) {
					sb.append(", ");
				}
				hasOne = true;
				// A column clause, when present, replaces the bare column name in the select list.
				if (colDo.getColumnClause()==null) {
					sb.append(colDo.getColumnName());
				} else {
					sb.append(colDo.getColumnClause());
				}
				
			}
		}
		// all of these columns/joins are for the device table, so add a from clause for that table
		sb.append (" FROM devices ");
		
		MxUser curUser = null;
		if (session!=null){
			curUser=session.getUser();
			localeToUse=session.getSessionsLocale();
		}
		
		if (curUser == null){
			return null;
		}
		sb.append(getTableJoinString(curUser.getObjectID(), null, true, forceNoLock));
		sb.append(buildFullWhereClauseFromUserCriteria(curUser.getObjectID(),localeToUse));
		String queryStr = sb.toString();
		return queryStr;
	}
	
	/**
	 * Returns a fragment that starts at "from devices", with no select list, and leaves out system
	 * joins and table-lock forcing. The where clause uses the JVM default locale.
	 */
	public String getQueryForTasks32(MxObjectID curUserIdForScope, MxTool aTool){
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse=Locale.getDefault();

		sb.append(" from devices ");
		sb.append(getTableJoinString(curUserIdForScope, aTool, false, false));
		sb.append(buildFullWhereClauseFromUserCriteria(curUserIdForScope,localeToUse));
		return sb.toString();
	
	}
	
	/**
	 * Returns only the join and where text, with no SELECT or FROM, built without system joins.
	 */
	public String getQueryForBanner(MxObjectID curUserIdForScope){
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse=Locale.getDefault();
		
		sb.append(getTableJoinString(curUserIdForScope,null,false,false));
		sb.append(buildFullWhereClauseFromUserCriteria(curUserIdForScope,localeToUse));
		return sb.toString();
	}
	
	/**
	 * View 1 selects device keys with overallStatus and view 3 selects device keys with
	 * StatusValue. View 2 returns null, and any other value yields joins and where with no SELECT
	 * prefix. Table locking is forced off.
	 */
	public String getQueryForFolders(MxObjectID curUserID){
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse=Locale.getDefault();	
		String queryStr =null;
		
		if (this.getViewType() == 1) {
			sb.append ("SELECT DISTINCT devices.deviceKey, devices.overallStatus from devices ");
		} else if (this.getViewType() == 3) {
			sb.append ("SELECT DISTINCT devices.deviceKey, DeviceStatusValue.StatusValue from devices ");
		} else if (this.getViewType() == 2) {
			return queryStr ;
		}

		sb.append(getTableJoinString(curUserID,null,false, true));
		sb.append(buildFullWhereClauseFromUserCriteria(curUserID,localeToUse));
		queryStr = sb.toString();

		return queryStr;
	}

	/**
	 * Distinct device keys, without system joins and with table locking forced off.
	 */
	public String getQueryForReports(MxObjectID curUserID){
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse=Locale.getDefault();
		
		sb.append ("SELECT DISTINCT devices.deviceKey from devices ");
		sb.append(getTableJoinString(curUserID,null,false, true));
		sb.append(buildFullWhereClauseFromUserCriteria(curUserID,localeToUse));
		return sb.toString();
	}
	
	public int getViewType(){
		return this.viewType;
	}
	
	/**
	 * For view types 1, 2 and 3 the base and system groups are cleared and refilled with the
	 * matching pair, which also resets the column cache and looks up the controller. Other values
	 * only store the number. User criteria are never touched here.
	 */
	public void setViewType(int viewType){
		this.viewType=viewType;
		
		switch (viewType){
			case 1: // device view
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseDeviceCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultDeviceCriteriaDataObject());
				break;
			case 2: // event view
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseEventCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultEventCriteriaDataObject());
				break;
			case 3: // cluster view
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseClusterCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultClusterCriteriaDataObject());
				break;
			default:
				break;
		}
	}
	
	public String toString() {
		return getFullQuery32(true,null);
	}
	
	public boolean equals (Object compare) {
		
		FilterBuilder fb  = (FilterBuilder)compare;
		
		if (this == compare) {
			return true;
		}
		return false;
	}


	/**
	 * Shallow copy: the clone gets new vectors holding the same criteria objects, so adding to one
	 * builder does not affect the other, but changing a shared criterion does. A null user vector
	 * becomes an empty one, and the column cache starts empty.
	 */
	public Object clone () {
		
		FilterBuilder theClone = new FilterBuilder ();
		
		theClone.baseCriteriaDataObjects  = new Vector();
		if (this.baseCriteriaDataObjects != null) {
			Iterator iter = this.baseCriteriaDataObjects.iterator();
			while (iter.hasNext()) {
				theClone.baseCriteriaDataObjects.add (iter.next());
			}
		}
		
		theClone.systemCriteriaDataObjects = new Vector();
		if (this.systemCriteriaDataObjects != null) {
			Iterator iter = this.systemCriteriaDataObjects.iterator();
			while (iter.hasNext()) {
				theClone.systemCriteriaDataObjects.add (iter.next());
			}
		}

		theClone.userCriteriaDataObjects = new Vector();
		if (this.userCriteriaDataObjects != null) {
			Iterator iter = this.userCriteriaDataObjects.iterator();
			while (iter.hasNext()) {
				theClone.userCriteriaDataObjects.add (iter.next());
			}
		}
		
		theClone.viewType = this.viewType;
		
		theClone.listOfColDataObjects = null;
		
		theClone.myQueryController = this.myQueryController;
		
		return theClone;
		
	}


}
