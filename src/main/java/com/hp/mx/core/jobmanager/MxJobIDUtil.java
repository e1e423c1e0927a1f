package com.hp.mx.core.jobmanager;

import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This class contains conversion utilities that take in a job ID and return
 * the full job ID, a job ID already in full format, or the numeric job ID. 
 */
public class MxJobIDUtil 
{
    /**
     * This string will be found between the jobs numberic id and its host name
     */
    public static final String TASK_ID_SEPARATOR = "_";


    /**
     * The name associated with this class in traces issued 
     * when its debugging capability is active
     */
    private static final String TRACER_NAME = "MxJobIDUtil";

    /**
     * Object for tracing diagnostic information
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);



    /**
     * Given a base job ID, this method will return the full
     * job ID. If the string passed is invalid, this method will
     * throw an IllegalArgumentException
     */
    public static String getFullJobID(String baseJobID)
    {
        final String METHOD_NAME = "getFullJobID(String)";
        DEBUG.enter(METHOD_NAME);
        String result = null;
        DEBUG.log("JobID to convert is " + baseJobID);

        // One part means a bare number, as in "42", which gets "_" and the host name added. Any
        // input that contains the separator is returned unchanged without being checked.
        String[] idStr = baseJobID.split(TASK_ID_SEPARATOR);

        if (idStr.length == 1)
        {
            try 
            {
                // This is only a check; the value it parses is thrown away.
                Long.parseLong(baseJobID);
            } 
            catch (NumberFormatException e) 
            {
                DEBUG.log("Error:  JobID " + baseJobID + " is not numeric.");
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // The NumberFormatException is thrown again after tracing, so callers see it as an
                // IllegalArgumentException.
                throw e;
            }

            //Need to find out the hostname and append it to the task ID
            String hostName = MxGetHostName.getHostname();
            result = baseJobID + TASK_ID_SEPARATOR + hostName;
        }
        else
        {
            //This should be a full job ID
            result = baseJobID;
        }

        
        DEBUG.exit(METHOD_NAME);


        return result; 
    }


    /**
     * Given a full job ID, this method will return the base
     * job ID.  If the string passed is invalid, this method will
     * throw a NumberFormatException
     */
    public static String getBaseJobID(String fullJobID)
    {
        final String METHOD_NAME = "getBaseJobID";
        DEBUG.enter(METHOD_NAME);
        String result;

        if (DEBUG.check(10))
            DEBUG.log("JobID to convert is " + fullJobID);

        // Only the first part is kept. For example, "42_hostA" gives "42", and a bare "42" gives
        // "42" as well.
        String[] idStr = fullJobID.split(TASK_ID_SEPARATOR);
        try 
        {
            // An empty ID splits into one empty part, and this parse throws on it.
            Long.parseLong(idStr[0]);
        } 
        catch (NumberFormatException e) 
        {
            DEBUG.log("Error:  JobID " + fullJobID + " is not valid.");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        result = idStr[0];

        DEBUG.exit(METHOD_NAME);


        return result; 
    }


    /**
     * Given a full job ID, this method will return the numeric (base)
     * job ID.  If the string passed is invalid, this method will
     * throw a NumberFormatException
     */
    public static String getNumericJobID(String fullJobID)
    {
        return MxJobIDUtil.getBaseJobID(fullJobID);
    }


    /**
     * This method compares two job IDs.  If the first job ID is less than
     * the second, this method returns a value less than 0.  If the two 
     * are equal, this method returns 0.  If the first value is greater than
     * the second, this method returns a value greater than 0.
     */
    public static int compareJobID(String id1, String id2)
    {
        String idStr1 = getBaseJobID(id1);
        String idStr2 = getBaseJobID(id2);
        // Integer.valueOf throws for IDs larger than Integer.MAX_VALUE, even though the IDs are
        // produced as long values.
        int idVal1 = Integer.valueOf(idStr1);
        int idVal2 = Integer.valueOf(idStr2);

        // Subtracting can overflow when the two values are far apart in size, which would give the
        // comparison the wrong sign.
        return idVal1 - idVal2;
    }

}
