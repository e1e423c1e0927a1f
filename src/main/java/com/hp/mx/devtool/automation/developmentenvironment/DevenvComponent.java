/*
 * Shows one AutomationComponent as a 60 by 40 icon tile with its name, and shows or hides a tool
 * tip as the mouse enters or leaves. Tip handling climbs the parent chain to the first
 * ToolTipPanel or ToolTipFrame, converts the point into that ancestor's coordinates and lets it
 * draw the tip. getDotString shortens a name with a trailing ellipsis to fit a width.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DevenvComponent extends Component{
   String tip;
   int width = 60;
   int height = 40;
   Image image;
   AutomationComponent theComponent;
   boolean workArea;
   String name;

   public DevenvComponent(AutomationComponent ac){
        // The icon path is relative to the working directory. Toolkit.getImage loads lazily, and
        // paint passes this as the observer, so the tile repaints as pixels arrive.
        String path = System.getProperty("user.dir") + "/com/hp/mx/devtool/automation/developmentenvironment/images";
        Toolkit tk = Toolkit.getDefaultToolkit();
        image = tk.getImage(path + "/Pic8.gif");
        theComponent = ac;
        addMouseListener(
           new MouseAdapter(){
            public void mouseEntered(MouseEvent me) {
               showTip(me.getX(), me.getY());
            }
            public void mouseExited(MouseEvent me) {
               hideTip();
            }
         });
   }        
   /**
    * Overrides Component.getName, so both the drawn title and the tip text come from the wrapped
    * component.
    */
   public String getName(){
        return theComponent.getComponentName();
   }
   public AutomationComponent getTheComponent(){
      return theComponent;
   }

   public Dimension getPreferredSize(){
        return new Dimension(width, height);
   }
   public Dimension preferredSize(){
        return new Dimension(width, height);
   }

   public String getTip(){
      return getName();
   }
    /**
     * Display the tip at 'x,y' relative to this component
     */
   protected void showTip(int x, int y)
   {
      if (getTip() != null)
      {
         y = y + 25;
         Component component = this;
         while (component != null && !(component instanceof ToolTipPanel) 
	        && !(component instanceof ToolTipFrame)) {
	        // Each step adds the current component's offset within its parent. For example,
	        // pointer (5, 5) in a tile at (100, 40) directly inside the host gives (105, 5 + 25 +
	        // 40 = 70).
	        x += component.location().x;
	        y += component.location().y;
	        component = component.getParent();
	    }
	    // If no such ancestor exists, the walk ends at null and no tip is shown.
	    if (component instanceof ToolTipPanel)
	       ((ToolTipPanel)component).showTip(this,x,y,getTip());
	    else if (component instanceof ToolTipFrame)
	       ((ToolTipFrame)component).showTip(this,x,y,getTip());
	}
   }

   /**
    * Move an existing tip to a new position
    */
   protected void updateTip(int x, int y)
   {
      // The same walk as showTip, but it asks the host to move a tip already shown for this
      // component.
      if (getTip() != null)
      {
         y = y + 25;
         Component component = this;
         while (component != null && !(component instanceof ToolTipPanel) 
                && !(component instanceof ToolTipFrame)) {
            x += component.location().x;
            y += component.location().y;
            component = component.getParent();
         }
         if (component instanceof ToolTipPanel)
            ((ToolTipPanel)component).updateTip(this,x,y,getTip());
         else if (component instanceof ToolTipFrame)
            ((ToolTipFrame)component).updateTip(this,x,y,getTip());
      }
   }

   protected void hideTip() {
      Component component = this;
      // No coordinates are needed here; the host is found the same way and told to drop this
      // component's tip.
      while (component != null && !(component instanceof ToolTipPanel) 
             && !(component instanceof ToolTipFrame)) {
         component = component.getParent();
      }
      if (component instanceof ToolTipPanel)
         ((ToolTipPanel)component).hideTip(this);
      else if (component instanceof ToolTipFrame)
         ((ToolTipFrame)component).hideTip(this);
     }

    public void paint(Graphics g) {
        g.drawImage(image, 9, 0, this);
        g.setColor(Color.black);
        Font titleFont = new Font("TimesRoman", Font.PLAIN, 9);
        FontMetrics fm = g.getFontMetrics();
        g.setFont(titleFont);
        String title = getName();
        if (fm.stringWidth(title) <= width)
            g.drawString(getName(), 0, height + 20);
        else{
            g.drawString(getDotString(title, width), 0, 30);
        }
        
    }
    public String getDotString(String str, int wid){
        int w = 0;
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        int panWidth = wid;
        int blah = fm.charWidth('Z');
        int nEntries = str.length();
        int count = 0;
        int loc = str.length();
        String tempStr = str;
        boolean done;
        // A string that fits is kept. Otherwise the first guess drops the last three characters
        // and appends "...". If "..." alone is too wide, the loop below still ends at "...".
        if (w + fm.stringWidth(str) <= panWidth){
            done = true;
        }
        else{
            if (fm.stringWidth("...") >= panWidth){
                tempStr = "...";
                done = true;
                System.out.println("In the really bad case!");
            }
            else{
                done = false;
                int mid = tempStr.length() - 3;
                tempStr = str.substring(0, mid);
                tempStr = tempStr + "...";
            }
        }
        int min = panWidth - blah - 3;
        int max = panWidth;
        // Drop characters from the end until the dotted string fits
        while (loc > 0){
            int length = fm.stringWidth(tempStr);
            if (length < panWidth)
               break;
            loc--;
            tempStr = str.substring(0, loc) + "...";
        }  
        // Releases the Graphics obtained from getGraphics above.
        g.dispose();
        return tempStr;
    }
}
