/*
 * Tears down Swing/AWT component trees. cleanSubComponents walks a container depth-first. It calls
 * destroy on each WbemComponentDestroyable child, recurses into child containers and strips
 * listeners from leaf components, then empties the container. cleanComponentListeners removes
 * listeners, one listener type at a time. It removes only those whose class name starts with the
 * prefix tested in each loop, and only when the component is of the type that exposes the matching
 * remove method. The static Class fields are filled lazily through classForName on first use and
 * then reused.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

public class WbemAppletCleanup
{
  public static void cleanSubComponents(Container c)
  {
     // The container's own listeners are stripped before its children are visited.
     cleanComponentListeners((Component)c);

     try
     {
        // Exceptions from the walk are printed and stop the loop, but removeAll below is outside
        // the try and still runs.
        Component subComp[] = c.getComponents();

        if (subComp!=null && subComp.length>0)
        {
           Component sc = null;
           for (int i=0;i<subComp.length;i++)
           {
              sc = subComp[i];
              // destroy runs before the recursion. A WbemPanel child therefore empties itself in
              // its own destroy, and is then visited again here as a Container.
              if (sc instanceof WbemComponentDestroyable)
              ((WbemComponentDestroyable)sc).destroy();
              // Containers get their listeners stripped as the first step of the recursive call,
              // so only non-containers need the direct call in the else branch.
              if (sc instanceof Container)
              {
                 cleanSubComponents((Container)sc);
              }
              else
              {
                 cleanComponentListeners(sc);
              }
           }
        }
     }
     catch(Exception ex) {ex.printStackTrace();}
     c.removeAll();
     
  }

  /**
   * Lazily resolved Class for the listener type; it stays null until cleanComponentListeners first
   * needs it.
   */
  static Class actionListenerClass;

  static Class mouseListenerClass;

  static Class itemListenerClass;

  static Class listSelectionListenerClass;

  static Class changeListenerClass;
  
  static Class windowListenerClass;
  
  static Class eventListenerClass;

  public static void cleanComponentListeners(Component sc)
  {
     try
     {
        Object o;
        // The conditional loads the Class on first call and caches it in the static field for
        // later calls.
        EventListener actList[] = sc.getListeners((actionListenerClass == null) ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass);
        // Action listeners are removed only from AbstractButton instances, because that type
        // provides removeActionListener; other components keep them.
        if ( (sc instanceof AbstractButton) && actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              ((AbstractButton)sc).removeActionListener((ActionListener)actList[j]);
              }
        }

        // Mouse listeners need no type check, since every Component has removeMouseListener.
        actList = sc.getListeners((mouseListenerClass == null) ? (mouseListenerClass = classForName("java.awt.event.MouseListener")) : mouseListenerClass);
        if ( actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              sc.removeMouseListener((MouseListener)actList[j]);
           }
        }
        
        actList = sc.getListeners((itemListenerClass == null) ? (itemListenerClass = classForName("java.awt.event.ItemListener")) : itemListenerClass);
        // Same pattern for item listeners, restricted to ItemSelectable components.
        if ( (sc instanceof ItemSelectable) && actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              ((ItemSelectable)sc).removeItemListener((ItemListener)actList[j]);
           }
        }
        
        actList = sc.getListeners((listSelectionListenerClass == null) ? (listSelectionListenerClass = classForName("javax.swing.event.ListSelectionListener")) : listSelectionListenerClass);
        // List-selection listeners are removed only from JList.
        if ( (sc instanceof JList) && actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              ((JList)sc).removeListSelectionListener((ListSelectionListener)actList[j]);
           }
        }
        
        actList = sc.getListeners((changeListenerClass == null) ? (changeListenerClass = classForName("javax.swing.event.ChangeListener")) : changeListenerClass);
        // Change listeners are removed only from JTabbedPane.
        if ( (sc instanceof JTabbedPane) && actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              ((JTabbedPane)sc).removeChangeListener((ChangeListener)actList[j]);
           }
        }

        actList = sc.getListeners((windowListenerClass == null) ? (windowListenerClass = classForName("java.awt.event.WindowListener")) : windowListenerClass);
        // Window listeners are removed only from JDialog.
        if ( (sc instanceof JDialog) && actList !=null && actList.length>0)
        {
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              ((JDialog)sc).removeWindowListener((WindowListener)actList[j]);
           }
        }

        // This final pass removes nothing; it only prints each listener returned for EventListener
        // whose class name carries the prefix.
        actList = sc.getListeners((eventListenerClass == null) ? (eventListenerClass = classForName("java.util.EventListener")) : eventListenerClass);
           for (int j=0;j<actList.length;j++)
           {
              o = actList[j];
              if (o.getClass().getName().startsWith("compaq"))
              {
                System.out.println("--- Class "+sc+" Still has listener "+o.getClass().getName());
              }
           }
     }
     catch(Exception ex) {ex.printStackTrace();}
  }

/**
 * Resolves a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, keeping
 * the original as its cause.
 */
static Class classForName(String className)
  {
    try
       {
          return Class.forName(className);
       }
           catch (ClassNotFoundException e)
               {
                 throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
               }
  }


}
