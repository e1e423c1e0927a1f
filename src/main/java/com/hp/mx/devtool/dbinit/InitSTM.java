/*
 * Imports device-identification rule files and rebuilds the lookup tables from them. The SNMP
 * rules file is always processed and the DMI rules file only on Windows, both resolved under the
 * CONFIG path, and the matching tables are then rebuilt.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.cli.executors.MxSTMCLIExecutor;
import com.hp.mx.core.tools.identification.DmiDeviceIdentifyTable;
import com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;

import java.sql.Connection;

public class InitSTM
{

    /**
     * Returns false only when the import throws MxException, in which case no table is rebuilt;
     * exceptions from the table builds are not caught here.
     */
    public static boolean importRules(Connection myConnection, String snmpRulesXMLFile, String dmiRulesXMLFile)
    {
        try
        {
            MxSTMCLIExecutor stmExec = new MxSTMCLIExecutor(97);
            stmExec.setIsExecutingInCore(true);

            stmExec.setOperation(97);
            stmExec
            .processFile(MxPathProperty.getExpandedFilePath("CONFIG", snmpRulesXMLFile).getAbsolutePath());

            if (MxCMS.isWindows())
            {
                stmExec.setOperation(97);
                stmExec.processFile(MxPathProperty.getExpandedFilePath("CONFIG", dmiRulesXMLFile).getAbsolutePath());
            }
        }
        catch (MxException ex)
        {
            System.out.println(ex.getLocalizedMessage());
            return false;
        }

        // build the device identification tables
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();

        if (MxCMS.isWindows())
        {
            DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();
        }

        return true;
    }
}
