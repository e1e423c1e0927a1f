package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.URL;

/**
 * This class represents a Web Launch Tool configured with all user
 * supplied parameters and used to execute a task on a particular set of Nodes.
 * It holds the expanded URLs of the tool and the formatted target list.
 */

public class MxRunnableWebLaunchTask extends MxRunnableTask implements Serializable {

    /** Identifies the class for tracing.        */
    public static final String TRACER_NAME = "MxRunnableWebLaunchTask";

    /* ----------------------------------------------------------------------
    ** The tracer.
    ** ----------------------------------------------------------------------
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


    /* ----------------------------------------------------------------------
    ** The fields.
    ** ----------------------------------------------------------------------
    */
    static final long serialVersionUID = 3353452374619371838L;

    /**
     * This represents the Main URL value.
     *
     */
    private String  myExpandedMainURL;

    /**
     * This represents the Current URL value.
     *
     */
    private String  myExpandedCurrentURL;

    /**
     * This represents the Small URL value.
     *
     */
    private String  myExpandedSmallURL;

    /**
     * This represents the Status URL value.
     *
     */
    private String  myExpandedStatusURL;

    /**
     * This represents the target list formatted with the Target Format value.
     *
     */
    private String  myFormattedTargetList;


    /* ----------------------------------------------------------------------
    ** Constructors.
    ** ----------------------------------------------------------------------
    */

    /**
     * Creates a new MxRunnableWebLaunchTask.
     *
     *      @param  runWebLaunchTool    The WebLaunchTool which is being used
     *                                    for this Runnable task.
     *
     */
    public MxRunnableWebLaunchTask( MxWebLaunchTool runWebLaunchTool ) {
        super( runWebLaunchTool );
    }


    /* ----------------------------------------------------------------------
    ** Getters.
    ** ----------------------------------------------------------------------
    */

    /**
     * Returns the main URL containing the resolved values stored
     * in native encoding.
     *
     *      @return  The main URL.
     *
     *      @throws MxInvalidRunnableTaskException thrown if the associated Runnable Task is not properly defined.
     *      @throws MxInvalidToolException         thrown is the Underlying Web Launch Tool is not properly defined.
     */
    public String  getMainURL() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME    = "getMainURL()";
        String        ssoReadyValue   = null;         // intrim value to make the ssoURL
        // Every getter validates first, so a task that has become invalid since expansion throws
        // instead of returning a stored value.
        DEBUG.enter( METHOD_NAME );

        // Make sure the task is valid. If it isn't, MxInvalidRunnableTaskException
        // is thrown.
        validate( false );

        // With the empty default, the VMM branch below is skipped when no VmmPort setting exists.
        String        vmmPort = GlobalSettings.getProperty("VmmPort", "");

        // if the base url uses one of the fixed sso-enabled ports (2301, 2381) try to
        // create a sso-enabled url.
        if ((myExpandedMainURL.indexOf(":2381") > 0) || (myExpandedMainURL.indexOf(":2301") > 0)) {
        	try {
        		URL aURL = new URL ( myExpandedMainURL );
        		int port = aURL.getPort();
        		if (port == 2301 || port == 2381) {
        			ssoReadyValue = SsoManager.createDeviceSsoUrl(myExpandedMainURL, this, 1);
        		}	        		
        	} catch (Exception ex) {
        		// Any exception, such as a MalformedURLException or one from SsoManager, leaves
        		// ssoReadyValue null, so the plain expanded URL is returned.
        		ssoReadyValue = null;
        	}
        }
        // otherwise, if the url's port matches the configured Vmm port,
        // try to create a sso-enabled url of the other kind
        else if ((vmmPort != null) && (vmmPort.length() > 0) && (myExpandedMainURL.indexOf(":"+vmmPort) > 0)) {
            try {
                URL aURL = new URL ( myExpandedMainURL );
                int port = aURL.getPort();
                // A non-numeric VmmPort setting throws NumberFormatException here, and the catch
                // below turns that into the plain URL.
                int vmmport = Integer.parseInt(vmmPort);
                if (port == vmmport) {
                    ssoReadyValue = SsoManager.createDeviceSsoUrl(myExpandedMainURL, this, 2);
                }             
            } catch (Exception ex) {
                ssoReadyValue = null;
            }
        }
        
        DEBUG.exit( METHOD_NAME );
        // Returns the SSO form when one was built, otherwise the stored expanded URL unchanged.
        return (ssoReadyValue != null) ? ssoReadyValue : myExpandedMainURL;
    }


    /**
     * Returns the current URL containing the resolved values stored in
     * native encoding.
     *
     *      @return  The current URL.
     *
     *      @throws MxInvalidRunnableTaskException thrown if the  associated Runnable Task is not properly defined.
     *      @throws MxInvalidToolException         thrown is the Underlying Web Launch Tool is not properly defined.
     */
    public String  getCurrentURL() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME = "getCurrentURL()";
        DEBUG.enter( METHOD_NAME );

        // Make sure the task is valid. If it isn't, MxInvalidRunnableTaskException
        // is thrown.
        validate( false );

        DEBUG.exit( METHOD_NAME );
        // Null when the tool defines no current URL, or when neither expandStrings nor
        // previewStrings has run yet.
        return (myExpandedCurrentURL);
    }

    /**
     * Returns the small URL containing the resolved values stored in
     * native encoding.
     *
     *      @return  The small URL.
     *
     *      @throws MxInvalidRunnableTaskException thrown if the  associated Runnable Task is not properly defined.
     *      @throws MxInvalidToolException         thrown is the Underlying Web Launch Tool is not properly defined.
     */
    public String  getSmallURL() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME = "getSmallURL()";
        DEBUG.enter( METHOD_NAME );

        // Make sure the task is valid. If it isn't, MxInvalidRunnableTaskException
        // is thrown.
        validate( false );

        DEBUG.exit( METHOD_NAME );
        // Null when the tool defines no small URL, or before any expansion.
        return (myExpandedSmallURL);
    }

    /**
     * Returns the status URL containing the resolved values stored in
     * native encoding.
     *
     *      @return  The status URL.
     *
     *      @throws MxInvalidRunnableTaskException thrown if the  associated Runnable Task is not properly defined.
     *      @throws MxInvalidToolException         thrown is the Underlying Web Launch Tool is not properly defined.
     */
    public String  getStatusURL() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME = "getStatusURL()";
        DEBUG.enter( METHOD_NAME );

        // Make sure the task is valid. If it isn't, MxInvalidRunnableTaskException
        // is thrown.
        validate( false );

        DEBUG.exit( METHOD_NAME );
        // Null when the tool defines no status URL, or before any expansion.
        return (myExpandedStatusURL);
    }


    /**
     * Returns the list of targets, formatted using this tool's Target Format.
     * If the tool has no Target Format, then it returns null.
     *  
     *
     *      @return  The list of targets, formatted using this tool's Target Format.
     *
     *      @throws MxInvalidRunnableTaskException thrown if the  associated Runnable Task is not properly defined.
     *      @throws MxInvalidToolException         thrown is the Underlying Web Launch Tool is not properly defined.
     */
    public String  getFormattedTargetList() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME = "getFormattedTargetList()";
        DEBUG.enter( METHOD_NAME );

        // Make sure the task is valid. If it isn't, MxInvalidRunnableTaskException
        // is thrown.
        validate( false );

        DEBUG.exit( METHOD_NAME );
        // Unencoded when set by expandStrings, encoded when set by previewStrings, and null when
        // the tool has no Target Format.
        return (myFormattedTargetList);
    }


    /* ----------------------------------------------------------------------
    ** Public Methods
    ** ----------------------------------------------------------------------
    */

    /**
     *
     *      Throws an MxInvalidRunnableTaskException with an appropriate set
     *      of reason code(s) if this task is not valid.
     *
     * @param isPreview   passed on to the validation of the base task
     */
    public void validate( boolean isPreview ) throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String  METHOD_NAME = "validate()";
        DEBUG.enter( METHOD_NAME );

        // The base checks run first, so their exception leaves before the target check is reached.
        super.validate( isPreview );

        // Targets are only required if the tool accepts them.
        MxWebLaunchTool  tool = (MxWebLaunchTool) getMxTool();

        // A tool that does not accept targets may run with an empty target list.
        if ( tool.getAcceptsTargets() )
            validateHasTargets();

        DEBUG.exit(METHOD_NAME);
    }



    /**
     * Returns a string representation of this task. Returns a multiline
     * string if the task is valid, and otherwise returns an error message.
     * The system to compute the appropriate string is not particularly
     * efficient, so if speed is an issue you may not want to use this method.
     *
     *      @return  A string representation of this task, or an error message.
     */
    public String toString() {
        final String METHOD_NAME       = "toString()";
        final String MAIN_URL_LABEL    = "\nMain    URL:  ";
        final String CURRENT_URL_LABEL = "\nCurrent URL:  ";
        final String SMALL_URL_LABEL   = "\nSmall   URL:  ";
        final String STATUS_URL_LABEL  = "\nStatus  URL:  ";

        DEBUG.enter( METHOD_NAME );
        String        url = null;
        StringBuffer  s   = new StringBuffer();

        s.append( super.toString() );

        // The getters validate the task, so an invalid task prints the base description and the
        // first error message instead of throwing.
        try {
            // Each label is appended before its getter runs, so after a failure the text ends with
            // that label followed by the exception message.
            s.append( MAIN_URL_LABEL );
            url = getMainURL();
            // A null URL leaves the label with nothing after it.
            if ( null != url ) {
                s.append( url );
            } // endif

            s.append( CURRENT_URL_LABEL );
            url = getCurrentURL();
            if ( null != url ) {
                s.append( url );
            } // endif

            s.append( SMALL_URL_LABEL );
            url = getSmallURL();
            if ( null != url ) {
                s.append( url );
            } // endif

            s.append( STATUS_URL_LABEL );
            url = getStatusURL();
            if ( null != url ) {
                s.append( url );
            } // endif
        }
        catch ( MxInvalidToolException e ) {
            s.append( e.getMessage() );
        }
        catch ( MxInvalidRunnableTaskException e ) {
            s.append( e.getMessage() );
        } // endtry

        DEBUG.exit( METHOD_NAME );
        return (s.toString());
    }


    /**
     * Expands the url values containing the resolved values stored in
     * native encoding.
     *
     *
     *      @param   facade  The facade used to expand parameterized strings.
     *
     *      @throws MxInvalidRunnableTaskException thrown if any required parameters can't be resolved.
     */
    public void  expandStrings( MxParamStringFacade facade ) throws MxInvalidRunnableTaskException {
        final String               METHOD_NAME  = "expandStrings(MxParamStringFacade)";
        String                     temp         = null;     // temporary string holding area
        MxParameterizedString      paramString  = null;

        DEBUG.enter( METHOD_NAME );

        // Required parameters are checked before any field is touched, so a missing parameter
        // leaves earlier expansions as they were.
        try {
            // Validate that all required parameters are passed in.
            validateRequiredParameters();

            MxWebLaunchTool  tool = (MxWebLaunchTool) getMxTool();


            // Create a clean parameterized string for expansions
            paramString = new MxParameterizedString();

            // Resolve the Main URL.
            temp = tool.getMainURL();

            if ( null != temp ) {
                // One MxParameterizedString is reused for all fields; setString replaces its text
                // each time.
                paramString.setString( temp );

                // A failure part way through leaves the earlier fields with new values and the
                // later fields with old ones.
                myExpandedMainURL = paramString.getExpandedAndEncodedValue( facade );

            } // endif
            else {
                // Cleared so that a value from an earlier expansion is not kept once the tool no
                // longer defines this URL.
                myExpandedMainURL = null;
            } // endelse

            // Resolve the Current URL.
            temp = tool.getCurrentURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedCurrentURL = paramString.getExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedCurrentURL = null;
            } // endelse

            // Resolve the Small URL.
            temp = tool.getSmallURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedSmallURL = paramString.getExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedSmallURL = null;
            } // endelse

            // Resolve the Status URL.
            temp = tool.getStatusURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedStatusURL = paramString.getExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedStatusURL = null;
            } // endelse
            
            // Resolve the Target Format.
            temp = tool.getTargetFormat();

            if ( null != temp ) {
                paramString.setString( temp );

                // The target format is expanded without encoding, unlike the URLs.
                myFormattedTargetList = paramString.getExpandedValue( facade );

            } // endif
            else {
                myFormattedTargetList = null;
            } // endelse
        }
        catch ( MxInvalidRunnableTaskException e ) {
            // Rethrown unchanged after tracing so that the exit is logged on this path too.
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch ( MxInvalidParamStringException e ) {
            MxInvalidRunnableTaskException  e2;

            // Parameter string errors are wrapped with code 9 and keep their cause, so callers
            // only ever see MxInvalidRunnableTaskException.
            e2 = new MxInvalidRunnableTaskException( 9, e );

            DEBUG.exception( e2 );
            DEBUG.exit( METHOD_NAME );
            throw e2;
        } // endtry

        DEBUG.exit( METHOD_NAME );
    }


    /**
     * Previews the url values containing the resolved values stored in
     * native encoding.
     *
     *
     *      @param   facade  The facade used to expand parameterized strings.
     *
     *      @throws MxInvalidRunnableTaskException thrown if any required parameters can't be resolved.
     */
    public void  previewStrings( MxParamStringFacade facade ) throws MxInvalidRunnableTaskException {
        final String               METHOD_NAME  = "previewStrings(MxParamStringFacade)";
        String                     temp         = null;     // temporary string holding area
        MxParameterizedString      paramString  = null;

        DEBUG.enter( METHOD_NAME );

        try {
            // Validate that all required parameters are passed in.
            validateRequiredParameters();

            MxWebLaunchTool  tool = (MxWebLaunchTool) getMxTool();


            // Create a clean parameterized string for expansions
            paramString = new MxParameterizedString();

            // Resolve the Main URL.
            temp = tool.getMainURL();

            if ( null != temp ) {
                paramString.setString( temp );

                // Same field flow and null handling as expandStrings, but every value comes from
                // the preview form of expansion.
                myExpandedMainURL = paramString.previewExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedMainURL = null;
            } // endelse

            // Resolve the Current URL.
            temp = tool.getCurrentURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedCurrentURL = paramString.previewExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedCurrentURL = null;
            } // endelse

            // Resolve the Small URL.
            temp = tool.getSmallURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedSmallURL = paramString.previewExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedSmallURL = null;
            } // endelse

            // Resolve the Status URL.
            temp = tool.getStatusURL();

            if ( null != temp ) {
                paramString.setString( temp );

                myExpandedStatusURL = paramString.previewExpandedAndEncodedValue( facade );

            } // endif
            else {
                myExpandedStatusURL = null;
            } // endelse

            // Resolve the Target Format.
            temp = tool.getTargetFormat();

            if ( null != temp ) {
                paramString.setString( temp );

                // Unlike expandStrings, the target format is encoded here as well.
                myFormattedTargetList = paramString.previewExpandedAndEncodedValue( facade );

            } // endif
            else {
                myFormattedTargetList = null;
            } // endelse
        }
        catch ( MxInvalidRunnableTaskException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch ( MxInvalidParamStringException e ) {
            MxInvalidRunnableTaskException  e2;

            // Same code 9 wrapping as in expandStrings.
            e2 = new MxInvalidRunnableTaskException( 9, e );

            DEBUG.exception( e2 );
            DEBUG.exit( METHOD_NAME );
            throw e2;
        } // endtry

        DEBUG.exit( METHOD_NAME );
    }

}
