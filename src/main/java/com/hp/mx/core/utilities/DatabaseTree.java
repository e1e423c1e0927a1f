/*
 * Mirrors a parent/child table as a Swing tree model and writes edits back to it. readTreeFromDb
 * builds a root node from rootId. readNodes then queries the rows whose parent column equals an
 * id, turns each child column into a node through the TreeInitializer, attaches it under the
 * matching node and recurses on that child, so the tree loads depth first with one query per node.
 * findNode searches the built model, and writeNodeToDb and removeNodeFromDb insert or delete one
 * parent/child row for a node. The model field is shared by all of these and stays null until
 * readTreeFromDb runs.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class DatabaseTree 
{
    /**
     * Null until readTreeFromDb runs; findNode, writeNodeToDb and removeNodeFromDb dereference it,
     * so they need a loaded tree first.
     */
    DefaultTreeModel model;
    String tableName;
    /**
     * Column names are spliced into the SQL: parentFieldName is used by the select and the delete,
     * childFieldName only by the delete.
     */
    String parentFieldName;
    String childFieldName;
    /**
     * Id of the root node; the first readNodes query starts from it.
     */
    String rootId;
    int count;

    public DatabaseTree(String tableName, String parentFieldName, String childFieldName, String rootId) 
    {
        this.tableName = tableName;
        this.parentFieldName = parentFieldName;
        this.childFieldName = childFieldName;
        this.rootId = rootId;
    }

    public TreeModel getModel() 
    {
        return model;
    }
    
    /**
     * Walks the whole model breadth first, root included, and returns the first node whose element
     * id initializer.equals accepts, or null if none does. Each node's user object must be a
     * TreeElement with a String id, or the casts throw.
     */
    public final DefaultMutableTreeNode findNode(String id, TreeInitializer initializer) 
    {
        DefaultMutableTreeNode start = (DefaultMutableTreeNode)model.getRoot();
        Enumeration all = start.breadthFirstEnumeration();

        while (all.hasMoreElements()) 
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
            TreeElement test = (TreeElement)node.getUserObject();
            
            if (initializer.equals(id,(String)test.getId())) 
            {
                return node;
            }
        }
        return null;
    }

    public TreeModel readTreeFromDb(TreeInitializer initializer) throws IllegalArgumentException 
    {
        model = null; /* makes the model reset */
        // The root element gets no extra data and is never read or written as a row; it only
        // supplies the parent id for the first query.
        Object root = initializer.createNode(rootId,null);
        model = new DefaultTreeModel(new DefaultMutableTreeNode(root));
        readNodes(initializer,rootId);
        return model;
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String quote(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads every child row of parentStr and recurses on each inserted child, returning the shared
     * model. SQL failures are caught, so a query that fails leaves that subtree empty without
     * telling the caller.
     */
    private TreeModel readNodes(TreeInitializer initializer, String parentStr) throws IllegalArgumentException 
    {
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;

        try 
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:113");
            stmt = c.createStatement();
	
            // The parent id is always sent as a quoted string; with main's names, parentStr "Root"
            // gives select * from viewCategoriesTree where ParentId = 'Root'.
            rs = stmt.executeQuery("select * from "+tableName+" where "+parentFieldName+" = '"+quote(parentStr)+"'");
            DefaultMutableTreeNode parent = null;
            
            // Decided once per query, so column 4 is read only when the initializer expects extra
            // data.
            boolean hasExtraData = false;
            if (initializer.hasExtraData())
                hasExtraData = true;
            
            while (rs.next())
            {
                // Columns are read by position: 2 is the parent id, 3 the child id and 4 the
                // optional extra data, matching the order writeNodeToDb inserts.
                String parentId = rs.getString(2);
                String childId = rs.getString(3);
                Object extraData = null;
                
                if (hasExtraData)
                    extraData = rs.getObject(4);
            
                // fixup may rewrite either id before use; the boolean tells it whether it is
                // getting the parent or the child id.
                parentId = initializer.fixup(parentId,true,extraData);
                childId = initializer.fixup(childId,false,extraData);
            
                // A null from createNode drops the row: no tree node is made and its children are
                // never queried.
                TreeElement newNode = initializer.createNode(childId,extraData);
        
                // The parent found for the previous row is reused while ids still match, so the
                // breadth-first search normally runs once per query unless fixup changes ids.
                if (parent != null) 
                {
                    TreeElement test = (TreeElement)parent.getUserObject();
                
                    if (!initializer.equals(parentId,(String)test.getId())) 
                        parent = null;
                }
        
                // If no node matches, the row is skipped along with its whole subtree.
                if (parent == null) 
                    parent = findNode(parentId,initializer);
        
                if (newNode != null && parent != null) 
                {
                    // Appending at the end keeps children in the order the query returned them;
                    // insertNodeInto also fires the model's insert events.
                    model.insertNodeInto(new DefaultMutableTreeNode(newNode),parent,parent.getChildCount());
                    // The recursive call takes a new connection while this result set is still
                    // open, so the tree's depth sets how many connections are held at once.
                    readNodes(initializer,childId);
                }
            }
        }
        catch (SQLException sqle) 
        {		
        } 
        finally 
        {	
            // The result set is closed before its statement, and the connection is handed back to
            // DatabaseManager rather than closed.
            try 
            {
                if (rs != null)
                    rs.close();
                
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException sqle) {}
	
            try 
            {
                if (c != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);    			
            }
            catch (SQLException sqle) {}
        }    

    	
        return model;
    }

    /**
     * Empties the table, then writes one row per non-root node in breadth-first order, so every
     * parent's row precedes its children's. Each writeNodeToDb call takes its own connection and
     * prints its own SQL errors.
     */
    private void writeTreeToDb(TreeInitializer initializer) 
    {
        Connection c = null;
        Statement stmt = null;

        try 
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            
            stmt = c.createStatement();
            stmt.executeUpdate("delete from "+tableName);
            boolean hasExtraData = initializer.hasExtraData();
            Object defaultValue = null;
      
            if (hasExtraData)
                defaultValue = initializer.getDefaultValue();      
            
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
            Enumeration all = parent.breadthFirstEnumeration();
	
            while (all.hasMoreElements()) 
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
                // The root has no parent, so it has no row of its own.
                if (node == parent)
                    continue;
                 
                writeNodeToDb(initializer, node);
            }
        }
        catch (SQLException sqle) 
        {		
            System.out.println("Databasetree:problem updating table "+tableName+" "+sqle);
        } 
        finally 
        {
            try 
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException sqle) {}
            try 
            {
                if (c != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);    			
            }
            catch (SQLException sqle) {}
        }    

        
    }
    
    
    /**
     * Inserts one row linking the node to its parent: 0, the parent id, the node id and, when the
     * initializer has extra data, the node's extra data. Values are positional, so the table's
     * column order must match. The root is skipped, and any other node must have a parent holding
     * a TreeElement.
     */
    public void writeNodeToDb(TreeInitializer initializer, DefaultMutableTreeNode node) 
    {
        Connection c = null;
        Statement stmt = null;

        try 
        {
            boolean hasExtraData = initializer.hasExtraData();
            Object defaultValue = null;
            if (hasExtraData)
                defaultValue = initializer.getDefaultValue();
      
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
            if (node == parent)
                return;
                
            StringBuffer buffer = new StringBuffer();
            buffer.append("insert into ");
            buffer.append(tableName);
            buffer.append(" values (");
	    
            buffer.append("0"); /* count key */
            buffer.append(",");
            DefaultMutableTreeNode parentOfNode = (DefaultMutableTreeNode)node.getParent();
            TreeElement parentT = (TreeElement)parentOfNode.getUserObject();
            Object po = parentT.getId();
            
            // Strings are single-quoted with inner quotes doubled; anything else is appended as
            // text. For example, parent "Root" and child 5 give insert into T values (0,'Root',5),
            // and a null id is written as null.
            if (po instanceof String) 
            {
                buffer.append("'");
                buffer.append(quote((String)po));
                buffer.append("'");
            } 
            else 
                buffer.append(po);
              
            buffer.append(",");
            TreeElement nodeT = (TreeElement)node.getUserObject();
            Object co = nodeT.getId();
	    
            if (co instanceof String) 
            {
                buffer.append("'");
                buffer.append(quote((String)co));
                buffer.append("'");
            } 
            else
                buffer.append(co);
      
            if (hasExtraData)
            {
                buffer.append(",");
                Object e = nodeT.getExtraData();
                // A node without extra data gets the initializer's default value.
                if (e == null)
                    e = defaultValue;
                   
                if (e instanceof String) 
                {
                    buffer.append("'");
                    buffer.append(quote((String)e));
                    buffer.append("'");
                } 
                else 
                    buffer.append(e);
            } 
                
            buffer.append(")");

            // The connection is taken only once the statement text is complete.
            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            stmt = c.createStatement();
            stmt.executeUpdate(buffer.toString());
        }
        catch (SQLException sqle) 
        {		
            System.out.println("DatabaseTree: problem updating table "+tableName+" "+sqle);
        } 
        finally 
        {       
            try 
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException sqle) {}
            try 
            {
                if (c != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);    			
            }
            catch (SQLException sqle) {}
        }    

    }
    
    /**
     * Deletes only the rows matching this node's parent id and its own id. Rows for its
     * descendants stay in the table, and the model is not changed here.
     */
    public void removeNodeFromDb(TreeInitializer initializer, DefaultMutableTreeNode node) 
    {
        Connection c = null;
        Statement stmt = null;

        try 
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)model.getRoot();
            if (node == parent)
                return;
                
            DefaultMutableTreeNode parentOfNode = (DefaultMutableTreeNode)node.getParent();
            TreeElement parentT = (TreeElement)parentOfNode.getUserObject();
            Object po = parentT.getId();
            TreeElement nodeT = (TreeElement)node.getUserObject();
            Object co = nodeT.getId();
	        
            StringBuffer buffer = new StringBuffer();
            buffer.append("delete from ");
            buffer.append(tableName);
            buffer.append(" where ");
            buffer.append(parentFieldName);
            buffer.append(" = ");
            // Ids are quoted the same way as in writeNodeToDb, so string ids match the rows it
            // wrote.
            if (po instanceof String) 
            {
                buffer.append("'");
                buffer.append(quote((String)po));
                buffer.append("'");
            } 
            else 
                buffer.append(po);
              
            buffer.append(" and ");
            buffer.append(childFieldName);
            buffer.append(" = ");
            if (co instanceof String)
            {
                buffer.append("'");
                buffer.append(quote((String)co));
                buffer.append("'");
            } 
            else 
                buffer.append(co);

            c = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseTree:200");
            stmt = c.createStatement();
            stmt.executeUpdate(buffer.toString());
        }
        catch (SQLException sqle) 
        {		
            System.out.println("DatabaseTree: problem removing node "+tableName+" "+sqle);
        } 
        finally 
        {
            try 
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException sqle) {}
            
            try 
            {
                if (c != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);    			
            }
            catch (SQLException sqle) {}
        }    

    }    
    

    /**
     * Loads the viewCategoriesTree table, rooted at "Root", and discards the result.
     */
    public static void main(String args[])
    {
        DatabaseTree menu = new DatabaseTree("viewCategoriesTree","ParentId","ChildId","Root");
        menu.readTreeFromDb(new StringTreeInitializer());
    
    }
    
}
