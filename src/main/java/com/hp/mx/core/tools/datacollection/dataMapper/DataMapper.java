package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.core.tools.datacollection.detached.DcIngrAttrSet;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/******************************************************************************
* Class:  DataMapper
*
* This class implements the mechanics behind the initial processing of data
* from all protocols. Using the attribute name as a key to get the information
* needed, it parses the data into ParsedDetachedData objects.
******************************************************************************/
public class DataMapper implements DataMapperIntf
{
    /**
     * Selects the output kind for DataPacker: temporary set ingredient, update object, or CIM
     * table entry.
     */
    public static final int OBJTYPE_TMP = 0;
    public static final int OBJTYPE_UPDATEOBJS = 1;
    public static final int OBJTYPE_CIMENTRIES = 2;

    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * Device state used to stamp parsed data; DevKey and Protocol go into every packer and every
     * error record.
     */
    private String DevName = null;
    private int DevKey = 0;
    private int Protocol = 0;

    /**
     * Caller-owned collections: UserStg receives appended data, and UpdateObjList collects update
     * objects across parse calls.
     */
    private Collection UserStg = null;
    private Collection UpdateObjList = null;



    /*************************************************************************
    * Constructor for DataMapper
    *************************************************************************/
    public DataMapper()
    {
    }


    /*************************************************************************
    * Constructor for DataMapper
    *************************************************************************/
    public DataMapper(int devKey, int protocol,
                      Collection userStg, Collection updateObjList)
    {
        DevKey = devKey;
        Protocol = protocol;
        UserStg = userStg;
        UpdateObjList = updateObjList;
        // The update list must start empty, since packers add to it; a non-empty list is logged
        // and replaced by a new one.
        if( (null != UpdateObjList) && (!UpdateObjList.isEmpty()) ) {
            dbg.log(10, "DataMapper -- incoming UpdateObjList should be empty but is not!");
            String s = "DataMapper  -- ";
            Iterator i = UpdateObjList.iterator();
            while( i.hasNext() ) {
                s = new StringBuffer().append(s).append(i.next()).append(", ").toString();
            }
            dbg.log(10, new StringBuffer().append(s).append(" -- settint it to empty!").toString());
            // After this, getUpdateObjList returns the new Vector, not the caller's list; the
            // caller's copy keeps its old items and gets none of the new ones.
            UpdateObjList = new java.util.Vector();
        }
    }


    /*************************************************************************
    * Methods: setDevName(), getDevName(), setDevKey(), getDevKey(),
    *          setProtocol(), getProtocol(), getUserStorage(), getUpdateObjList()
    *************************************************************************/
    public void setDevName(String devName){ DevName = devName; }
    public String getDevName(){ return DevName; }
    public void setDevKey(int devKey){ DevKey = devKey; }
    public int getDevKey(){ return DevKey; }
    public void setProtocol(int protocol){ Protocol = protocol; }
    public int getProtocol(){ return Protocol; }
    public Collection getUserStorage(){ return UserStg; }
    public Collection getUpdateObjList(){ return UpdateObjList; }




    /******************************************************************************
    * Public Methods
    ******************************************************************************/

    /******************************************************************************
    * Method: parseValue()
    * 
    * Parse the raw value according to the attribute name from the category.
    *
    * Arguments:
    *   catName = string name of the category to which the attribute belongs
    *   attrName = string name of the attribute to be parsed
    *   rawAttrVal = string containing the raw value of the INI attribute
    *
    * Returns a collection of ParsedDetachedData objects; on a failed check it
    * holds a single object carrying the error code.
    ******************************************************************************/
    public Collection parseValue(String catName, String attrName,
                                         String rawAttrVal)
    {
        // The public form always makes the full output: CIM entries plus update objects, with no
        // index.
        return parseValue(catName, attrName, rawAttrVal, "", false);
    }

    private Collection parseValue(String catName, String attrName,
                                          String rawAttrVal, String parsedIndex,
                                          boolean tmpIngrValOnly)
    {
        Collection parsedDataList = new java.util.Vector();

        // First some sanity checking (proper type of raw attr passed in)
        int rc = basicChecks(catName, attrName, rawAttrVal, tmpIngrValOnly);
        // Any non-zero check result, including 1 for a set member, ends the parse with one
        // error-carrying entry.
        if( 0 != rc ) {
            terminate(catName, attrName, rawAttrVal, rc, parsedDataList);
            return parsedDataList;
        }

        DataPacker pkr = new DataPacker(DevKey, Protocol, catName, attrName, rawAttrVal);
        // Non-null here, because basicChecks accepted the name either as an attribute or as a set;
        // for a set name it is null and the next line throws.
        DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);

        Collection cimEntries = dcAttr.getCimTableEntries();
        // Temporary ingredient values go only to parsedDataList as TMP objects; no update objects
        // are made.
        if( tmpIngrValOnly ) {
            pkr.packDataObjs(OBJTYPE_TMP, this, parsedIndex, dcAttr, cimEntries, parsedDataList);

        } else {
            // Do the cimEntries first
            pkr.packDataObjs(OBJTYPE_CIMENTRIES, this, parsedIndex, dcAttr, cimEntries, parsedDataList);

            // Process the updateObjs on top
            Collection updateObjs = dcAttr.getUpdateObjEntries();
            if( (null != updateObjs) && (!updateObjs.isEmpty()) ) {
                // Update objects go to the shared UpdateObjList, not the returned list, and add up
                // over calls.
                pkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, parsedIndex, dcAttr, updateObjs, UpdateObjList);
            }
        }

        dbg.log(10, new StringBuffer().append(DevKey).append(".parseValue(").append(catName)
            .append(", ").append(attrName).append(", ").append(rawAttrVal)
            .append(", ").append(parsedIndex).append(", ").append(tmpIngrValOnly)
            .append(") -- parsedDataList.size()=").append(parsedDataList.size()).toString());

        Iterator itr = parsedDataList.iterator();
        while( itr.hasNext() ) {
            ParsedDetachedData parsedData = (ParsedDetachedData)itr.next();
            dbg.log(10, new StringBuffer().append("  .. cimTable =  **").append(parsedData.getCimTableName())
                .append(", cimColumn=").append(parsedData.getCimTableCol())
                .append(", index=").append(parsedData.getIndexString())
                .append(", parsedValue=").append(parsedData.getParsedValue()).toString());
        }

        return parsedDataList;
    }


    /******************************************************************************
    * Method: parseValueCollection()
    * 
    * Parses and merges a collection of raw values for an attribute or an
    * ingredient attribute set.
    *
    * Arguments:
    *   catName = string name of the category to which the attribute belongs
    *   attrName = string name of the attribute to be parsed
    *   rawAttrVals = Collection of raw value items of the INI attribute
    *
    * Returns a collection of ParsedDetachedData objects.
    *******************************************************************************/
    public Collection parseValueCollection(String catName, String attrName,
                                                   Collection rawAttrVals)
    {
        // The public form always merges; the trim-and-index branch is reached only by a private
        // call with mergeOnly false.
        return parseValueCollection(catName, attrName, rawAttrVals, true);
    }

    private Collection parseValueCollection(String catName, String attrName,
                                                    Collection rawAttrVals,
                                                    boolean mergeOnly)
    {
        Collection parsedDataList = new java.util.Vector();

        // First some sanity checks (proper type of raw attr passed in)
        int rc = basicChecks(catName, attrName, rawAttrVals);
        // On error the literal "rawAttrVals" stands in for the raw value in the error entry, since
        // there is no single string to record.
        if( 0 != rc ) {
                terminate(catName, attrName, "rawAttrVals", rc, parsedDataList);
            return parsedDataList;
        }

        DcIngrAttrSet dcSet = null;
        Collection cimEntries = null;
        Collection updateObjs = null;
        boolean doUpdateObjs = false;

        DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);
        if( null == dcAttr) {
            // When the name is not an attribute it is taken as an ingredient set; basicChecks has
            // made sure one of the two exists.
            dcSet = DcAllAttribCats.getIngrAttrSet(attrName);
            cimEntries = dcSet.getCimTableEntries();
            updateObjs = dcSet.getUpdateObjEntries();

        } else {
            cimEntries = dcAttr.getCimTableEntries();
            updateObjs = dcAttr.getUpdateObjEntries();
        }
        if( (null != updateObjs) && (!updateObjs.isEmpty()) ) {
            doUpdateObjs = true;
        }

        // Built for the merge paths; the trim branch also uses it.
        DataMergePacker mrgPkr
            = new DataMergePacker(DevKey, Protocol, catName, attrName, rawAttrVals); 

        if( mergeOnly ) {
            if( null == dcAttr) {
                // Ingredient values of an attribute set
                mrgPkr.packDataObjs(OBJTYPE_CIMENTRIES, this, "", dcSet, false, cimEntries, parsedDataList);

                if( doUpdateObjs ) {
                    mrgPkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, "", dcSet, false, updateObjs, UpdateObjList);
                }

            } else {
                // Normal attribute to be parsed, and merged
                mrgPkr.packDataObjs(OBJTYPE_CIMENTRIES, this, "", dcAttr, true, cimEntries, parsedDataList);

                if( doUpdateObjs ) {
                    mrgPkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, "", dcAttr, true, updateObjs, UpdateObjList);
                }
            }

        } else {
            // Separated ingredient attributes in set to be trimmed
            mrgPkr.trimMergingDataObjs(OBJTYPE_CIMENTRIES, this, dcAttr, cimEntries, parsedDataList);
            if( doUpdateObjs ) {
                mrgPkr.trimMergingDataObjs(OBJTYPE_UPDATEOBJS, this, dcAttr, updateObjs, UpdateObjList);
            }

            DataPacker pkr
                = new DataPacker(DevKey, Protocol, catName, attrName, null);

            Iterator itr = rawAttrVals.iterator();
            String parsedIndex;
            String rawAttrVal;
            int i = 0;

            while( itr.hasNext() ) {
                // The index is the position in the input, "0", "1", ..., so it still counts a null
                // item that is skipped, leaving a gap.
                parsedIndex = new StringBuffer().append("").append(i).toString();

                rawAttrVal = (String)itr.next();
                if( null == rawAttrVal ) {
                    // A null item adds an error entry and the loop goes on; the other items are
                    // still packed.
                    terminate(catName, attrName, rawAttrVal, PARSE_BAD_DATA, parsedDataList);
                } else {
                    // One packer is reused for all items; the raw value is reset before each pack.
                    pkr.setRawAttrVal(rawAttrVal);
                    pkr.packDataObjs(OBJTYPE_CIMENTRIES, this, parsedIndex, dcAttr, cimEntries, parsedDataList);
                    if( doUpdateObjs ) {
                        pkr.packDataObjs(OBJTYPE_UPDATEOBJS, this, parsedIndex, dcAttr, updateObjs, UpdateObjList);
                    }
                }
            }
        }

        return parsedDataList;
    }

    /******************************************************************************
    * Method: parseMergeSetValues()
    * 
    * Arguments:
    *   catName (IN) - the category name
    *   attrName (IN) - the attr name of the set whose values are merged
    *   rawPrecursorAttrVals (IN) - Collection of the simple ini table attribute raw values (ingredients)
    *
    * Return value is a collection of parsed data items to be added to the temp object.
    *******************************************************************************/
    public Collection parseMergeSetValues(String catName, String attrName,
                                                  Collection rawPrecursorAttrVals)
    {
        return parseValueCollection(catName, attrName, rawPrecursorAttrVals, true);
    }

    public Collection parseTmpSetIngrValue(String catName, String tmpAttrName,
                                           String rawTmpAttrVal)
    {
        // Passing true lets set members through moreChecks and limits output to TMP objects.
        return parseValue(catName, tmpAttrName, rawTmpAttrVal, "", true);
    }

    public Collection getSetIngrAttrNames(String catName, String attrName)
    {
        DcAttribute attr = DcAllAttribCats.getAttribute(attrName);
        // Throws if attrName is not an attribute; catName is not used.
        return attr.getCohortsNames();
    }

    public boolean appendUserStg(ParsedDetachedData parsedData)
    {
        boolean rc = false;
        // With no user storage nothing is stored and false is returned, so the caller can tell the
        // data was dropped.
        if( null != UserStg ) {
            UserStg.add(parsedData);
            dbg.log(10,
                new StringBuffer().append("  DataMapper.appendUserStg() -- appended attr=")
                    .append(parsedData.getAttrName()).append(", pid=")
                    .append(parsedData.getPollid()).append(" to UserStg").toString());

            rc = true;
        }

        return rc;
    }




    /******************************************************************************
    * utility methods
    ******************************************************************************/
    public int basicChecks(String catName, String attrName,
                                 String rawAttrVal, boolean tmpIngrValOnly)
    {
        // Check that the caller provided a valid value
        if( null == rawAttrVal ) {
            // A null value is rejected before the name lookup; an empty string passes.
            dbg.log(10, " DataMapper.basicChecks() -- null rawAttrVal!");
            return PARSE_BAD_DATA;
        }

        return moreChecks(catName, attrName, tmpIngrValOnly);
    }

    public int basicChecks(String catName, String attrName, Collection rawAttrVals)
    {
        // Mode 0: a null or empty raw list is bad data.
        int rc = listChecks(rawAttrVals, 0);
        if( 0 < rc ) {
            return rc;
        }

        // Collections are always checked as tmp-ingredient input, so a set member returns 0 here
        // instead of 1.
        return moreChecks(catName, attrName, true);
    }

    public int moreChecks(String catName, String attrName,
                                 boolean tmpIngrValOnly )
    {
        // Mode 1: a null update list gives PARSE_NO_UPDATEOBJLIST, but an empty one is allowed.
        int rc = listChecks(UpdateObjList, 1);
        if( 0 < rc ) {
            return rc;
        }

        // Get catName and attrName, then check them
        if( (null == catName) || (null == attrName) ) {
            dbg.log(10, " DataMapper.moreChecks() -- null catName or attrName!");
            return PARSE_BAD_DATA;
        }

        DcAttribute dcAttr = DcAllAttribCats.getAttribute(attrName);
        if( null  == dcAttr ) {
            dbg.log(10, new StringBuffer().append(" DataMapper.moreChecks() -- null dcAttr for attrName=").append(attrName).toString());
            DcIngrAttrSet dcSet  = DcAllAttribCats.getIngrAttrSet(attrName);
            if( null == dcSet ) {
                dbg.log(10, new StringBuffer().append(" DataMapper.moreChecks() -- null dcSet for attrSetName=").append(attrName).toString());
                return PARSE_BAD_DATA;
            } else {
                dbg.log(10, new StringBuffer().append(" DataMapper.moreChecks() -- got dcSet for attrSetName=").append(attrName).toString());
                Collection cimEntries = dcSet.getCimTableEntries();
                return listChecks(cimEntries, 2);
            }

        } else {
            // A non-empty set name marks the attribute as an ingredient of a set.
            String setName = dcAttr.getSetName();
            if( (null != setName) && (!setName.equalsIgnoreCase("")) ) {
                // This is a member of a set
                if( tmpIngrValOnly ) {
                    // Set members may be parsed only as temporary ingredient values.
                    return 0;
                }

                // 1 matches PARSE_NEED_CODEPENDENTS: a set member parsed alone must wait for the
                // rest of its set.
                return 1;

            } else {
                Collection cimEntries = dcAttr.getCimTableEntries();
                // Mode 2: a plain attribute needs at least one CIM table entry.
                return listChecks(cimEntries, 2);
            }
        }
    }

    public int listChecks(Collection c, int cType)
    {
        // Null and empty results depend on cType: 1 gives PARSE_NO_UPDATEOBJLIST, 2 gives
        // PARSE_NO_CIM_ENTRIES, and any other gives PARSE_BAD_DATA.
        if( (null == c) ) {
            if( 1 == cType ) {
                return PARSE_NO_UPDATEOBJLIST;

            } else if( 2 == cType ) {
                return PARSE_NO_CIM_ENTRIES;
            }
            dbg.log(10, " DataMapper.listChecks() -- null rawAttrVals Collection!");
            return PARSE_BAD_DATA;

        } else if( (1 != cType) && (c.isEmpty()) ) {
            if( 2 == cType ) {
                return PARSE_NO_CIM_ENTRIES;
            }

            dbg.log(10, " DataMapper.listChecks() -- empty rawAttrVals Collection!");
            return PARSE_BAD_DATA;
        }
        return PARSED_OK;
    }


    /**************************************************************************
    * Method: terminate()
    **************************************************************************/
    public void terminate(String catName, String attrName, String rawAttrVal,
                          int error, Collection parsedDataList)
    {
        // The error entry carries the raw value, names and protocol so callers can trace which
        // input failed.
        ParsedDetachedData  parsedData = new ParsedDetachedData(rawAttrVal, attrName, catName, Protocol);
        parsedData.setErrorCode(error);
        parsedDataList.add(parsedData);
    }

} // end DataMapper class
