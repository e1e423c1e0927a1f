package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxGUID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 The MxToolBoxSet maintains a collection of references to toolboxes.
 */
public class MxToolBoxSet implements Cloneable
{
    /**
     Initial capacity of the toolbox set.
     */
    private static final int MAX_TOOLBOX_COUNT = 64;

    /**
     The set of toolbox references which comprises the
     toolbox set.  Each element in the Set is a MxGUID.
     */
    private Set myToolBoxGUIDSet;


    /**
     Constructs an empty toolbox set.
     */
    public MxToolBoxSet()
    {
        super();
        myToolBoxGUIDSet = new HashSet(MAX_TOOLBOX_COUNT);
    }


    /**
     Constructs a toolbox set with a single toolbox.
     Note: Assumes that the MxGUID is valid.
     */
    public MxToolBoxSet(MxGUID toolBoxGUID)
    {
        this();
        addToolBox(toolBoxGUID);
        return;
    }
    
    
    /**
     Constructs a toolbox set from a list of toolbox references.
     Each element in the List is a MxGUID.
     */
    public MxToolBoxSet(List toolBoxGUIDList)
    {
        this();
        // Duplicate GUIDs in the list collapse into one entry; the list is not kept.
        myToolBoxGUIDSet.addAll(toolBoxGUIDList);
        return;
    }

    
    /**
     Adds a toolbox reference to the toolbox set.
     Note: Assumes that the MxGUID is valid.
     */
    public void addToolBox(MxGUID toolBoxGUID)
    {
        myToolBoxGUIDSet.add(toolBoxGUID);
        return;
    }

    
    /**
     Remove a toolbox from the toolbox set.
     */
    public void removeToolBox(MxGUID toolBoxGUID)
    {
        myToolBoxGUIDSet.remove(toolBoxGUID);
        return;
    }

    
    /**
     Checks whether this set contains the specified
     toolbox reference.
     */
    public boolean contains(MxGUID toolBoxGUID)
    {
        return myToolBoxGUIDSet.contains(toolBoxGUID);
    }

    /**
     Checks whether this set is a superset of the 
     specified toolbox set.
     */
    public boolean containsAll(MxToolBoxSet toolBoxSet)
    {
        // An empty argument set always gives true.
        return myToolBoxGUIDSet.containsAll(toolBoxSet.myToolBoxGUIDSet);
    }

    
    /**
     Checks if there are no toolboxes in this set
     */
    public boolean isEmpty()
    {
        return myToolBoxGUIDSet.isEmpty();
    }
    
    
    /**
     Returns the number of toolboxes in the set
     */
    public int count()
    {
        return myToolBoxGUIDSet.size();
    }

    
    /**
     Returns a list of toolbox references contained
     in this set.
     */
    public List list()
    {
        // The order follows HashSet iteration, which is not fixed; callers get a new list they may
        // change.
        List toolBoxGUIDList = new ArrayList(myToolBoxGUIDSet.size());
        Iterator iter = myToolBoxGUIDSet.iterator();

        while(iter.hasNext()) {
            toolBoxGUIDList.add(iter.next());
        }
        
        return toolBoxGUIDList;
    }
    

    /**
     Returns a copy of the toolbox set.
     */
    public Object clone()
    {
        Object retVal = null;
        try {
            MxToolBoxSet clonedObject = (MxToolBoxSet) super.clone();

            // copy the data members
            clonedObject.myToolBoxGUIDSet = new HashSet(myToolBoxGUIDSet.size());
            clonedObject.myToolBoxGUIDSet.addAll(myToolBoxGUIDSet);
            retVal = clonedObject;
        } catch(CloneNotSupportedException e) {
            // Should never occur
            retVal = this;
        }
        return retVal;
    }

    
    /**
     Returns the set of toolbox references which occur in both
     this toolbox set and the specified toolbox set.  The set returned is
     an instance of the same subclass as 'toolBoxSet'.
     */
    public MxToolBoxSet intersect(MxToolBoxSet toolBoxSet)
    {
        // Clone the argument and update its Set of GUIDs.  We don't
        // want to create a new subclass instance.
        // Since this is an intersection, use the "other" set's type,
        // assuming that it is a subclass of this one.
        MxToolBoxSet intersection = (MxToolBoxSet) toolBoxSet.clone();
        // Changes only the clone, so neither input set is modified.
        intersection.myToolBoxGUIDSet.retainAll(myToolBoxGUIDSet);
        return intersection;
    }
    
    
    /**
     Returns the set of toolbox references which occur in either 
     this toolbox set or the specified toolbox set.  The set returned is
     an instance of the same subclass as 'toolBoxSet'.
     */
    public MxToolBoxSet union(MxToolBoxSet toolBoxSet)
    {
        // Clone the argument and update its Set of GUIDs.  We don't
        // want to create a new subclass instance.
        // Since this is a union, use the "other" set's type,
        // assuming that it is a subclass of this one.
        MxToolBoxSet union = (MxToolBoxSet) toolBoxSet.clone();
        union.myToolBoxGUIDSet.addAll(myToolBoxGUIDSet);
        return union;
    }

    
    /**
     Checks to see if the toolbox sets have at least
     one common reference.
     */
    public boolean doesIntersect(MxToolBoxSet toolBoxSet)
    {
        boolean doesIntersect = false;

        // Get the set of references common to both toolbox sets
        MxToolBoxSet intersection = this.intersect(toolBoxSet); 
        
        // Builds a full intersection just to test for any common element, which costs a clone of
        // the argument.
        if (intersection.count() > 0) {
            doesIntersect = true;
        }
        
        return doesIntersect;
    }

}
