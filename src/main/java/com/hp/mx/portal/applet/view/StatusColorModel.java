package com.hp.mx.portal.applet.view;

import java.awt.Color;
import java.io.Serializable;

/**
 * Generic model for collecting color assignments per status.
 *
 * This model can be replaced with one attached to a large control to make it intuitive
 * for the end user to change colors of the various statuses.
 */

public class StatusColorModel implements Serializable
{
    /**
     * Colors are fixed per instance; there are no setters.
     */
    private Color colorNORMAL     = Color.green;
    private Color colorWARNING    = Color.cyan;
    private Color colorMINOR      = Color.yellow;
    /**
     * MAJOR is a light orange between MINOR yellow and CRITICAL red.
     */
    private Color colorMAJOR      = new Color( 255, 173, 132 );
    private Color colorCRITICAL   = Color.red;
    private Color colorUNKNOWN    = Color.blue;
    private Color colorUNMANAGED  = new Color( 250, 250, 200 );
    private Color colorTESTING    = new Color( 255, 204, 204 );
    /**
     * RESTRICTED and DISABLED use the same color, so they cannot be told apart by color.
     */
    private Color colorRESTRICTED = new Color( 187, 139, 144 );
    private Color colorDISABLED   = new Color( 187, 139, 144 );
    private Color colorNOSTATUS   = new Color( 153, 0, 51 );

    public StatusColorModel()
    { super(); }

    /**
     * The argument is ignored.
     */
    public StatusColorModel( Object user )
    { super(); }

	/**
	 * Maps status ids 0 to 10 and 100 to colors; 0 and 100 both mean unknown. Any other id returns
	 * null, so callers must handle a missing color.
	 */
	public Color getStatusColor(int id)
	{
		switch(id)
		{
			case 1:     // normal
				return this.colorNORMAL;
			case 2:     // warn
				return this.colorWARNING;
			case 3:     // minor
				return this.colorMINOR;
			case 4:     // major
				return this.colorMAJOR;
			case 5:     // critical
				return this.colorCRITICAL;
         case 0:
     			return this.colorUNKNOWN;
		case 100:
			return this.colorUNKNOWN;
        case 9:
			return this.colorDISABLED;		
 		case 6:
			return this.colorUNMANAGED;		
 		case 8:
			return this.colorRESTRICTED;		
        case 7:
 		    return this.colorTESTING;

		case 10:
			return this.colorNOSTATUS;		
		default:
			return null;
		}
	}
}
