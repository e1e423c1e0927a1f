/*
 * Either creates a new server certificate or upgrades the keystore from an older location. The
 * choice rests on the static old-location field, which the base class sets from the 'u' option.
 * Both paths initialise the keystore and call one operation that returns a status. A status of 0
 * counts as success and returns, while any other status or any exception becomes a certificate or
 * upgrade exception with blank message fields.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxCreateNewCertificateException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxKeystoreUpgradeException;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Executor for creating a new server certificate or upgrading the keystore
 */
public class MxPasswordNewCertCLIExecutor extends MxPasswordCLIExecutor {
    
    private static final String TRACER_NAME = "MxPasswordNewCertCLIExecutor";
    
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    public void execute() throws MxException {
        
        // Define the method name
        final String METHOD_NAME = "execute()";
        // Enter the method
        DEBUG.enter(METHOD_NAME);
        // Because myOldLocation is static, a value set by an earlier 'u' option on any executor
        // instance in the same JVM still selects the upgrade path here.
        if(myOldLocation == null){
        int status = -1;
            try{
                MxKeystore.init();
                status = MxKeystore.xeKey.createServerCert();
                if((status == 0)){
                    DEBUG.log("New server Certificate created");
                    DEBUG.exit(METHOD_NAME);
                    return;
                } else {
                    DEBUG.log("failed to create new server certificate");
                    DEBUG.exit(METHOD_NAME);
                    throw new MxCreateNewCertificateException(" "," "," ");
                }
            } catch (Exception e){
                DEBUG.log("failed to create new server certificate");
                DEBUG.exit(METHOD_NAME);
                throw new MxCreateNewCertificateException(" "," "," ");
            }
        } else {
        int  status = -1;
        //Upgrade Password file
            try {
                MxKeystore.init();
                status = MxKeystore.xeKey.upgradeKeystore(myOldLocation);
                if (status == 0) {
                        DEBUG.log("Upgrade succesful");
                        DEBUG.exit(METHOD_NAME);
                        return;
                } else {
                        DEBUG.log("Upgrade failed");
                        DEBUG.exit(METHOD_NAME);
                        throw new MxKeystoreUpgradeException(" "," "," ");
                }
            }catch (Exception e) {
                // Only the upgrade path logs the text of the caught exception, and the exception
                // thrown afterwards carries only blank fields.
                DEBUG.log("Upgrade failed. Exception: "+e);
                DEBUG.exit(METHOD_NAME);
                throw new MxKeystoreUpgradeException(" "," "," ");
            }
        }
    }
}
