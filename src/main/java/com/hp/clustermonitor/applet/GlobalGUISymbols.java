/*
 * Holds shared AWT Font and Color constants for the GUI, so appearance can be changed in one
 * place. Every member is a static final field created once when the class loads. Font and Color
 * objects are immutable, so any number of components can share them.
 */
package com.hp.clustermonitor.applet;

import java.awt.Color;
import java.awt.Font;

/**
 * List the predefined data and colors
 * Change here to affect all GUI dialogs
 */
public class GlobalGUISymbols 
{
    /**
     * Every font uses the logical "Dialog" family, which Java maps to a platform font. Sizes are
     * in points: 11 for most fields, 15 for fontTitle and 20 for fontLine.
     */
    public static final Font RedwoodFont         = new Font("Dialog", Font.PLAIN, 11); 

    public static final Font fontTitle            = new Font("Dialog", Font.PLAIN, 15);    
    public static final Font fontLabel            = new Font("Dialog", Font.PLAIN, 11);      
    public static final Font fontGroupBoxHeader   = new Font("Dialog", Font.PLAIN, 11);
    public static final Font fontGroupBoxSubHeader= new Font("Dialog", Font.PLAIN, 11);    
    public static final Font fontGroupBoxData     = new Font("Dialog", Font.PLAIN, 11); 
    public static final Font fontLine             = new Font("Dialog", Font.PLAIN, 20); 
    public static final Font plainControlFont     = new Font("Dialog", Font.PLAIN, 11);


    // background color


    public static final Color RedwoodBkColor             = Color.WHITE;

   
    public static final Color NimbusBkColor             = Color.WHITE;
   
    
    
    

    /**
     * Each new Color takes red, green and blue components from 0 to 255, written here in hex. For
     * example, 0x33, 0x99, 0xcc are 51, 153 and 204.
     */
    public static final Color fgColorLine               = new Color(0x33, 0x99, 0xcc);
    public static final Color fgColorTitle              = new Color(0x00, 0x66, 0x99);
    public static final Color fgColorLabel              = Color.BLACK;
    public static final Color fgColorGroupBoxData       = new Color(0x00, 0x00, 0x00);
    public static final Color bgColorGroupBoxData       = Color.WHITE;
    public static final Color fgColorGroupBoxSubHeader  = Color.WHITE;
    public static final Color bgColorGroupBoxSubHeader  = new Color(0x00, 0x66, 0x99);
    public static final Color fgColorGroupBoxHeader      = new Color(0x00, 0x33, 0x66);
    public static final Color bgColorGroupBoxHeader      = new Color(0xcc, 0xcc, 0xcc);

    /**
     * Several constants share the RGB values 0xcc, 0xcc, 0xcc but are separate fields, so changing
     * one leaves the others as they are.
     */
    public static final Color bgColorDisableEdit  = new Color(0xcc, 0xcc, 0xcc);

    public static final Color bgButton            = new Color(0xcc, 0xcc, 0xcc);
    public static final Color fgButton            = new Color(0x00, 0x00, 0x00);
    public static final Color bgActiveElement     = new Color(0xff, 0xff, 0xff);
    public static final Color fgTreeText          = new Color(0x00, 0x66, 0x99);
    public static final Color fgTreeSelectedText  = Color.black;
    public static final Color bgTreeSelectedText  = new Color(0x66, 0xcc, 0xff);
    
    public static final Color fgHyperlink         = new Color(0x00, 0x66, 0x99);
    
    public static final Color fgColorSelectedTab  = new Color(0x33, 0x33, 0x33);
    public static final Color bgColorTabPane      = new Color(0x33, 0x99, 0xcc);
    
    public static final Color CMToolTipBackground = new Color(255, 255, 225);

    //event colors

    public static final Color ColorCritical=Color.red;
    /**
     * ColorMajor is the only custom mix among the event colors. The others reuse Color's
     * predefined constants.
     */
    public static final Color ColorMajor=new Color(255, 173, 132);
    public static final Color ColorMinor=Color.yellow;
    public static final Color ColorNormal=Color.green;
    public static final Color ColorUnknown=Color.blue;

    // Table color
    public static final Color bgColumnHeader    	= new Color(0xcc, 0xcc, 0xcc);
    public static final Color fgColumnHeader    	= new Color(0x00, 0x33, 0x66);
    public static final Color RowColorEven   		= Color.white;
    /**
     * Every component is 0xf0, which is 240, so this is just off the pure white used for
     * RowColorEven.
     */
    public static final Color RowColorOdd   		= new Color(0xf0, 0xf0, 0xf0);
}
