package com.hp.mx.utilities;

//Level, enabled state and description of a debug subsystem.  The setters are protected
//so that only classes in this package (such as DebugSubsystem) can change them.
public class DebugLevelState {
	/**
	 * Level and enabled state are the only fields compared by equals; the description is ignored
	 * there.
	 */
	private int myLevel;
	private boolean myEnabled = false;
	private String myDescription;

	protected DebugLevelState (int level, boolean enabled) {
		myLevel = level;
		myEnabled = enabled;
		myDescription = "";
	}

	protected boolean getEnabledState () {
		return myEnabled;
	}

	protected int getLevel () {
		return myLevel;
	}

	protected void setEnabledState (boolean enabled) {
		myEnabled = enabled;
	}

	protected void setLevel (int level) {
		myLevel = level;
	}

	// replaces commas in debug description by (;) since the description is stored comma separated
	protected void setDescription(String description) {
		// A null description is stored as null, so getDescription can return null even though the
		// constructor starts it at "".
		if ((description != null) && (description.indexOf(",") != -1)) {
			description = description.replace(',',';');

		}
		myDescription = description;
	}

	protected String getDescription() {
		return myDescription;
	}
    public boolean equals (Object obj) {
        if (obj == null || !(obj instanceof DebugLevelState)) {
            return false;
        } else {
            DebugLevelState other = (DebugLevelState) obj;
            // Two states with different descriptions still compare equal; no hashCode override is
            // shown alongside this equals.
            if (other.myEnabled != myEnabled || other.myLevel != myLevel) {
                return false;
            } else {
                return true;
            }
        }
    }
}
