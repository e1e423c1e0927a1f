package com.hp.mx.cli.utilities;

import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.util.Locale;

/**
 * This facade creates a single session client lazily. shutdown ends that session before the base
 * facade shuts down.
 */
public class MxCLIServiceFacade extends MxServiceFacade {

    // private data
    private static final String TRACER_NAME = "MxCLIServiceFacade";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    // for shutdown
    private MxSessionClient mySessionClient;

    /**
        Return the MxSessionClient needed by some of the utilities.
        Note that the session user and locale are set to the owner of this
        shell in the host OS.
        
        @throws MxException
        @return MxSessionClient the SessionClient for this Java VM
    */
    public MxSessionClient fetchSessionClient() throws MxException {
        // The session is created once on first use and reused for this facade. Later calls return
        // the same client even if the login name or locale has changed.
        if ( null == mySessionClient ) {
            String loginName = MxOS.getCurrentLoginName();
            mySessionClient = new MxSessionClientImpl();
            // The session runs as the login name and default locale of the host OS process, not as
            // a supplied user.
            mySessionClient.startSession( new MxUserName( loginName ), 
                                          Locale.getDefault() );
        }
        return mySessionClient;
    }

    public MxUser getCurrentUser() 
        throws MxException {

        // operation initialization
        final String METHOD_NAME = "getCurrentUser()";
        // Calling this starts a session if none exists yet, so it can throw MxException.
        DEBUG.enter( METHOD_NAME );                            

        // Get the session client.
        MxSessionClient sessionClient = fetchSessionClient();
        
        // get the user
        MxUser currentUser = sessionClient.getSessionUser();
        
        // return result
        DEBUG.exit( METHOD_NAME );
        return currentUser;
    }
    
    public void shutdown() {
           
        // operation initialization
        final String METHOD_NAME = "shutdown()";
        DEBUG.enter( METHOD_NAME );
            
        // terminate the session client
        try {
            // A facade that never fetched a client has nothing to end.
            if ( mySessionClient != null ) {
                // A failure to end the session is ignored, so super.shutdown() still runs.
                mySessionClient.endSession();
            }
        } catch ( MxException ignore ) { 
        }

        // continue with base shutdown code
        super.shutdown();
        
        // return result
        DEBUG.exit( METHOD_NAME );
        return;
    }

}
