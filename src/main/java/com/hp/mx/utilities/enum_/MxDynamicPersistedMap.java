package com.hp.mx.utilities.enum_;

import com.hp.mx.utilities.ApiUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Enum values kept in two views, by label and by ordinal position, loaded from and saved to a
 * table.
 */
public abstract class MxDynamicPersistedMap implements Serializable {
    MxDynamicPersistedMapRepository myRepository = null;
    /**
     * Search for a free ordinal starts here, so ordinal 0 is never auto-assigned.
     */
    int myNextOrdinal = 1;
    ArrayList myOrdinalMap;
    HashMap myLabelMap;
    private static String STRING_LOOKUP_CLASS = "dynamicMap";
    private static String STRING_LOOKUP_ORDCLASS = "dynamicOrdMap";

    protected abstract String getDbTableName();

    /**
     * Rebuilds both maps from the table; myOrdinalMap is padded with nulls so that each ordinal is
     * its list index.
     */
    protected synchronized void initializeMap() {
        myOrdinalMap = new ArrayList();
        myLabelMap = new HashMap();
        myRepository = new MxDynamicPersistedMapRepository( getDbTableName() );

        // Pull out initial data from persistence store (i.e. DB) and load it
        myLabelMap = myRepository.loadExisting();

        Iterator iter = myLabelMap.keySet().iterator();
        while ( iter.hasNext() ) {
            String curLabel = (String) iter.next();
            MxEnum curEnum = (MxEnum) myLabelMap.get( curLabel );
            if ( curEnum.getOrdinal() >= myOrdinalMap.size() ) {
                myOrdinalMap.ensureCapacity( curEnum.getOrdinal() + 1 );
                // Pads with nulls up to the ordinal so that set() below does not throw.
                for ( int i = myOrdinalMap.size(); i <= curEnum.getOrdinal(); i++ ) {
                    myOrdinalMap.add( null );
                }
            }
            myOrdinalMap.set( curEnum.getOrdinal(), curEnum );
        }
    }

    protected MxDynamicPersistedMap() {
        initializeMap();
    }

    /**
     * Add a new enum that is specific to a derived class and persist it to the database
     */
    protected MxEnum addPersistedMap( String label, // Text, name
            int ordinal // Ordinal value of enum, -1, not specified 
    ) {
        // Labels are trimmed before lookup and storage, so " a" and "a" are one entry.
        assert label != null;
        MxEnum aEnum = null;

        label = label.trim();

        // Locks the list object, a different monitor from the synchronized initializeMap.
        synchronized ( myOrdinalMap ) {

            // If enum has already been defined, return it
            if ( myLabelMap != null && myLabelMap.get( label ) != null ) {
                MxEnum curEnum = (MxEnum) myLabelMap.get ( label );
                return curEnum;
            }

            // Advance to the next unused ordinal
            int nextVal = myNextOrdinal;
            // Running past the end of the list means every later ordinal is free, so the exception
            // ends the scan.
            try {
                while ( myOrdinalMap.get( nextVal ) != null ) {
                    nextVal++;
                }
            } catch ( IndexOutOfBoundsException ex ) {}
            myNextOrdinal = nextVal;
            
            // Ordinal not specified, assign it to the next unused one
            if ( ordinal < 0 ) {
                // Taking the value and advancing keeps the next call from starting on a slot just
                // taken.
                ordinal = myNextOrdinal++;
            }

            // Make sure OrdinalMap is large enough to hold enum
            if ( ordinal >= myOrdinalMap.size() ) {
                myOrdinalMap.ensureCapacity( ordinal + 1 );
                for ( int i = myOrdinalMap.size(); i <= ordinal; i++ ) {
                    myOrdinalMap.add( null );
                }
            }

            // All is good, put it into both maps
            aEnum = new MxEnum( label, ordinal );
            // A clashing explicit ordinal still replaces the old entry, whose label stays in
            // myLabelMap.
            MxEnum tmpEnum = (MxEnum) myOrdinalMap.get( ordinal );
            if ( tmpEnum != null && tmpEnum.toString().equals( label ) == false ) {
                System.out.println ( "Error " );
            }
            myOrdinalMap.set( ordinal, aEnum );
            myLabelMap.put( label, aEnum );
        }

        // Save it in the repository
        myRepository.setEnumMap( aEnum.getOrdinal(), aEnum.toString() );

        return aEnum;
    }

    /**
     * Add a new enum that is specific to a derived class and persist it to the database
     */
    protected MxEnum addPersistedMap( String label, // Text, name
            int ordinal, // Ordinal value of enum, -1, not specified 
            String displayStr, Locale locale ) {
        // Display strings are stored under both the label and the ordinal.
        MxEnum theEnum = addPersistedMap( label, ordinal );
        setLocalizedDisplayString ( theEnum.getOrdinal(), label, displayStr, locale );
        return theEnum;
    }

    /**
     * Same as primary addPersistedMap, but ordinal value is auto-assigned
     */
    public MxEnum addPersistedMap( String label ) {
        MxEnum theEnum = addPersistedMap( label, -1 );
        return theEnum;
    }

    /**
     * Same as primary addPersistedMap, but ordinal value is auto-assigned
     */
    public MxEnum addPersistedMap( String label, // Text, name
            String displayStr, Locale locale ) {
        MxEnum theEnum = addPersistedMap( label, -1 );
        setLocalizedDisplayString ( theEnum.getOrdinal(), label, displayStr, locale );
        return theEnum;
    }

    /**
     * Gets the instance for the specified ordinal value.
     * @param ordinal ordinal value to locate
     * @throws RuntimeException if no instance exists with the specified ordinal.
     */
    public final MxEnum getByOrdinal( int ordinal ) {
        // An ordinal beyond the list throws IndexOutOfBoundsException instead of the
        // RuntimeException below.
        MxEnum temp = (MxEnum) myOrdinalMap.get( ordinal );
        if ( null == temp ) {
            throw new RuntimeException( "No instance exists with the ordinal value of " + ordinal );
        }
        return temp;
    }

    /**
     * Gets the instance for the specified label value.
     * @param label label value to locate
     * @throws RuntimeException if no instance exists with the specified label.
     */
    public final MxEnum getByLabel( String label ) {
        assert label != null;
        // Trimmed to match how labels are stored.
        MxEnum temp = (MxEnum) myLabelMap.get( label.trim() );
        if ( null == temp ) {
            throw new RuntimeException( "No instance exists with the ordinal value of "
                    + label );
        }
        return temp;
    }

    public String getLocalizedDisplayString( String label, Locale locale ) {
        // Falls back to the label itself when there is no localized string.
        return ApiUtility.getAString( getDbTableName(), STRING_LOOKUP_CLASS, label, locale, label );
    }

    public void setLocalizedDisplayString( int ordinal, String label,
            String displayStr, Locale locale ) {
        ApiUtility.addResourceString( getDbTableName(), STRING_LOOKUP_CLASS, label, locale, displayStr );
        // The ordinal is turned into a string key, so 7 is stored under "7".
        ApiUtility.addResourceString( getDbTableName(), STRING_LOOKUP_ORDCLASS, ordinal + "",
                locale, displayStr );
    }

    public List getLocalizedList( Locale locale ) {
        List retList = new ArrayList();

        // Skips null padding slots, then sorts by localized display string.
        Iterator iter = myOrdinalMap.iterator();
        while( iter.hasNext() ) {
            MxEnum curEnum = (MxEnum) iter.next();
            if ( curEnum == null ) {
                continue;
            }
            String dispStr = getLocalizedDisplayString( curEnum.toString(), locale );
            MxDisplayableEnum dispEnum = new MxDisplayableEnum( curEnum.toString(), dispStr, curEnum.getOrdinal() );
            retList.add( dispEnum );
        }

        Collections.sort( retList );
        return retList;
    }
}
