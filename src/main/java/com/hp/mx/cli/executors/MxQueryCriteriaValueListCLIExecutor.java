package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.querymanager.criteria.UndefinedCriteriaException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <P>The MxQueryCriteriaValueListCLIExecutor class lists the selectable values of a query criteria.</P>
 *
 */
public class MxQueryCriteriaValueListCLIExecutor extends MxQueryCLIExecutor implements MxCLIMsgBundleKeys {
    // Line Separator for this server platform
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // Labels
    public static final String DEFAULT_SYSTEM_TYPE_LABEL = "System Type: ";
    public static final String DEFAULT_OPERATING_SYSTEM_LABEL = "Operating System: ";
    public static final String DEFAULT_SW_FW_TYPE_LABEL = "SW/FW Type: ";
    public static final String DEFAULT_PACKAGE_NAME_LABEL = "Package Name: ";
    public static final String DEFAULT_PACKAGE_DESCRIPTION_LABEL = "Package Description: ";
    public static final String DEFAULT_VERSION_LABEL = "Version: ";
    public static final String DEFAULT_BUNDLE_LABEL = "Bundle";

    /**
     * The tracer is keyed to the MxQueryCriteriaListCLIExecutor class, not to this class, so trace
     * output from here appears under that class's name. The class is looked up by name once,
     * cached in criteriaListCLIExecutorClass and reused.
     */
    private static final MxTracer DEBUG = new MxTracer((MxQueryCriteriaValueListCLIExecutor.criteriaListCLIExecutorClass == null) ? MxQueryCriteriaValueListCLIExecutor.criteriaListCLIExecutorClass = MxQueryCriteriaValueListCLIExecutor.loadClass("com.hp.mx.cli.executors.MxQueryCriteriaListCLIExecutor") : MxQueryCriteriaValueListCLIExecutor.criteriaListCLIExecutorClass);
    protected static final MxCLIMsgBundle MSG_BUNDLE = new MxCLIMsgBundle();

    /**
     * The seven label fields are assigned only in the static block, which reads them from the
     * message bundle and falls back to the DEFAULT_ constants.
     */
    private static final String SYSTEM_TYPE_LABEL;

    private static final String OPERATING_SYSTEM_LABEL;

    private static final String SW_FW_TYPE_LABEL;

    private static final String PACKAGE_NAME_LABEL;

    private static final String VERSION_LABEL;

    private static final String BUNDLE_LABEL;

    private static final String PACKAGE_DESCRIPTION_LABEL;

    // The name of the criteria
    private String myCriteriaName = null;

    /**
     * <P>The execute method executes the command. This method is the main entry point for the command line interface executor</P>
     *
     * Preconditions:
     * The criteria name must have been set prior to calling the execute method
     *
     * Postconditions:
     * The criteria value list is retrieved from the server and output to the local output stream
     *
     * @throws MxException
     */
    public void execute() throws MxException {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();

        try {
            CriteriaDataObjectFactory factory = myClient.getCriteriaFactory();

            // The factory creates and returns the CriteriaDataObject
            CriteriaDataObject criteriaObject = factory.getObject(myCriteriaName);
            // A null from the factory, including when no -l option was given and the name is still
            // null, is reported as an UndefinedCriteriaException carrying the name.
            if (criteriaObject == null) {
                // The criteria can not be found
                UndefinedCriteriaException ex = new UndefinedCriteriaException(myCriteriaName);
                throw ex;
            }

            // The object is replaced by the one returned from the client, and its selection list
            // is only read after this call, using the JVM default locale.
            criteriaObject = myClient.setCriteriaValueSelectionTree(criteriaObject, Locale.getDefault());
            List criteriaValueList = criteriaObject.getSelectionList();

            formatAndOutputList(criteriaValueList);
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * <p>
     * The formatAndOutputList method displays each object in the list on a line:
     * criteria values by their value string, software components in a labelled
     * format and any other object by its toString method.
     * </p>
     *
     * @param criteriaValueList
     *            the criteria value list to be output
     * @exception MxException
     */
    protected void formatAndOutputList(List criteriaValueList)
            throws MxException {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        for (Iterator iter = criteriaValueList.iterator(); iter.hasNext();) {
            Object valueObject = iter.next();
            String outputString;

            if (valueObject instanceof CriteriaValue) {
                outputString = ((CriteriaValue) valueObject).getValueString();
            } else if (valueObject instanceof SWComponentObject) {
                SWComponentObject swObject = (SWComponentObject) valueObject;
                outputString = format(swObject);
            } else {
                // Any value that is neither a CriteriaValue nor a SWComponentObject is printed
                // with toString(). A null element throws NullPointerException here.
                outputString = valueObject.toString();
            }

            myOutPrintWriter.println(outputString);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * <P>
     * The assignArgumentValue method assigns a command-line argument value to a previously parsed command option
     * </p>
     *
     * @param option
     *            The identifier (i.e., an argument character or enumerated value) of the option
     * @param value
     *            The String value to be assigned to the option identified by the option parameter. If the option has an enumerated set of values, then the corresponding enumerated value of this parameter must be part of that set. If the option is a singleton element of the command, this parameter is irrelevant.
     * @exception MxException
     */
    public void assignArgumentValue(int option, String value)
            throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {

        case 'l':
            // There should only be one criteria argument. If there is more than one then it is an error
            if (null == myCriteriaName) {
                // The criteria name can only be set once
                myCriteriaName = value;
                DEBUG.exit(METHOD_NAME);
                return;
            }

            // A criteria name has already been set
            MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(value);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;

        default:
            // The int option is narrowed to char for the message, so values beyond the char range
            // wrap around.
            MxInvalidOptionException e2 = new MxInvalidOptionException((char) option);
            DEBUG.exception(e2);
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }
    }

    /**
     * Gets the criteria name
     *
     * @return The name of the criteria named in the command-line operands
     */
    public String getCriteriaName() {
        return myCriteriaName;
    }

    private String format(SWComponentObject object) {
        StringBuffer buffer = new StringBuffer();

        String division = object.getDivision();
        buffer.append(SYSTEM_TYPE_LABEL);
        buffer.append(division);
        buffer.append(LINE_SEPARATOR);

        String osName = object.getOSName();
        buffer.append(OPERATING_SYSTEM_LABEL);
        buffer.append(osName);
        buffer.append(LINE_SEPARATOR);

        String swType = object.getSWCategory();
        buffer.append(SW_FW_TYPE_LABEL);
        buffer.append(swType);
        buffer.append(LINE_SEPARATOR);

        // Deliverable type 2 is handled in its own branch, but both branches print the same lines
        // in the same order: package name, description, then one Version line per entry.
        if (2 == object.getDeliverableType()) {
            String bundleName = object.getKeyName();
            buffer.append(PACKAGE_NAME_LABEL);
            buffer.append(bundleName);
            buffer.append(LINE_SEPARATOR);

            String bundleDescription = object.getSWName();
            buffer.append(PACKAGE_DESCRIPTION_LABEL);
            buffer.append(bundleDescription);
            buffer.append(LINE_SEPARATOR);

            List versionList = object.getVersions();
            int pkgCount = versionList.size();
            for (int i = 0; i < pkgCount; i++) {
                // Each entry of getVersions() must be a WeightedVersion. Any other type throws
                // ClassCastException and ends the whole listing.
                SWComponentObject.WeightedVersion version = (SWComponentObject.WeightedVersion) versionList.get(i);

                String versionString = version.getVersion();
                buffer.append(VERSION_LABEL);
                buffer.append(versionString);
                buffer.append(LINE_SEPARATOR);

            }
        } else {
            String packageName = object.getKeyName();
            buffer.append(PACKAGE_NAME_LABEL);
            buffer.append(packageName);
            buffer.append(LINE_SEPARATOR);

            String packageDescription = object.getSWName();
            buffer.append(PACKAGE_DESCRIPTION_LABEL);
            buffer.append(packageDescription);
            buffer.append(LINE_SEPARATOR);

            List versionList = object.getVersions();
            int versionCount = versionList.size();
            for (int i = 0; i < versionCount; i++) {
                SWComponentObject.WeightedVersion version = (SWComponentObject.WeightedVersion) versionList.get(i);

                String versionString = version.getVersion();
                buffer.append(VERSION_LABEL);
                buffer.append(versionString);
                buffer.append(LINE_SEPARATOR);

            }
        }
        // Every label line ends with LINE_SEPARATOR, and println in formatAndOutputList adds one
        // more, so each component's block is followed by a blank line.
        return buffer.toString();
    }

    static {
        // Define certain label strings for use in building representation
        // strings for software objects
        String syslab = null;
        String oslab = null;
        String sfttyplab = null;
        String pknmlab = null;
        String versnlab = null;
        String bdlab = null;
        String pkdsclab = null;
        // If any getString call throws, including Errors, which catch Throwable also takes, all
        // seven labels fall back to their defaults together. A half-localized set is never
        // produced.
        try {
            syslab = MSG_BUNDLE.getString("MXQUERY_SYSTEM_TYPE_LABEL", DEFAULT_SYSTEM_TYPE_LABEL);
            oslab = MSG_BUNDLE.getString("MXQUERY_OPERATING_SYSTEM_LABEL", DEFAULT_OPERATING_SYSTEM_LABEL);
            sfttyplab = MSG_BUNDLE.getString("MXQUERY_SW_FW_TYPE_LABEL", DEFAULT_SW_FW_TYPE_LABEL);
            pknmlab = MSG_BUNDLE.getString("MXQUERY_PACKAGE_NAME_LABEL", DEFAULT_PACKAGE_NAME_LABEL);
            versnlab = MSG_BUNDLE.getString("MXQUERY_VERSION_LABEL", DEFAULT_VERSION_LABEL);
            bdlab = MSG_BUNDLE.getString("MXQUERY_BUNDLE_LABEL", DEFAULT_BUNDLE_LABEL);
            pkdsclab = MSG_BUNDLE.getString("MXQUERY_PACKAGE_DESCRIPTION_LABEL", DEFAULT_PACKAGE_DESCRIPTION_LABEL);
        } catch (Throwable e) {
            syslab = DEFAULT_SYSTEM_TYPE_LABEL;
            oslab = DEFAULT_OPERATING_SYSTEM_LABEL;
            sfttyplab = DEFAULT_SW_FW_TYPE_LABEL;
            pknmlab = DEFAULT_PACKAGE_NAME_LABEL;
            versnlab = DEFAULT_VERSION_LABEL;
            bdlab = DEFAULT_BUNDLE_LABEL;
            pkdsclab = DEFAULT_PACKAGE_DESCRIPTION_LABEL;
        } finally {
            SYSTEM_TYPE_LABEL = syslab;
            OPERATING_SYSTEM_LABEL = oslab;
            SW_FW_TYPE_LABEL = sfttyplab;
            PACKAGE_NAME_LABEL = pknmlab;
            VERSION_LABEL = versnlab;
            BUNDLE_LABEL = bdlab;
            PACKAGE_DESCRIPTION_LABEL = pkdsclab;
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     *
     * @param className the fully qualified class name
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // A missing class becomes an unchecked error with the original exception as its cause,
            // so the static initializer that calls this fails instead of creating a tracer with a
            // null class.
            throw (java.lang.NoClassDefFoundError) (new java.lang.NoClassDefFoundError().initCause(e));
        }
    }


    static Class criteriaListCLIExecutorClass;
}
