package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Base class for exceptions thrown from the NodeGroupManager.
 */
public abstract class MxNodeGroupException extends MxException {


	 /**
	  * Create the MxNodeGroupException object by using the message and the message key.
	  *
	  * Note: the exception code for the exception will be fixed: 8
	  *
	  * @param defaultMessage the default message for the exception
	  * @param messageKey the message key for the exception.
	  */
	 public MxNodeGroupException(String defaultMessage, String messageKey) {
			 // Every node-group exception carries the same exception code, 8, whatever the
			 // message.
			 super(defaultMessage, messageKey, 8);
	 }

}
