/*
 * Holds the fixed description of one alert type as an MxObject: default severity, category and UI
 * category text, descriptions, formatting string, corrective action, privilege, provider, service
 * flag, locale and handler class names. The type's string id is stored as the object name, wrapped
 * in AlertTypeName, while the numeric id is the inherited key. The handler class name falls back
 * to the generic notice handler's name, which is resolved once and cached in a static Class field.
 * getHandlerClass loads and instantiates whichever class is named at the time of the call, and
 * clone copies every field of this class after the superclass copy.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;

import java.util.Locale;

public class AlertTypeObject
   extends MxObject
   {
       // An event type contains all of the static information about a specific
       // event type.  Each event type is uniquely identified by an ID.
       // The underlying unique string identifier for an event type is stored
       // in the object's common name field for easy and consistent access
       // with all MxObjects.

   private AlertSeverity myDefaultSeverity;
   /**
    * This initializer calls an instance method while the object is being built, so the first
    * AlertTypeObject created triggers loading of the generic handler class; if that class is
    * absent, construction fails with NoClassDefFoundError.
    */
   private String        myHandlerClassName = getGenericNoticeHandlerName();
   /**
    * Unlike myHandlerClassName, a null rule handler name is kept as null and never replaced by a
    * default.
    */
   private String        myRxRuleHandlerClassName = null;
   private String        myAlertCategory = "Unassigned";
   private String        myShortDescription = "";
   private String        myLongDescription = "";
   private String        myFormattingString = "";
   private String        myCorrectiveAction = "";
   private String        myCategoryDescription ="";

   /**
    * Starts as null and changes only through setLocale.
    */
   private Locale myLocale; 
   private MxSubjectPrivilege myPrivilegeLevel = null;
   private int           myProviderId = 0;
   private int           myServiceEnable = 0;


   /**
    * Returns the same constant for every instance, so it identifies the object class rather than a
    * particular alert type.
    */
   public int getClassID()
   {
      return 14;
   }

   public String getClassIndexId()
   {
      // The index id is the literal "EventTypeObject", not this Java class's name, so anything
      // keyed on it must use that string.
      return "EventTypeObject";
   }

   public int getEventTypeId()
   {
      // The numeric id is whatever key the MxObject base holds; nothing in this class assigns it.
      return this.getKey();
   }

   public String getTypeIdStr()
   {
      return this.getNameString();
   }

   public void setTypeIdStr(String typeIdStr)
      throws InvalidAlertTypeNameException
   {
       // The raw string is wrapped in AlertTypeName before it becomes the object name, and an
       // InvalidAlertTypeNameException from either step reaches the caller.
       AlertTypeName alertName = new AlertTypeName(typeIdStr);
       super.setObjectName(alertName);
   }

   public AlertSeverity getDefaultSeverity()
   {
      return myDefaultSeverity;
   }

   public void setDefaultSeverity(AlertSeverity defaultSeverity)
   {
      myDefaultSeverity = defaultSeverity;
   }

   public String getHandlerClassName()
   {
      return myHandlerClassName;
   }

   public NoticeHandlerInterface getHandlerClass()
      throws ClassNotFoundException,InstantiationException,IllegalAccessException
   {
      try {
	 // A new handler instance is created on every call. newInstance needs an accessible
	 // no-argument constructor, and a loaded class that does not implement NoticeHandlerInterface
	 // fails the cast with ClassCastException, which none of the catches handle.
	 Class t = Class.forName(myHandlerClassName);
	 NoticeHandlerInterface handler= (NoticeHandlerInterface) t.newInstance();
	 return handler;
      } catch (ClassNotFoundException e) {
	 throw e;
      } catch (InstantiationException e) {
	 throw e;
      } catch (IllegalAccessException e) {
	 throw e;
      }
   }

   public void setHandlerClassName(String handlerClassName)
   {
      // A null name restores the generic handler name. A non-null name is trimmed, so "  a.B  " is
      // stored as "a.B", while an empty string stays empty.
      if(handlerClassName != null)
         myHandlerClassName = handlerClassName.trim();
      else
         myHandlerClassName = getGenericNoticeHandlerName();
   }

   public String getAlertCategory()
   {
      return myAlertCategory;
   }

   public void setAlertCategory(String category)
   {
      myAlertCategory = category;
   }

   public String getAlertCategoryForUI(){
     // The UI category text is stored apart from myAlertCategory, and neither setter changes the
     // other value.
     return myCategoryDescription;
   }
   public void   setAlertCategoryForUI(String category){
     myCategoryDescription = category;
   }


   public String getShortDescription()
   {
      return myShortDescription;
   }

   public void setShortDescription(String shortDescription)
   {
      myShortDescription = shortDescription;
   }

   public String getLongDescription()
   {
      return myLongDescription;
   }

   public void setLongDescription(String longDescription)
   {
      myLongDescription = longDescription;
   }

   public String getFormattingString()
   {
      return myFormattingString;
   }

   public void setFormattingString(String formattingString)
   {
      myFormattingString = formattingString;
   }

   public String getCorrectiveAction()
   {
      return myCorrectiveAction;
   }

   public void setCorrectiveAction(String correctiveAction)
   {
      myCorrectiveAction = correctiveAction;
   }

   public MxSubjectPrivilege getPrivilegeLevel()
   {
      return myPrivilegeLevel;
   }

   public void setPrivilegeLevel(MxSubjectPrivilege privilegeLevel)
   {
      myPrivilegeLevel = privilegeLevel;
   }

   /**
   * set service status
   */
   public void setServiceEnable(int serviceEnable){
	myServiceEnable = serviceEnable;
   }

/**
 * get service status
 */
   public int getServiceEnable(){
	 return myServiceEnable;
   }


   /**
   * set provider id
   */
   public void setProviderId(int ProviderId){
	myProviderId= ProviderId;
   }

/**
 * get provider id
 */
   public int getProviderId(){
	 return myProviderId;
   }

   public Locale getLocale()
   {
	return myLocale;
   }

   public void setLocale(Locale locale)
   {
	myLocale = locale;
   }

   public String toString()
   {
      // Returns the string type id, which is the object name.
      return this.getTypeIdStr();
   }

   public String getRxRuleHandlerClassName()
   {
      return myRxRuleHandlerClassName;
   }

   public void setRxRuleHandlerClassName(String rxRuleHandlerClassName)
   {
       myRxRuleHandlerClassName = rxRuleHandlerClassName;
   }


   /**
    * create a copy of this object
    **/
    public Object clone ()
    {
        AlertTypeObject clonedObject = this;

        // The assignments below copy references, so the clone shares its severity, privilege and
        // locale objects with the original.
        clonedObject = (AlertTypeObject)super.clone ();

    	clonedObject.myAlertCategory = myAlertCategory;
    	clonedObject.myShortDescription = myShortDescription;
    	clonedObject.myLongDescription = myLongDescription;
    	clonedObject.myFormattingString = myFormattingString;
    	clonedObject.myCorrectiveAction = myCorrectiveAction;
    	clonedObject.myRxRuleHandlerClassName = myRxRuleHandlerClassName;
    	clonedObject.myHandlerClassName = myHandlerClassName;
    	clonedObject.myLocale = myLocale;
    	clonedObject.myDefaultSeverity = myDefaultSeverity;
    	clonedObject.myPrivilegeLevel = myPrivilegeLevel;
    	clonedObject.myProviderId = myProviderId;
    	clonedObject.myServiceEnable = myServiceEnable;
    	clonedObject.myCategoryDescription = myCategoryDescription;

        return clonedObject;
    }

    // Cached class of the default notice handler, loaded on first use.
    static Class genericNoticeHandlerClass;
    String getGenericNoticeHandlerName(){
        // The class is looked up only while the cache is still null; every later call returns the
        // cached class's name.
        if(genericNoticeHandlerClass == null){
            genericNoticeHandlerClass = loadClass("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler");
        }
        return genericNoticeHandlerClass.getName();
    }

    /**
     * Returns the class for the given name. A ClassNotFoundException becomes a
     * NoClassDefFoundError with the original exception as its cause. Any other throwable from
     * forName is passed on unchanged through rethrow, so callers never see a checked exception.
     */
    static Class loadClass(String className) {
      try { 
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException ex) {
          throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
        }
      } catch (Throwable localThrowable) {
        throw rethrow(localThrowable);
      }
    }

    // Rethrows the given throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic type erasure turns this cast into a no-op at runtime, which lets a checked
        // throwable escape undeclared. The RuntimeException return type lets callers write "throw
        // rethrow(x)", but the method never actually returns.
        throw (T) thrown;
    }
}
