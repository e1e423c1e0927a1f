/*
 * Describes a default event table as a fixed list of columns over the notices and devices tables,
 * with a left outer join to DB_deviceInfoEx, and applies no filtering at all. The constructor does
 * all the work: it adds the join, then the columns in a fixed order, some hidden and some bound to
 * table renderer classes. Renderer classes are looked up through loadClass once and cached in
 * static fields shared by every instance, so a missing renderer aborts construction with
 * NoClassDefFoundError. The filter methods return null, report empty, or do nothing.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

public class DefaultEventCriteriaDataObject extends CriteriaDataObject {

    /**
     * Static caches for the renderer classes, filled on the first construction and reused by later
     * instances.
     */
    static Class eventStateRendererClass;

    static Class eventStatusRendererClass;

    static Class noticeTypeRendererClass;

    static Class deviceStringRendererClass;

    static Class dateRendererClass;

    static Class stringRendererClass;

    public DefaultEventCriteriaDataObject() {
        // Add the join statement first.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
                "DB_deviceInfoEx", "devices.deviceKey = DB_deviceInfoEx.deviceKey"));

        // Just add the Obj id and timeStamp to Column vector
        // Add Each column created from the database.
        addColumnDataObject(new ColumnDataObject("notices.noticeId",null,-2,0,false,null,"noticeId"));
        // One reusable holder, reassigned for each column that needs setters called before it is
        // added.
        ColumnDataObject tmpColDo;

        // These two columns are needed by all standard event objects.
        addColumnDataObject(new ColumnDataObject("notices.timeStamp",null,-1,0,false,null,null));
        addColumnDataObject(new ColumnDataObject("devices.timeStamp",null,-1,0,false,null,null));

        // Hidden device key and DNS name columns.
        addColumnDataObject(new ColumnDataObject("devices.deviceKey",null,0,0,false,null,"deviceKey"));
        addColumnDataObject(new ColumnDataObject("devices.fullDNSName",null,0,0,false,null,"fullDNSName"));

        // The selection column uses the literal expression "0", and its renderers are given as
        // plain strings, so they are not checked for existence here.
        tmpColDo = new ColumnDataObject("0",
          "com.hp.mx.portal.applet.view.tableview.SelectionRenderer",
          1,
          ColumnDataObject.COL_PREF_SELECTION_COL_WIDTH,
          true,null,"Selection");
        // Header renderer and max width must be set before the column is added.
        tmpColDo.setColHdrRendererClass("com.hp.mx.portal.applet.view.tableview.SelectionColHeaderRenderer");
        tmpColDo.setMaxWidth(com.hp.mx.core.querymanager.ColumnDataObject.COL_MAX_WIDTH_STATUS);
        addColumnDataObject(tmpColDo);

        // If the cache is null, the class is loaded and stored, and getName yields the same
        // string, so this only proves the class exists. A later instance skips the lookup.
        tmpColDo = new ColumnDataObject("notices.State",
              (eventStateRendererClass == null ?
                (eventStateRendererClass =
                loadClass("com.hp.mx.portal.applet.view.tableview.EventStateRenderer")) :
                eventStateRendererClass).getName(),
              2,90,true,
              null,"EventState");
        // Columns flagged true here are the ones marked for the PDA view; AssignedTo and Comments
        // are set false.
        tmpColDo.setIsPdaColumn(true);
        addColumnDataObject(tmpColDo);

        tmpColDo = new ColumnDataObject("notices.NoticeSeverity",
              (eventStatusRendererClass == null ?
                (eventStatusRendererClass =
                loadClass("com.hp.mx.portal.applet.view.tableview.EventStatusRenderer")) :
                eventStatusRendererClass).getName(),
              3,60,true,
              null,"EventSeverity");
        tmpColDo.setIsPdaColumn(true);
        addColumnDataObject(tmpColDo);

        tmpColDo = new ColumnDataObject("notices.NoticeType",
            (noticeTypeRendererClass == null ?
                (noticeTypeRendererClass =
            loadClass("com.hp.mx.portal.applet.view.tableview.NoticeTypeRenderer")) :
                noticeTypeRendererClass).getName(),
            4,120,true,
            "AlertType","EventType");
        tmpColDo.setIsPdaColumn(true);
        addColumnDataObject(tmpColDo);

        tmpColDo = new ColumnDataObject("devices.Name",
                (deviceStringRendererClass == null ?
                  (deviceStringRendererClass =
                  loadClass("com.hp.mx.portal.applet.view.tableview.DeviceStringRenderer")) :
                  deviceStringRendererClass).getName(),
                5,120,true,
                null,"DeviceName");
        tmpColDo.setIsPdaColumn(true);
        addColumnDataObject(tmpColDo);

        tmpColDo = new ColumnDataObject("notices.generated",
            (dateRendererClass == null ?
                (dateRendererClass =
            loadClass("com.hp.mx.portal.applet.view.tableview.DateRenderer")) :
                dateRendererClass).getName(),
            6,120,true,
            null,"EventTime");
        tmpColDo.setIsPdaColumn(true);
        addColumnDataObject(tmpColDo);

        // dateRendererClass was already cached by the previous column, so the ternary takes its
        // second branch and does no lookup.
        tmpColDo = new ColumnDataObject("notices.AssignedTo",
               (dateRendererClass == null ?
                  (dateRendererClass =
              loadClass("com.hp.mx.portal.applet.view.tableview.DateRenderer")) :
                  dateRendererClass).getName(),
               7,120,true,
               null,"AssignedTo");
        tmpColDo.setIsPdaColumn(false);
        addColumnDataObject(tmpColDo);

        tmpColDo = new ColumnDataObject("notices.Comments",
            (stringRendererClass == null ?
                (stringRendererClass =
                loadClass("com.hp.mx.portal.applet.view.tableview.StringRenderer")) :
                stringRendererClass).getName(),
            8,120,true,
            null,"Comments");
        tmpColDo.setIsPdaColumn(false);
        addColumnDataObject(tmpColDo);
    }

    @Override
    public String getIncludeWhereString(Locale localeToUse) {
       // Null means this criteria adds no include condition to the query.
       return null;
     }

    @Override
    public String getExcludeWhereString(Locale localeToUse) {
      // No exclude condition is added either.
      return null;
    }

    @Override
    public String toString() {
      return "defult dev cdo";
    }

    /**
     * This default criteria never holds data, so it is always empty.
     */
    @Override
    public boolean isEmpty() {
      return true;
    }

    private void checkSavedObjects(Vector savedObjs) {
    }

    public void getData() {
    }

    @Override
    public void reset(){;}

    @Override
    public void setCriteriaDataValues(Object criteriaData){
    }

    @Override
    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
    }

    @Override
    public Object getCriteriaDataValues(){
      // There are no stored criteria values, matching isEmpty.
      return null;
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
      try {
        // Class.forName loads and initializes the class, so a failing static initializer would
        // also surface here.
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // The new error carries no message. Its cause keeps the original ClassNotFoundException,
        // so stack traces still show which class was missing.
        NoClassDefFoundError error = new NoClassDefFoundError();
        error.initCause(e);
        throw error;
      }
    }
}
