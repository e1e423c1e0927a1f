/*
 * Writes compiled SNMP trap definitions to database tables and to the alert type registry. Each
 * table writer packs its arguments as strings into a Vector, in the column order its named queries
 * take. It then runs the add query and falls back to the matching update query when the add
 * reports failure. bReplaceIsActive switches trapIsRedundant and getTrapId between keeping
 * existing entries and rewriting them under their old ids. writeNoticeStrings fetches or creates
 * the alert type "Trap.<name>", fills it from the parsed trap, then adds or modifies it.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.MibTrap;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;

import java.util.Locale;
import java.util.Vector;

public class AdventImxeTrapCore extends AdventImxeMibfile {

    /**
     * When true, trapIsRedundant reports false and getTrapId reuses the id already stored for a
     * trap name.
     */
    boolean bReplaceIsActive = false;

    /**
     * Outside replace mode the answer is simply bRegistered. In replace mode it is always false,
     * so registered traps are written again.
     */
    public boolean trapIsRedundant( boolean bRegistered )
    {
        boolean bRedundant = false;

        if( bReplaceIsActive )
        {
            return( false );
        }

        if( bRegistered )
        {
            return( true );
        }
        return( false );
    }


    public void writeTrapItemsTable( int trap_id, String trapname, String enterprise, int genericId, int specificId, int severityId, int varbindCount, int categoryId )
    {
        Vector myParms = new Vector(8);
        myParms.addElement(trapname);

        myParms.removeAllElements();
        // Eight parameters in column order: id, name, enterprise, generic id, specific id,
        // severity id, varbind count and category id.
        myParms.addElement((new Integer(trap_id)).toString());
        myParms.addElement(trapname);
        myParms.addElement(enterprise);
        myParms.addElement((new Integer(genericId)).toString());
        myParms.addElement((new Integer(specificId)).toString());
        myParms.addElement((new Integer(severityId)).toString());
        myParms.addElement((new Integer(varbindCount)).toString());
        myParms.addElement((new Integer(categoryId)).toString());

        // Insert the record, or update it when the insert fails
        if( !performQuery("sqlTrapItems_addRecord", myParms, 0)
                && !performQuery("sqlTrapItems_updateRecord", myParms, 0) )
        {
            // Reached only when both the add and the update query fail; the error is printed and
            // not thrown.
            System.out.println("WriteTrapItems?Table Error: Trap Id: " + trap_id +
                                                    " Trap Name: " + trapname +
                               " Enterprise: " + enterprise +
                               " Generic Id " + genericId +
                               " Specific Id: " + specificId +
                               " Severity Id: " + severityId +
                               " Varbind Count: " + varbindCount +
                               " Category Id: " + categoryId );
        }
    }

    /**
     * Outside replace mode this always hands out a fresh id of the largest stored trap_id plus
     * one, so a maximum of 41 gives 42. In replace mode the id stored for trapname is reused. A -1
     * from the name lookup means no match and falls through to the fresh-id path.
     */
    public int getTrapId( String trapname )
    {
        int index;
        if( !bReplaceIsActive )
        {
            return( performIntQuery("sqlTrapItems_MaxTrapid", null, "trap_id")+1 );
        }
        else
        {
            Vector myParms = new Vector(1);
            myParms.addElement(trapname);
            if( (index = performIntQuery("sqlTrapItems_TrapIdByTrapName", myParms, "trap_id")) != -1 )
            {
                return( index );
            }
        }
        return( performIntQuery("sqlTrapItems_MaxTrapid", null, "trap_id")+1 );
    }


    /**
     * Only "true" in any letter case becomes "Y"; "false" and every other string become "N". The
     * initial "Y" is always overwritten, and enable must not be null.
     */
    public void writeTrapItemsExTable( int trap_id, int mibId, String enable )
    {
        String enabled_flag = "Y";
        if( enable.equalsIgnoreCase("true") )
        {
            enabled_flag = "Y";
        }
        else if( enable.equalsIgnoreCase("false") )
        {
            enabled_flag = "N";
        }
        else
        {
            enabled_flag = "N";
        }

        Vector myParms = new Vector(3);
        myParms.addElement((new Integer(trap_id)).toString());
        myParms.addElement((new Integer(mibId)).toString());
        myParms.addElement(enabled_flag);

        // A failure of both the add and the update is not reported.
        if( !performQuery("sqlTrapItemsEx_addRecord", myParms, 0)
                && !performQuery("sqlTrapItemsEx_updateRecord", myParms, 0) )
        {
        }
    }

    /**
     * Stores one row per varbind position of a trap, linking trap_id and vbIndex to the variable's
     * id.
     */
    public void writeVarbindRecord( int trap_id, int vbIndex, int xeId )
    {
        Vector myParms = new Vector(3);
        myParms.addElement((new Integer(trap_id)).toString());
        myParms.addElement((new Integer(vbIndex)).toString());
        myParms.addElement((new Integer(xeId)).toString());

        if( !performQuery("sqlTrapVarbinds_addRecord", myParms, 0)
                && !performQuery("sqlTrapVarbinds_updateRecord", myParms, 0) )
        {
            System.out.println("WriteVarbindRecord Error: Trap Id: " + trap_id +
                                                    " VbIndex: " + vbIndex +
                               " Mib Id: " + xeId );
        }
    }

    public void writeNoticeStrings( MibTrap nodeTrap, String trapHandler, String category )
    {
        Vector myParms = new Vector(1);
        String typeString = ("Trap." + nodeTrap.name.trim());
        boolean needToAdd = false;
        AlertTypeObject alertType = null;
        try
        {
            // An UndefinedAlertTypeException means no type exists yet, so a new one is built and
            // added later. Any other exception leaves the registry untouched.
            alertType = AlertController.getDefaultController().getAlertType(typeString, null);
        }
        catch (UndefinedAlertTypeException nfex)
        {
            alertType = new AlertTypeObject();
            needToAdd = true;
        }
        catch (Exception ex)
        {
            return;
        }
        alertType.setHandlerClassName(trapHandler);
        try
        {
            // If the type id string is rejected, the stack trace is printed and nothing is saved.
            alertType.setTypeIdStr(typeString);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        // Double quotes become spaces and are then trimmed, so a quoted "\"Link down\"" is stored
        // as "Link down". The short description falls back to the trap name.
        if (nodeTrap.mapleType != null)
            alertType.setShortDescription(nodeTrap.mapleType.replace('"', ' ').trim());
        else 
            alertType.setShortDescription(nodeTrap.name.replace('"', ' ').trim());
        if (nodeTrap.description != null)
            alertType.setLongDescription(nodeTrap.description.replace('"', ' ').trim());
        if (nodeTrap.msgFormatString != null)
            alertType.setFormattingString(nodeTrap.msgFormatString.replace('"', ' ').trim());
        if (nodeTrap.ruleHandler != null)
            alertType.setRxRuleHandlerClassName(nodeTrap.ruleHandler.replace('"', ' ').trim());
        if (nodeTrap.mapleSeverity != null)
        {
            AlertSeverity as = AlertSeverity.getSeverity(nodeTrap.mapleSeverity);
            alertType.setDefaultSeverity(as);
        }
        if (category != null)
            alertType.setAlertCategory(category.replace('"', ' ').trim());
        alertType.setLocale(Locale.ENGLISH);
        try
        {
            // needToAdd chooses between adding a new type and modifying the one that was fetched.
            // Failures are printed and not rethrown.
            if (needToAdd)
                AlertController.getDefaultController().addAlertType(alertType);
            else
                AlertController.getDefaultController().modifyAlertType(alertType);
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
    }
}
