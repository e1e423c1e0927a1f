/*
 * Adds each key/value pair in myKVPair as a property of myPassWord, generating a value when a pair
 * has none. Keys that are already defined do not stop the loop. They are collected and reported
 * together in one MxCLIException after every pair is tried, while any other failure aborts at
 * once.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxDefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxPasswordAddCLIExecutor extends MxPasswordCLIExecutor {

    private static final MxTracer DEBUG = new MxTracer(
            MxPasswordAddCLIExecutor.class);

    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        String[] pair = (String[]) myKVPair.toArray(new String[0]);
        int len = pair.length;
        StringBuffer exceptionBuffer = new StringBuffer();
        boolean isDefExceptionFlag = false;

        try {
            for (int i = 0; i < len; i++) {
                String key = getKey(pair[i]);
                String value = getValue(pair[i]);
                // A pair with no value gets one from myPassWord.generate() instead.
                if (null == value) {
                    value = myPassWord.generate();
                }
                try {
                    myPassWord.addProperty(key, value);
                } catch (MxDefinedPropertyException e) {
                    // concatenate all properties that were already defined
                    if (exceptionBuffer.length() > 0) {
                        // Builds a comma-separated list: keys a, then b, already defined give "a,
                        // b".
                        exceptionBuffer.append(", ");
                    }
                    exceptionBuffer.append(key);
                    isDefExceptionFlag = true;
                }
            }
        } catch (Exception e) {
            // Any other failure ends the loop, and pairs added before it are not undone here.
            DEBUG.log(e.getLocalizedMessage());
            throw new MxCLIException(
                    "Unknown error occurred during password add operation.",
                    "CLI_FILE_I0_ERROR_MESSAGE",
                    123);
        }

        // Thrown outside the try so the generic catch cannot replace it.
        if (isDefExceptionFlag) {
            String[] param = new String[1];
            param[0] = exceptionBuffer.toString();
            DEBUG.log("Parameter list = " + param[0]);
            MxCLIException e = new MxCLIException(
                    param[0],
                    "DEFINED_PROPERTY_MESSAGE",
                    5);
            e.setMessageParameterList(param);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
