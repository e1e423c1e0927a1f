package com.hp.mx.portal.applet.utilities;

import com.hp.mx.portal.applet.view.WbemViewLoader;

import java.awt.Frame;
import java.awt.print.PrinterException;

import javax.swing.JTable;

/**
 * Prints the query result table in its own thread, so the applet stays
 * responsive while the print dialog is up; the viewer's print status is set
 * while printing.
 */
public class QueryResultPrint extends Thread {
    Frame parentFrame;
    JTable table;
    WbemViewLoader viewLoader;

    public QueryResultPrint(Frame parentFrame, JTable table, WbemViewLoader viewLoader) {
        this.parentFrame = parentFrame;
        this.table = table;
        this.viewLoader = viewLoader;
    }

    public void run() {
        viewLoader.setPrintStatus(true);
        try {
            table.print(JTable.PrintMode.FIT_WIDTH);
        }
        catch (PrinterException e) {
            WbemViewLoader.theDebugSetting.exception(e);
        }
        finally {
            viewLoader.setPrintStatus(false);
        }
    }
}
