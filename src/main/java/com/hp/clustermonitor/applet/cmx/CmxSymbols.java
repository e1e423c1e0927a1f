package com.hp.clustermonitor.applet.cmx;

/**
 * 
 * Symbols used to set certain boundaries and values.
 */
public class CmxSymbols {
	/**
	 * The CMX scroll pane x-axis initial
	 * position.  Should this currently be 0.
	 */
	static public final int CMXSCROLLPANELX 	= 0;

	/**
	 * The CMX scroll pane y-axis initial
	 * position.  Should this currently be 57.
	 */
	static public final int CMXSCROLLPANELY 	= 57;

	/**
	 * The CMX scroll pane initial width.
	 * Should this currently be 401.
	 */
	static public final int CMXSCROLLPANELW 	= 401;

	/**
	 * The CMX scroll pane initial height.
	 * Should this currently be 200.
	 */
	static public final int CMXSCROLLPANELH 	= 200;

	/**
	 * The CMX scroll pane's minimum width.
	 * Should this currently be 10.
	 */
	static public final int CMXSCROLLPANELMINW 	= 10;

	/**
	 * The CMX scroll pane's minimum height.
	 * Should this currently be 15.
	 */
	static public final int CMXSCROLLPANELMINH 	= 15;

	/**
	 * The status bar's height.
	 * Should this currently be 40.
	 */
	static public final int STATUSLINEH 		= 40;

	/**
	 * The initial status bar's width.
	 * Should this currently be 300.
	 */
	static public final int STATUSLINEW 		= 200+32+68;

	/**
	 * The initial bar width value.
	 * Should this currently be 100.
	 */
	static public final int INITBARWIDTH 		= 100;

	/**
	 * The initial bar minimum value.
	 * Should this currently be 0.
	 */
	static public final int INITMINBAR 	 		= 0;

	/**
	 * The initial bar maximum value.
	 * Should this currently be 100.
	 */
	static public final int INITMAXBAR 	 		= 100;

	/**
	 * The limit before which a status bar 
	 * resource name will appear on a line
	 * different from that on which the status 
	 * bar is located.  Should this currently 
	 * be two.
	 */
	static public final int RESOURCENAMELIMIT	= 2;

	/**
	 * The warning threshold.
	 * Should this currently be 60.
	 */
	static public final int CMXWARNINGTHRESHOLD	= 60;

	/**
	 * The warning reset.
	 * Should this currently be 50.
	 */
	static public final int CMXWARNINGRESET		= 50;

	/**
	 * The critical threshold.
	 * Should this currently be 80.
	 */
	static public final int CMXCRITICALTHRESHOLD	= 80;

	/**
	 * The critical reset.
	 * Should this currently be 70.
	 */
	static public final int CMXCRITICALRESET		= 70;

	/**
	 * The default number of status lines.
	 * Should this currently be 6.
	 */
	static public final int MINSTATUSLINES		= 6;
}
