package com.hp.mx.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

public class DebugSubsystem
	{
	private
		/**
		 * The name of this debugging subsystem.
		 */
		String myName;

	private
		/**
		 * The object implementing the level state (check enabled and level
		 * value) for this debugging subsystem.
		 */
		DebugLevelState myLevelObject = new DebugLevelState(0, false);

	public
		/**
		 * Log level describing a severe error condition.
		 */
		static final int DEBUG_LEVEL_SEVERE = 3;

	public
		/**
		 * Log level describing an error condition.
		 */
		static final int DEBUG_LEVEL_ERROR = 5;

	public
		/**
		 * Log level describing an Exception condition.
		 */
		static final int DEBUG_EXCEPTION = 9;

	public
		/**
		 * Log level describing an warning condition.
		 */
		static final int DEBUG_LEVEL_WARNING = 10;

	public
		/**
		 * Log level indicating high-level debugging data, such as entry
		 * parameters, return value, etc.
		 */
		static final int DEBUG_LEVEL_FINE = 15;

	public
		/**
		 * Log level indicating the logging all of methods entered.
		 */
		static final int DEBUG_METHOD_ENTRY_LOGGING = 20;
	static public final 
		/**
		 * Log level indicating meduim-level debugging data.
		 */
		int DEBUG_LEVEL_FINER = 20;

	public final static
		/**
		 * Log level indicating detailed-level debugging data.
		 */
		int DEBUG_LEVEL_FINEST = 40;

	private final static
		/**
		 * String used to indicate method entries.
		 */
		String ENTERING = "ENTERING: ";

	private final static
		/**
		 * String used to indicate method exits.
		 */
		String LEAVING = "LEAVING: ";

	/**
	 * Constructs an instance of class DebugSubsystem with a name specified
	 * by the <code>name</code> parameter.  In addition, this constructor will
	 * create an empty description for the debugging subsystem.  The level
	 * state is taken from the subsystem registered with DebugOutput, if any;
	 * otherwise logging starts at level 0 and disabled.  The logging level
	 * can be changed by calling DebugSubsystem.setLevel(int newLevel).
	 *
	 * @param	name String that specifies the name of this debugging subsystem.
	 */
	public DebugSubsystem(String name)
		{
		this(name, "");
		}

	/**
	 * Derives the name from the class's simple name, e.g. "com.hp.mx.utilities.Delay" gives
	 * "Delay", and uses the full class name as the description.
	 */
	public DebugSubsystem(Class classObject)
		{
		this(classObject.getName().substring(classObject.getName().lastIndexOf('.')+1), classObject.getName());
		}

	public DebugSubsystem(String name, String description)
		{
		this(name, description, 0, false);
		// The level state is shared with the subsystem registered under this name, so later level
		// or enabled changes made through either object affect both.
		DebugSubsystem tmp = DebugOutput.getDebugSubsystem(name, description);
		if (tmp == null) 
			{
			System.out.println("here");
			}
		else
			{
			// Replaces the state built by the delegated constructor, so the description set there
			// is dropped in favour of the registered one.
			setLevelState(tmp.getLevelState());
			}
		}

	/**
	 * Constructs an instance of class DebugSubsystem with a name specified
	 * by the <code>name</code> and a description specified by the
	 * <code>description</code> parameter.  In addition, the logging level
	 * for this DebugSubsystem can be specified by the caller as well.
	 *
	 * @param	name String that specifies the name of this debugging subsystem.
	 *
	 * @param	description String describing this debugging subsystem.
	 *
	 * @param	level the logging level to use for this DebugSubsystem.
	 *
	 * @param	enabled boolean that determines whether logging is initially enabled.
	 */
	protected DebugSubsystem(String name, String description, int level, boolean enabled)
		{
		myName = name;

		if (null == name)
			{
			myName = "";
			}
		// A null name has already become "" here, so every path leaves myName non-null for equals
		// and hashCode.
		if (!myName.equals(""))
			{
			myName = name;
			}
		else
			{
			myName = "";
			}
		// The result of intern() is discarded, so myName itself keeps its original reference.
		myName.intern();

		myLevelObject = new DebugLevelState(level, enabled);

		this.setDescription(description);
		}

	/**
	 * Returns true if the debugging level of this instance is greater than
	 * or equal to the level specified by msgLevel, and false if does not.
	 * This method checks both the enabled flag and the level value in an atomic
	 * fashion.  This method is used by the helper methods for message
	 * output to determine whether the message should actually be generated.
	 *
	 * @return boolean indicating whether the current debug level allows
	 *         output at the given level.
	 */
	public final boolean check(int msgLevel)
		{
		// Lower numbers are more severe, so a message passes when its level is at or below the
		// configured level; for example, at level 10 WARNING (10) and ERROR (5) pass while FINE
		// (15) does not.
		if ((myLevelObject.getEnabledState()) && (msgLevel <= myLevelObject.getLevel()))
			{
			return true;
			}

		return false;
		}

	/**
	 * Returns the name of the debugging subsystem for this instance.
	 *
	 * @return String containing the name of this debugging subsystem.
	 */
	public final String getName()
		{
		return myName;
		}

	/**
	 * Returns the description string for the debugging subsystem represented
	 * by this Object.
	 *
	 * @return String containing the description string for the debugging subsystem
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.setDescription(String)
	 */
	public final String getDescription()
		{
		return myLevelObject.getDescription();
		}

	/**
	 * Sets the description string for the debugging subsystem represented by
	 * this Object.
	 *
	 * @param description the string to use as the description of this debugging
	 * subsystem.
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.getDescription()
	 */
	protected final void setDescription(String description)
		{
		myLevelObject.setDescription(description);
		}

	/**
	 * Returns the instance of class DebugLevelState representing the level
	 * state for this instance of class DebugSubsystem.
	 *
	 * @return DebugLevenState object for the state of this DebugSubsystem.
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.setLevelState(DebugLevelState)
	 */
	protected final DebugLevelState getLevelState()
		{
		return myLevelObject;
		}

	/**
	 * Sets the instance of class DebugLevelState representing the level
	 * state for this instance of class DebugSubsystem.
	 *
	 * @param levelObj DebugLevelState object to use for the level state of
	 * this DebugSubsystem.
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.getLevelState()
	 */
	protected final void setLevelState(DebugLevelState levelObj)
		{
		myLevelObject = levelObj;
		}

	/**
	 * Returns the logging level currently used by this Object.  New output
	 * will only be written when the logging level is greater than 0.
	 *
	 * @return int containing the current logging level
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.setLevel(int)
	 */
	public final int getLevel()
		{
		return myLevelObject.getLevel();
		}

	/**
	 * Sets the current logging level for this Object.
	 *
	 * @param newLevel an int that represents the desired level of debugging.  New
	 * output will be written when the logging level is greater than 0.
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.getLevel()
	 */
	public final void setLevel(int newLevel)
		{
		myLevelObject.setLevel(newLevel);
		}

	/**
	 * A <strong>getter</strong> method that returns the current logging
	 * enabled state of this Object.
	 *
	 * @return boolean containing the current logging enabled state
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.setEnabled(boolean)
	 */
	public final boolean getEnabled()
		{
		return myLevelObject.getEnabledState();
		}

	/**
	 * Sets the current enabled state for this Object.
	 *
	 * @param enabled a boolean that represents whether debugging is enabled
	 * for this DebugSubsytem.
	 *
	 * @see        com.hp.mx.utilities.DebugSubsystem.getEnabled()
	 */
	public final void setEnabled(boolean enabled)
		{
		myLevelObject.setEnabledState(enabled);
		}

    /**
     * Equality is by name only, so two subsystems with different levels or descriptions but the
     * same name are equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DebugSubsystem) {
            DebugSubsystem ds = (DebugSubsystem)obj;
            return (ds.getName().equals(this.getName()));
        }
        return false;
    }

    public int hashCode() {
        return myName.hashCode();
    }

	/**
	 * outputs the input string at the FINE level (15).
	 * @param msg the message to log.
	 */
	public void fine(String msg)
		{
		this.log(DEBUG_LEVEL_FINE, msg);
		}

	/**
	 * outputs the input string at the FINE level (15).
	 * @param messageFormatStr the message format template to log.
	 * @param dataValues the objects to be inserted into the messageStr.
	 */
	public void fine(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_FINE))
			{
			// The check comes first so MessageFormat.format is skipped for messages that would be
			// filtered out.
			DebugOutput.log(this, DEBUG_LEVEL_FINE, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the FINE level (15).
	 * @param msg the message to log.
	 */
	public void log(String msg)
		{
		this.log(DEBUG_LEVEL_FINE, msg);
		}

	/**
	 * outputs the input string at the level specified by level.
	 * @param level the level at which the message will be logged.
	 * @param msg the message to log.
	 */
	public void log(int level, String msg)
		{
		// This plain-string form does no check here and leaves any level filtering to DebugOutput.
		DebugOutput.log(this, level, msg);
		}

	/**
	 * outputs the input string at the level specified by level.
	 * @param level the level at which the message will be logged.
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void log(int level, String messageFormatStr, Object[] dataValues)
		{
		if (this.check(level))
			{
			DebugOutput.log(this, level, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the SEVERE level (3).
	 * @param msg the message to log.
	 */
	public void severe(String msg)
		{
		this.log(DEBUG_LEVEL_SEVERE, msg);
		}

	/**
	 * outputs the input string at the SEVERE level (3).
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void severe(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_SEVERE))
			{
			DebugOutput.log(this, DEBUG_LEVEL_SEVERE, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the ERROR level (5).
	 * @param msg the message to log.
	 */
	public void error(String msg)
		{
		this.log(DEBUG_LEVEL_ERROR, msg);
		}

	/**
	 * outputs the input string at the ERROR level (5).
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void error(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_ERROR))
			{
			DebugOutput.log(this, DEBUG_LEVEL_ERROR, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the WARNING level (10).
	 * @param msg the message to log.
	 */
	public void warning(String msg)
		{
		this.log(DEBUG_LEVEL_WARNING, msg);
		}

	/**
	 * outputs the input string at the WARNING level (10).
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void warning(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_WARNING))
			{
			DebugOutput.log(this, DEBUG_LEVEL_WARNING, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the FINER level (20).
	 * @param msg the message to log.
	 */
	public void finer(String msg)
		{
		this.log(DEBUG_LEVEL_FINER, msg);
		}

	/**
	 * outputs the input string at the FINER level (20).
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void finer(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_FINER))
			{
			DebugOutput.log(this, DEBUG_LEVEL_FINER, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * outputs the input string at the FINEST level (40).
	 * @param msg the message to log.
	 */
	public void finest(String msg)
		{
		this.log(DEBUG_LEVEL_FINEST, msg);
		}

	/**
	 * outputs the input string at the FINEST level (40).
	 * @param messageFormatStr the message format string to log.
	 * @param dataValues the values to put in the messageStr.
	 */
	public void finest(String messageFormatStr, Object[] dataValues)
		{
		if (this.check(DEBUG_LEVEL_FINEST))
			{
			DebugOutput.log(this, DEBUG_LEVEL_FINEST, MessageFormat.format(messageFormatStr, dataValues));
			}
		}

	/**
	 * Method entry tracing shares level 20 with FINER, so enabling FINER also turns on
	 * ENTERING/LEAVING messages.
	 */
	public void enter(String methodName)
		{
		if (this.check(DEBUG_METHOD_ENTRY_LOGGING)) 
			{
			this.log(DEBUG_METHOD_ENTRY_LOGGING, DebugSubsystem.ENTERING + methodName);
			}
		}

	public void exit(String methodName)
		{
		if (this.check(DEBUG_METHOD_ENTRY_LOGGING)) 
			{
			this.log(DEBUG_METHOD_ENTRY_LOGGING, DebugSubsystem.LEAVING + methodName);
			}
		}

	/**
	 * The stack trace is rendered into a string only when level 9 passes the check, which avoids
	 * the cost when exceptions are filtered out.
	 */
	public void exception(Throwable ex)
		{
		if (this.check(DEBUG_EXCEPTION)) 
			{
			StringWriter err = new StringWriter();
			PrintWriter out = new PrintWriter(err);
			ex.printStackTrace(out);

			this.log(DEBUG_EXCEPTION, err.toString());
			}
		}
	}
