package com.hp.mx.core.foldermanager;

import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** This class  implements a visitor-ish type pattern to walk through all of the views lists and 
 * to call a passed in methods for each data item within each view.
 */
public class QueryEnumerator {
    
    MxUser user;
    MxSubjectPrivilege myPriv;
    /**
     * Stays null if loading the views fails, which makes enumerate fail inside its own catch.
     */
    DefaultTreeModel allViewsTree = null;
    
    /**
     * Call to create a view list processor for one user
     */
    public QueryEnumerator(MxUser user) {
        this.user = user;
        myPriv = user.getPrivilege();
        // set-up all the views lists
        try {
            allViewsTree = View.allViewsForUser(user);
        } catch (Exception e) {
            System.out.println( "Exception in QueryEnumerator: " +e );
            e.printStackTrace();
        }
    }


    /** Call this to have the QueryListProcessor walk through the lists of Querys (by Catagory) for the
     * user and call the specified methods to produces their output.
     */
    public void enumerate(QueryEnumerationProcessor qep) {
        try {
           
            //  walk all the views
            DefaultMutableTreeNode uViewRoot = (DefaultMutableTreeNode) allViewsTree.getRoot();            
            DefaultMutableTreeNode qTypeTreeNode = null;
            DefaultMutableTreeNode qClassTreeNode = null;
            DefaultMutableTreeNode qCatTreeNode = null;
            
            boolean firstVT = true;
            Enumeration qTypeItem = uViewRoot.children();
                                    
            while (qTypeItem.hasMoreElements()) {
                qTypeTreeNode = (DefaultMutableTreeNode) qTypeItem.nextElement();
                ViewCategory viewCat = (ViewCategory) qTypeTreeNode.getUserObject();
                                    
                //  Callback to process the View Type we're on
                if (!qep.processViewType(viewCat, firstVT)) continue;
               firstVT = false;
            
                boolean firstVC = true;
                Enumeration qClassItem = qTypeTreeNode.children();
                while (qClassItem.hasMoreElements()) {
                    
                    qClassTreeNode = (DefaultMutableTreeNode) qClassItem.nextElement();
                    viewCat = (ViewCategory) qClassTreeNode.getUserObject();
                                    
                    //  Callback to process the View Class we're on
                    if (!qep.processViewClass(viewCat, firstVC)) continue;
                    
                    firstVC = false;
                    // If this is a public class (type 2), and the user doesn't have
                    //  'public' list modification privilege - skip it
                    if ( !myPriv.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE) && viewCat
                        .getType() == 2) continue;
                    boolean firstCat = true;
                    Enumeration enumCat = qClassTreeNode.children();
                    while (enumCat.hasMoreElements()) {
                
                        qCatTreeNode = (DefaultMutableTreeNode) enumCat.nextElement();
                
                        viewCat = (ViewCategory) qCatTreeNode.getUserObject();
                                    
                        //  Callback to process the View Category we're on
                        if (!qep.processViewCategory(viewCat, firstCat, qCatTreeNode
                            .getChildCount())) continue;
                                
                        firstCat = false;
                        boolean firstView = true;
                            
                        // Never read.
                        boolean bQueryFound = false;
                        Enumeration viewItem = qCatTreeNode.children();
                        while (viewItem.hasMoreElements()) {
                            
                            DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) viewItem
                                .nextElement(); 
                            View tView = (View) tNode.getUserObject();
                            
                            if (!qep.processView(tView, firstView)) continue;
                
                            firstView = false;
                        
                        }
                        
                        // Indicate the end of this category...
                        qep.processView(null, false);
                    
                    }     // Category

                    // Mark the end of this class...
                    if (!firstCat) qep.processViewCategory(null, false, 0);
                }
                // Mark the end of this type...
                if (!firstVC) qep.processViewClass(null, false);
            }
            // mark the end
            if (!firstVT) qep.processViewType(null, false);

        } catch (Exception e) {
            System.out.println( "Exception in QueryEnumerator.enumerate: " +e );
            e.printStackTrace();
        }
    }
}
