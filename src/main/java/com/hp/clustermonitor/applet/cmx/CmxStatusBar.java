package com.hp.clustermonitor.applet.cmx;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.hp.clustermonitor.cmx.diskcmx.DiskElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Use this class to provide color-coded status info for CPUs and Disks 
 * in the hierarchy tree.  The bar shows the current value as a percentage
 * between the minimum and maximum, together with markers for the warning
 * and critical thresholds and their resets.  Tool tips describe the
 * threshold markers.
 */
public class CmxStatusBar extends JComponent {
	// constants for the class
	
	/**
	 * The minimum bar value should this currently be zero.
	 */
	private int minBar = 0;
	
	/**
	 * The maximum bar value should this currently be 100.
	 */
	private int maxBar = 100;
	
	/**
	 * The warning threshold should this currently be 60.
	 */
	private int warningThreshold = 60;
	
	/**
	 * The critical threshold should this currently be 80.
	 */
	private int criticalThreshold = 80;

	/**
	 * The warning reset should this currently be 50.
	 */
	private int warningReset = 50;

	/**
	 * The critical reset should this currently be 70.
	 */
	private int criticalReset = 70;	

	/**
	 * The percent value for the status bar should this currently be 0.
	 */
	private int valueBar = 0; 
	
	/**
	 * The resource name should this currently be empty.
	 */
	private String resourceName = "";
	
	/**
	 * The resource size should this currently be empty.
	 */
	private String resourceSize = "";

	/**
	 * The bar color should this currently be null.
	 */
	private Color color = null;
	
	/**
	 * The resource name's display width.
	 */
	private int resNameWidth = 15;
	
	/**
	 * The status bar display width.
	 */
	private int barWidth = 200;
	
	/**
	 * Integer value for the percentage text display width.
	 */
	private int percentTextWidth = 30;
	
	/**
	 * The resource size string's display width.
	 */
	private int resSizeWidth = 60;
	
	/**
	 * The gap value between elements of the bar,
	 * i.e. between resource name and the status
	 * bar.
	 */
	private int gap = 5;
	
	/**
	 * The display height for the status bar.
	 */
	private int barHeight = 15;
	
	/**
	 * The height for the triangle-shaped threshold
	 * markers above and below the status bar.
	 */
	private int dmdHeight = 6;
	
	/**
	 * The width for the triangle-shaped threshold
	 * markers above and below the status bar.
	 */
	private int dmdWidth = 8;
	
	/**
	 * Font metrics of the label font, used to
	 * position the text.
	 */
	private FontMetrics fm;
	
	/**
	 * Vertical text offset derived from the label
	 * font's ascent and leading.
	 */
	private int constOffset;
	
	/**
	 * This class' overall display dimensions.  The
	 * height is set to 40 and the width 300.
	 */
	private Dimension size;
	
	/**
	 * The polygon in use by the whole status bar:
	 * the container.
	 */
	private Polygon thisComp;
	
	/**
	 * Boolean switch indicator for when this is the 
	 * warning area in the status bar.  Should
	 * currently be false.
	 */
	private boolean onWarn = false;

	/**
	 * Boolean switch indicator for when this is the 
	 * critical area in the status bar.  Should
	 * currently be false.
	 */
	private boolean onCrit = false;

	/**
	 * Boolean switch indicator for when this is the 
	 * warning reset area in the status bar.  Should
	 * currently be false.
	 */
	private boolean onWarnr = false;

	/**
	 * Boolean switch indicator for when this is the 
	 * critical reset area in the status bar.  Should
	 * currently be false.
	 */
	private boolean onCritr = false;
	
	/**
	 * Rectangle indicator to denote the warning area.
	 */
	private Rectangle warnRect;

	/**
	 * Rectangle indicator to denote the critical area.
	 */
	private Rectangle critRect;

	/**
	 * Rectangle indicator to denote the warning reset 
	 * area.
	 */
	private Rectangle warnRRect;

	/**
	 * Rectangle indicator to denote the critical reset 
	 * area.
	 */
	private Rectangle critRRect;
	
	/**
	 * String denoting the status bar tool tip string.
	 */
	private String statusSt;
	
	/**
	 * Integer denoting coordinate value for the 
	 * x-axis value for the resource name.
	 */
	private int resourcenameX;

	/**
	 * Integer denoting coordinate value for the 
	 * y-axis value for the resource name.
	 */
	private int resourcenameY;

	/**
	 * Integer denoting coordinate value for the 
	 * x-axis value for the resource size.
	 */
	private int resourcesizeX;

	/**
	 * Integer denoting coordinate value for the 
	 * y-axis value for the resource size.
	 */
	private int resourcesizeY;

	/**
	 * Integer denoting coordinate value for the 
	 * x-axis value for the resource percentage.
	 */
	private int percentX;

	/**
	 * Integer denoting coordinate value for the 
	 * y-axis value for the resource percentage.
	 */
	private int percentY;

	/**
	 * Integer denoting coordinate value for the 
	 * x-axis value for the status bar.
	 */
	private int barX;

	/**
	 * Integer denoting coordinate value for the 
	 * y-axis value for the status bar.
	 */
	private int barY;
	
	// formLabels contain all of the display 
	// strings found in the application.
	static ResourceBundle formLabels =
			 ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.CmxText");
	
	/**
	 * Integer containing the status line number.
	 * By default this should be zero, i.e. line 0.
	 */
	private int statusLine = 0;

	/**
	 * The resource status.
	 */
	private int resourceStatus;

	/**
	 * The thresholds for CPU and Disk objects.
	 */
	private NodeThresholds cmxThreshold;
	
	/**
	 * Flag for the first group of display
	 * elements, i.e. resource name.
	 */
	private boolean b1stGroup = false;
	
	/**
	 * Flag for the second group of display
	 * elements, i.e. the bar, the percentage
	 * and the resource size.
	 */
	private boolean b2ndGroup = false;
	
	/**
	 * Flag for the state of the Disk objects, namely
	 * whether they require a two line or one line 
	 * format.  A two line format is used when
	 * the volume name is longer than two characters
	 * or when it is forced.
	 */
	private boolean forceTwoLines = false;
	
	/**
	 * Boolean flag to turn tool tips on or off
	 */
	private boolean enableToolTips = true;

    /**
    * Creates a status bar with default values.
    */
	public CmxStatusBar() {
		// Every constructor ends in init(), so this bar keeps the field defaults: thresholds
		// 60/80, resets 50/70, range 0 to 100, and no color until one is set or picked at paint
		// time.
		init();
	}

    /**
    * Creates a status bar with default values.
    * Enable tool tips is used by the status bar
    * to enable or disable tool tip treatment.
    *
    * @param toolTipEnable the boolean to turn tool tips
    * on or off
    */
	public CmxStatusBar(boolean toolTipEnable) {
        // enable or disableToolTips
        setEnableToolTips(toolTipEnable);
		
		// initialize the class
		init();
	}

    /**
    * Creates a status bar for a CPU.
    * This constructor uses additional logic to 
    * decide whether the name and the bar are
    * drawn on one line or on two lines.
    *
    * @param resElement the CPU element object
    * @param t the node threshold object
    * @param resStatus the resource status that was
    * calculated elsewhere
    * @param nthLine the line in the panel on which the
    * status bar is to appear
    */
	public CmxStatusBar(CpuElem resElement,
						NodeThresholds t,
						InternalStatus resStatus,
						int nthLine) {
        // store the incoming CPU 
        //
        // the incoming CPU index
        // will be used as the resource
        // name as changed to string
        CpuElem cpu = resElement;
        // The CPU index, turned into a string, is the resource name and also the key for the
        // status and threshold lookups below; a one- or two-digit index gives the one-line format.
        resourceName = String.valueOf(cpu.getCpuIndex());
        
        // resource status
        resourceStatus =
				resStatus.getStatusFor(resourceName);

        // status line number
        statusLine = nthLine;
        
        // threshold
        cmxThreshold = t;
        
        // initialize
		CMXStatusInit();
		
	    // check for a second group
		// if so then display it
	    if (b2ndGroup) {
            // The CPU utilization is
            // updated here in order to take
            // utilization dynamics into account
			valueBar = cpu.getCpuUtil();
            
            // for CPUs don't display
            // the size string
            resourceSize = "";
	    } // end if
    }
    
    /**
    * Creates a status bar for a Disk.
    * This constructor uses additional logic to 
    * decide whether the name and the bar are
    * drawn on one line or on two lines.
    *
    * @param resElement the Disk object
    * @param t the node threshold object
    * @param resStatus the resource status that was
    * calculated elsewhere
    * @param nthLine the line in the panel on which the
    * status bar is to appear
    * @param forceTwoLineFormat force the Disk element
    * to be a two line format if so flagged
    */
	public CmxStatusBar(DiskElem resElement,
						NodeThresholds t,
						InternalStatus resStatus,
						int nthLine,
						boolean forceTwoLineFormat) {
        // store the two-line format flag
        forceTwoLines = forceTwoLineFormat;
		
        // store the incoming disk
        DiskElem disk = resElement;
        // The drive letter is the resource name and the lookup key; a name longer than two
        // characters pushes the bar onto a second line.
        resourceName = disk.getDriveLetter();
        
        // resource status
        resourceStatus =
				resStatus.getStatusFor(resourceName);

        // status line number
        statusLine = nthLine;

        // threshold
        cmxThreshold = t;

		// initialize
		CMXStatusInit();
		
	    // check for a second group
		// if so then display it
	    if (b2ndGroup) {
            
            // The disk percent used is
            // updated here in order to take
            // disk dynamics into account
			valueBar = disk.getPercentUsed();

            // The disk size also needs
            // updating... here it is again
            // in order to take disk dynamics
            // into account
			int diskSize = disk.getDiskSize();
			// Dividing by 1000 (not 1024) gives the value shown with the "GB" label, so 250000
			// becomes 250.000.
			double dSize = diskSize/1000.;
			
			// A new formatter is made for each bar and uses the default locale, so the decimal
			// separator follows the platform.
			NumberFormat nfSize = NumberFormat.getInstance();
			// With both the minimum and maximum set to 3, trailing zeros are kept: 1500 shows as
			// 1.500, not 1.5.
			nfSize.setMaximumFractionDigits(3);
			nfSize.setMinimumFractionDigits(3);

			// The size text is built only when the bar is on this line; otherwise resourceSize
			// stays empty and nothing is drawn.
			resourceSize = 
				new StringBuffer()
						.append(formLabels.getString("of"))
						.append(nfSize.format(dSize))
						.append(formLabels.getString("GB")).toString();
	    } // end if
    }
    
    /**
    * Routine to initialize common status bar
    * elements.
    */
	private void CMXStatusInit() {
        // check lower limit
        if (statusLine <= 1) {
            // set the status line to one
            statusLine = 1;
        } // end if

        // select based on status line
        switch(statusLine) {
            // Line 1 holds the name. It holds the bar as well only when the name is at most two
            // characters and two lines are not forced. Any value at or below 1 is raised to 1
            // above.
            case 1:
                // set the status flag
                b1stGroup = true;
                
                // check whether to force a two-line format
                // or for a one-line format
                if ( 	(forceTwoLines) ||
                    	(resourceName.length() > 2)) {
                    
                    // the bar goes on
                    // the next line
                    statusLine++;
                    
                    // no second group on this line
                    b2ndGroup = false;
                } else {
                    // set the second group variable
                    b2ndGroup = true;
                    
                    // revert to zero
                    statusLine = 0;
                } // end if/else
                // In the two-line case the b2ndGroup flag is false, so no thresholds are read and
                // the color stays null; statusLine is left at 2 and getstatusLineNumber reports
                // it.
                break;

            // group or line two and above
            default:
                // reset the first group flag
                b1stGroup = false;

                // always reset to zero
                statusLine = 0;

                // second group is always true
                // for line numbers 2+
                b2ndGroup = true;
            // On line 2 or later only the bar is drawn; the name is cleared further down so that
            // it is not painted a second time.
            break;
        }
        
        // check the second group
        // so that the nuance of the class
        // may be calculated
        if (b2ndGroup) {
            // minimum and maximum
            // bar values
            minBar = CmxSymbols.INITMINBAR;
            // This resets the range to 0..100 whatever was set before, so valueBar is read
            // straight as a percent.
            maxBar = CmxSymbols.INITMAXBAR;
            
            // check the resource
            // status and change
            // color accordingly
            if (resourceStatus == DeviceStatusType.NORMAL.getStatusNumValue()) {
                // A known status sets the color here, and drawPercentString then skips its own
                // percent-based color choice, which applies only while color is null.
                color = GlobalGUISymbols.ColorNormal;
            } else if(resourceStatus == DeviceStatusType.MINOR.getStatusNumValue()) {
                color = GlobalGUISymbols.ColorMinor;
            } else if(resourceStatus == DeviceStatusType.MAJOR.getStatusNumValue()) {
                color = GlobalGUISymbols.ColorMajor;
            } else {
                // Any status other than the three listed, including one the lookup did not know,
                // is shown in the unknown color.
                color = GlobalGUISymbols.ColorUnknown;
            } // end if/else
            // The thresholds are read only for bars that are drawn, keyed by the full resource
            // name; this must run before the name is cleared below.
            warningThreshold = cmxThreshold.getWarning(resourceName);
            criticalThreshold = cmxThreshold.getCritical(resourceName);
            warningReset = cmxThreshold.getWarningReset(resourceName);
            criticalReset = cmxThreshold.getCriticalReset(resourceName);
            
            // Finally, if there is no
            // first group forget the name
            if (!b1stGroup) {
                // Clearing the name here is what keeps a second-line bar from showing its label;
                // the thresholds have already been read with it.
                resourceName = "";
            } // end if
        } // end if

        // call the next step
        init();
    } // end CMXStatusInit()
        
	/**
	 * Constructor for the class.
	 *
	 * @param min the initial minimum setting for the
	 * status line.  The default value is zero.
	 * @param max the initial maximum setting for the
	 * status line.  The default value is one hundred.
	 * @param warnThreshold the level at which a warning
	 * state is entered in the CMX.  The default value 
	 * is sixty for a resource that is at sixty percent
	 * capacity usage.
	 * @param critThreshold the level at which a critical 
	 * state is entered in the CMX.  The default value
	 * is eighty for a resource that is at eighty percent
	 * capacity usage.
	 * @param wReset the level at which a warning state 
	 * is reset.
	 * @param cReset the level at which a critical state 
	 * is reset.
	 */
	public CmxStatusBar(	int min, 
										int max,
										int warnThreshold,
										int critThreshold,
										int wReset,
										int cReset									) {
		// Whatever the caller passes, init() clamps the thresholds and resets to 0..100 and fixes
		// their order.
		try {
			// set the values
			warningThreshold = warnThreshold;
			criticalThreshold = critThreshold;
			warningReset = wReset;
			criticalReset = cReset;
			
			// If min is greater than max, init() replaces max with min+100; if min equals max, the
			// range is left as is, and the percent division later has a zero divisor.
			minBar = min;
			maxBar = max;

			// call upon the real constructor to do 
			// it's thing
			init();
		} // end try
		catch(Exception e) {
			e.printStackTrace();
		} // end catch
	}

	/**
	 * Initialize this class.  It performs the bulk 
	 * of the work.  The first thing it does is to 
	 * set the tool tip background color to a special 
	 * color to differentiate itself.
	 */
	private void init() {
		// This changes the global tool tip background for every component in the application, not
		// only this one, and it runs again for each bar built.
		UIManager.put(
				"ToolTip.background", 
				GlobalGUISymbols.CMToolTipBackground);
		
		// the size of this component
		int sizeX = CmxSymbols.STATUSLINEW;
		// The 40-pixel height leaves room for a 6-pixel marker row above the 15-pixel bar and
		// another below it (6+15+6 = 27), plus the text.
		int sizeY = CmxSymbols.STATUSLINEH;
	
		// size this object
		size =
			new Dimension(sizeX, sizeY);
		// getPreferredSize and getMinimumSize return this same Dimension object, so layout
		// managers see a fixed 300x40 size.
		this.setSize(size);

		// set up the font
		// metrics
		Toolkit toolkit = 
			Toolkit.getDefaultToolkit();
		
		// the font metrics will
		// be modeled after
		// label font
		fm = toolkit.getFontMetrics(
							UIManager.getFont("Label.font"));
							
		// determine the 
		// constant offset
		constOffset = 	fm.getMaxAscent() + 
						(fm.getLeading() >> 1);
		
		// default tool tip
		// initial condition
		setToolTipText(formLabels.getString("StatusBar"));

		// the resource name with
		// positions to where it is to
		// be drawn
		resourcenameX = 0;
		// The baseline sits below the upper marker row, so the text lines up with the bar; an
		// ascent of 12 and leading of 2 give 6+12+1 = 19.
		resourcenameY = dmdHeight + constOffset;

		// correct threshold values
		warningThreshold = validateThreshold(warningThreshold);
		// Clamping happens before the ordering checks, so a warning of 100 can push the critical
		// value to 101, and that marker is drawn just past the end of the bar.
		criticalThreshold = validateThreshold(criticalThreshold);
		warningReset = validateThreshold(warningReset);
		criticalReset = validateThreshold(criticalReset);

       	// These checks run only here. Values set later through the setters are neither clamped nor
       	// re-ordered, and the marker hit areas keep their old positions.
       	if (minBar > maxBar) {
			maxBar = minBar + 100;
      	} // end if

		// Equal or inverted values are separated by 1, so 80/80 becomes 80/81 and the warning
		// marker is always left of the critical one.
		if (warningThreshold >= criticalThreshold) {
			criticalThreshold = warningThreshold + 1;
		} // end if
	
		// The resets are ordered among themselves only; a reset above its threshold is kept as it
		// is.
		if (warningReset >= criticalReset) {
			criticalReset = warningReset + 1;
		} // end if

		// the status bar coordinates
		// and positions
		barX =	resNameWidth +
		      	gap;

		// The bar starts below the upper marker row, whose triangles point down onto its top edge.
		barY =	dmdHeight;

		// the percentage textual info
		// and positions where it is to
		// be drawn
		percentX =		resNameWidth +
						gap +
		               	barWidth +
              			gap;

		// The percent and size text share the name's baseline, so all the text on a line is level.
		percentY =		dmdHeight +
            			constOffset;

		// the resource size info
		// and positions where it is
		// to be drawn
		resourcesizeX = resNameWidth +
		                gap +
		                barWidth +
		                gap +
		                percentTextWidth +
		                gap;

		resourcesizeY =	dmdHeight +
		                constOffset;

		// determine the bounding
		// polygon
		thisComp = new Polygon();			// starting point is the...
		// The polygon covers only the bar column, with the full component height, so contains() is
		// true only over the bar and its markers, not over the name or the text.
		thisComp.addPoint(barX,					// top-left corner of Status bar
           	              0);
		// percentX-gap is the bar's right edge: 15+5+200 = 220.
		thisComp.addPoint(percentX-gap,				// followed by the top-right corner
               	          0);						//
	    thisComp.addPoint(percentX-gap,				// followed by the bottom-right corner
    	                  CmxSymbols.STATUSLINEH-1); 		//
		thisComp.addPoint(barX,					// followed by the bottom-left corner
               	          CmxSymbols.STATUSLINEH-1);		// and back to the start

		// bounding regions
        // for the different marker 
        // shapes, i.e. warning, 
        // critical, and resets
        
        // first the warning 
        // marker shape
        int xCoord =	resNameWidth +
                 		gap +
                 		barWidth * warningThreshold / 100;

		// The hit boxes use the thresholds as they were at init time and assume a 0..100 range;
		// warning 60 puts the marker centre at 20+120 = 140, and the box covers 136 to 144.
		warnRect =	new Rectangle(xCoord - dmdWidth / 2,
									0,
									dmdWidth,
									dmdHeight);

        // second the critical
        // marker shape
        xCoord =	resNameWidth +
                 	gap +
                 	barWidth * criticalThreshold / 100;

		critRect =	new Rectangle(xCoord - dmdWidth / 2,
										0,
										dmdWidth,
										dmdHeight);

        // third the warning reset
        // marker shape
        xCoord =	resNameWidth +
                 	gap +
					barWidth * warningReset / 100;

		// The reset hit boxes lie in the lower marker row, from y 21 to 27.
		warnRRect =	new Rectangle(	xCoord - dmdWidth / 2,
										dmdHeight + barHeight,
										dmdWidth,
										dmdHeight);
	
        // fourth the critical reset
        // marker shape
        xCoord =	resNameWidth +
                 	gap +
                 	barWidth * criticalReset / 100;

		critRRect =	new Rectangle(	xCoord - dmdWidth / 2,
										dmdHeight + barHeight,
										dmdWidth,
										dmdHeight);

		// the default status string
		// which is also the default
		// tool tip
		statusSt =	new String(formLabels.getString("StatusBar"));
	} // end init()

	/**
	 * Helper to init() that clamps the various
	 * arguments to the range of zero to one hundred.
	 *
	 * @param percent the percent value to be checked
	 * for valid assignment
	 * @return a valid percent value between the range
	 * of zero and one hundred.
	 */
	private int validateThreshold(int percent) {
		// Values in the range 0..100 pass through unchanged; values outside it are pinned to the
		// nearest end.
		if ( percent < 0 ) {
			return 0;
		} else if(percent > 100) {
			return 100;
		}
		return percent;
	} // end validateThreshold
	
	/**
	 * Overrides contains to update the tool tip
	 * depending on which threshold marker is under
	 * the cursor.
	 *
	 * @param x the current cursor x-axis position
	 * @param y the current cursor y-axis position
	 *
	 * @return true if the cursor located with the 
	 * polygon bounding container; false otherwise.
	 */
	public boolean contains(int x, int y) {
        // check the various incoming conditions
        // to set the tool tip and use the
        // boolean flags as well
        //
        // check for the warning status
		if(warnRect.contains(new Point(x,y))) {
			// The tool tip is set only when the pointer moves onto a new marker, not on every
			// call, because contains() runs on each mouse check.
			if(!onWarn) {
                // set the tool tip for warning
				setToolTipText(	new StringBuffer()
										.append(formLabels.getString("Minor"))
										.append(String.valueOf(warningThreshold))
										.append(formLabels.getString("Pct")).toString());
				onWarn = true;
				onCrit = false;
				onWarnr = false;
				onCritr = false;
			} // end if
		// check for the critical status
		} else if(critRect.contains(new Point(x,y))) {
			if(!onCrit) {
                // set the tool tip for critical
				setToolTipText(	new StringBuffer()
										.append(formLabels.getString("Major"))
										.append(String.valueOf(criticalThreshold))
										.append(formLabels.getString("Pct")).toString());
				onWarn = false;
				onCrit = true;
				onWarnr = false;
				onCritr = false;
			} // end if
		// check for the warning reset  status
		} else if(warnRRect.contains(new Point(x,y))) {
			if(!onWarnr) {
                // set the tool tip for warning reset
				setToolTipText(	new StringBuffer()
										.append(formLabels.getString("MinorReset"))
										.append(String.valueOf(warningReset))
										.append(formLabels.getString("Pct")).toString());
				onWarn = false;
				onCrit = false;
				onWarnr = true;
				onCritr = false;
			} // end if
		// check for the critical reset status
		} else if(critRRect.contains(new Point(x,y))) {
			if(!onCritr) {
                // set the tool tip for critical reset
				setToolTipText(	new StringBuffer()
										.append(formLabels.getString("MajorReset"))
										.append(String.valueOf(criticalReset))
										.append(formLabels.getString("Pct")).toString());
				onWarn = false;
				onCrit = false;
				onWarnr = false;
				onCritr = true;
			} // end if
		} else if( 	onWarn ||
					onCrit ||
					onWarnr ||
					onCritr ) {
			// The default text comes back only once, when the pointer leaves a marker, and all the
			// flags are cleared so that the next entry sets the tip again.
			setToolTipText(statusSt);
			onWarn = false;
			onCrit = false;
			onWarnr = false;
			onCritr = false;
		} // end if/else if
        
        // check whether  
        // tool tips are enabled or not
        if(!enableToolTips) {
            // clear out the tool tip
            setToolTipText(null);
        } // end if
		
		// finally check whether
		// the polygon contains the 
		// currently represented graphic:
		// the status bar
		if(thisComp.contains(new Point(x,y)))  {
			// Returning false outside the polygon makes Swing treat the name and text area as
			// outside this component, so that area gets neither a tool tip nor mouse events.
			return true;
		} else {
			return false;
		} // end if/else
	} // end contains()
	
	/**
	 * Paint the object and key elements
	 * within.
	 *
	 * @param g graphical context
	 */
	protected void paintComponent(Graphics g) {
        // the super paint.
		super.paintComponent(g);

        // set up the font 
        // for the the label and percent values
		g.setFont(UIManager.getFont("Label.font"));

		// change color for the name string
        // since this class is designed to follow 
        // the look and feel of JTree object, 
        // this string is to be always displayed 
        // in dark or black color
		g.setColor(Color.black);
		
		// print the resource name if 
		// it is applicable
		if( b1stGroup ) {
			// attach two spaces...
			// this is an expediency
			// in order to have the
			// status bars align with
			// with the JTree.
			g.drawString(	new StringBuffer()
									.append("  ")
									.append(resourceName).toString(), 
							resourcenameX, 
							resourcenameY);
		} // end if
		
		// print the status bar, the text
		// label and the size values if 
		// it is applicable
		if (b2ndGroup) {
			// the outlining rectangle
			g.drawRect(	barX,
		            	barY,
		            	barWidth,
		            	barHeight);
	
			// draw the percentage string
			// and bar color
			drawPercentString(g);

			// draw the marker shapes at 
			// the threshold and reset points
			drawDiamonds(g);
	
			// draw the resource size string
			g.setColor(Color.black);
			// The size text is drawn after the color is reset to black, because drawPercentString
			// leaves the bar color set on g.
			g.drawString(	resourceSize, 
			             	resourcesizeX, 
			             	resourcesizeY);
		} // end if
	} // end paintComponent()
	
	/**
	 * Helper routine to draw the percentage 
	 * string and the color-coded bar status.
	 *
	 * @param g graphical context
	 */
	private void drawPercentString(Graphics g) {
        // percent and text
        // for display
        int percent;
        // A value of -1 marks the unknown state; setValue clamps to the range, so -1 can come only
        // from a constructor-fed value such as CPU or disk data.
        String percentText;
        
        // check whether a value fed
        // to this class was set to -1
        // to denote an unknown state.
        //
        // this will override all other
        // states as to color and text
        if ( valueBar == -1 ) {
            // set to unknown color and
            // percent and text
            color = GlobalGUISymbols.ColorUnknown;
            // At 0 percent the fill width below is (0-1) = -1, so no fill is drawn.
            percent = 0;
            // The unknown state replaces any status color and also clears the size text for good,
            // because resourceSize is not rebuilt.
            percentText = formLabels.getString("StatusUnknown");
            
            // for unknown conditions 
            // don't display the size string
            resourceSize = "";
        } else {
            // calculate the percent
            // based on the current value
			// along with the minimum 
			// and maximum values
			percent = (int)
				(((float) (valueBar - minBar)) * 100.0 / ((float)(maxBar - minBar)));
			
			// percent string
			percentText = 	new StringBuffer()
									.append(percent)
									.append(formLabels.getString("Pct")).toString();
            
			// set the color if it has 
            // not been already set
			if (color == null) {
				// The color is cached in the field on first paint, so later changes to valueBar or
				// the thresholds do not change it unless setBarColor(null) is called.
				if (percent <  warningThreshold) {
					// Below the warning threshold, the bar counts as normal.
					color = GlobalGUISymbols.ColorNormal;
				}
				else if (percent >= warningThreshold && percent < criticalThreshold) {
					// Reaching the warning threshold counts as minor; reaching the critical
					// threshold counts as major.
					color = GlobalGUISymbols.ColorMinor;
				}
				else {
					// Values at or above the critical threshold, and anything left over, count as
					// major.
					color = GlobalGUISymbols.ColorMajor;
				} // end if/else
			} // end if
        } // end if/else if
		
        // draw the percent string
		g.drawString(percentText, percentX, percentY);

        // set the bar color
		g.setColor(color);

        // fractional percent width conversion
        // to get color to display in the correct
        // ratio for the status bar
        int colorwidth = (int)((barWidth*percent)/100.-1.);
        
        // if there is some percent to display,
        // always display some color, i.e. introduce a 
        // two pixel width for the color
        colorwidth = (percent>0 && colorwidth<2) ?
                        2 : colorwidth;
            
        // finally do the fill
        g.fillRect(	barX+1,
                	barY+1,
                	colorwidth,
                	barHeight-1);
	} // end drawPercentString()
	
	/**
	 * Helper routine to draw the triangle 
	 * shaped markers of the status bar 
	 * display for warning and critical 
	 * values as well as warning and critical
	 * reset values. 
	 *
	 * @param g graphical context
	 */
	void drawDiamonds(Graphics g) {
		// warning marker fill
		Polygon warningTr = new Polygon();
		
        // critical marker fill
		Polygon criticalTr = new Polygon();
		
        // warning marker border
		Polygon warningBdr = new Polygon();

        // critical marker border
		Polygon criticalBdr = new Polygon();
		
        // warning reset marker
        Polygon wResetTr = new Polygon();
		
        // critical reset marker
		Polygon cResetTr = new Polygon();
		
		// warning
		int xCoord =	resNameWidth +
		             	gap +
		             	barWidth *
		             	warningThreshold / 100;
		
		// The triangle's marker point is at its bottom tip, on the bar's top edge, at the same x
		// as warnRect.
		warningBdr.addPoint(xCoord,					// bottom tip
		                	dmdHeight);				//

		warningBdr.addPoint(xCoord-dmdWidth/2,			// left point
		                 	0);							//

		warningBdr.addPoint(xCoord+dmdWidth/2,			// right point
		                	0);							//

		g.setColor(Color.black);
		g.drawPolygon(warningBdr);

		// now the filled, smaller shape
		warningTr.addPoint(xCoord,
	                       dmdHeight-1);

	    // The inner triangle is inset by one pixel, so the black outline drawn first stays visible
	    // around the fill.
	    warningTr.addPoint(xCoord-dmdWidth/2+1,
    	                   1);

	    warningTr.addPoint(xCoord+dmdWidth/2-1,
    	                  1);

		// The marker colors are fixed, whatever the bar color.
		g.setColor(GlobalGUISymbols.ColorMinor);			// fill it with the minor color
		g.fillPolygon(warningTr);						//

        /////////////////////////////////////////////////

		// critical
		xCoord = resNameWidth +
                 gap +
                 barWidth * 
                 criticalThreshold / 100;

		// The critical marker is built like the warning one, so its x matches critRect.
		criticalBdr.addPoint(xCoord,					// bottom tip
	                            dmdHeight);					//

		criticalBdr.addPoint(xCoord-dmdWidth/2,		// left point
    	                     0);							//

		criticalBdr.addPoint(xCoord+dmdWidth/2,		// right point
    	                     0);							//

		g.setColor(Color.black);
		g.drawPolygon(criticalBdr);

		// now the filled, smaller shape
		criticalTr.addPoint(xCoord,
	                       dmdHeight-1);

	    // The inset is 1 pixel on each side, the same as the warning marker.
	    criticalTr.addPoint(xCoord-dmdWidth/2+1,
    	                   1);

	    criticalTr.addPoint(xCoord+dmdWidth/2-1,
    	                  1);

		// The critical marker uses the major color.
		g.setColor(GlobalGUISymbols.ColorMajor);				// fill it with the major color
		g.fillPolygon(criticalTr);							//

        /////////////////////////////////////////////////

		// Warning reset
		g.setColor(Color.black);
	
		// The reset markers point up from the bar's bottom edge and are filled black with no
		// outline.
		xCoord =	resNameWidth +
                 	gap +
                 	barWidth * 
                 	warningReset / 100;

		// The tip of the reset marker sits on the bar's bottom edge, at y = 6+15 = 21.
		wResetTr.addPoint(xCoord,
		                  dmdHeight+barHeight);

	    // The base of the reset marker is at y = 27, inside the 40-pixel height.
	    wResetTr.addPoint(xCoord-dmdWidth/2,
	          			  dmdHeight+barHeight+dmdHeight);

    	wResetTr.addPoint(xCoord+dmdWidth/2,
    	                  dmdHeight+barHeight+dmdHeight);

		g.fillPolygon(wResetTr);
	
		// Critical reset
		xCoord =	resNameWidth +
              		gap +
              		barWidth * 
              		criticalReset / 100;

		// The critical reset marker has the same shape as the warning reset marker, at the
		// critical reset position.
		cResetTr.addPoint(xCoord,
    		              dmdHeight+barHeight);

    	cResetTr.addPoint(xCoord-dmdWidth/2,
        	              dmdHeight+barHeight+dmdHeight);

	    cResetTr.addPoint(xCoord+dmdWidth/2,
    	                  dmdHeight+barHeight+dmdHeight);

		g.fillPolygon(cResetTr);

	} // end drawDiamonds()
	
	/**
	 * Method to get the preferred size
	 * for this component.
	 *
	 * @return the size value
	 */
	public Dimension getPreferredSize() {
		// The shared Dimension is returned without a copy, so a caller that changes it also
		// changes this bar's size.
		return size;
	}

	/**
	 * Method to get the minimum size
	 * for this component.
	 *
	 * @return the size value
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

   /**
    * Use this method to set the status bar color.
    *
    * @param barColor the color value
    */
	public void setBarColor(Color barColor) {
		// Passing null lets drawPercentString choose the color from the percent again on the next
		// paint.
		color = barColor;
	}

   /**
    * Use this to get the status bar color.
    *
    * @return the color value
    */
	public Color getBarColor() {
		return color;
	}

   /**
    * Use this to set the resource name string.
    *
    * @param name the resource name value
    */
	public void setResourceName(String name) {
	   	resourceName = name;
	}

   /**
    * Use this to get the resource name.
    *
    * @return the resource name string
    */
	public String getResourceName() {
		return resourceName;
	}

   /**
    * Use this to set the resource size.
    *
    * @param size the size value
    */
	public void setResourceSize(String size) {
	   	resourceSize = size;
	}

   /**
    * Use this to get the resource size.
    *
    * @return the resource size string
    */
	public String getResourceSize() {
	   	return resourceSize;
	}

   /**
    * Use this to set the status bar warning 
    * threshold.
    *
    * @param threshold the warning threshold
    * value
    */
	public void setWarningThreshold(int threshold) {
	   	// The threshold and range setters skip the clamping and ordering done in init() and leave
	   	// the tool tip hit areas where they were; only drawing uses the new values.
	   	warningThreshold = threshold;
	}

   /**
    * Use this to get the status bar warning 
    * threshold.
    *
    * @return the warning threshold value
    */
	public int getWarningThreshold() {
		return warningThreshold;
	}

   /**
    * Use this to set the critical threshold.
    *
    * @param threshold the critical threshold
    * value
    */
	public void setCriticalThreshold(int threshold) {
	   	criticalThreshold = threshold;
	}

   /**
    * Use this to get the critical threshold value.
    *
    * @return the critical threshold value
    */
	public int getCriticalThreshold() {
		return criticalThreshold;
	}

   /**
    * Use this to set the warning reset threshold value
    *
    * @param reset the warning reset threshold value
    */
	public void setWarningReset(int reset) {
	   	warningReset = reset;
	}

   /**
    * Use this to get the warning reset threshold value
    *
    * @return the warning reset threshold value
    */
	public int getWarningReset() {
		return warningReset;
	}

   /**
    * Use this to set the critical reset threshold value
    *
    * @param reset the critical reset threshold value
    */
	public void setCriticalReset(int reset) {
	   	criticalReset = reset;
	}

   /**
    * Use this to get the critical reset threshold value
    *
    * @return the critical reset threshold value
    */
	public int getCriticalReset() {
		return criticalReset;
	}

   /**
    * Use this to set the status bar value, clamped
    * to the minimum and maximum.
    *
    * @param value the status bar value
    */
	public void setValue(int value) {
	   	// The value is clamped to the current min and max. An unknown state of -1 gets clamped
	   	// too, to 0 in the default range, so it cannot be set here.
	   	valueBar = value;
	   	if (valueBar < minBar) {
            valueBar = minBar;
        } else if (valueBar > maxBar) {
            valueBar = maxBar;
        } // end if/else if
	}

   /**
    * Use this to get the status bar value
    *
    * @return the status bar value
    */
	public int getValue() {
		return valueBar;
	}

   /**
    * Use this to set the maximum status 
    * bar value.
    *
    * @param maximum the maximum value for 
    * the status bar
    */
	public void setMaximum(int maximum) {
	   	// A maximum equal to the minimum gives a zero divisor when the percent is worked out.
	   	maxBar = maximum;
	}

   /**
    * Use this to get the maximum status 
    * bar value.
    *
    * @return the maximum value for the 
    * status bar
    */
	public int getMaximum() {
		return maxBar;
	}

   /**
    * Use this to set the minimum 
    * status bar value.
    *
    * @param minimum the minimum status bar value
    */
	public void setMinimum(int minimum) {
	   	minBar = minimum;
	}

   /**
    * Use this to get the minimum status 
    * bar value.
    *
    * @return the minimum status bar value
    */
	public int getMinimum() {
		return minBar;
	}

   /**
    * Use this to get the status line number.
    *
    * @return the status line number value
    */
	public int getstatusLineNumber() {
		return statusLine;
	}

	/**
     * Use this for enabling or disabling tool tips.
     * 
     * @param enable true to enable tool tips
     */
    public void setEnableToolTips(boolean enable) {
        this.enableToolTips = enable;
    } // end setEnableToolTips()
    
    /**
	 * Use this to get the tool tip enable state.
	 *
     * @return the enable tool tip state value
     */
    public boolean getEnableToolTips() {
        return this.enableToolTips;
    } // end getEnableToolTips()
} // end class
