/*
 * Client-side proxy for MxServerControllerImpl. It implements the same remote interface and turns
 * each call into a RemoteRef.invoke on the server object it refers to. A static initializer
 * resolves the seven interface methods by reflection once, when the class loads. Each proxy method
 * passes invoke its Method, its arguments and a fixed operation hash. Every method handles
 * failures the same way: runtime and remote exceptions pass through, and any other checked
 * exception is wrapped, so callers see only RemoteException or unchecked throwables.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Properties;

/**
 * RMI stub for MxServerControllerImpl.
 * 
 */
final public class MxServerControllerImpl_Stub extends RemoteStub
   implements MxServerControllerIfc, Remote
{
   /**
    * The fixed value keeps serialized stubs compatible between client and server JVMs. A stub
    * serialized under a different value fails to deserialize.
    */
   private static final long serialVersionUID = 2;

   private static Method addListenerMethod;
   private static Method getMessageMethod;
   private static Method removeListenerMethod;
   private static Method startTomcatMethod;
   private static Method startTomcatWithPortMethod;
   private static Method stopTomcatMethod;
   private static Method updateMessageMethod;
   /**
    * Class objects cached by the static initializer. Each ternary below loads a class only while
    * its field is still null, so each class is looked up at most once.
    */
   static Class controllerIfcClass;
   static Class remoteEventListenerClass;
   static Class serverControllerIfcClass;
   static Class stringClass;
   static Class propertiesClass;

   static
   {
      try
      {
         // addListener and removeListener are looked up on MxControllerIfc rather than on the
         // server interface. The parameter type must match the interface declaration exactly, or
         // getMethod throws NoSuchMethodException.
         addListenerMethod =
            (controllerIfcClass != null ? controllerIfcClass :
               (controllerIfcClass = 
                  loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener",
                     new Class[] {
                        remoteEventListenerClass != null ? remoteEventListenerClass :
                        (remoteEventListenerClass = 
                           loadClass("com.hp.mx.core.event.MxRemoteEventListener"))
                     });
         getMessageMethod = (serverControllerIfcClass != null ? serverControllerIfcClass :
            (serverControllerIfcClass = 
               loadClass("com.hp.mx.core.controllers.MxServerControllerIfc"))).getMethod("getMessage",
                  new Class[] {}
            );
         removeListenerMethod =
            (controllerIfcClass != null ? controllerIfcClass :
               (controllerIfcClass = 
                  loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener",
                     new Class[] {
                        remoteEventListenerClass != null ? remoteEventListenerClass :
                        (remoteEventListenerClass = 
                           loadClass("com.hp.mx.core.event.MxRemoteEventListener"))
                     });
         startTomcatMethod = (serverControllerIfcClass != null ? serverControllerIfcClass :
            (serverControllerIfcClass = 
               loadClass("com.hp.mx.core.controllers.MxServerControllerIfc"))).getMethod("startTomcat",
                  new Class[] {}
            );
           // The two startTomcat overloads differ only in their parameter lists. The empty array
           // above selects the no-argument form, and this String array selects the port form.
           startTomcatWithPortMethod = (serverControllerIfcClass != null ? serverControllerIfcClass :
            (serverControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxServerControllerIfc"))).getMethod("startTomcat",
            new Class[] {
            stringClass != null ? stringClass :
               (stringClass = loadClass("java.lang.String"))
              });

         stopTomcatMethod = (serverControllerIfcClass != null ? serverControllerIfcClass :
            (serverControllerIfcClass = 
               loadClass("com.hp.mx.core.controllers.MxServerControllerIfc"))).getMethod("stopTomcat",
                  new Class[] {}
            );

        

         updateMessageMethod =
            (serverControllerIfcClass != null ? serverControllerIfcClass :
               (serverControllerIfcClass = 
                  loadClass("com.hp.mx.core.controllers.MxServerControllerIfc"))).getMethod("updateMessage",
                  new Class[] {
                     propertiesClass != null ? propertiesClass :
                     (propertiesClass = loadClass("java.util.Properties"))
                  });
      } catch (NoSuchMethodException e)
      {
         // A missing method means the interface and this stub no longer match. Rethrowing it as an
         // Error makes class initialization fail, so the stub cannot be used at all.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   public MxServerControllerImpl_Stub(RemoteRef ref)
   {
      // The RemoteRef identifies the exported server object. RemoteStub keeps it in the protected
      // ref field that every invoke below uses.
      super(ref);
   }

   /**
    * Add listener to list.
    * 
    * @param listener
    * @throws RemoteException
    */
   public void addListener(MxRemoteEventListener listener)
      throws RemoteException
   {
      try
      {
         // The long argument is the operation hash that RemoteRef.invoke sends so the server side
         // can select the matching method. It must stay paired with the same method signature on
         // both ends.
         ref.invoke(this, addListenerMethod, new Object[] {listener}, -3990389701516753315L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         // UnexpectedException is itself a RemoteException, so wrapping keeps to the declared
         // throws clause while keeping the original exception as its cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      } catch (ClassNotFoundException e)
      {
         // Turns the checked ClassNotFoundException into an Error so it can escape the static
         // initializer, which cannot throw checked exceptions.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Get current message. 
    * 
    * @throws RemoteException
    * @return Property Obect containing current message members.
    */
   public Properties getMessage()
      throws RemoteException
   {
      try
      {
         // No-argument methods pass null instead of an empty parameter array. The Object result is
         // cast to Properties, the declared return type of getMessage.
         return (Properties) ref.invoke(this, getMessageMethod,null, -5858582901116900621L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Remove listener from list.
    * 
    * @param listener
    * @throws RemoteException
    */
   public void removeListener(MxRemoteEventListener listener)
      throws RemoteException
   {
      try
      {
         // The listener argument is marshalled like any other argument, so the server must be able
         // to match it against the listener registered earlier.
         ref.invoke(this, removeListenerMethod, new Object[] {listener}, 2909321251539056444L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * @throws RemoteException
    */
   public void startTomcat()
      throws RemoteException
   {
      try
      {
         // Shares the no-argument convention of getMessage: null parameters, and no return value
         // to cast.
         ref.invoke(this, startTomcatMethod, null,786398338432363839L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

    /**
    * @throws RemoteException
    */
   public void startTomcat(String myPort)
      throws
      RemoteException
   {
      try
      {
         // The port string is sent as the only parameter and reaches the server's
         // startTomcat(String), which stores it under Login.secure-port.
         ref.invoke(this, startTomcatWithPortMethod, new Object[] {myPort}, -406544552868894817L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * @throws RemoteException
    */
   public void stopTomcat()
      throws RemoteException
   {
      try
      {
         // Uses its own operation hash, distinct from both startTomcat overloads, so the server
         // never confuses stop with start.
         ref.invoke(this, stopTomcatMethod, null,7734537882862621630L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   

   /**
    * Update current message using properties.
    * 
    * @param updateProps
    *           Properties object containing message members to be updated.
    * @throws RemoteException
    */
   public void updateMessage(Properties updateProps)
      throws RemoteException
   {
      try
      {
         // The Properties object is serialized for the call, so changes the server makes to it are
         // not visible in the caller's copy.
         ref.invoke(this, updateMessageMethod, new Object[] {updateProps}, 867061404176661138L);
      } catch (RuntimeException e)
      {
         throw e;
      } catch (RemoteException e)
      {
         throw e;
      } catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
} // MxServerControllerImpl_Stub
