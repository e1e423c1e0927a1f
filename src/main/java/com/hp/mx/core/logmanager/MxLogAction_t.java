/*
 * Defines the fixed set of log actions as named constant objects. The constructors are private, so
 * the public static finals below are the only instances this class creates. Each constant holds
 * its name, which toString returns and MxLog.toString uses as the key for the localized action
 * text.
 */
package com.hp.mx.core.logmanager;

import java.io.Serializable;

/**
 * Because no readResolve is defined, Java serialization reads back a new object rather than one of
 * these constants, so a deserialized action matches a constant only through its toString name.
 */
public final class MxLogAction_t implements Serializable
{
   /**
    * The name returned by toString and used as a bundle key; it is fixed at construction and has
    * no setter.
    */
   private String MY_NAME;

   /**
    * The version.
    */
   static final long serialVersionUID = -3872820389832195832L;

   /**
    * Yields an action whose name is the empty string.
    */
   private MxLogAction_t ()
   {
      MY_NAME = "";
   }

   private MxLogAction_t (String name)
   {
      MY_NAME = name;
   }

   public String toString()
   {
      return MY_NAME;
   }

   /**
    * MX_ACTION_NONE is what MxLog.clear stores, MX_RUN is set by several base constructors, and
    * MX_START is set by both job log constructors.
    */
   public final static MxLogAction_t MX_ACTION_NONE = new 
                                     MxLogAction_t("MX_ACTION_NONE");
   public final static MxLogAction_t MX_ADD = new 
                                     MxLogAction_t("MX_ADD");
   public final static MxLogAction_t MX_MODIFY = new 
                                     MxLogAction_t("MX_MODIFY");
   public final static MxLogAction_t MX_DELETE = new 
                                     MxLogAction_t("MX_DELETE");
   public final static MxLogAction_t MX_SCAN = new 
                                     MxLogAction_t("MX_SCAN");
   public final static MxLogAction_t MX_RUN = new 
                                     MxLogAction_t("MX_RUN");
   public final static MxLogAction_t MX_LIST = new 
                                     MxLogAction_t("MX_LIST");
   public final static MxLogAction_t MX_ENABLE = new 
                                     MxLogAction_t("MX_ENABLE");
   public final static MxLogAction_t MX_DISABLE = new 
                                     MxLogAction_t("MX_DISABLE");
   public final static MxLogAction_t MX_RESTORE = new 
                                     MxLogAction_t("MX_RESTORE");
   public final static MxLogAction_t MX_SAVE = new 
                                     MxLogAction_t("MX_SAVE");
   public final static MxLogAction_t MX_SETUP = new 
                                     MxLogAction_t("MX_SETUP");
   public final static MxLogAction_t MX_UNSETUP = new 
                                     MxLogAction_t("MX_UNSETUP");
   public final static MxLogAction_t MX_START = new 
                                     MxLogAction_t("MX_START");
   public final static MxLogAction_t MX_FILES_COPIED = new 
                                     MxLogAction_t("MX_FILES_COPIED");
   public final static MxLogAction_t MX_DONE = new 
                                     MxLogAction_t("MX_DONE");
   public final static MxLogAction_t MX_KILLED = new 
                                     MxLogAction_t("MX_KILLED");
   public final static MxLogAction_t MX_CANCELED = new 
                                     MxLogAction_t("MX_CANCELED");
   public final static MxLogAction_t MX_LOGIN = new 
                                     MxLogAction_t("MX_LOGIN");
   public final static MxLogAction_t MX_LOGOUT = new 
                                     MxLogAction_t("MX_LOGOUT");
}
