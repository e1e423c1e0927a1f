/*
 * Holds a software-component tree with its repository list, default repository, leaf lookup table,
 * an operation status code, a refresh time and a language code, and searches that tree. The search
 * methods walk the root depth-first, unwrap each user object from an MxDefaultTag's "SWTREE_OBJ"
 * attribute when present, and stop at the first SWComponentObject that matches, optionally
 * filtered by OS and division. findComponent builds on findComponentNode. clone rebuilds the tree
 * and copies the collections.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.utilities.CloneTree;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWTreeEventData implements Serializable {
	DefaultMutableTreeNode root = null;
	Vector repositoryList = null;
	String defaultRepository = null;
	String repositoryVersion = null;
	Hashtable leafHash = null;
	int opStat;
	long milliSecOfLastRefresh = 0l;
	String language = null;

	/**
	 * Retrieve a clone of this object.
	 * @return Clone of this object.
	 */
	public Object clone() {
	    SWTreeEventData copy = new SWTreeEventData(opStat);
	    if (root != null) {
	        // DefaultMutableTreeNode.clone gives a node with no parent or children that shares the
	        // user object, so CloneTree.cloneTree is handed both roots to fill in the rest of the
	        // copy.
	        copy.root = (DefaultMutableTreeNode)root.clone();
	        CloneTree.cloneTree(this.root, copy.root);
	    }
	    if (repositoryList != null) {
	        // Vector.clone is shallow: the copy gets its own list, but its elements are shared
	        // with this object.
	        copy.repositoryList = (Vector)repositoryList.clone();
	    }
	    if (defaultRepository != null) {
	        copy.defaultRepository = defaultRepository;
	    }
	    if (leafHash != null) {
	        // Also shallow: the keys and values stay shared.
	        copy.leafHash  = (Hashtable) leafHash.clone();
	    }
	    copy.milliSecOfLastRefresh = this.milliSecOfLastRefresh;
	    copy.language = this.language;
    	return copy;
	}

	public SWTreeEventData(
		DefaultMutableTreeNode root,
		Vector repositoryList,
		String defaultRepository,
		Hashtable  leafHash,
		int opStat) {
		super();
		this.root = root;
		this.repositoryList = repositoryList;
		this.defaultRepository = defaultRepository;
		this.leafHash = leafHash;
		this.opStat = opStat;
		// Only this constructor stamps the current time and the default locale's language; the
		// opStat-only constructor leaves them at 0 and null.
		setTimeOfLastRefresh(System.currentTimeMillis());
		language = Locale.getDefault().getLanguage();
	}

	public SWTreeEventData(int opStat) {
		root = null;
		repositoryList = null;
		defaultRepository = null;
		leafHash = null;
		this.opStat = opStat;
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultMutableTreeNode string) {
		root = string;
	}

	public Vector getRepositoryList() {
		return repositoryList;
	}

	public int getOpStat() {
		return opStat;
	}

	public String getDefaultRepository() {
		return defaultRepository;
	}

	public void setRepositoryVersion(String inVersion) {
		repositoryVersion = inVersion;
	}

	public String getRepositoryVersion() {
		return repositoryVersion;
	}

	public Hashtable getHashTable() {
		return leafHash;
	}

	public void setTimeOfLastRefresh(long lastRefresh) {
		milliSecOfLastRefresh = lastRefresh;
	}

	public long getTimeOfLastRefresh() {
		return milliSecOfLastRefresh;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public SWComponentObject findComponent( String component) {

		SWComponentObject swObj = null;
		// Passing null OS and division turns off both filters, so the first package-name match in
		// depth-first order wins.
		DefaultMutableTreeNode node = findComponentNode(component, null, null);

		if( node != null){
			Object obj = node.getUserObject();
			// the component may be wrapped in a tag object
			if (obj instanceof MxDefaultTag) {
				obj = ((MxDefaultTag)obj).getAttrObject("SWTREE_OBJ");
			}
			// findComponentNode returns only nodes whose unwrapped object is an SWComponentObject,
			// so this cast holds for any non-null node.
			swObj = (SWComponentObject)obj;
		}

		return swObj;
	}

	public DefaultMutableTreeNode findComponentNode( String component, String os, String division) {

		SWComponentObject swObj = null;
		DefaultMutableTreeNode root = getRoot();
		// Needs a non-null root. The enumeration is postorder, so a node's children are tested
		// before the node itself, and a matching leaf beats a matching ancestor.
		Enumeration enumeration = root.depthFirstEnumeration();
		DefaultMutableTreeNode node = null;

		while( enumeration.hasMoreElements()) {

			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)enumeration.nextElement();
			Object obj = tmpNode.getUserObject();

			SWComponentObject tmpSWObj = null;
			if( obj == null){
				continue;
			}
			if (obj instanceof MxDefaultTag) {
				MxDefaultTag tag = ( MxDefaultTag)obj;
				obj = tag.getAttrObject( "SWTREE_OBJ");
				if (obj instanceof SWComponentObject) {
					tmpSWObj = ( SWComponentObject)obj;
				}
			}
			else if (obj instanceof SWComponentObject) {
				tmpSWObj = ((SWComponentObject)obj);
			}

			if( tmpSWObj != null) {

				// A non-negative result from findPkgName counts as a match. The OS check then
				// accepts either the OS key or the OS name, and the division check accepts either
				// the division key or the division name.
				if (tmpSWObj.findPkgName( component) >= 0) {

					// If os is non-null, verify the component is for the right os
					if (os == null || tmpSWObj.getOsKey().equals(os) || tmpSWObj.getOSName().equals(os)) {

						// If division is non-null, verify the component is for the right division
						if (division == null || tmpSWObj.getDivisionKey().equals(division) || tmpSWObj.getDivision().equals(division)) {

							// The break keeps the first match. If nothing matches, null is
							// returned.
							node = tmpNode;
							break;
						}
					}
				}
			}
		}

		return node;
	}

	
	/**
	 * Same walk as findComponentNode, but the key name is compared ignoring case. OS and division
	 * are checked only against their keys, not their display names, and the component object is
	 * returned instead of its node.
	 */
	public SWComponentObject findSWObjFromKeyName( String keyName, String os, String division) {

		SWComponentObject swObj = null;
		DefaultMutableTreeNode root = getRoot();
		Enumeration enumeration = root.depthFirstEnumeration();
		DefaultMutableTreeNode node = null;
		
		while( enumeration.hasMoreElements()) {

			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)enumeration.nextElement();
			Object obj = tmpNode.getUserObject();

			SWComponentObject tmpSWObj = null;
			if( obj == null){
				continue;
			}
			if (obj instanceof MxDefaultTag) {
				MxDefaultTag tag = ( MxDefaultTag)obj;
				obj = tag.getAttrObject( "SWTREE_OBJ");
				if (obj instanceof SWComponentObject) {
					tmpSWObj = ( SWComponentObject)obj;
				}
			}
			else if (obj instanceof SWComponentObject) {
				tmpSWObj = ((SWComponentObject)obj);
			}

			if( tmpSWObj != null) {

				if (tmpSWObj.getKeyName().equalsIgnoreCase(keyName)) {

					// If os is non-null, verify the component is for the right os
					if (os == null || tmpSWObj.getOsKey().equals(os)) {

						// If division is non-null, verify the component is for the right division
						if (division == null || tmpSWObj.getDivisionKey().equals(division) ) {

							swObj = tmpSWObj;
							break;
						}
					}
				}
			}
		}

		// null when no node matches, including when the tree has only the root.
		return swObj;
		
	}
}
