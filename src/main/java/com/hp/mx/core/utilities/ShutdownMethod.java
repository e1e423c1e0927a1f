package com.hp.mx.core.utilities;

//
// Interface ShutdownMethod
//

/**
* An object of a class implementing this interface may be registered
* with the MX shutdown process to execute particular custom methods in 
* response to either an EX Management Application shutdown request, or
* some other unexpected circumstance requiring a system-wide shutdown
* of the EX process.
*<p>
* Use of this function requires calling ShutdownProcess.addShutdownMethod(),
* passing in an instance of the implementation class. This method need be
* called only once, during implementation class startup. All custom
* shutdown methods provided by implementation classes would then be
* called in the reverse order of their registration.
* @see ShutdownProcess#addShutdownMethod( ShutdownMethod )
* @see ShutdownProcess#beginShutdown()
*
* @package
* @important
* @sdk
*
**/

public interface ShutdownMethod {

  //
  // Public Method Signatures
  //

  /**
  * Signature allowing for the registration with the MX shutdown
  * process of class specific behavior to be implemented upon system
  * shutdown.
  * @see ShutdownProcess#addShutdownMethod( ShutdownMethod )
  * @see ShutdownProcess#beginShutdown()
  **/
  public void shutdown();

}
