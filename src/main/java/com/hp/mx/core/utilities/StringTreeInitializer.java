package com.hp.mx.core.utilities;

public class StringTreeInitializer implements TreeInitializer {
	/**
  	 * Allow derived classes to customize how the tree node is created.
  	 */
  	public TreeElement createNode(String newId, Object extraData) {
  		return new StringTreeElement(newId);
  	}

  	/**
  	 * Function to allow derived classes to gets in and "fix up" the 
  	 * id string before it goes into tree.
  	 */
  	public String fixup(String origId, boolean createNode, Object extraData) {
  		// Ids are trimmed, so ids that differ only in surrounding whitespace land on the same
  		// node; a null id throws.
  		return origId.trim();
  	}

  	/**
  	 * Allow derived class to compare against a node id.
  	 */
  	public boolean equals(String searchId, String nodeId) {
  		// Comparison is exact and case-sensitive; a null searchId throws.
  		return searchId.equals(nodeId);
  	}

  	/**
  	 * String nodes carry no extra data.
  	 */
  	public boolean hasExtraData() {
  		return false;
  	}

  	/**
  	 * If there is extra data, then override this method.
  	 */
  	public Object getDefaultValue() {
  		// The default is Boolean true, even though string nodes carry no extra data.
  		return new Boolean(true);
  	}

}
