package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.components.DynamicObjectStatus;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Observable;
import java.util.Observer;

/**
 * MxDynamicStatusController is the controller for dynamic device status
 * operations.
 */
public class MxDynamicStatusController extends MxController implements Observer {

  /**
   * The subsystem used to trace debugging
   */
  private static final DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem(
    "MxDynamicStatusController", 
    "the status controller ");

  /**
   * The singleton controller instance
   */
  private static MxDynamicStatusController ourController;

  /**
   * A reference to the session manager.
   */
  private MxSessionManager mySessionManager;

  /**
   * A reference to the user controller.
   */
  private MxUserController myUserController;




  /**
   * Default constructor. It is private to enforce the singleton noature of
   * the MxDynamicStatusController. Use the getDefaultController() method to get the instance.
   * @exception MxObjectPersistenceException - Thrown if there is a problem
   * accessing the object cache.
   */
  private MxDynamicStatusController() throws MxObjectPersistenceException {
    String METHOD_NAME = "MxDynamicStatusController()";
    DEBUG.enter(METHOD_NAME);

    mySessionManager = MxSessionManager.getDefaultManager();

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * This method returns the default instance of MxDynamicStatusController. 
   * The controller follows singleton pattern, and this method is the way to 
   * get the single instance.
   * @return MxDynamicStatusController - The default controller instance.
   * @exception MxObjectPersistenceException - Thrown if there is a problem
   * accessing the object cache.
   */
  public static synchronized MxDynamicStatusController getDefaultController() 
    throws MxObjectPersistenceException {
    if (null == ourController) {
      ourController = new MxDynamicStatusController();
    
      // references to other controllers are set up after construction
      ourController.initControllerReferences();
    }

    return ourController;
  }

  /**
   * This method initializes all the references to other controllers. This 
   * method is called during creation.
   * @exception MxObjectPersistenceException - Thrown if there is a problem
   * accessing the object cache.
   */
  private void initControllerReferences() throws MxObjectPersistenceException {
    myUserController = MxUserController.getDefaultController();
  }

  /**
   * This is an empty stub
   * @param theObservable The observable that is updates the observer
   * @param theObject A hint as to what what been updated
   */
  public void update(Observable theObservable, Object theObject) {
    String METHOD_NAME = "update(Observable,Object)";
    DEBUG.enter(METHOD_NAME);
  }
  /**
   * get status value for a device guid string
   * @param theTransaction theTransaction that contains session information
   * @param theDeviceGuid the device GUID as a string
   * @return int the dynamic status value of the device
   * @exception MxInvalidTransactionException - Thrown if the 
   * MxTransaction associated with the method call is invalid.
   */
  public int getStatusValueForGuidString(
    MxTransaction theTransaction,
    String theDeviceGuid) 
    throws MxInvalidTransactionException { 
    String METHOD_NAME = "addCategory(MxTransaction,CategoryValue,Locale)";
    DEBUG.enter(METHOD_NAME);

    //
    // Verify all of the parameters passed into the method
    //
    verifyParameter(theTransaction, METHOD_NAME, 0, MxTransaction.class.getName());
    verifyParameter(theDeviceGuid, METHOD_NAME, 1, String.class.getName());

    //
    // Create our log object, which will get updated as we work.
    //
    MxLog theLogObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_CATEGORY);
    int returnValue = -1; 

    try {
      // Verify that the transaction is valid.
      MxUser theUser = mySessionManager.verifyTransaction(theTransaction, null);
      theLogObject.setUser(theUser);
      theLogObject.setTransaction(theTransaction);
      

      theLogObject.setTypeName(theDeviceGuid);

      // Look up the dynamic status of the device
      MxGUID theDeviceGUID = new MxGUID(theDeviceGuid);
      MxObjectID theDeviceID = new MxObjectID(theDeviceGUID);

      DeviceStatusType status = DynamicObjectStatus.GetDynamicStatus(theTransaction,theDeviceID);
      returnValue = status.getStatusValue();        


    } catch (MxInvalidTransactionException theException) {
      logFailedResult(
        theLogObject, theTransaction, theException, METHOD_NAME);

      // re-throw the exception
      throw theException;
    }

    return returnValue;
  }


}
