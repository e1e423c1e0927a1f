/*
 * Shared base for the tool command executors: it holds the tool names, categories and tool client
 * that subclasses fill from options and then use, and turns message codes into localized text.
 * execute runs the parent setup and then fetches the tool client from the session, so myToolClient
 * is null until it has run. addToolName and addCategory check each name by building a name object
 * and collect it into sorted sets. updateToolsFromXMLFile reads tools from an XML file and prints
 * a parse message. getLocalizedMessage picks a bundle key and default template per code and fills
 * in one argument.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.toolmanager.MxToolGroupName;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBinder;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.TreeSet;

public abstract class MxToolCLIExecutor
    extends MxCoreCLIExecutor
    implements MxCLIMsgBundleKeys {
    //class variables
    private static final String TRACER_NAME = "MxToolCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolCLIExecutor.TRACER_NAME);
    /**
     * One bundle is shared by every executor instance and is also used by subclasses, for example
     * to look up the tabular column headings.
     */
    static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

    //Responsible for determining the String key to use to acces the string representation of a message
    //If there is an entry in the bundle, then it is used.
    //If not, then default value is used
    static final int ADD_SUCCESSFUL = 0;
    static final int ADD_SUCCESSFUL_SUMMARY = 1;
    static final int ADD_UNSUCCESSFUL_DUPLICATE = 2;
    static final int ADD_UNSUCCESSFUL_INVALID_TOOL = 3;
    static final int ADD_UNSUCCESSFUL_INVALID_OWNER = 4;
    static final int ADD_UNSUCCESSFUL_INVALID_TOOLBOX = 5;
    static final int MODIFY_SUCCESSFUL = 6;
    static final int MODIFY_SUCCESSFUL_SUMMARY = 7;
    static final int MODIFY_UNSUCCESSFUL_UNDEFINED = 8;
    static final int MODIFY_UNSUCCESSFUL_INVALID_TOOL = 9;
    static final int MODIFY_UNSUCCESSFUL_INVALID_OWNER = 10;
    static final int MODIFY_UNSUCCESSFUL_INVALID_TOOLBOX = 11;
    static final int REMOVE_SUCCESSFUL = 12;
    static final int REMOVE_SUCCESSFUL_SUMMARY = 13;
    static final int REMOVE_UNSUCCESSFUL_UNDEFINED = 14;
    /**
     * The codes run densely from 0 to 17; each one needs a matching case in getLocalizedMessage,
     * or it falls into that method's default branch.
     */
    static final int PARSE_SUCCESSFUL = 15;
    static final int MODIFY_SUCCESSFUL_DOWNGRADE = 16;
    static final int REMOVE_UNSUCCESSFUL_ASSOCIATED_TASKS = 17;

    //instance variables
    protected MxToolName myToolName;
    protected String myFilename;
    /**
     * Category names are kept as plain strings in a TreeSet, so they iterate alphabetically and a
     * repeated -c value is stored once.
     */
    protected Collection myCategories = new TreeSet();
    /**
     * Holds MxToolName objects from addToolName; the list executor also adds names returned by the
     * tool client for categories or for all tools. Being a TreeSet, it iterates in sorted order
     * and keeps one of any names that compare equal.
     */
    protected Collection myToolNames = new TreeSet();
    protected MxToolClient myToolClient; //the tool client connection

    public void execute() throws MxException {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();

        try {
            // This must come after super.execute(), which prepares the session that
            // getSessionClient returns; a failure is traced and rethrown, leaving myToolClient
            // unchanged.
            myToolClient = getSessionClient().getToolClient();
        }
        catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (e);
        }
        DEBUG.exit(METHOD_NAME);
    }

    protected void addToolName(String toolName) throws MxInvalidObjectNameException {
        final String METHOD_NAME = "setToolName(String)";
        DEBUG.enter(METHOD_NAME);
        try {
            // myToolName ends up as the last valid name given while myToolNames accumulates all of
            // them; the list executor treats a non-null myToolName as meaning names came from the
            // command line, and then fails on an undefined tool instead of skipping it. An invalid
            // name throws before either field changes.
            myToolName = new MxToolName(toolName);
            myToolNames.add(myToolName);
        }
        catch (MxInvalidObjectNameException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (e);
        }
        DEBUG.exit(METHOD_NAME);
    }

    protected Collection updateToolsFromXMLFile() throws MxException {
        final String METHOD_NAME = "updateToolsFromXMLFile()";
        DEBUG.enter(METHOD_NAME);
        MxXMLToolBinder binder = new MxXMLToolBinder();
        // If parsing throws, the success message below is never printed and nothing is returned.
        Collection toolList = getObjectListFromXMLFile(binder);

        //print message through superclass' print writer.
        String message = getLocalizedMessage(MxToolCLIExecutor.PARSE_SUCCESSFUL, null);
        // PARSE_SUCCESSFUL takes no argument, so the null context returns its template
        // unformatted.
        myOutPrintWriter.println(message);
        DEBUG.exit(METHOD_NAME);

        return toolList;
    }

    protected void addCategory(String value) throws MxInvalidObjectNameException {
        final String METHOD_NAME = "addCategory(String)";
        DEBUG.enter(METHOD_NAME);
        try {
            //constructed only to validate the category name
            new MxToolGroupName(value);
            // The validated MxToolGroupName object is discarded; the raw string is what gets
            // stored and later passed to the client as a category name.
            myCategories.add(value);
        }
        catch (MxInvalidObjectNameException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw (e);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Looks up the code's bundle key and falls back to the default template when the bundle has no
     * entry, then formats it with context as argument {0}. For example, ADD_SUCCESSFUL with
     * context "ping" and no bundle entry gives Successfully added tool named "ping". (default)
     */
    protected String getLocalizedMessage(int messageCode, Object context) {
        String template = null;
        String defaultTemplate = null;
        String message = null;
        switch (messageCode) {
            case MxToolCLIExecutor.ADD_SUCCESSFUL :
                defaultTemplate = "Successfully added tool named \"{0}\". (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_SUCCESSFUL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.ADD_SUCCESSFUL_SUMMARY :
                // The choice format picks by the numeric argument: 0 gives No tools were added, 1
                // gives the singular, and 2 or more, say 5, gives Successfully added 5 tools. The
                // context must be a Number here or MessageFormat throws IllegalArgumentException.
                defaultTemplate =
                    "{0,choice,0#No tools were added|1#Successfully added 1 tool|2#Successfully added {0} tools}. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_SUCCESSFUL_SUMMARY",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.ADD_UNSUCCESSFUL_DUPLICATE :
                defaultTemplate =
                    "Cannot add tool named \"{0}\" because it already exists. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_UNSUCCESSFUL_DUPLICATE",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.ADD_UNSUCCESSFUL_INVALID_TOOL :
                defaultTemplate =
                    "Cannot add tool named \"{0}\" because the tool is invalid. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_UNSUCCESSFUL_INVALID_TOOL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.ADD_UNSUCCESSFUL_INVALID_OWNER :
                defaultTemplate =
                    "Cannot add tool named \"{0}\" because the owner field is invalid. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_UNSUCCESSFUL_INVALID_OWNER",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.ADD_UNSUCCESSFUL_INVALID_TOOLBOX :
                defaultTemplate =
                    "Cannot add tool named \"{0}\" because one or more of the toolboxes do not exist. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_ADD_UNSUCCESSFUL_INVALID_TOOLBOX",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_SUCCESSFUL :
                defaultTemplate = "Successfully modified tool named \"{0}\". (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_SUCCESSFUL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_SUCCESSFUL_SUMMARY :
                defaultTemplate =
                    "{0,choice,0#No tools were modified|1#Successfully modified 1 tool|2#Successfully modified {0} tools}. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_SUCCESSFUL_SUMMARY",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_UNSUCCESSFUL_UNDEFINED :
                defaultTemplate =
                    "Cannot modify tool named \"{0}\" because it does not exist. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_UNSUCCESSFUL_UNDEFINED",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_UNSUCCESSFUL_INVALID_TOOL :
                defaultTemplate =
                    "Cannot modify tool named \"{0}\" because the tool is invalid. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_UNSUCCESSFUL_INVALID_TOOL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_UNSUCCESSFUL_INVALID_OWNER :
                defaultTemplate =
                    "Cannot modify tool named \"{0}\" because the owner field is invalid. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_UNSUCCESSFUL_INVALID_OWNER",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_UNSUCCESSFUL_INVALID_TOOLBOX :
                defaultTemplate =
                    "Cannot modify tool named \"{0}\" because one or more of the toolboxes do not exist. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_UNSUCCESSFUL_INVALID_TOOLBOX",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.REMOVE_SUCCESSFUL :
                defaultTemplate = "Successfully removed tool named \"{0}\". (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_REMOVE_SUCCESSFUL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.REMOVE_SUCCESSFUL_SUMMARY :
                defaultTemplate =
                    "{0,choice,0#No tools were removed|1#Successfully removed 1 tool|2#Successfully removed {0} tools}"
                        + ".(default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_REMOVE_SUCCESSFUL_SUMMARY",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.REMOVE_UNSUCCESSFUL_UNDEFINED :
                defaultTemplate =
                    "Cannot remove tool named \"{0}\" because it does not exist. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_REMOVE_UNSUCCESSFUL_UNDEFINED",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.PARSE_SUCCESSFUL :
                defaultTemplate = "Successfully parsed tool file. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_PARSE_SUCCESSFUL",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.MODIFY_SUCCESSFUL_DOWNGRADE :
                defaultTemplate = "Successfully downgraded tool named \"{0}\".  (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_MODIFY_DOWNGRADE",
                        defaultTemplate);
                break;
            case MxToolCLIExecutor.REMOVE_UNSUCCESSFUL_ASSOCIATED_TASKS :
                defaultTemplate =
                    "Cannot remove tool named \"{0}\" because it is associated with tasks. (default)";
                template =
                    MxToolCLIExecutor.myBundle.getString(
                        "MXTOOL_REMOVE_UNSUCCESSFUL_ASSOCIATED_TASKS",
                        defaultTemplate);
                break;
            default :
                // An unknown code fails the assertion when assertions are enabled; otherwise
                // template stays null, and with a null context the method returns null.
                assert (false);
                break;
        }

        // A null context skips MessageFormat entirely, so the template comes back verbatim, with
        // placeholders such as {0} and any quote escaping left as written. A non-null context is
        // the sole argument, so templates can only refer to {0}.
        if (context != null) {
            Object[] info = { context };
            message = MessageFormat.format(template, info);
        } else {
            message = template;
        }
        return message;
    }
}
