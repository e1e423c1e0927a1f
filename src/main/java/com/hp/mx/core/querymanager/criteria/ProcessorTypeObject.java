package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * This class represents a value that is placed into the criteria selection tree by the
 * criteria object used to search/filter based on processor type/speed.
 */
public class ProcessorTypeObject
	implements Serializable, CriteriaValue
{
    String		processorType;
    Integer		processorSpeed;


    /**
     * Creates a new instance of the ProcessorTypeObject.
     *
     * @param pType the processor type
     * @param speed the processor speed in MHz
     */
    public ProcessorTypeObject( String pType,
				Integer speed )
    {
	super();
	processorType = pType;
	processorSpeed = speed;
    }


    /**
     * returns the name of the proceesor type
     */
    public String getProcessorType()
    {
	// Trimmed here but not in equals or toString, so a padded type name compares unequal to the
	// trimmed one.
	return processorType.trim();
    }

    /**
     * returns the speed for the processor type
     */
    public Integer getProcessorSpeed()
    {
	return processorSpeed;
    }

    /**
     * Returns false.. these are not parents
     */
    public boolean getIsParent()
    {
	return false;
    }

    /**
     * returns a string representation of the processor type and speed
     */
    public String toString()
    {
	// Gives for example "800 MHz Xeon". A null speed throws NullPointerException.
	return processorSpeed.toString() + " MHz " + processorType;
    }

    /**
     * These two objects are equal if they have the same processor type and speed.
     */
    public boolean equals(Object obj)
    {
	if (null == obj)
	{
	    return false;
	}

	if (getClass() != obj.getClass())
	{
	    return false;
	}

	ProcessorTypeObject	dObj = (ProcessorTypeObject)obj;
	String			procType = dObj.getProcessorType();
	Integer			procSpeed = dObj.getProcessorSpeed();
	// The other object's type is trimmed but this object's field is not, so equality can be
	// one-sided when the stored type has spaces.
	if (procType.equals( processorType ) && procSpeed.equals( processorSpeed ))
	{
	    return true;
	}
	else
	{
	    return false;
	}

    }

    // Mode accessors of CriteriaValue; this value has no mode.
    public String getModeString()            { return null; }
    public int    getMode()                  { return -1;   }
    public boolean hasMode()                 { return false; }
    public void   setMode(OperationMode m)   { }

    public String getValueString()
    {
	// Gives "type|speed", for example "Xeon|800". A null type throws NullPointerException in the
	// StringBuffer constructor.
	StringBuffer buffer = new StringBuffer(processorType);
	buffer.append("|");
	buffer.append(processorSpeed);
	return buffer.toString();
    }

    static final long	serialVersionUID = 5310898947887576628L;
}
