package com.hp.mx.utilities;

//property file type used for the debug settings files.

public class DebugProperty extends MxPropertyFile {
   /**
    * Constructor is protected, so instances are made within this package or by subclasses.
    */
   protected DebugProperty() {
       super();
   }

}
