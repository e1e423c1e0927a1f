/*
 * Read-only Swing table model of categories with one name column and one description column.
 * initTable resets the model and builds one row per category key from resource lookups. It keeps
 * the keys in a list parallel to the rows, so getSelectedCategories can turn selected row indices
 * back into keys.
 */
package com.hp.mx.html.core;

import com.hp.mx.portal.res.MxResourceBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MxDiffCategoriesTable extends AbstractTableModel {
    protected List m_cols = new Vector();
    protected List m_data = new Vector();
    protected List m_categories = new Vector();
    
    public MxDiffCategoriesTable() {
        
    }
    
    public void initTable(List categories, String categoryNameStr, 
            String categoryDespStr, MxResourceBean res) {
        // Everything from an earlier call is discarded, and a null or empty list leaves the table
        // with headers but no rows.
        m_cols.clear();
        m_data.clear();
        m_categories.clear();
        
        m_cols.add(categoryNameStr);
        m_cols.add(categoryDespStr);
        if (categories != null && categories.size() > 0) {
            Iterator it = categories.iterator();
            while (it.hasNext()) {
                String category = (String) it.next();
                List row = new Vector();
               
                // For a key such as disk, the name comes from resource diskName and the
                // description from disk itself.
                String cateName = res.get(category + "Name");
                row.add(cateName);
                String cateDesp = res.getString(category);
                row.add(cateDesp);
                m_categories.add(category);                
                m_data.add(row);
            }
        }        
    }
    
    public List getSelectedCategories(int[] selectID) {
        Vector selectCategories = new Vector();
        for (int i=0; i<selectID.length; i++) {
            // m_categories shares the row order of m_data, so index 2 maps to the third key; an
            // index outside the rows throws.
            selectCategories.add(m_categories.get(selectID[i]));
        }
        return selectCategories;
    }   
    
    public int getColumnCount() {
        return m_cols.size();
    }

    public String getColumnName(int columnIndex) {
        return (String) m_cols.get(columnIndex);
    }

    public int getRowCount() {
        return m_data.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        List row = (List) m_data.get(rowIndex);
        return row.get(columnIndex);
    }

}
