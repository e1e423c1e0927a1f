/*
 * Holds a string, its top-left position and its font; Displayer fills one per printed string and
 * draws them all in paint.
 */
package com.hp.mx.portal.applet.hottextcontrol;

import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;

public class StringObj implements Serializable {

public String string;
public Point startLocation;
public Font font;
static final long serialVersionUID = -8971501158416370011L;

public StringObj() {}

public StringObj(String text) { string = text; }

public void setString( String text ) { string = text; }
public void setStartLocation(Point p) { startLocation = p; }
public void setStartLocation(int x, int y) { startLocation  = new Point(x,y); }
public void setFont(Font f) { font = f; }

public String getString() { return string; }
public Point getStartLocation() { return startLocation; }
/**
 * Returns a copy so the stored location is unchanged, with 10 added to y to turn the top-left into
 * a baseline: (3,18) becomes (3,28). startLocation must have been set.
 */
public Point getPrintStart() { Point p = new Point(startLocation.x, startLocation.y); p.y += 10; return p; }
public Font getFont() { return font ; }

}
