package com.hp.mx.core.repository;

/**
  * This exception is thrown when the server is too busy.
  * 
  */
public class MxServerBusyException extends MxPersistentDataException {

  /**
    * Constructs an exception
    */ 
  public MxServerBusyException(){
    // 19 is passed to MxPersistentDataException as this exception's fixed code.
    super(19);
  }
}
