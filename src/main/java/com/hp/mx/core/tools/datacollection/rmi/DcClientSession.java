package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.security.Signature;
import java.security.SignatureException;

public class DcClientSession
	extends DcSession
{
  // ===========================================================
  // Constants
  // ===========================================================

  private static final String TRACER_NAME = "MxClientSession";

  // ===========================================================
  // Member Variables
  // ===========================================================

  /** The next transaction ID used for this session. */
  private long myNextTransactionID;

  /** A signature used for authentication. */
  private byte[] mySig;
  
  private static final String DBG="DcROManager";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  // ===========================================================
  // Functions
  // ===========================================================

  /**
   * The package protected constructor, the only way that a session can be
   * created is from within this package.
   * 
   * @param userID
   *         The ID for the user associated with the session.
   * @param sessionID
   *         The Session ID unique to this session and the user.
   * @param initialTransactionID
   *         The ID of the first transaction requested within this session.
   */
  DcClientSession(MxObjectID userID, long sessionID, long initialTransactionID)
    throws MxFailedAuthenticationException {
    super(userID, sessionID);
    final String METHOD_NAME = "DcClientSession(MxObjectID,long,long)";
    dbg.enter(METHOD_NAME);//$NON-NLS-1$

    myNextTransactionID = initialTransactionID;
    sign();
    dbg.exit(METHOD_NAME);//$NON-NLS-1$
  }

  /** @return Returns the next transaction for this session. */
  public synchronized DcTransaction getNextTransaction()
    throws MxFailedAuthenticationException {
    final String METHOD_NAME = "getNextTransaction()";
    dbg.enter(METHOD_NAME);//$NON-NLS-1$
    DcTransaction nextTransaction =
      new DcTransaction(myNextTransactionID, getSessionID(), getUserID());

    ++myNextTransactionID;
    dbg.exit(METHOD_NAME);//$NON-NLS-1$
    return nextTransaction;
  }

  /**
   * Sign the session request when authentication is enabled; otherwise
   * the signature is left empty.
   */
  private void sign()
    throws MxFailedAuthenticationException {
    final String METHOD_NAME = "sign()";
    dbg.enter(METHOD_NAME);//$NON-NLS-1$

    Signature cmsSignature = null;
    try {
      mySig = new byte[0];
      if (MxAuthenticate.isAuthenticationEnabled()) {
        cmsSignature = MxAuthenticate.getSignCMS();
        assert null != cmsSignature;
        updateSignature(cmsSignature);
        mySig = cmsSignature.sign();
      }
    } catch (SignatureException e) {
      MxFailedAuthenticationException e1 =
        new MxFailedAuthenticationException(
          "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
      dbg.log(10, "Exception " + e1);//$NON-NLS-1$
      dbg.exit(METHOD_NAME);//$NON-NLS-1$
      throw e1;
    }
    dbg.exit(METHOD_NAME);//$NON-NLS-1$
  }

  public void verify()
    throws MxFailedAuthenticationException {
    final String METHOD_NAME = "verify()";
    dbg.enter(METHOD_NAME);//$NON-NLS-1$

    if (MxAuthenticate.isAuthenticationEnabled()) {
      if (null == mySig) {
        MxFailedAuthenticationException e =
          new MxFailedAuthenticationException(
            "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
        dbg.log(10, "Exception " + e);//$NON-NLS-1$
        dbg.exit(METHOD_NAME);//$NON-NLS-1$
        throw e;
      }
      Signature cmsSignature = MxAuthenticate.getVerifyCMS();
      if (null == cmsSignature) {
        MxFailedAuthenticationException e =
          new MxFailedAuthenticationException(
            "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
        dbg.exception(e);
        dbg.exit(METHOD_NAME);//$NON-NLS-1$
        throw e;
      }
      try {
        updateSignature(cmsSignature);
        if (!cmsSignature.verify(mySig)) {
          MxFailedAuthenticationException e =
            new MxFailedAuthenticationException(
              "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
          dbg.exception(e);
          dbg.exit(METHOD_NAME);//$NON-NLS-1$
          throw e;
        }
      } catch (SignatureException e) {
        MxFailedAuthenticationException ex =
          new MxFailedAuthenticationException(
            "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
        dbg.exception(ex);
        dbg.exit(METHOD_NAME);//$NON-NLS-1$
        throw ex;
      }
    }
    dbg.exit(METHOD_NAME);//$NON-NLS-1$
  }

  /** Feeds the session ID and the next transaction ID into the signature. */
  private void updateSignature(Signature signature)
    throws SignatureException {
    final String METHOD_NAME = "updateSignature(Signature)";
    dbg.enter(METHOD_NAME);//$NON-NLS-1$

    String tmpString = String.valueOf(getSessionID());
    signature.update(tmpString.getBytes());

    tmpString = String.valueOf(myNextTransactionID);
    signature.update(tmpString.getBytes());
    dbg.exit(METHOD_NAME);//$NON-NLS-1$
  }

}
