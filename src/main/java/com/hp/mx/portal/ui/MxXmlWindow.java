/*
 * Wraps a JDOM "window" element that describes one portal window, and reads and changes its
 * attributes and children: controls, height, title, content URL and selections. Moving a window
 * between the workspace and the organizer detaches the element, hands it back to the portal bean
 * to insert on the other side, swaps its controls and saves or restores its height under a key for
 * each side. createWorkspace builds a new window element from an action. The portal bean is
 * optional, but toggleControl and addControl read the login bean through it. The state is the
 * element itself, plus a static name counter that all instances share.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;

import org.jdom.Attribute;
import org.jdom.Element;

public class MxXmlWindow 
{
	public static final String    WIN_EXPAND   = "expand";
	public static final String    WIN_SHRINK   = "shrink";
	public static final String    WIN_DEMOTE   = "demote";
	public static final String    WIN_PROMOTE  = "promote";
	public static final String    WIN_CLOSE    = "close";
	public static final String    WIN_HELP     = "help";
	public static final String    WIN_SNAP_OFF = "snap-off";


	/**
	 * Shared by all windows and incremented under the class lock in createWorkspace, so generated
	 * names run "ID_1", "ID_2" and so on.
	 */
	protected static int          m_id     = 1;       // counter for generated window names
	protected        Element      m_eWin   = null;
	protected        MxPortalBean m_bean   = null;

	public MxXmlWindow(MxPortalBean bean, Element eWin)
	{
		m_bean = bean;
		m_eWin = eWin;
	}

	public MxXmlWindow(Element eWin)
	{
		this(null, eWin);
	}

	public MxXmlWindow()
	{
		this(null, new Element("window"));
	}


/*============================================ Controls ============================================*/
	protected Element getControl(String szType)
	{
		// A null result means the window has no control of that type; the is-expandable and
		// is-shrinkable checks rely on this.
		return MxPortalBean.findElement(m_eWin, "control", "type", szType);
	}
	protected boolean checkBooleanAttribute(String szAttr, boolean bDefault)
	{
		// The default is returned when the attribute is absent, and also when JDOM cannot read its
		// value as a boolean, because that exception is swallowed.
		boolean bCheck = bDefault;
		Attribute attr = m_eWin.getAttribute(szAttr);
		if (attr != null)
		{
			try
			{
				bCheck = attr.getBooleanValue();
			}
			catch (Exception e)
			{
			}
		}
		return bCheck;
	}


	public Element getElement()
	{
		return m_eWin;
	}
	public String getName()
	{
		String szName = m_eWin.getAttributeValue("name");
		if (szName == null)
			szName = "";
		return szName;
	}
	public boolean isExpandable()
	{
		return getControl(WIN_EXPAND) != null;
	}
	public boolean isShrinkable()
	{
		return getControl(WIN_SHRINK) != null;
	}
	public void setIsWorkspace(boolean bWorkspace)
	{
		m_eWin.setAttribute("is-workspace", "" + bWorkspace);
	}
	public boolean isWorkspace()
	{
		return checkBooleanAttribute("is-workspace", false);
	}
	public boolean hasSetAside()
	{
		return checkBooleanAttribute("has-setaside", false);
	}
	public boolean isOnLeft()
	{
		boolean bLeft = false;
		// The side comes from the parent's "location" attribute, so a detached window, or any
		// value other than "left", counts as the right side.
		Element e = m_eWin.getParent();
		if (e != null)
		{
			Attribute attr = e.getAttribute("location");
			if (attr != null)
				bLeft = attr.getValue().equals("left");
			e = null; // garbage collect
		}
		return bLeft;
	}
	public boolean isOnRight()
	{
		return ! isOnLeft();
	}
	

/*====================================== Toggles & Add Controls ====================================*/
	protected static void addControlInfo(Element e, String szType, MxLoginBean loginBean)
	{
		// The localized tooltip and icon come from the "MxPortal" bundle under keys such as
		// "title.close" and "src.close".
		MxResourceBean rb = new MxResourceBean(loginBean.getLocale(), "MxPortal");
		e.setAttribute("title", rb.get("title."+szType));  
		e.setAttribute("src",   rb.get("src."  +szType));
	}

	public void toggleControl(String szFrom, String szTo)
	{
		Element e = getControl(szFrom);
		if (e != null)
		{
			// The same element is reused, so the control keeps its place among its siblings while
			// its type, title and src change.
			e.setAttribute("type", szTo);
			addControlInfo(e, szTo, m_bean.m_loginBean);
			e = null; // garbage collect
		}
	}
	
	public void addControl(String szControl)
	{
		Element e = getControl(szControl);
		// Adding is idempotent, and an existing control of that type is left untouched.
		if (e == null)
		{
			Element eControl = new Element("control");
			eControl.setAttribute("type", szControl);
			addControlInfo(eControl, szControl, m_bean.m_loginBean);
			m_eWin.addContent(eControl);
		}
		e = null; // garbage collect
	}
	public void removeControl(String szControl)
	{
		Element e = getControl(szControl);
		if (e != null)
		{
			e.detach();
			e = null; // garbage collect
		}
	}


/*============================================ Window Transfers ============================================*/
	protected void prependToLeftSide()
	{
		if (m_bean != null)
			m_bean.prependToLeftSide(m_eWin);
	}
	protected void appendToRightSide()
	{
		if (m_bean != null)
			m_bean.appendToRightSide(m_eWin);
	}
	protected void cleanUpLeftSide()
	{
		if (m_bean != null)
			m_bean.cleanUpLeftSide();
	}


	/**
	 * Expand the window
	 * @return the height of the window afterwards 
	 */
	public int expand()
	{
		if (isExpandable())
		{
			// The saved height is restored before the control flips to shrink; if nothing was
			// saved, the current height (0 after a shrink) remains.
			heightRestore();
			toggleControl(WIN_EXPAND, WIN_SHRINK);
		}
		return getHeight();
	}

	/**
	 * Shrink the window
	 * @return the height of the window prior to shrinking
	 */
	public int shrink()
	{
		// The height is read before heightSave and setHeight(0), so the caller gets the height
		// from before the shrink; heightSave must run before zeroing because it ignores zero
		// heights.
		int h = getHeight(); 
		if (isShrinkable())
		{
			heightSave();
			setHeight(0);
			toggleControl(WIN_SHRINK, WIN_EXPAND);
		}
		return h;
	}

	/**
	 * Close the window
	 * @return the height of the window prior to closing 
	 */
	public int close()
	{
		int h = getHeight(); 
		// Detaching keeps the element usable, which demote and promote depend on when they
		// reinsert it elsewhere.
		m_eWin.detach();
		cleanUpLeftSide();
		if (m_bean != null)
			m_bean.adjustOrganizerHeight();				
		return h;
	}

	/**
	 * Turn on and off the hidden flag for an XmlWindow.
	 * @param bHidden The new value of the hidden flag.
	 */
	public void setHidden(boolean bHidden)
	{
		m_eWin.setAttribute("hidden", ""+bHidden);  
	}


/*============================================ Window Transfers ============================================*/
	/**
	 * Demotes window from workspace to the organizer frame
	 */
	public void demote()
	{
		// Order matters: heightSave runs while the window is still under its old parent, so a
		// workspace window saves under "last-height-right". After the move, heightRestore reads
		// "last-height-left" if the new parent's location is "left".
		if (m_bean != null)
			m_bean.showHomePage();
		// When the window has a content-update URL, it replaces the current content URL.
		convertToUpdateUrl();

		heightSave();
		close();
		prependToLeftSide();
		setIsWorkspace(false);   
		toggleControl(WIN_DEMOTE, WIN_PROMOTE);
		// For a window built with set-aside, the restored height is the action's set-aside height
		// preloaded by createWorkspace; other windows are collapsed to 0.
		if (hasSetAside())
		{
			heightRestore();
			addControl(WIN_SHRINK);
		}
		else
			setHeight(0);
		if (m_bean != null)
			m_bean.adjustOrganizerHeight();				
	}

	/**
	 * Promotes window from the organizer frame to the workspace.
	 */
	public void promote()
	{
		// This mirrors demote. The organizer height is saved under the left key, and after the
		// move the right key supplies the height, for example the -1 saved when a fresh workspace
		// was demoted. Shrink and expand are removed because workspace windows do not carry them.
		if(m_bean != null)
			m_bean.closeWorkspace();
		heightSave();
		close();
		appendToRightSide();
		setIsWorkspace(true);
		toggleControl(WIN_PROMOTE, WIN_DEMOTE);
		removeControl(WIN_SHRINK);
		removeControl(WIN_EXPAND);
		heightRestore();
		if (m_bean != null)
			m_bean.adjustOrganizerHeight();				
	}


/*============================================ Height ============================================*/
	public int getHeight()
	{
		Attribute attr = m_eWin.getAttribute("height");
    	// A missing or non-integer height attribute yields 0, because the exception is caught.
    	int h=0;
    	try
    	{
			h = attr.getIntValue();
        }
        catch(Exception e){}
		return h;
	}			
	public void setHeight(int h)
	{
		m_eWin.setAttribute("height", "" + h);					
	}
	public void heightSave()
	{
		String szSave = isOnLeft() ? "last-height-left" : "last-height-right";
		int h = getHeight();
		// Zero (shrunk) heights are never saved, so a later restore brings back the last visible
		// height rather than 0.
		if (h != 0)
			m_eWin.setAttribute(szSave, "" + h);
	}
	public void heightRestore()
	{
		String szSave = isOnLeft() ? "last-height-left" : "last-height-right";
		String szH = m_eWin.getAttributeValue(szSave);
		if (szH != null)
		{
			// A restore uses up the saved value, so a second restore without a new save changes
			// nothing.
			m_eWin.removeAttribute(szSave);
			m_eWin.setAttribute("height", szH);
		}
	}
	public void heightIncrease(int hDelta)
	{
		// Only positive heights grow: 150 with a delta of 20 becomes 170, while 0 and -1 stay as
		// they are.
		if (getHeight() > 0)
			setHeight(getHeight() + hDelta);
	}
	public int getMinHeight()
	{
		Attribute attr = m_eWin.getAttribute("min-height");
		int h=0;
		if(attr!=null)
			try
			{
				h = attr.getIntValue();
			}
			catch(Exception e){}
		return h;
	}

/*============================================ Content Direct Access ============================================*/
	protected void convertToUpdateUrl()
	{
		// The text is null when there is no content-update child, and then the content is left
		// unchanged.
		String szUrl = m_eWin.getChildText( "content-update");
		if (szUrl != null)
		{
			Element e = MxPortalBean.findElement(m_eWin, "content", null, null);
			if (e != null)
			{
				e.setText( szUrl.trim());
				e = null; // garbage collect
			}
		}
	}
	public String getCurrentUrl()
	{
		return m_eWin.getChildText("content");
	}
	public String getTitle()
	{
		return m_eWin.getChildText("title");
	}
	public void setTitle(String szTitle)
	{
		Element e = MxPortalBean.findElement(m_eWin, "title", null, null);
		// The title element is created on first use and overwritten after that; setSubTitle and
		// setContent follow the same pattern.
		if (e == null)
		{
			e = new Element("title");
			m_eWin.addContent(e);
		}
		e.setText(szTitle);
		e = null; // garbage collect
	}
	public String getSubTitle()
	{
		return m_eWin.getChildText("subtitle");
	}
	public void setSubTitle(String szSubTitle)
	{
		Element e = MxPortalBean.findElement(m_eWin, "subtitle", null, null);
		if (e == null)
		{
			e = new Element("subtitle");
			m_eWin.addContent(e);
		}
		e.setText(szSubTitle);
		e = null; // garbage collect
	}
	public String getHelpUrl()
	{
		String szHelpUrl = null;
		// The help URL is the text body of the help control, as createWorkspace writes it.
		Element e = getControl("help");
		if (e != null)
			szHelpUrl = e.getText();
		return szHelpUrl;
	}
	public void setContent(String szUrl)
	{
		Element e = MxPortalBean.findElement(m_eWin, "content", null, null);
		if (e == null)
		{
			e = new Element("content");
			m_eWin.addContent(e);
		}
		e.setText(szUrl);
		e = null; // garbage collect
	}
	
	/**
	 * szDefault is returned only when the element is missing; an element with no text still
	 * returns its empty text.
	 */
	public String getElementText(String szElement, String szDefault)
	{
		String szResult = szDefault;
		Element e = MxPortalBean.findElement(m_eWin, szElement, null, null);
		if (e != null)
			szResult = e.getText();
		return szResult;
	}




/*============================================ Selections ============================================*/
	public void storeSelections(MxLoginBean loginBean, MxObjList selectList)
	{
		MxPortalBean.storeSelections(m_eWin, loginBean, selectList);
	}
	public MxObjList retrieveSelections(MxLoginBean loginBean)
	{
		return MxPortalBean.retrieveSelections(m_eWin, loginBean);
	}



/*============================================= Creation =============================================*/
	/**
	 * Generates an XML representation of a workspace window for the given action. 
	 * @param loginBean The session singleton representing the user and holding core user settings
	 * @param action The action that is being constructed within the workspace being returned 
	 * @param selectList The selections to store inside the workspace 
	 * @return Returns the constructed workspace window element.
	 */
	public static synchronized Element createWorkspace(MxLoginBean loginBean, MxAction action, MxObjList selectList)
	{
        // A height of -1 marks a freshly created workspace window; heightSave stores this value
        // too, because it skips only 0.
        Element eWin = new Element("window");
		eWin.setAttribute(new Attribute("name", "ID_" + m_id++));	
		eWin.setAttribute(new Attribute("height", "-1"));
  		eWin.setAttribute(new Attribute("is-workspace", Boolean.TRUE.toString()));
  		// "last-height-left" is preloaded here so that a later demote restores the action's
  		// set-aside height in the organizer.
  		if (action.isPostLaunchOrAction() && action.getShowSetAside())
  		{
			eWin.setAttribute(new Attribute("has-setaside", Boolean.TRUE.toString()));
	  		eWin.setAttribute(new Attribute("last-height-left", "" + action.getHeightSetAside()));
  		}
		Element e = new Element("title");
		e.setText( action.getTitleForWorkspace(loginBean));
		eWin.addContent(e);
		
		if ( action.getDescription() != null )
		{
			e = new Element("description");
			e.setText(action.getDescription());
			eWin.addContent(e);
		}

		if ( action.getSubTitle() != null )
		{
			e = new Element("subtitle");
			e.setText(action.getSubTitle());
			eWin.addContent(e);
		}
		
    	e = new Element("content");
		e.setText(action.getUrlMain());
		eWin.addContent(e);
  		
  		// The update URL, the set-aside URL and the show-title flag apply only to post-launch
  		// actions or plain actions.
  		if (action.isPostLaunchOrAction())
		{        
			eWin.setAttribute(new Attribute("show-selections", "" + action.getShowSelections()));
  			String szUrlUpdate = action.getUrlCurrent();
			if (szUrlUpdate != null)
			{
		    	e = new Element("content-update");
				e.setText(szUrlUpdate);
				eWin.addContent(e);
			}
  			String szUrlSetAside = action.getUrlSetAside();
  			if (szUrlSetAside != null)
  			{
		    	e = new Element("content-set-aside");
				e.setText(szUrlSetAside);
				eWin.addContent(e);
  			}
			// The attribute is written only when the title is hidden, so its absence means the
			// title is shown.
			if (!action.getShowTitle())
				eWin.setAttribute(new Attribute("show-title", Boolean.FALSE.toString()));
		}
    	
    	
    	// Controls are added in a fixed order (help, demote, snap-off, then close), and that order
    	// is kept in the document.
    	if (action.hasHelpUrl())
    	{
			e = new Element("control");
			e.setText( action.getHelpUrl() );
			e.setAttribute(new Attribute("type", WIN_HELP));
			addControlInfo(e, WIN_HELP, loginBean);
			eWin.addContent(e);
    	}

    	if (action.isPostLaunchOrAction())
    	{
	    	if (action.getShowSetAside())
			{
				e = new Element("control"); 
				e.setAttribute(new Attribute("type", WIN_DEMOTE));
				addControlInfo(e, WIN_DEMOTE, loginBean);
				eWin.addContent(e);
			}
	    	if (action.getShowSnapOff())
			{
				e = new Element("control"); 
				e.setAttribute(new Attribute("type", WIN_SNAP_OFF));
				addControlInfo(e, WIN_SNAP_OFF, loginBean);
				eWin.addContent(e);
			}
		}
    	
    	// add close always
		e = new Element("control"); 
		e.setAttribute(new Attribute("type", WIN_CLOSE));
		addControlInfo(e, WIN_CLOSE, loginBean);
		eWin.addContent(e);
			
		// set the selections, wrapped in a temporary win	
		MxXmlWindow oWin = new MxXmlWindow(eWin);
		oWin.storeSelections(loginBean, selectList);
    	return eWin;
	}

		

}
