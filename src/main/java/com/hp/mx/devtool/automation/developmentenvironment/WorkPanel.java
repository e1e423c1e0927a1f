/*
 * Presents an XMLConstruction as an editable grid of columns, each stacking boxes for automation
 * components, and lets the user draw, inspect and delete the connections between them. WorkPanel
 * holds three children placed at the same origin: a HoldBeanComponentPanel with one ColumnPanel
 * per column, each holding workPanelComponent boxes, and two overlays that repaint output
 * connections and property connections from the model. Mouse events are routed by hand: each
 * container finds the child under the point, shifts the coordinates into that child and dispatches
 * a copy. Press, drag and release on an output marker or a property row draw an XOR rubber line
 * and then add a connection to the active construction. Grid metrics are static and shared by
 * every instance; refreshConstruction rebuilds all boxes from the model and must run after the
 * construction or the column count changes.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.AutomationConnection;
import com.hp.mx.core.automation.ManagementAutomatable;
import com.hp.mx.core.automation.PropertyConnection;
import com.hp.mx.core.automation.XMLConstruction;
import com.hp.mx.portal.applet.layoutmanagers.BulletinLayout;
import com.hp.mx.utilities.ObjectArraySorter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Children are added in the order tp, tpProp, hbcPanel, so the two overlays come first in the
 * child list. Hit tests here skip both overlays, which sends pointer lookups to the component grid
 * beneath them.
 */
class WorkPanel extends Container 
{
  /**
   * Set back to null on every invalidate of this panel.
   */
  Image offscreen = null;
  /**
   * Pixel width of one grid column, shared by every WorkPanel and all inner classes. setIsPrinting
   * and changeView rewrite it, and it drives snapping, column hit tests, box widths and preferred
   * sizes.
   */
  static int gridWidth = 200;
  static int gridHeight = 200;
  /**
   * Drawn connection lines repeat propertyLineWidth + 1 times at one-pixel offsets, so 3 gives
   * four strokes on screen and 1 gives two when printing.
   */
  static int propertyLineWidth = 3;
  /**
   * Starts at 25, but setIsPrinting(false) sets it to 20, so the value differs before and after
   * the first call to setIsPrinting.
   */
  static int gridInterSpace = 25;
  
  /**
   * Switches every static metric between the screen set and the smaller print set at once. Because
   * the fields are static, all panels change together. Only the fields are written here; nothing
   * is laid out or repainted, so callers must do that to see the change.
   */
  static public void setIsPrinting(boolean pm){
      isPrinting = pm;
      if(!pm) {
          gridWidth = 200;
          gridHeight = 200;
          propertyLineWidth = 3;
          gridInterSpace = 20;
      } else {
          gridWidth = 120;
          gridHeight = 180;
          propertyLineWidth = 1;
          gridInterSpace = 15;
      }
  }
  
  static public boolean getIsPrinting() {
	  return isPrinting;
  }
  
  /**
   * One row of a PropertyPanel showing a bean property name and its type. readProperty lets the
   * row start a property connection and writeProperty lets it end one (see mousePropertyHandler);
   * the same flags choose which blue triangles paint.
   */
  class PropertyField extends StringPanel {
      public boolean readProperty = false;
      public boolean writeProperty = false;
      String type;
      /**
       * Pixel width of the name, recomputed on every paint so the gray type label starts just
       * after it.
       */
      int nameFontLen = 0;
      
      /**
       * Width follows the shared gridWidth; height is the field that paint sets to 15 when
       * printing and 20 otherwise.
       */
      public Dimension getPreferredSize() {
          return new Dimension(gridWidth, height);
      }
      
      /**
       * The type label is the given type wrapped in parentheses. For an indexed property it is
       * replaced by the short element type name, for example java.lang.String gives "(String)". A
       * null element type yields "(null)" through string concatenation.
       */
      public PropertyField(String st, String type, PropertyDescriptor prop) {
          super(st);
          this.type = "(" + type + ")";
          Method r = prop.getReadMethod();
          Method w = prop.getWriteMethod();
          // The flags are only ever set to true, so a property counts as readable if either its
          // plain or its indexed read method exists, and the same holds for writing.
          if(r != null) {
              readProperty = true;
          }
          if(w != null) {
              writeProperty = true;
          }
          if(prop instanceof IndexedPropertyDescriptor) {
              IndexedPropertyDescriptor iprop = (IndexedPropertyDescriptor)prop;
              r = iprop.getIndexedReadMethod();
              w = iprop.getIndexedWriteMethod();
              if(r != null) {
                  readProperty = true;
              }
              if(w != null) {
                  writeProperty = true;
              }
              Class c = iprop.getIndexedPropertyType();
              String n = null;
              if (c != null) {
                  String temp = c.getName();
                  // Keeps the text after the last dot; a name with no dot, such as "int", is kept
                  // whole.
                  int b = temp.lastIndexOf('.');
                  if (b == -1) {
                      n = temp;
                  } else {
                      n = temp.substring(b+1);
                  }
              }
              this.type = "(" + n  + ")";
          }
      }
      
      /**
       * Sets its own width, height and font on every paint and resizes itself, so the row size
       * tracks the printing mode through painting rather than through layout.
       */
      public void paint(Graphics g) {
          width = gridWidth - 22;
          if (getIsPrinting()) {
        	  height = 15;
        	  setFont(propertyPrintFont);
          } else {
        	  height = 20;
        	  setFont(propertyTextFont);
          }
          setSize(width, height);
          Dimension size = getSize();
          String string = getString();
          g.setColor(Color.white);
          // The white area stops gridInterSpace pixels short of the right edge, leaving space for
          // the right-hand triangle.
          g.fillRect(0,0,size.width-gridInterSpace,size.height - 1);
          if (string != null) {
              g.setColor(Color.black);
              // Text starts past the left triangle: with height 20 the x offset is 20/2 + 5 = 15,
              // and the baseline sits 4 pixels above the bottom.
              g.drawString(string, size.height/2+5, size.height - 4);
          }
          if (type != null) {
              g.setColor(Color.lightGray);
              FontMetrics fm = g.getFontMetrics();
              nameFontLen = fm.stringWidth(string);
              g.drawString(type, size.height/2+5 + nameFontLen + 5, size.height - 4);
          }
          // A right-pointing triangle of full row height; at height 20 its points are (0,0),
          // (10,10) and (0,20).
          Polygon p = new Polygon();
          p.addPoint(0,0);
          p.addPoint(size.height/2, size.height/2);
          p.addPoint(0, size.height);
          g.setColor(Color.blue);
          // The left triangle marks a writable property, which is the input side of a property
          // connection.
          if(writeProperty) 
              g.fillPolygon(p);
          if(readProperty) {
              // The same triangle, shifted to the right edge less gridInterSpace, marks a readable
              // property, which is the output side.
              p.translate(size.width-gridInterSpace,0);
              g.fillPolygon(p);
          }
      };
      
      
  }
  
  
  
  /**
   * Grid size in cells. refreshConstruction never sets either below 10; incrSize adds one at a
   * time.
   */
  int numColumn = 10;
  int numRow = 10;
  /**
   * Cached size returned by getSize; 0 in either field means it is recomputed from the grid
   * counts.
   */
  int sizeW=0;
  int sizeH=0;
  int workHeight = 1000;
  int workWidth = 1000;
  private int x;
  private int y;
  private boolean left = false;
  private boolean right = false;
  private boolean up = false;
  private boolean down = false;
  /**
   * The model being edited. Most handlers dereference it directly; the overlays and paint check it
   * for null first.
   */
  private XMLConstruction activeConstruction;
  /**
   * Overlay that paints output connections and handles line selection and column editing; tpProp
   * does the same for property connections.
   */
  public transparentPanel tp = new transparentPanel();
  public transparentPropPanel tpProp = new transparentPropPanel();
  /**
   * Holds the ColumnPanels and therefore every component box.
   */
  public HoldBeanComponentPanel hbcPanel; 
  private int numComp = 0;
  /**
   * ChangeListeners told about each selectComponent call.
   */
  private Vector listeners = new Vector();
  /**
   * Child that received the last MOUSE_PRESSED; released and dragged events go back to it so a
   * drag stays with the child where it began. ColumnPanel and HoldBeanComponentPanel have no field
   * of their own with this name, so their processEvent writes this same field.
   */
  private Component selectedComp;
  /**
   * Lets the inner handlers reset selectedComp to this panel after a release.
   */
  Component mySelf;
  AutomationComponent selectedAutomationComp;
  AutomationComponent tempAut; //used to pass off stuff during constructor
  ComponentList beanList;
  /**
   * True while the compact view is shown; boxes read it to hide their property lists.
   */
  boolean overView = false;
  /**
   * Set only when the frame passed in is a DevEnvironment; several uses check it for null first.
   */
  DevEnvironment DE;
  /**
   * Set by setScroller; refreshConstruction uses it, so setScroller must be called first.
   */
  MyScrollPane sp;
  static private boolean isPrinting = false;
  
  /**
   * Each child is placed at (0,0), so a point in WorkPanel coordinates is the same point inside
   * each of the three children. The initial column count of hbcPanel comes from numColumn, which
   * is already 10 when this runs.
   */
  public WorkPanel(Frame frame, ComponentList bl) {
	  if (frame instanceof DevEnvironment) {
		  DE = ((DevEnvironment)frame);
	  }
	  beanList = bl;
	  hbcPanel = new HoldBeanComponentPanel();
	  this.setBackground(Color.white);
	  this.x = x;
	  this.y = y;
	  this.setLayout(new BulletinLayout());
	  tp.setVisible(true);
	  add(tp);
	  tp.setBounds(0,0,tp.getSize().width, tp.getSize().height);
	  tpProp.setVisible(true);
	  add(tpProp);
	  tpProp.setBounds(0,0,tpProp.getSize().width, tpProp.getSize().height);
	  hbcPanel.setVisible(true);
	  add(hbcPanel);
	  hbcPanel.setBounds(0,0,hbcPanel.getSize().width, hbcPanel.getSize().height);
	  // Turning these events on makes processEvent receive mouse and focus events even when no
	  // listener is registered.
	  this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	  this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	  this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	  mySelf = this;
  }

  public void addListener(ChangeListener l) {
    listeners.addElement(l);
  }

  /**
   * Records the selection and calls every listener synchronously with an event whose source is
   * this panel; listeners read the choice back through getSelectedComp. Selecting the same
   * component again still notifies everyone.
   */
  public void selectComponent(AutomationComponent comp) {
    selectedAutomationComp = comp;
    ChangeEvent event = new ChangeEvent(this);
    for (java.util.Enumeration e = listeners.elements();
    e.hasMoreElements();){
      ChangeListener o = (ChangeListener)e.nextElement();
      o.stateChanged(event);
    }
  }

  public AutomationComponent getSelectedComp() {
    return selectedAutomationComp;
  }
  
  /**
   * Toggles between 100-pixel and 200-pixel cells. Leaving overview always restores 200, even if
   * setIsPrinting(true) had set 120 by 180. validateChildren then makes each box hide or show its
   * properties.
   */
  public void changeView() {
      if(!overView) {
        overView = true;
        gridWidth = 100;
        gridHeight = 100;
      } else {
        overView = false;
        gridWidth = 200;
        gridHeight = 200;
      }
      validateChildren();
  }

  /**
   * Makes every box apply the current view and re-lays out the grid and both overlays. The second
   * identical round works from the sizes the first round settled.
   */
  public void validateChildren() {
      hbcPanel.invalidate();
      hbcPanel.validateChildren();
      hbcPanel.validate();
      tp.invalidate();
      tpProp.invalidate();
      tp.validate();
      tpProp.validate();
      invalidate();
      validate();
      hbcPanel.invalidate();
      hbcPanel.validateChildren();
      hbcPanel.validate();
      tp.invalidate();
      tpProp.invalidate();
      tp.validate();
      tpProp.validate();
      invalidate();
      validate();
  }
  
  /**
   * A choice of 1 adds a column: numColumn is raised first, so the holder's preferred size already
   * counts the new column when the holder resizes and appends a ColumnPanel. Any other value only
   * raises numRow; rows have no components of their own, so that changes only the preferred
   * height.
   */
  public void incrSize(int choice) {
    if(choice == 1) {	//column
      numColumn++;
      hbcPanel.invalidate();
      hbcPanel.validate();
      invalidate();
      validate();
      hbcPanel.incrSize(choice);
      hbcPanel.setSize(hbcPanel.preferredSize());
    } else { //row
      numRow++;
    }
    hbcPanel.invalidate();
    hbcPanel.validate();
    tp.invalidate();
    tp.validate();
    tpProp.invalidate();
    tpProp.validate();
    invalidate();
    validate();
    hbcPanel.invalidate();
    hbcPanel.validate();
    tpProp.invalidate();
    tpProp.validate();
    tp.invalidate();
    tp.validate();
    repaint();
    
  }

  /**
   * Reads the row and column counts from activeConstruction before anything else, so it needs a
   * construction and a scroller set before it runs. It resizes the grid, resets scrolling, wipes
   * both overlays, empties every column and re-adds one box per model component.
   */
  public void refreshConstruction() {
      int r = activeConstruction.getNumRow();
      int col = activeConstruction.getNumColumn();
      // Clamps both counts to at least 10: a construction with 4 columns still shows 10, and one
      // with 13 shows 13.
      if(r > 10) {
          numRow = r;
      } else {
          numRow = 10;
      }
      if(col > 10) {
          numColumn = col;
      } else {
          numColumn = 10;
      }
      validateChildren();
      // Brings the number of ColumnPanels in line with the new numColumn before any box is put
      // back.
      hbcPanel.fixColumns();
      hbcPanel.invalidate();
      hbcPanel.validate();
      invalidate();
      validate();
      sp.invalidate();
      sp.validate();
      sp.manageScrollBars();
      sp.setScrollPosition(new Point(0, 0));
      if(activeConstruction != null) {
          // Fills both overlays with their background through direct Graphics so stale lines
          // disappear before the later repaint redraws them from the model.
          Dimension s = tp.getSize();
          Graphics g = tp.getGraphics();
          g.setColor(tp.getBackground());
          g.fillRect(0, 0, s.width, s.height);
          s = tpProp.getSize();
          g = tpProp.getGraphics();
          g.setColor(tpProp.getBackground());
          g.fillRect(0, 0, s.width, s.height);
          g.dispose();
          // Each grid location is turned into a pixel point and the column under that point
          // receives the box. Only the x value chooses the column: within a column, boxes stack in
          // the order getAllComponents returns them. For example grid (2,0) at width 200 maps to
          // pixel (410,10), which lies in the third column.
          removeAllComponents();
          Enumeration componentList = activeConstruction.getAllComponents();
            while (componentList.hasMoreElements()) {
              AutomationComponent c = (AutomationComponent)componentList.nextElement();
              Point gloc = activeConstruction.getComponentLocation(c);
              Point loc = computeLocation(gloc.x, gloc.y);
              putBeanIn(loc.x,loc.y, c);
            }
            repaint();
            tp.repaint();
            tpProp.repaint();
      } else  {
          removeAllComponents(); //just to be safe
          repaint();
      }
      
      if (DE != null) {
        DE.repaint();
          }
  }

  public void setActiveConstruction(XMLConstruction uic) {
    // Passing the same construction object again does not rebuild anything.
    if (uic == activeConstruction) return;  // no change
    activeConstruction = uic;
    refreshConstruction();
  }

  public XMLConstruction getActiveConstruction() {
    return activeConstruction;
  }

  /**
   * Clears the boxes inside the holder panel; the overlays and the ColumnPanels themselves are
   * kept. An index that has gone out of range mid-loop is skipped.
   */
  public void removeAllComponents() {
      int numComp = getComponentCount(); 
      for (int i=0; i<numComp; i++) {
        try{
          Component c=getComponent(i);
          if (c instanceof HoldBeanComponentPanel) {
              HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
              h.removeAllComponents();
          }
        } catch (ArrayIndexOutOfBoundsException ex){
        }
      }
  }  

  /**
   * Returns the first child containing the point, skipping tp and tpProp (transparentPropPanel
   * extends transparentPanel). It gives null when the point is outside this panel and this panel
   * when no child matches. The point is passed to children unshifted, which matches while they sit
   * at the origin, as the constructor places them.
   */
  public Component getChildAt(int x,int y){
       if (!contains(x,y)) return null;
       int ncomponents=getComponentCount();
       for (int i=0;i<ncomponents;i++){
         try{
           Component comp=getComponent(i);
           if(comp instanceof transparentPanel) continue;
           if (comp==null) continue;
           Point l=comp.getLocation();
           if (comp.contains(x,y))
           return comp;
         } catch (ArrayIndexOutOfBoundsException ex){
         }
         }
       return this; 
  }

  /**
   * Goes deeper than getChildAt: holder, then column, then the component under the point inside
   * that column, shifting coordinates at each level. It returns whatever the deepest successful
   * lookup gives.
   */
  public Component getComponentAtBean(int x, int y){ 
      if (!contains(x,y)) return null;
      int ncomponents=getComponentCount();
      for (int i=0;i<ncomponents;i++){
        try{
          Component comp=getComponent(i);
          if(comp instanceof transparentPanel) continue;
          if (comp instanceof HoldBeanComponentPanel){
              HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
              Point l=comp.getLocation();
              int hX = x-l.x;
              int hY = y-l.y;
              comp = h.getComponentAtBean(hX,hY);
              if (comp instanceof ColumnPanel) {
                  ColumnPanel cp = (ColumnPanel)comp;
                  l=cp.getLocation();
                  int cpX = hX-l.x;
                  int cpY = hY-l.y;
                  comp = cp.getComponentAt(cpX,cpY);
              }
              return comp;
        }
        if (comp==null) continue;
        Point l=comp.getLocation();
        if (comp.contains(x-l.x,y-l.y))
        return comp;
      } catch (ArrayIndexOutOfBoundsException ex){
      }
      }
      return this; 
    }

  /**
   * Integer division gives the column index, for example x 450 at width 200 gives 2.
   */
  public int computeSnapX(int x){
    int snap=x/gridWidth;
    return snap;
  }

  public int computeSnapY(int y){
    int snap=y/gridHeight;
    return snap;
  }

  /**
   * Inverse of computeSnapX/computeSnapY plus a 10-pixel margin: column 2 gives x 410, and
   * computeSnapX(410) returns 2 again.
   */
  public Point computeLocation(int x, int y) {
    int xloc = x*gridWidth+10;
    int yloc = y*gridHeight+10;
    Point p = new Point(xloc,yloc);
    return p;
  }

  /**
   * newInstance receives the snapped column index before the hit test, so it runs even when the
   * point is not over the holder and nothing is then added to the display. The new instance is
   * kept in tempAut and told its x position relative to the holder.
   */
  public void addBean(int x,int y,AutomationComponent theComponent) {
      if (activeConstruction != null) {
          AutomationComponent addComponent=theComponent.newInstance(computeSnapX(x),activeConstruction);
          Component c = getChildAt(x,y);
          if (c instanceof HoldBeanComponentPanel){
              HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
              Point loc=h.getLocation();
              int hX = x-loc.x;
              int hY = y-loc.y;
              Component comp = h.getComponentAt(hX,hY);
              ColumnPanel cp = (ColumnPanel) comp;
              addComponent.setX(hX);
              tempAut = addComponent;
              workPanelComponent wpc = new workPanelComponent(addComponent);
              h.invalidate();
              h.validate();
              invalidate();
              validate();
              validateTree();
              cp.add(wpc);
              wpc.invalidate();
              wpc.validate();
              cp.invalidate();
              cp.validate();
              h.invalidate();
              h.validate();
              invalidate();
              validate();
          }
    }
  }

 /**
  * Like addBean, but it shows an existing component without making a new instance;
  * refreshConstruction calls it for each model component. When the point does not land on a
  * ColumnPanel, the holder-relative coordinates are printed and nothing is added.
  */
 public void putBeanIn(int x,int y,AutomationComponent theComponent){
    if (activeConstruction != null) {
          Component c = getChildAt(x,y);
          if (c instanceof HoldBeanComponentPanel){
              HoldBeanComponentPanel h = (HoldBeanComponentPanel)c;
              Point loc=h.getLocation();
              int hX = x-loc.x;
              int hY = y-loc.y;
              Component comp = h.getComponentAt(hX,hY);
              if (comp instanceof ColumnPanel) {
                  ColumnPanel cp = (ColumnPanel)comp;
                  workPanelComponent wpc = new workPanelComponent(theComponent);
                  cp.add(wpc);
                  cp.invalidate();
                  cp.validate();
              } else {
                  System.out.println("hX is: " + hX);
                  System.out.println("hY is: " + hY);
              }
          }
    }
  }
 
 /**
  * Zero insets let children use the whole area, which the shared origin of all three children
  * relies on.
  */
 public Insets insets() {
    Insets pInsets  = new Insets(0,0,0,0);
    return pInsets;
  }

  public Dimension preferredSize() {
    return getPreferredSize();
  }

  /**
   * Overrides the real AWT size with a cached value. It is computed once from the grid when either
   * field is 0, for example 10 columns × 200 = 2000 wide and 10 rows × 205 = 2050 high, and it is
   * then kept even if the grid metrics change later.
   */
  public Dimension getSize() {
    if (sizeW==0 || sizeH==0) {
        sizeW=numColumn * gridWidth;
        sizeH=numRow * (gridHeight+5);
    }
    return new Dimension(sizeW,sizeH);
  }
  
  /**
   * Only stores the cache for getSize; the component's real bounds are not touched by this method.
   */
  public void setSize(int w, int h) {
      sizeW = w; 
      sizeH = h; 
  }
  
  /**
   * Always recomputed, unlike getSize; each row adds a 5-pixel gap to gridHeight.
   */
  public Dimension getPreferredSize() {
    int w=numColumn * gridWidth;
    int h=numRow * (gridHeight+5);
    return new Dimension(w,h);
  }

  public Dimension getMinimumSize() {
    int w=1 * gridWidth;
    int h=1 * (gridHeight+5);
    return new Dimension(w,h);
  }

  public Dimension getMaximumSize() {
    int w=numColumn * gridWidth;
    int h=numRow * (gridHeight+5);
    return new Dimension(w,h);
  }

  public void invalidate() {
    super.invalidate();
    offscreen = null;
  }

  /**
   * Forwards each mouse event to the child under the pointer, or to the child picked on press for
   * drags and releases, as a new event in that child's coordinates. Because translatePoint changes
   * me itself, the listeners reached through super.processEvent see the shifted coordinates. Other
   * events only go to super.
   */
  public void processEvent(AWTEvent e){
    if (e instanceof MouseEvent){
      MouseEvent me = (MouseEvent)e;
      int x=me.getX(), y=me.getY();
      // where are we in the environment
      Component comp=getChildAt(x,y);
      if (me.getID() == me.MOUSE_PRESSED) {
          selectedComp = comp;
      }
      if (me.getID() == me.MOUSE_RELEASED || me.getID() == me.MOUSE_DRAGGED) {
          comp = selectedComp;
      }
      Component c = comp;
      // Subtracts the location of each ancestor from the child up to this panel, turning panel
      // coordinates into the child's own.
      while (!(c instanceof WorkPanel) && c != null)  {
        Point origin = c.getLocation();
        int newX = -1 * origin.x;
        int newY = -1 * origin.y;
        me.translatePoint(newX,newY);
        c = c.getParent();
  }
      if(comp != null && !(comp instanceof WorkPanel)) {
        MouseEvent newME = new MouseEvent(comp, me.getID(),
          me.getWhen(), me.getModifiers(),
          me.getX(), me.getY(),
          me.getClickCount(),
          me.isPopupTrigger());
        comp.dispatchEvent(newME);
      }
    }
    super.processEvent(e);
  }
  
  public void setScroller(MyScrollPane msp) {
      sp = msp;
  }
  public void printAll(Graphics g) {
      paintAll(g);
      repaint();
  }
  
  public void print(Graphics g) {
      paint(g);
      repaint();
  }
  
  /**
   * Fills white, draws a vertical line at every gridWidth, covers everything in black when no
   * construction is loaded, then paints the children over it. It uses the cached getSize, so it
   * covers that area even if the real size differs.
   */
  public void paint(Graphics g)
  {
      Dimension d=getSize();
      int h=d.height, w=d.width;
      Dimension size=getSize();
      g.setColor(Color.white);
      g.fillRect(0, 0, w-1, h-1);
      g.setColor(getForeground());
      for (int i=0;i<w;i+=gridWidth){
        g.drawLine(i,0,i,h);
      }
      if(activeConstruction == null) {
          g.setColor(Color.black);
          g.fillRect(0,0,w,h);
      }
      super.paint(g);
  }


/**
 * Drag handler attached to the two output markers of each box, one instance per box. Press records
 * the start point in WorkPanel coordinates, drag draws a rubber line on tp kept inside the visible
 * area, and release finds the box under the pointer and asks for a connection.
 */
class mouseComponentHandler extends MouseAdapter implements MouseMotionListener{
  
  int workX, workY;
  workPanelComponent fromComp;
  workPanelComponent toComp;
  boolean trueState;
  int startX, startY;
  int oldX, oldY;
  boolean selected = false;
  MyScrollPane msp;
  Dimension vSize;
  int hh;
  int vw;
  
  /**
   * The scroll pane is found by walking up the parents, and its viewport and scrollbar sizes are
   * cached here for use by every later drag event.
   */
  public void mousePressed(MouseEvent me){
    DE.setDoBuffer(false);
    Component parent = WorkPanel.this.getParent();
    while(! (parent instanceof MyScrollPane)) parent = parent.getParent();
    msp = (MyScrollPane)parent;
    vSize = msp.getViewportSize();
    hh = msp.getHScrollbarHeight();
    vw = msp.getVScrollbarWidth();
    selected = true;
    workX = 0; 
    workY = 0;
    try{
      Component thisComp = me.getComponent();
      trueState = ((outputState)thisComp).getState();
      // Adds the location of each ancestor up to the WorkPanel, so workX/workY is the marker's
      // offset in panel coordinates and fromComp is the box that owns it. For example, offsets
      // summing to (595,140) and a press at (4,8) give a start of (599,148).
      while (!(thisComp instanceof WorkPanel)){
        if (thisComp instanceof workPanelComponent){
          fromComp = (workPanelComponent)thisComp;
        } 
        Point loc = thisComp.getLocation();
        workX += loc.x;
        workY += loc.y;
        thisComp = thisComp.getParent();
  }
      startX = workX + me.getX();
      startY = workY + me.getY();
      oldX = startX;
      oldY = startY;
    } catch (ArrayIndexOutOfBoundsException ex){
    }
  }
  
  /**
   * The release coordinates are relative to the marker where the press began, so adding
   * workX/workY converts them to panel coordinates. Lookup then descends holder, column, box. A
   * drop on the source box itself adds nothing.
   */
  public void mouseReleased(MouseEvent me) {
    if(DE != null)
      DE.setDoBuffer(true);
    if (selected) {
      int wX = me.getX()+workX;
      int wY = me.getY()+workY;
      Component comp = getChildAt(wX,wY);
      if (comp instanceof HoldBeanComponentPanel){
          HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
          Point loc=comp.getLocation();
          int hX = wX-loc.x;
          int hY = wY-loc.y;
          Component hComp = h.getComponentAt(hX,hY);
          if(hComp instanceof ColumnPanel) {
              ColumnPanel cp = (ColumnPanel)hComp;
              Point cpLoc=cp.getLocation();
              int cpX = hX-cpLoc.x;
              int cpY = hY-cpLoc.y;
	          hComp = cp.getComponentAt(cpX,cpY);
              if((hComp instanceof workPanelComponent) && ((workPanelComponent)hComp != fromComp)) {
                  toComp = (workPanelComponent)hComp;
	              if (trueState) {
	                addConnection(fromComp, toComp, trueState);
	              } else {
	                addConnection(fromComp, toComp, trueState);
	              }
              } 
          // Repainting tp erases the rubber line and redraws all connections from the model,
          // including any just added.
          tp.repaint();
          }
     }
     // Resets the shared selection so the next events are not routed to the old child.
     selectedComp = mySelf;
     selected = false;
    }
  }
  
  /**
   * Keeps the line end inside the visible part of the panel: the right and bottom limits are the
   * viewport size minus scrollbar thickness plus the scroll offset, and the left and top limits
   * are the scroll offset plus 20. An outside point is moved along the line from start through the
   * pointer until it meets the limit.
   */
  public void mouseDragged(MouseEvent me) {
      if(selected) {
          int wX = me.getX()+workX;
          int wY = me.getY()+workY;
          Point loc = msp.getScrollPosition();
          float maxX = vSize.width-vw+loc.x;
          float maxY = vSize.height-hh+loc.y;
          float minX = loc.x+20;
          float minY = loc.y+20;
          if(wX > maxX || wY > maxY) {
              float m = (float)(wY-startY)/(float)(wX-startX);
              float b = startY - m*startX;
              float yInt = m*maxX + b;
              // Uses y = m·x + b. For start (100,100), pointer (500,300) and maxX 400: m = 0.5, b
              // = 50, and the end becomes (400,250). When both limits are exceeded, only the x
              // limit is applied.
              if(wX > maxX) {
                  wX = Math.round(maxX);
                  wY = Math.round(m*maxX + b);
              } else {
                  wY = Math.round(maxY);
                  wX = Math.round((maxY-b)/m);
              }
          } else if (wX < minX || wY < minY) {
              float m = (float)(wY-startY)/(float)(wX-startX);
              float b = startY - m*startX;
              float yInt = m*minX + b;
              if(wX < minX) {
                  wX = Math.round(minX);
                  wY = Math.round(m*minX + b);
              } else {
                  wY = Math.round(minY);
                  wX = Math.round((minY-b)/m);
              }
          }
          Graphics g = tp.getGraphics();
          // In XOR mode drawing a line twice restores the pixels, so the first draw erases the
          // previous rubber line and the second draws the new one.
          g.setXORMode(getBackground());
          if(trueState)
              g.setColor(Color.green);
          else
              g.setColor(Color.red);
          g.drawLine(startX,startY,oldX,oldY);
          g.drawLine(startX,startY,wX,wY);
          oldX = wX;
          oldY = wY;
          g.dispose();
      }
  }
  
  public void mouseMoved(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
  public void mouseEntered(MouseEvent me) {}
  
  /**
   * Grid locations identify the two components. If the source already has a connection from the
   * same output (true or false), nothing is added, whatever its target was: with the true output
   * already leading to A, a drag from true to B changes nothing.
   */
  public void addConnection(workPanelComponent from, workPanelComponent to, boolean trueState){
    Point f1 = activeConstruction.getComponentLocation(from.getWorkComponent());
    Point t1 = activeConstruction.getComponentLocation(to.getWorkComponent());
    java.util.Enumeration c = activeConstruction.getConnections(f1.x, f1.y);
    boolean found = false;
    while(c.hasMoreElements() && !found) {
      AutomationConnection pc = (AutomationConnection)c.nextElement();
      if (pc.onTrueOutput() == trueState) {
        found = true;
  }
  }
    if (!found) {
    activeConstruction.addConnection(f1.x, f1.y, t1.x, t1.y, trueState);
  }
  }
}

/**
 * Property version of mouseComponentHandler, attached to each PropertyField. Only readable rows
 * can start a drag, only writable rows in a different box can end it, and the rubber line is blue
 * on tpProp.
 */
class mousePropertyHandler extends MouseAdapter implements MouseMotionListener {

  int workX, workY;
  workPanelComponent fromComp;
  workPanelComponent toComp;
  boolean trueState;
  int startX, startY;
  int oldX, oldY;
  PropertyField fromProperty;
  PropertyField toProperty;
  String fromPropName;
  String toPropName;
  boolean propertySelected = false;
  MyScrollPane msp;
  Dimension vSize;
  int hh;
  int vw;
  
  /**
   * The scroll pane data is cached before the readability test. A row that is not readable returns
   * with propertySelected still false, so the matching drag and release events are ignored.
   */
  public void mousePressed(MouseEvent me){
    if(DE != null) DE.setDoBuffer(false);
    Component parent = WorkPanel.this.getParent();
    while(! (parent instanceof MyScrollPane)) parent = parent.getParent();
    msp = (MyScrollPane)parent;
    vSize = msp.getViewportSize();
    hh = msp.getHScrollbarHeight();
    vw = msp.getVScrollbarWidth();
    Component thisComp = me.getComponent();
    fromProperty = (PropertyField) thisComp;
    if (!fromProperty.readProperty)
        return;
    propertySelected = true;
    workX = 0; 
    workY = 0;
    fromPropName = fromProperty.getString();
    while (!(thisComp instanceof WorkPanel)){
      if (thisComp instanceof workPanelComponent){
        fromComp = (workPanelComponent)thisComp;
  }
      Point loc = thisComp.getLocation();
      workX += loc.x;
      workY += loc.y;
      thisComp = thisComp.getParent();
  }
    startX = workX + me.getX();
    startY = workY + me.getY();
    oldX = startX;
    oldY = startY;
  }
  
  /**
   * Descends five levels, holder, column, box, PropertyPanel and PropertyField, subtracting each
   * child's location to stay in the right coordinates at every step.
   */
  public void mouseReleased(MouseEvent me) {
    if(DE != null) DE.setDoBuffer(true);
    if (propertySelected) {
      int wX = me.getX()+workX;
      int wY = me.getY()+workY;
      Component comp = getChildAt(wX,wY);
      if (comp instanceof HoldBeanComponentPanel){
          HoldBeanComponentPanel h = (HoldBeanComponentPanel)comp;
          Point loc=comp.getLocation();
          int hX = wX-loc.x;
          int hY = wY-loc.y;
          Component hComp = h.getComponentAt(hX,hY);
          
          if(hComp instanceof ColumnPanel) {
              ColumnPanel cp = (ColumnPanel)hComp;
              Point cpLoc=hComp.getLocation();
              int cpX = hX-cpLoc.x;
              int cpY = hY-cpLoc.y;
              hComp = cp.getComponentAt(cpX,cpY);
              if (hComp instanceof workPanelComponent) {
                  toComp = (workPanelComponent)hComp;
                  Point wPCLoc = toComp.getLocation();
                  int wPCX = cpX-wPCLoc.x;
                  int wPCY = cpY-wPCLoc.y;
                  Component cComp = toComp.getComponentAt(wPCX,wPCY);
                  if(cComp instanceof PropertyPanel) {
                      Point pPLoc = cComp.getLocation();
                      int pPX = wPCX-pPLoc.x;
                      int pPY = wPCY-pPLoc.y;
                      Component stringPan = cComp.getComponentAt(pPX,pPY);
                      if(stringPan instanceof PropertyField) {
                          toProperty = (PropertyField)stringPan;
                          toPropName = toProperty.getString();
                          if (fromComp != toComp && toProperty.writeProperty) {
                              addPropertyConnection(fromComp, toComp, fromPropName, toPropName);
                          }
                      }
                  }
              }
          }
          tpProp.repaint();
      }
    }
    // Both resets happen on every release, including ignored ones.
    selectedComp = mySelf;
    propertySelected = false;
  }
  
  /**
   * Same clamping as mouseComponentHandler.mouseDragged: the line end is kept inside the visible
   * area along the line from the press point.
   */
  public void mouseDragged(MouseEvent me) {
      if(propertySelected) {
          int wX = me.getX()+workX;
          int wY = me.getY()+workY;
          Point loc = msp.getScrollPosition();
          float maxX = vSize.width-vw+loc.x;
          float maxY = vSize.height-hh+loc.y;
          float minX = loc.x+20;
          float minY = loc.y+20;
          if(wX > maxX || wY > maxY) {
              float m = (float)(wY-startY)/(float)(wX-startX);
              float b = startY - m*startX;
              float yInt = m*maxX + b;
              if(wX > maxX) {
                  wX = Math.round(maxX);
                  wY = Math.round(m*maxX + b);
              } else {
                  wY = Math.round(maxY);
                  wX = Math.round((maxY-b)/m);
              }
          } else if (wX < minX || wY < minY) {
              float m = (float)(wY-startY)/(float)(wX-startX);
              float b = startY - m*startX;
              float yInt = m*minX + b;
              if(wX < minX) {
                  wX = Math.round(minX);
                  wY = Math.round(m*minX + b);
              } else {
                  wY = Math.round(minY);
                  wX = Math.round((minY-b)/m);
              }
          }          
          Graphics g = tpProp.getGraphics();
          g.setXORMode(getBackground());
          g.setColor(Color.blue);
          g.drawLine(startX,startY,oldX,oldY);
          g.drawLine(startX,startY,wX,wY);
          oldX = wX;
          oldY = wY;
          g.dispose();
      }
  }
  
  public void mouseMoved(MouseEvent me) {}
  public void mouseExited(MouseEvent me) {}
  public void mouseEntered(MouseEvent me) {}
  
  /**
   * Unlike addConnection, no existing connection is looked up here; every accepted drop is passed
   * to the construction.
   */
  public void addPropertyConnection(workPanelComponent from, workPanelComponent to, String fromName, String toName){
    Point f1 = activeConstruction.getComponentLocation(from.getWorkComponent());
    Point t1 = activeConstruction.getComponentLocation(to.getWorkComponent());
    activeConstruction.addPropertyConnection(f1.x, f1.y, t1.x, t1.y, fromName, toName);
  }
}



/**
 * A 10×30 marker for one output of a box, green for the true output and red for the false one.
 * Enabling mouse events lets its listeners fire when workPanelComponent dispatches to it.
 */
class outputState extends Component {
  boolean state;
  
  public outputState(boolean s) {
    state = s;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }
  
  public Dimension preferredSize() {
    return getPreferredSize();
  }
  
  public Dimension getPreferredSize() {
    return new Dimension(10,30);
  }
  
  public boolean getState() {
    return state;
  }
  
  public void paint (Graphics g) {
    Dimension s = getSize();
    if (state) {
      g.setColor(Color.green);
    } else {
      g.setColor(Color.red);
    }
    // The fill starts at (6,6), leaving a margin on the top and left; the part beyond the bounds
    // is clipped.
    g.fillRect(6,6,s.width,s.height);
  }
}


/**
 * The box for one AutomationComponent: the title at the top, its PropertyPanel in the centre and a
 * column holding the true and false markers on the right. Focus plus the Delete key removes it,
 * and a double click on the title expands or collapses it in overview.
 */
class workPanelComponent extends java.awt.Container {
  AutomationComponent ourComponent;
  mouseComponentHandler mh = new mouseComponentHandler();
  outputState o1;
  outputState o2;
  PropertyPanel properties;
  LWLabel title;
  Component selectedComp;
  int skewX;
  int skewY;
  DeleteListener deleteMon = new DeleteListener();
  ExpandListener expandMon = new ExpandListener();
  boolean trueConnected = false;
  boolean falseConnected = false;
  boolean onScreen = true;
  boolean expanded = false;

  
  public AutomationComponent getWorkComponent() {
    return ourComponent;
  }
  
  /**
   * setWorkPanelComponent links the model component back to this box; the overlays rely on that
   * link to find where to draw each connection. A box created while overview is on starts with its
   * properties hidden.
   */
  public workPanelComponent(AutomationComponent theComponent){
    setBackground(Color.lightGray);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    addMouseListener(deleteMon);
    addKeyListener(deleteMon);
    addFocusListener(deleteMon);
    theComponent.setWorkPanelComponent(this);
    title = new LWLabel(theComponent.getComponentName());
    title.addMouseListener(expandMon);
    ourComponent = theComponent;
    setLayout(new BorderLayout());
    AContainer p = new AContainer();
    p.setLayout(new ColumnLayout(Orientation.LEFT, Orientation.CENTER, 0));
    o1 = new outputState(true);
    o2 = new outputState(false);
    o1.addMouseListener(mh);
    o1.addMouseMotionListener(mh);
    o2.addMouseListener(mh);
    o2.addMouseMotionListener(mh);
    p.add(o1);
    p.add(o2);
    add(p, BorderLayout.EAST);
    String name = theComponent.getComponentName();
    properties = new PropertyPanel(name);
    properties.setBean(ourComponent.getComponent());
    add(properties,BorderLayout.CENTER);
    if(overView) {
        properties.setVisible(false);
        super.invalidate();
        validate();
    }
    add(BorderLayout.NORTH, title);
  }
  
  public void setTrueConnected(boolean c) {
    trueConnected = c;
  }
  
  public void setFalseConnected(boolean c) {
    falseConnected = c;
  }
  
  public boolean getTrueConnected(){
    return trueConnected;
  }
  
  public boolean getFalseConnected(){
    return falseConnected;
  }
  
  /**
   * Returns the title text in place of the AWT component name.
   */
  public String getName() {
    return title.getString();
  }
  
  /**
   * Called through ColumnPanel.validateChildren after a view change; leaving overview also clears
   * any expansion.
   */
  public void changeView() {
      if(overView) {
          properties.setVisible(false);
      } else {
          expanded = false;
          properties.setVisible(true);
          properties.invalidate();
          properties.validate();
      }
  }
  
  /**
   * On press away from the title, descends one more level (PropertyPanel or marker column),
   * remembers that child, its offset in skewX/skewY, and selects this component in the WorkPanel.
   * Releases and drags arrive in box coordinates and are shifted by the same skew. Events for
   * markers, labels and StringPanels are then sent on in the target's own coordinates.
   */
  public void processEvent(AWTEvent e){
    if (e instanceof MouseEvent){
      MouseEvent me = (MouseEvent)e;
      int x=me.getX(), y=me.getY();
      // where are we in the environment
      Component comp=getComponentAt(x,y);
      
      if (me.getID() == me.MOUSE_PRESSED) {
      	skewX=0;
      	skewY=0;
        if (!(comp instanceof LWLabel)){
	  Container cont=(Container)comp;
          Point ori = cont.getLocation();
	  int newX = -1 * ori.x;
	  int newY = -1 * ori.y;
	  skewX += newX;
	  skewY += newY;
          me.translatePoint(newX,newY);
          x=me.getX(); y=me.getY();
	  comp=cont.getComponentAt(x,y);
	  selectedComp=comp;
          WorkPanel.this.selectComponent(ourComponent);
	}
      }
      if (me.getID() == me.MOUSE_RELEASED || me.getID() == me.MOUSE_DRAGGED) {
        comp = selectedComp;
	me.translatePoint(skewX,skewY);
      }
      if (comp instanceof outputState || comp instanceof LWLabel){
        Point origin = comp.getLocation();
        int newX = -1 * origin.x;
        int newY = -1 * origin.y;
        me.translatePoint(newX,newY);
        MouseEvent newME = new MouseEvent(comp, me.getID(),
          me.getWhen(), me.getModifiers(),
          me.getX(), me.getY(),
          me.getClickCount(),
          me.isPopupTrigger());
        comp.dispatchEvent(newME); 
  }
      if (comp instanceof StringPanel){
        Point origin = comp.getLocation();
        int newX = -1 * origin.x;
        int newY = -1 * origin.y;
        me.translatePoint(newX,newY);
        MouseEvent newME = new MouseEvent(comp, me.getID(),
          me.getWhen(), me.getModifiers(),
          me.getX(), me.getY(),
          me.getClickCount(),
          me.isPopupTrigger());
        comp.dispatchEvent(newME); 
  }
  }
    super.processEvent(e);
  }
  
  public Insets insets() {
    return getInsets(); 
  }

  public Insets getInsets() {
    Insets pInsets  = new Insets(2,2,2,2);
    return pInsets;
  }

  public Dimension preferredSize() {
    return getPreferredSize();
  }

  /**
   * Expanded boxes are a fixed 80×180. Otherwise the width is gridWidth − gridInterSpace and the
   * height is the layout height, but at least gridHeight − 20: on screen, 200 and 20 give 180 wide
   * and at least 180 tall.
   */
  public Dimension getPreferredSize() {
    if(expanded) {
        return new Dimension(80, 180);
    } else {
        LayoutManager l = getLayout();
        Dimension d = l.preferredLayoutSize(this);
        int height = d.height;
        if (height < gridHeight-20) height = gridHeight-20;
      return new Dimension(gridWidth-gridInterSpace,height);
    }
  }

  /**
   * Fills the background and draws a two-pixel black border, then paints the children over it.
   */
  public void paint(Graphics g) {
    Dimension s = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, s.width-1,s.height-1);
    g.setColor(Color.black);
    g.drawRect(0, 0, s.width-1,s.height-1);
    g.drawRect(1, 1, s.width-2,s.height-2);
    super.paint(g);
  }

  /**
   * Acts only on double clicks in overview. The event source is the title, whose parent is this
   * box, and expanded is this box's own flag. tpProp repaints afterwards because property line
   * ends depend on whether a box is expanded.
   */
  public class ExpandListener extends MouseAdapter {
      public void mousePressed(MouseEvent mE) {
          if(mE.getClickCount() == 2) {
              Component c = mE.getComponent();
              if(overView) {
                  //resize the workPanelComponent
                  if(!expanded) {
                      expanded = true;
                      workPanelComponent wpc = (workPanelComponent)c.getParent();
                      wpc.properties.setVisible(true);
                      wpc.properties.invalidate();
                      wpc.properties.validate();
                      wpc.invalidate();
                      wpc.validate();
                      wpc.getParent().invalidate();
                      wpc.getParent().validate();
                  } else {
                      expanded = false;
                      workPanelComponent wpc = (workPanelComponent)c.getParent();
                      wpc.properties.setVisible(false);
                      // Collapsing sets the size explicitly, back to the compact cell size.
                      wpc.setSize(gridWidth-gridInterSpace, gridHeight-20);
                      wpc.invalidate();
                      wpc.validate();
                      wpc.getParent().invalidate();
                      wpc.getParent().validate();
                  }
                  tpProp.repaint();
              }
          }
      }
  }
  
  
  /**
   * Clicking the box requests keyboard focus, and the focus listener highlights the title. Delete
   * removes the component from the model at its grid location, then rebuilds the whole display, so
   * this box is discarded.
   */
  public class  DeleteListener extends MouseAdapter implements KeyListener, FocusListener {
    boolean haveFocus = false;
    public void mousePressed(MouseEvent mEvent) {
      if (!haveFocus) {
        workPanelComponent.this.requestFocus();
      }
    }
    
    public void keyPressed(KeyEvent kEvent) {
      int key = kEvent.getKeyCode();
      if (key == kEvent.VK_DELETE) {
        AutomationComponent comp = workPanelComponent.this.getWorkComponent();
        Point place = activeConstruction.getComponentLocation(comp);
        activeConstruction.removeComponent(place.x,place.y);
        WorkPanel.this.refreshConstruction();
        onScreen = false;
        if(DE != null) DE.repaint();
      }
    }
    
    public void keyReleased(KeyEvent kEvent) {}
    public void keyTyped(KeyEvent kEvent) {}
    
    public void focusGained(FocusEvent fE) {
      haveFocus = true;
      if (!title.select) {
        title.select = true;
        title.repaint();
      }
    }
    
    public void focusLost(FocusEvent fE) {
      haveFocus = false;
      title.select = false;
      title.repaint();
    }
  }  

  /**
   * A black 10×30 marker sized like outputState but with no state or listeners.
   */
  class inputSpot extends Component {
    public inputSpot() {
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    
    public Dimension preferredSize() {
      return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
      return new Dimension(10,30);
    }
    
    public void paint (Graphics g) {
      Dimension s = getSize();
      g.setColor(Color.black);
      g.fillRect(6,6,s.width,s.height);
    }
  }
}

/**
 * Overlay the size of its parent that draws output connections from the model on every paint and
 * handles clicks on lines and on column borders. Mouse events that do not hit a line are passed to
 * the parent WorkPanel.
 */
class transparentPanel extends Container {

  LineDeleteListener deleteMonitor = new LineDeleteListener();
  
  public transparentPanel() {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    addMouseListener(deleteMonitor);
    addKeyListener(deleteMonitor);
    addMouseMotionListener(deleteMonitor);
    setLayout(new BorderLayout());
  }

  public Dimension preferredSize() {
    return getPreferredSize();
  }

  /**
   * Mirrors the parent, so the overlay must already be added before it is sized.
   */
  public Dimension getPreferredSize() {
    Component parent = getParent();
    return parent.getPreferredSize();
  }

  /**
   * For each connection the start is 5 pixels inside the right edge of the source box and 40 below
   * its marker, and the end is the top left of the target box, each plus its column offset. For
   * example, a box at (10,0) in the column at x 400 with width 180 starts at x 585. The computed
   * ends are written back into the connection, so line hit tests use the positions from the last
   * paint.
   */
  public void doConnection(Graphics g){
    Enumeration componentList = activeConstruction.getAllComponents();
    while (componentList.hasMoreElements()) {
      AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
      workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
      Point gridLoc = activeConstruction.getComponentLocation(fromAut);
      java.util.Enumeration connections = activeConstruction.getConnections(gridLoc.x, gridLoc.y);
      while (connections.hasMoreElements()){
        AutomationConnection connectionObject = (AutomationConnection) connections.nextElement();
        boolean fromTrue = connectionObject.onTrueOutput();
        int toGridX = connectionObject.getToLevel();
        int toGridY = connectionObject.getToComponent();
        AutomationComponent toAut = activeConstruction.getComponent(toGridX,toGridY);
        workPanelComponent toComp = (workPanelComponent)toAut.getWorkPanelComponent();

        Point fromLoc = fromComp.getLocation();
        Point toLoc = toComp.getLocation();
        ColumnPanel cp = (ColumnPanel)fromComp.getParent();
        Point fromCLoc = cp.getLocation();
        cp = (ColumnPanel)toComp.getParent();
        Point toCLoc = cp.getLocation();
        int downOffset;
        if (fromTrue) {
          g.setColor(Color.green); //need to change depending on view
          downOffset = fromComp.o1.getLocation().y + 40;
        } else {
          g.setColor(Color.red);
          downOffset = fromComp.o2.getLocation().y + 40;
        }
        int fWX = fromLoc.x+fromComp.getSize().width+fromCLoc.x-5;
        int fWY = fromLoc.y+fromCLoc.y + downOffset;
        int tWX = toLoc.x+toCLoc.x;
        int tWY = toLoc.y+toCLoc.y;
        connectionObject.setFromX(fWX);
        connectionObject.setFromY(fWY);
        connectionObject.setToX(tWX);
        connectionObject.setToY(tWY);
        for(int w1 = 0; w1 <= propertyLineWidth; w1++) {
            g.drawLine(fWX+w1, fWY, tWX+w1, tWY);
        }
        // An 8×8 square marks the output end and an 8×8 circle marks the input end, both shifted 2
        // pixels up and left of the point.
        g.fillRect(fWX-2,fWY-2,8,8);                       // Paint in Outputs
        g.fillOval(tWX-2,tWY-2,8,8);                       // Paint in Inputs
      }
    }
  }

  /**
   * Goes straight to paint with no background fill of its own; old lines go away only when the
   * area is cleared elsewhere, as refreshConstruction does.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
      Dimension size = getSize();
      if (activeConstruction != null) {
          doConnection(g);
      }

  }

  /**
   * After the normal listeners, releases and drags are shifted up into the coordinates of the
   * enclosing MyScrollPane by adding each ancestor's location, and a copy is dispatched there.
   */
  public void processEvent(AWTEvent e) {
    super.processEvent(e);
    if (e instanceof MouseEvent){
      MouseEvent me = (MouseEvent)e;
      int id=e.getID();
      if(id==MouseEvent.MOUSE_RELEASED || id==MouseEvent.MOUSE_DRAGGED){
        Component comp;
        comp=this;
        while (!(comp instanceof MyScrollPane)) {
          Point loc=comp.getLocation();
          me.translatePoint(loc.x,loc.y);
          comp=comp.getParent();
        }
        MouseEvent newME = new MouseEvent(comp, me.getID(),
          me.getWhen(), me.getModifiers(),
          me.getX(), me.getY(),
          me.getClickCount(),
          me.isPopupTrigger());
        comp.dispatchEvent(newME);
      }
    }
  }

  /**
   * Shifts the event into the parent's coordinates and dispatches a copy to the parent, where
   * WorkPanel.processEvent routes it to the grid beneath.
   */
  public void redispatch(MouseEvent e) {
    Component comp = e.getComponent();
    Point origin = comp.getLocation();
    e.translatePoint(origin.x, origin.y);
    comp = comp.getParent();
    MouseEvent newME = new MouseEvent(comp, e.getID(),
      e.getWhen(), e.getModifiers(),
      e.getX(), e.getY(),
      e.getClickCount(),
      e.isPopupTrigger());
    comp.dispatchEvent(newME);
  }

  /**
   * The coordinates are in hbcPanel space; each step subtracts the child's location and looks one
   * level deeper until a StringPanel is reached. getWPC and getTrueState below use the same
   * descent for a box and an output marker.
   */
  public StringPanel getStringPanel(int x, int y) {
    int myX = x;
    int myY = y;
    Component c = hbcPanel.getComponentAt(x,y);
    while (!(c instanceof StringPanel)) {
      myX -= c.getLocation().x;
      myY -= c.getLocation().y;
      c = c.getComponentAt(myX, myY);
    }
    StringPanel sp = (StringPanel)c;
    return sp;
  }

  public workPanelComponent getWPC(int x, int y) {
    int myX = x;
    int myY = y;
    Component c = hbcPanel.getComponentAt(x,y);
    while (!(c instanceof workPanelComponent)) {
      myX -= c.getLocation().x;
      myY -= c.getLocation().y;
      c = c.getComponentAt(myX, myY);
    }
    workPanelComponent w = (workPanelComponent)c;
    return w;
  }

  public boolean getTrueState(int x, int y) {
    int myX = x;
    int myY = y;
    Component c = hbcPanel.getComponentAt(x,y);
    while (!(c instanceof outputState)) {
      myX -= c.getLocation().x;
      myY -= c.getLocation().y;
      c = c.getComponentAt(myX, myY);
    }
    outputState o = (outputState)c;
    return o.getState();
  }


  /**
   * Tracks one selected connection at a time. A hit is redrawn yellow, and its geometry and colour
   * are stored so the next press can repaint it in its normal colour. Delete then removes it from
   * the model.
   */
  public class LineDeleteListener extends MouseAdapter implements KeyListener, MouseMotionListener{
    boolean lineSelected = false;
    AutomationConnection dConnect;
    PropertyConnection dPConnect;
    Graphics g;
    int lastX1, lastY1, lastX2, lastY2, lastH, lastW, lastHalf;
    boolean yellowOnScreen = false;
    boolean componentLine;      // Did we hit a componentConnection or a particular property connection
    boolean green;
    boolean hitLine = false;
    int fWX, fWY, tWX, tWY;     // endpoints of the line
    
    /**
     * Repaints the last highlighted line in its original colour: green or red for output lines,
     * blue for property lines. Drawing on tp works for both kinds because tp and tpProp share the
     * same origin. It also sets g, which the later hit tests draw with, so it must run before
     * them.
     */
    public void redrawLine() {
      g = tp.getGraphics();
      if(componentLine) {
        if (green) {
          g.setColor(Color.green);
        } else {
          g.setColor(Color.red);
                }
      } else {
        g.setColor(Color.blue);
      }
      if (yellowOnScreen) {
        yellowOnScreen = false;
        // Uses a straight line when the stored end heights differ and an arc when they match, the
        // same rule transparentPropPanel uses when drawing.
        if(lastY1 != lastY2) {
          for(int w1 = 0; w1 <= propertyLineWidth; w1++) {
              g.drawLine(lastX1+w1, lastY1, lastX2+w1, lastY2);
          }
        } else {
          g.drawArc(lastX1,lastY1-lastHalf,lastW,lastH,0,180);
            if(propertyLineWidth > 1) {
                g.drawArc(lastX1,lastY1-lastHalf-1,lastW,lastH + 2,0,180);
                g.drawArc(lastX1,lastY1-lastHalf-2,lastW,lastH + 4,0,180);
            }
        }
      }
        
    }
    
    /**
     * Treats the arc as the upper half of an ellipse centred between the ends at their shared y,
     * with horizontal radius a equal to half the span and vertical radius b equal to half of h,
     * where h is 20 plus 10 for every full 200 pixels of span. It is a hit if the click lies
     * within 3 pixels of the ellipse horizontally or vertically.
     */
    public boolean isOnArc(int x1, int y1, int x2, int y2, int x, int y) {
      Point start = new Point();
      float startX, startY, endX, endY;
      if (x1 >= x2) {
        startX = x2;
        startY = y2;
        endX = x1;
        endY = y1;
        start.x = x2;
        start.y = y2;
      } else {
        startX = x1;
        startY = y1;
        endX = x2;
        endY = y2;
        start.x = x1;
        start.y = y1;
      } 
      int w = x2-x1;
      if (w < 0) {
        w *= -1;
      }
      int h = 20;
      int fudge = w/200;
      h += (fudge*10);
      int half = h/2;
      float cX = (startX + endX)/2;
      float cY = startY;
      float a = Math.abs(cX-startX);
      float b = half;
      // distances from the point to the half ellipse of the arc
      double thingy = (((a*a)*(b*b)-(a*a)*((y-cY)*(y-cY)))/(b*b));
      double thingy2 = (((a*a)*(b*b)-(b*b)*((x-cX)*(x-cX)))/(a*a));
      double checkX1 = cX + Math.sqrt(thingy);
      double checkX2 = cX - Math.sqrt(thingy);
      double checkY = cY - Math.sqrt(thingy2);
      double diffX1 = x - checkX1;
      diffX1 = Math.abs(diffX1);
      double diffX2 = x - checkX2;
      diffX2 = Math.abs(diffX2);
      double diffY = y - checkY;
      diffY = Math.abs(diffY);
      if (diffX1 < 3 || diffX2 < 3 || diffY < 3) {
        // we found it
        g.setColor(Color.yellow);
        g.drawArc(start.x,start.y-half,w,h,0,180);
        g.drawArc(start.x,start.y-half-1,w,h+2,0,180);
        g.drawArc(start.x,start.y-half-2,w,h+4,0,180);
        lastX1 = start.x;
        lastY1 = start.y;
        lastH = h;
        lastW = w;
        lastHalf = half;
        lastX2 = x2;
        lastY2 = y2;
        hitLine = true;
        yellowOnScreen = true;
        return true;
      }
      hitLine = false;
      return false;
    }
    
    /**
     * Rejects clicks outside the x span first, then compares the click with the line y = m·x + b.
     * It is a hit when the vertical or the horizontal gap is below propertyLineWidth. For (0,0) to
     * (100,50), a click at (40,21) is 1 pixel from y 20, which is a hit on screen.
     */
    public boolean isOnLine(int x1, int y1, int x2, int y2, int x, int y) {
      if (x1 < x2) {
        if (x < x1 || x > x2)
          return false;
      } else {
        if (x < x2 || x > x1)
          return false;
      }
      float x11 = x1;
      float y11 = y1;
      float x22 = x2;
      float y22 = y2;
      float xx = x;
      float yy = y;
      float m = (y22 - y11)/(x22 - x11);
      float b = y22 - m*x22;
      float calcY = m*xx + b;
      float diffY = yy - calcY;
      float calcX = (yy - b)/m;
      float diffX = xx - calcX;
      if (diffX < 0) diffX *= -1;
      if (diffY < 0) diffY *= -1;
      if(diffX < propertyLineWidth || diffY < propertyLineWidth) {
        // this is our line
        g.setColor(Color.yellow);
        for(int w1 = 0; w1 <= propertyLineWidth; w1++) {
            g.drawLine(x1, y1+w1, x2, y2+w1);
        }
        lastX1 = x1;
        lastY1 = y1;
        lastX2 = x2;
        lastY2 = y2;
        hitLine = true;
        yellowOnScreen = true;
        return true;
      }
      hitLine = false;
      return false;
    }
    
    /**
     * Scans every property connection using the ends stored by the last tpProp paint: a straight
     * test when the ends differ in height, the arc test when they match. The first hit wins and
     * its name, when present, is shown in the message area.
     */
    public void findPropConnection(int x, int y){
      //gotta check for an arcs
      //gotta check for straights
      boolean done = false;
      Enumeration componentList = activeConstruction.getAllComponents();
      while (componentList.hasMoreElements() && !done) {
        AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
        workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
        Point gridLoc = activeConstruction.getComponentLocation(fromAut);
        java.util.Enumeration connections = activeConstruction.getPropertyConnections(gridLoc.x, gridLoc.y);
        while (connections.hasMoreElements() && !done){
          PropertyConnection propConnectionObject = (PropertyConnection) connections.nextElement();
          fWX = propConnectionObject.getFromX();
          fWY = propConnectionObject.getFromY();
          tWX = propConnectionObject.getToX();
          tWY = propConnectionObject.getToY();
          if(fWY != tWY) {
            if(isOnLine(fWX, fWY, tWX, tWY, x, y)) {
              done = true;
              dPConnect = propConnectionObject;
              componentLine = false;
            }
          } else {
            if(isOnArc(fWX, fWY, tWX, tWY, x, y)) {
              done = true;
              dPConnect = propConnectionObject;
              componentLine = false;
            }
          }
        }
      }
      if(done) {
        String name = dPConnect.getName();
        if (name!=null)
          DE.messageArea.printString(1,"Property Connection name: "+name);
      }
    }


    /**
     * Output connections are always straight, so only the line test is used; green records which
     * output the hit belongs to, for redrawLine.
     */
    public boolean findCompConnection(int x, int y) {
      boolean done = false;
      Enumeration componentList = activeConstruction.getAllComponents();
      while (componentList.hasMoreElements() && !done) {
        AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
        workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
        Point gridLoc = activeConstruction.getComponentLocation(fromAut);
        java.util.Enumeration connections = activeConstruction.getConnections(gridLoc.x, gridLoc.y);
        while (connections.hasMoreElements() && !done){
          AutomationConnection connectionObject = (AutomationConnection) connections.nextElement();
          fWX = connectionObject.getFromX();
          fWY = connectionObject.getFromY();
          tWX = connectionObject.getToX();
          tWY = connectionObject.getToY();
          if(isOnLine(fWX, fWY, tWX, tWY, x, y)) {
            done = true;
            dConnect = connectionObject;
            componentLine = true;
            green = dConnect.onTrueOutput();
          }
        }
      }
      return done;
    }
    
    /**
     * A press exactly on a column border (x a multiple of gridWidth) edits columns first. Button 1
     * passes index x/gridWidth − 1 to insertColumn and button 3 passes x/gridWidth to
     * removeColumn: at width 200, x 400 gives 1 and 2. It then restores the old highlight, takes
     * focus for Delete, clears the selection and tests output lines before property lines.
     */
    public void mousePressed(MouseEvent mEvent) {
        int l = mEvent.getX()%gridWidth;
        if(l == 0) {
            if((mEvent.getModifiers() & mEvent.BUTTON1_MASK) != 0) {
                l = mEvent.getX()/gridWidth-1;
                activeConstruction.insertColumn(l);
                refreshConstruction();
            } else if ((mEvent.getModifiers() & mEvent.BUTTON3_MASK) != 0) {
                l = mEvent.getX()/gridWidth;
                activeConstruction.removeColumn(l);
                refreshConstruction();
            }            
        }
      redrawLine();
      transparentPanel.this.requestFocus();
      dConnect = null;
      dPConnect = null;
      int x = mEvent.getX();
      int y = mEvent.getY();
      DE.messageArea.clear();
      if(!findCompConnection(x, y)) {
          findPropConnection(x, y);
      }
      // hitLine is set by the line tests above; a press that hit nothing goes on to the grid
      // beneath.
      if (!hitLine) {
        transparentPanel.this.redispatch(mEvent);
      }
    }
    
    public void mouseReleased(MouseEvent me) {
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    public void mouseClicked(MouseEvent me) {
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    public void mouseEntered(MouseEvent me) {
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    public void mouseExited(MouseEvent me) {
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    public void mouseDragged(MouseEvent me) {
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    /**
     * The resize cursor appears only at exact column borders, the same spots where a press inserts
     * or removes a column.
     */
    public void mouseMoved(MouseEvent me) {
        int l = me.getX()%gridWidth;
        if(l == 0) {
            tp.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        } else {
            tp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      if (!hitLine) {
        transparentPanel.this.redispatch(me);
      }
    }
    
    /**
     * Removes the selected connection, output first, from the model. The repaint then redraws the
     * remaining lines from the model.
     */
    public void keyPressed(KeyEvent kEvent) {
      int key = kEvent.getKeyCode();
      if (key == kEvent.VK_DELETE) {
        if(dConnect != null || dPConnect != null) {
          if (dConnect != null) 
            activeConstruction.removeConnection(dConnect);
          else
            activeConstruction.removePropertyConnection(dPConnect);
          dConnect = null;
          dPConnect = null;
          g.dispose();
          transparentPanel.this.repaint();
          yellowOnScreen = false;
          hitLine = false;
        }
      }
    }
    
    public void keyReleased(KeyEvent kEvent) {}
    public void keyTyped(KeyEvent keEvent) {}
  }
}

/**
 * Same overlay and line-selection behaviour, but its paint draws property connections.
 */
class transparentPropPanel extends transparentPanel {

  transparentPropPanel() {
    super();
  }
  
  /**
   * Row ends are found by name in each box's PropertyPanel. A name that is no longer found removes
   * that connection from the model during painting. Normally a line runs from the right end of the
   * source row to the left of the target row, 10 pixels down. In overview, a collapsed source uses
   * its box centre and a collapsed target a point 10 pixels inside its top left.
   */
  public void doConnection(Graphics g){
    Enumeration componentList = activeConstruction.getAllComponents();
    while (componentList.hasMoreElements()) {
      AutomationComponent fromAut = (AutomationComponent)componentList.nextElement();
      workPanelComponent fromComp = (workPanelComponent)fromAut.getWorkPanelComponent();
      Point gridLoc = activeConstruction.getComponentLocation(fromAut);
      java.util.Enumeration propConnections = 
        activeConstruction.getPropertyConnections(gridLoc.x, gridLoc.y);
      while (propConnections.hasMoreElements()){
        PropertyConnection propConnectionObject = 
                (PropertyConnection) propConnections.nextElement();
        int toGridX = propConnectionObject.getToLevel();
        int toGridY = propConnectionObject.getToComponent();
        AutomationComponent toAut = activeConstruction.getComponent(toGridX,toGridY);
        workPanelComponent toComp = (workPanelComponent)toAut.getWorkPanelComponent();
        String fromString = propConnectionObject.getFromPropertyName();
        String toString = propConnectionObject.getToPropertyName();
        // Now need to find the properties
        Point fromLoc = fromComp.getLocation();
        Point toLoc = toComp.getLocation();
        Component cp = fromComp.getParent();
        Point fromCLoc = cp.getLocation();
        cp = toComp.getParent();
        Point toCLoc = cp.getLocation();
        // now get the StringPanels
        StringPanel fromStringPan = 
          fromComp.properties.getStringPanel(fromString);
        if (fromStringPan==null) {
            System.out.println("Property " + fromString + " Must have been removed or renamed, verify!!!!!!!! ");
            activeConstruction.removePropertyConnection(propConnectionObject);
            continue;
        }
        StringPanel toStringPan = 
          toComp.properties.getStringPanel(toString);
        if (toStringPan==null) {
            System.out.println("Property " + toString + " Must have been removed or renamed, verify!!!!!!!! ");
            activeConstruction.removePropertyConnection(propConnectionObject);
            continue;
        }
        Point fromPropListLoc = null;
        Point toPropListLoc = null;
        Point fSPLoc = null;
        Point tSPLoc = null;
        fromPropListLoc = fromStringPan.getParent().getLocation();
        toPropListLoc = toStringPan.getParent().getLocation();
        fSPLoc = fromStringPan.getLocation();
        tSPLoc = toStringPan.getLocation();
        int fWX, fWY, tWX, tWY;
        if(!overView) {
            fWX = fSPLoc.x+fromLoc.x+fromPropListLoc.x+fromCLoc.x + 
                    gridWidth - gridInterSpace - 20;
            fWY = fSPLoc.y+fromLoc.y+fromPropListLoc.y+fromCLoc.y + 10;
            tWX = tSPLoc.x+toLoc.x+toPropListLoc.x+toCLoc.x;
            tWY = tSPLoc.y+toLoc.y+toPropListLoc.y+toCLoc.y + 10;
        } else {
            if(!fromComp.expanded) {
                Dimension fromSize = fromComp.getSize();
                fWX = fromLoc.x + fromCLoc.x + fromSize.width/2;
                fWY = fromLoc.y + fromCLoc.y + fromSize.height/2;
            } else {            
                fWX = fSPLoc.x+fromLoc.x+fromPropListLoc.x+fromCLoc.x + 
                        gridWidth - gridInterSpace - 20;
                fWY = fSPLoc.y+fromLoc.y+fromPropListLoc.y+fromCLoc.y + 10;
            }
            if (!toComp.expanded) {
                tWX = toLoc.x+toCLoc.x + 10;
                tWY = toLoc.y+toCLoc.y + 10;
            } else {
                tWX = tSPLoc.x+toLoc.x+toPropListLoc.x+toCLoc.x;
                tWY = tSPLoc.y+toLoc.y+toPropListLoc.y+toCLoc.y + 10;            
            }
        }
        propConnectionObject.setFromX(fWX);
        propConnectionObject.setFromY(fWY);
        propConnectionObject.setToX(tWX);
        propConnectionObject.setToY(tWY);
        g.setColor(Color.blue); //Need to change depending on view
        // Ends at the same height are joined by an arc with the same size rule as isOnArc: source
        // x 585 and target x 185 give w 400, h 40, and an arc starting at x 185 and 20 pixels
        // above.
        if(fWY == tWY) {
          int w = fWX - tWX;
          if (w < 0) {
            w *= -1;
          }
          int h = 20;
          int fudge = w/200;
          h += (fudge*10);
          int half = h/2;
          Point start = new Point();
          if (fWX >= tWX) {
              start.x = tWX;
              start.y = tWY;
          } else {
            start.x = fWX;
            start.y = fWY;
          }
          g.drawArc(start.x,start.y-half,w,h,0,180);
          if(propertyLineWidth > 1) {
              g.drawArc(start.x,start.y-half-1,w,h + 2,0,180);
              g.drawArc(start.x,start.y-half-2,w,h + 4,0,180);
          }
        } else {
            int diff = 0;
            if (fWY > tWY) {
                diff = fWY - tWY;
            } else {
                diff = tWY - fWY;
            }
            // For a height gap over 40 the extra strokes are offset sideways, otherwise downward,
            // so the thickness shows on both steep and flat lines.
            if (diff > 40) {
                for(int w1 = 0; w1 <= propertyLineWidth; w1++) {
                    g.drawLine(fWX+w1, fWY, tWX+w1, tWY);
                }
            } else {
                for(int w1 = 0; w1 <= propertyLineWidth; w1++) {
                    g.drawLine(fWX, fWY+w1, tWX, tWY+w1);
                }
            }
            
        }
        // End markers are 8 pixels offset by 2 on screen, and 6 pixels offset by 4 when the line
        // width is 1.
        int dia, ofst;
        if (propertyLineWidth > 1) {
            dia = 8;
            ofst = 2;
        } else {
            dia = 6;
            ofst = 4;
        }
        g.setColor(Color.magenta);
        g.fillRect(fWX-ofst,fWY-ofst,dia,dia);             // Paint in Outputs
        g.fillOval(tWX-ofst,tWY-ofst,dia,dia);             // Paint in Inputs
      }
    }
  }
}

/**
 * One grid column: boxes stack from the top with 5-pixel gaps, the width is gridWidth and the
 * height is the parent's preferred height. Mouse events are passed on to the box under the
 * pointer.
 */
class ColumnPanel extends Container {
    
    public ColumnPanel() {
        setLayout(new ColumnLayout(Orientation.LEFT, Orientation.TOP, 5));
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }
    
    /**
     * Applies the current view to each box and re-lays them out, then lays out this column.
     */
    public void validateChildren() {
      int numChild = getComponentCount();
      for(int i=0; i<numChild; i++) {
        Component c = getComponent(i);
        if(c instanceof workPanelComponent) {
          workPanelComponent wpc = (workPanelComponent)c;
          wpc.changeView();
          wpc.invalidate();
          wpc.validate();
        }
     }
      super.invalidate();
      super.validate();
    }
    
    public Dimension preferredSize() {
        return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(gridWidth,getParent().getPreferredSize().height);
    }

    /**
     * Collects first and removes afterwards, because removing inside the index loop would shift
     * later indices.
     */
    public void removeAllComponents() {
        int numComp = getComponentCount();
        Component c;
        Vector v = new Vector();
        for (int i=0; i<numComp; i++) {
            c=getComponent(i);
            if ((c instanceof transparentPanel) || 
                    (c instanceof transparentPropPanel)) {
                System.out.println("Skipping");
            } else {
                v.addElement(c);
            }
        }
        for (Enumeration eraseList = v.elements(); 
             eraseList.hasMoreElements(); ) {
            c=(Component)eraseList.nextElement();
            remove(c);
        }
    }

    /**
     * Writes WorkPanel's selectedComp, so a press here sets the child that later drags and
     * releases in this column go to.
     */
    public void processEvent(AWTEvent e){    
        if (e instanceof MouseEvent){
            MouseEvent me = (MouseEvent)e;
            int x=me.getX(), y=me.getY();
      // where are we in the environment
      Component comp=getComponentAt(x, y);
      if (me.getID() == me.MOUSE_PRESSED) {
          selectedComp = comp;
      }
      if (me.getID() == me.MOUSE_RELEASED || me.getID() == me.MOUSE_DRAGGED) {
          comp = selectedComp;
      }
      if (comp instanceof workPanelComponent) {
          Point origin = comp.getLocation();
          int newX = -1 * origin.x;
          int newY = -1 * origin.y;
          me.translatePoint(newX,newY);
          MouseEvent newME = new MouseEvent(comp, me.getID(),
            me.getWhen(), me.getModifiers(),
            me.getX(), me.getY(),
            me.getClickCount(),
            me.isPopupTrigger());
          comp.dispatchEvent(newME);
      }
        }
        super.processEvent(e);
    }
}

/**
 * The row of ColumnPanels, created from numColumn at construction time, which is 10 for a new
 * WorkPanel.
 */
class HoldBeanComponentPanel extends Container {
    public HoldBeanComponentPanel() {
        setLayout(new RowLayout(Orientation.LEFT, Orientation.TOP, 0));
        for (int i = 0; i < numColumn; i++) {
            ColumnPanel p = new ColumnPanel();
            add(p);
        }
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        super.invalidate();
        super.validate();
    }
    
    /**
     * When there are more columns than numColumn, trailing ones are removed with their boxes: 13
     * columns and numColumn 10 lose the last three. When there are fewer and numColumn is above
     * 10, new empty columns are appended.
     */
    public void fixColumns() {
        //need to get rid of or add ColumnPanels...
        int numChild = getComponentCount();
        if(numChild < numColumn) {
            if(numColumn > 10) {
                while (numChild < numColumn) {
                    ColumnPanel p = new ColumnPanel();
                    add(p);
                    numChild++;
                }
            } else {
                for(int i = numChild-1; i >= numColumn; i--) {
                    remove(i);
                    numChild--;
                }
            }
        } else {
            while (numChild > numColumn) {
                remove(numChild-1);
                numChild--;
            }
        }
        super.invalidate();
        super.validate();
    }
    
    public void validateChildren() {
      int numChild = getComponentCount();
      for(int i=0; i<numChild; i++) {
        Component c = getComponent(i);
        if(c instanceof ColumnPanel) {
          ColumnPanel cp = (ColumnPanel)c;
          cp.validateChildren();
        }
      }
      super.invalidate();
      super.validate();
    }
    
    /**
     * Resizes to the parent's preferred size, which already counts the new column, before
     * appending it.
     */
    public void incrSize(int choice) {
      if(choice == 1) {
        setSize(preferredSize());
        ColumnPanel p = new ColumnPanel();
        add(p);
        super.invalidate();
        super.validate();
      }
    }
    
    public Dimension preferredSize() {
        return getPreferredSize();
    }
    
    public Dimension getPreferredSize() {
        return getParent().getPreferredSize();
    }

    /**
     * Empties every column but keeps the ColumnPanels, so the column count stays the same.
     */
    public void removeAllComponents() {
        int numComp = getComponentCount();
        Vector v = new Vector();
        for (int i=0; i<numComp; i++) {
            Component c=getComponent(i);
            if (c instanceof ColumnPanel){
                ColumnPanel cp = (ColumnPanel)c;
                cp.removeAllComponents();
            }
        }
    }

  /**
   * Returns the first direct child containing the point in that child's coordinates; null when
   * outside, this panel when no child matches.
   */
  public Component getComponentAtBean(int x, int y){ 
      if (!contains(x,y)) return null;
      int ncomponents=getComponentCount();
      for (int i=0;i<ncomponents;i++){
          Component comp=getComponent(i);
          if(comp instanceof transparentPanel) continue;
          if (comp==null) continue;
          Point l=comp.getLocation();
          if (comp.contains(x-l.x,y-l.y))
          return comp;
      }
      return this; 
    }

    /**
     * Passes mouse events on to the column under the pointer, using the shared selectedComp for
     * drags and releases.
     */
    public void processEvent(AWTEvent e){    
        if (e instanceof MouseEvent){
            MouseEvent me = (MouseEvent)e;
            int x=me.getX(), y=me.getY();
      // where are we in the environment
      Component comp=getComponentAt(x,y);
      if (me.getID() == me.MOUSE_PRESSED) {
          selectedComp = comp;
      }
      if (me.getID() == me.MOUSE_RELEASED || me.getID() == me.MOUSE_DRAGGED) {
          comp = selectedComp;
      }
      if (comp instanceof ColumnPanel) {
          Point origin = comp.getLocation();
          int newX = -1 * origin.x;
          int newY = -1 * origin.y;
          me.translatePoint(newX,newY);
          MouseEvent newME = new MouseEvent(comp, me.getID(),
            me.getWhen(), me.getModifiers(),
            me.getX(), me.getY(),
            me.getClickCount(),
            me.isPopupTrigger());
          comp.dispatchEvent(newME);
      }
        }
        super.processEvent(e);
    }
}

/**
 * Lists a bean's properties as PropertyField rows. Every row shares the panel's two handlers:
 * mouseDude opens a property editor window and mouseDudette draws property connections.
 */
class PropertyPanel extends java.awt.Container {
  
  int height, width;
  private PropertyDescriptor properties[];
  mouseDudeHandler mouseDude = new mouseDudeHandler();
  mousePropertyHandler mouseDudette = new mousePropertyHandler();
  ManagementAutomatable ourComponent;

  public PropertyPanel(String name) {
    setLayout(new ColumnLayout(Orientation.LEFT, Orientation.TOP,0));
  }

  /**
   * Exact text match; null when no row has that name, which transparentPropPanel uses to drop
   * connections to missing properties.
   */
  public StringPanel getStringPanel (String st) {
    int num = getComponentCount();
    for(int i=0; i<num; i++) {
      Component comp = getComponent(i);
      if (comp instanceof StringPanel){
        StringPanel sP = (StringPanel)comp;
        if (st.equals(sP.getString())) {
          return sP;
  }
  }
  }
    return null;
  }

  public Insets getInsets() {
    Insets pInsets  = new Insets(0,0,0,0);
    return pInsets;
  }

  /**
   * On an introspection failure the error is printed and the panel stays empty. Rows are sorted by
   * display name ignoring case; a null name compares equal to everything. Hidden, expert and the
   * class, construction and componentId properties get no row.
   */
  public void setBean (ManagementAutomatable ma) {
      ourComponent = ma;
   try{
      BeanInfo bi=Introspector.getBeanInfo(ma.getClass());
      properties=bi.getPropertyDescriptors();
   } catch (IntrospectionException ex){
      System.out.println("PropertyPanel: Couldn't introspect"+ex);    
      return;
   }
   ObjectArraySorter pSorter = new ObjectArraySorter(properties,
            new ObjectArraySorter.SorterCompare() {
                public int compare (Object o1, Object o2) {
                    PropertyDescriptor pd1 = (PropertyDescriptor)o1;
                    PropertyDescriptor pd2 = (PropertyDescriptor)o2;
                    String name1 = pd1.getDisplayName();
                    String name2 = pd2.getDisplayName();
                    if ((name1 == null) || (name2 == null)) return 0;
                    return name1.toUpperCase().compareTo(name2.toUpperCase());
                }
            });
        pSorter.quickSort();
        for (int i=0; i<properties.length; i++) {
            // iterate over the bean properties
            if (properties[i].isHidden() || properties[i].isExpert()) {
                continue;  // skip hidden and expert properties 
      }
            String name = properties[i].getDisplayName();
            if (name.equals("class") || name.equals("construction") || 
            		name.equals("componentId")) {
              // skip base class properties 
              continue; 
            }
            Class c = properties[i].getPropertyType();
            String n = null;
            if (c != null) {
                String temp = c.getName();
                int b = temp.lastIndexOf('.');
                if (b == -1) {
                    n = temp;
                } else {
                    n = temp.substring(b+1);
                }
            }
            String type = n;
            addColumn(name,type,properties[i]);
        }
    }

  /**
   * Each addition resizes the panel to its new preferred size, so the column grows one row at a
   * time.
   */
  public void addColumn(String name,String nameType, PropertyDescriptor prop){
    PropertyField tf = new PropertyField(name,nameType,prop);
    tf.addMouseListener(mouseDude);
    tf.addMouseListener(mouseDudette);
    tf.addMouseMotionListener(mouseDudette);
    add(tf);
    this.setSize(getPreferredSize());
    tf.invalidate();
    tf.validate();
    super.invalidate();
    validate();
  }

  public Dimension preferredSize() {
    return getPreferredSize();
  } 

  /**
   * The height is the sum of the rows' preferred heights, for example 12 rows of 20 give 240. The
   * returned width is always 0; the width and height fields are set to 150 and that sum as a side
   * effect.
   */
  public Dimension getPreferredSize() {
    int numComp = getComponentCount();    
    int w = 0;
    int h = 0;
    for (int i=0; i<numComp; i++) { 
      Component theComp = getComponent(i);
      Dimension compSize = theComp.getPreferredSize();
      h += compSize.height;
    }
    width = 150;
    height = h;
    return new Dimension(w,h);
  }

  public void paint(Graphics g) {
     super.paint(g);
  }

  /**
   * A press with the middle or right button opens a new frame with a PropertySheetPanel targeting
   * the bean, placed at this panel's screen location. The construction is marked modified as soon
   * as the window opens.
   */
  class mouseDudeHandler extends MouseAdapter implements MouseMotionListener {

    public void mouseClicked(MouseEvent me) {}
  
    public void mousePressed(MouseEvent me) {
      int modifiers = me.getModifiers();
      int state = modifiers & (InputEvent.BUTTON2_MASK | 
                               InputEvent.BUTTON3_MASK);
      if (state != 0)  {
        Frame f = new Frame("Edit Properties");
        PropertySheetPanel psp = new PropertySheetPanel(f);
        psp.setTarget(ourComponent);
        WindowCloser wc = new WindowCloser(f);
        Point p = PropertyPanel.this.getLocationOnScreen();
        f.setLocation(p.x,p.y);
        f.setVisible(true);
        activeConstruction.setIsModified();
      }
    }
    public void mouseRelease(MouseEvent me) {}
    public void mouseDragged(MouseEvent me) {}
    public void mouseMoved(MouseEvent me) {}
  }
}
}
