/*
 * Converts MxUser objects to JDOM user elements and back, using the element and attribute names
 * held in the constants below. On output, createObjectElement writes the name, GUID and
 * config-rights attributes, then optional text children in a fixed order, delegates pager data to
 * createPagerInfoElements, and finally passes the element to createClientAttributeElements. On
 * input, unmarshalObject builds a fresh MxUser, derives its privilege from either the trusted flag
 * or config-rights, reads the same children, delegates pager data to unmarshalPagerInfoElements
 * and ends with unmarshalClientAttributeElements. The only shared state is the static tracer; each
 * call works on its own element and user.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * Transforms a collection of {@link com.hp.mx.core.subjects.usermanager.MxUser MxUser} objects to XML and
 * back again using the userlist specification codified in <code>userlist.dtd</code>. 
 * 
 */
public class MxXMLUserBinder extends MxXMLObjectBinder
{
    /**
     * One tracer is shared by all instances; the enter and exit calls in each method must pass
     * matching method labels.
     */
    private static final MxTracer DEBUG = new MxTracer(MxXMLUserBinder.class);
    
    /**
     * The DTD file and root tag are handed to the base class constructor, which frames the whole
     * user list around the per-user elements built here.
     */
    final static String DTD_FILE_NAME      = "userlist.dtd";
    final static String ROOT_ELEMENT_TAG   = "user-list";
    
    final static String USER_ELEMENT_TAG                 = "user";
    final static String TRUSTED_ATTRIBUTE_NAME           = "trusted";
    final static String CONFIG_RIGHTS_ATTRIBUTE_NAME     = "config-rights";
    final static String FULL_NAME_ELEMENT_TAG            = "full-name";
    final static String EMAIL_ELEMENT_TAG                = "email-address";
    final static String PHONE_ELEMENT_TAG                = "phone-number";    

    /**
     * These four values are the only config-rights strings written on output; on input, any value
     * other than debug, full or limited is read back as no rights.
     */
    final static String LIMITED_CONFIG_RIGHTS            = "limited";
    final static String FULL_CONFIG_RIGHTS               = "full";
    final static String DEBUG_CONFIG_RIGHTS              = "debug";
    final static String NO_CONFIG_RIGHTS                 = "none";

    /**
     * When trusted carries this value, the privilege is taken from config-rights instead; any
     * other trusted value decides the privilege on its own.
     */
    final static String UNSPECIFIED_TRUSTED_VALUE        = "unspecified";
    
    final static String PAGER_INFO_ELEMENT_TAG           = "pager-info";
    final static String DATA_BIT_ATTRIBUTE_NAME          = "data-bit";
    final static String PARITY_BIT_ATTRIBUTE_NAME        = "parity-bit";       
    /**
     * The even, odd and none constants are not referenced; the parity branches below write the
     * same words as literals.
     */
    final static String PARITY_BIT_EVEN                  = "even";
    final static String PARITY_BIT_ODD                   = "odd";
    final static String PARITY_BIT_NONE                  = "none";

    final static String STOP_BIT_ATTRIBUTE_NAME          = "stop-bit";
    final static String PIN_NUMBER_ELEMENT_TAG           = "pin-number";
    final static String MSG_LENGTH_ELEMENT_TAG           = "msg-length";
    final static String BAUD_RATE_ELEMENT_TAG            = "baud-rate";
    
    /**
     * Both range elements hold the user's range string as one text node, unparsed and unvalidated
     * in both directions.
     */
    final static String IP_EXCLUDE_ELEMENT_TAG           = "excl-ip-ranges";
    final static String IP_INCLUDE_ELEMENT_TAG           = "incl-ip-ranges";
    
    public MxXMLUserBinder()
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /*
     * @see com.hp.mx.utilities.xml.MxXMLObjectBinder#createObjectElement(java.lang.Object)
     */
    protected Element createObjectElement(Object anObject)
    {
        String METHOD_NAME = "createObjectElement(MxObject)";
        DEBUG.enter("createObjectElement(MxObject)");
        // The cast requires the base class to pass only MxUser objects; anything else throws
        // ClassCastException here.
        MxUser aUser = (MxUser)anObject;
        Element retElement = new Element(USER_ELEMENT_TAG);
        
        // create user as new element; place its name and GUID as attributes
        MxUserName aUserName = aUser.getName();
        // Name and GUID are optional: a null value leaves its attribute out, and unmarshalObject
        // then leaves the matching field unset.
        if ( aUserName != null )
        {
        	retElement.setAttribute("name", aUserName.toString());
        }
        // go on with attribute GUID
        MxGUID aGUID = aUser.getGUID();
        if ( aGUID != null )
        {
        	retElement.setAttribute("guid", aGUID.toString());
        }
        // write the privilege as an attribute to the user element
        MxSubjectPrivilege aUserPrivilege = aUser.getPrivilege();
        // Only config-rights is ever written, never trusted, so a document produced here takes the
        // config-rights branch on read only if its trusted attribute holds the unspecified value.
        if ( aUserPrivilege != null )
        {
			// The privilege is matched against four known constants by equals; an unrecognised
			// privilege is only logged, so the element is emitted without any config-rights
			// attribute.
			if ( aUserPrivilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS) )
			{
				retElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, DEBUG_CONFIG_RIGHTS);
			} 
			else if ( aUserPrivilege.equals(MxSubjectPrivilege.FULL_RIGHTS) )
			{
				retElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, FULL_CONFIG_RIGHTS);
			} 
			else if ( aUserPrivilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS) )
			{
				retElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, LIMITED_CONFIG_RIGHTS);
			} 
			else if ( aUserPrivilege.equals(MxSubjectPrivilege.NO_RIGHTS) )
			{
				retElement.setAttribute(CONFIG_RIGHTS_ATTRIBUTE_NAME, NO_CONFIG_RIGHTS);
			} 
			else
			{
				// the privilege was not recognized; log an error and continue
				DEBUG.log("unknown privilege: " + aUserPrivilege.getPrivilegeCode());
			}        	
        }
        else
        {
            DEBUG.log("null privilege!");
        }
        // Each optional text child is written only when its value is non-null and non-empty, so an
        // empty string and null both end up as an absent child and read back as unset.
        String userDescription = aUser.getDescription();
        if(userDescription != null && userDescription.length() > 0)
        {
        	Element descriptionsElement = new Element("description");
        	descriptionsElement.setText(userDescription);
            retElement.addContent(descriptionsElement);
        }
        // more attributes (actually sub-element.PCDATA)
        // FULL NAME
        String aString = aUser.getFullName();
        if ( aString != null && aString.length() > 0 )
        {
            Element fullNameElement = new Element(FULL_NAME_ELEMENT_TAG);
            fullNameElement.setText(aString);
            retElement.addContent(fullNameElement);
        }
        // EMAIL 
        aString = aUser.getEmailAddress();
        if ( aString != null && aString.length() > 0 )
        {
            Element emailElement = new Element(EMAIL_ELEMENT_TAG);
            emailElement.setText(aString);
            retElement.addContent(emailElement);
        }
        // PHONE 
        aString = aUser.getTelephoneNumber();
        if ( aString != null && aString.length() > 0 )
        {
            Element phoneElement = new Element(PHONE_ELEMENT_TAG);
            phoneElement.setText(aString);
            retElement.addContent(phoneElement);
        }
        // PAGERINFO
        retElement = createPagerInfoElements(aUser, retElement);
        
        // IP INCLUSION RANGE 
        aString = aUser.getIPLoginInclusionRanges();
        // Child order is fixed by the sequence of these steps: description, full-name, email,
        // phone, pager-info, inclusion ranges, exclusion ranges, then client attributes.
        if ( aString != null && aString.length() > 0 )
        {
            Element ipRangeElecancel = new Element(IP_INCLUDE_ELEMENT_TAG);
            ipRangeElecancel.setText(aString);
            retElement.addContent(ipRangeElecancel);
        }
        // IP EXCLUSION RANGE 
        aString = aUser.getIPLoginExclusionRanges();
        if ( aString != null && aString.length() > 0 )
        {
            Element ipRangeEleRes = new Element(IP_EXCLUDE_ELEMENT_TAG);
            ipRangeEleRes.setText(aString);
            retElement.addContent(ipRangeEleRes);
        }
        
        // let the base class add the client attributes
        retElement = createClientAttributeElements(aUser, retElement);
        DEBUG.exit("createObjectElement(MxObject)");
        
        return retElement;
    }

    /**
     * Appends a pager-info child to retElement when the user has pager data, returning the same
     * element; with no pager data retElement comes back unchanged.
     */
    private Element createPagerInfoElements(MxUser aUser, Element retElement)
    {
        String METHOD_NAME = "createPagerInfoElements(MxUser,Element)";
        DEBUG.enter("createPagerInfoElements(MxUser,Element)");

        MxPagerInfo aPagerInfo = aUser.getPagerInfo();
        if ( aPagerInfo != null )
        {
            // create pager-info as new element below user
        	Element pagerInfoElement = new Element(PAGER_INFO_ELEMENT_TAG);
        	
            // go on with attribute DataBit value
            String aString = aPagerInfo.getDataBit();
            // Data and stop bits are copied as attribute strings without conversion; empty or null
            // values omit the attribute.
            if ( aString != null && aString.length()>0 )
            {
            	pagerInfoElement.setAttribute(DATA_BIT_ATTRIBUTE_NAME, aString);
            }
            // go on with attribute StopBit value
            aString = aPagerInfo.getStopBit();
            if ( aString != null && aString.length()>0 )
            {
            	pagerInfoElement.setAttribute(STOP_BIT_ATTRIBUTE_NAME, aString);
            }
            // go on with attribute ParityBit value
            aString = aPagerInfo.getParityBit();
            if ( aString != null && aString.length()>0 )
            {
                // Parity codes are translated to words: E becomes even, O becomes odd and any
                // other non-empty value becomes none, so a code such as N or a lowercase e is both
                // written as none.
                if(aString.equals("E"))
                {
                	aString = "even";
                    pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, aString);
                }
                else if(aString.equals("O"))
                {
                	aString = "odd";
                    pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, aString);
                }
                else
                {
                	aString = "none";
                    pagerInfoElement.setAttribute(PARITY_BIT_ATTRIBUTE_NAME, aString);
                }
            }
            // PHONE 
            aString = aPagerInfo.getPhoneNumber();
            // The pager phone reuses the user's phone-number tag but sits inside pager-info, so it
            // does not collide with the user-level phone child that getChild looks up.
            if ( aString != null && aString.length()>0 )
            {
                Element phoneElement = new Element(PHONE_ELEMENT_TAG);
                phoneElement.setText(aString);
                pagerInfoElement.addContent(phoneElement);
            }
            // PinNumber
            aString = aPagerInfo.getPinNumber();
            if ( aString != null && aString.length()>0 )
            {
                Element pinElement = new Element(PIN_NUMBER_ELEMENT_TAG);
                pinElement.setText(aString);
                pagerInfoElement.addContent(pinElement);
            }
            // Msglength
            aString = aPagerInfo.getMsgLength();
            if ( aString != null && aString.length()>0 )
            {
                Element msgLenElement = new Element(MSG_LENGTH_ELEMENT_TAG);
                msgLenElement.setText(aString);
                pagerInfoElement.addContent(msgLenElement);
            }
            
            // BaudRate
            aString = aPagerInfo.getBaudRate();
            if ( aString != null && aString.length()>0 )
            {
                Element baudRateElement = new Element(BAUD_RATE_ELEMENT_TAG);
                baudRateElement.setText(aString);
                pagerInfoElement.addContent(baudRateElement);
            }
            
            // The pager element is attached only after all its attributes and children are set; an
            // empty pager-info element is still added when pager data exists but every field is
            // blank.
            retElement.addContent(pagerInfoElement);
        }    	
		DEBUG.exit("createPagerInfoElements(MxUser,Element)");
        return retElement;
	}

	/*
     * @see com.hp.mx.utilities.xml.MxXMLObjectBinder#unmarshalObject(org.jdom.Element)
     */
    protected Object unmarshalObject(Element anElement) throws MxException
    {
        String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter("unmarshalObject(Element)");
        
        // A new user is built for every element, and setters are called only for data present in
        // the element, so absent fields keep MxUser's defaults.
        MxUser retUser = new MxUser();
        
        String aStr = anElement.getAttributeValue("name");
        if ( aStr != null )
        {
            MxUserName aUserName = new MxUserName(aStr);
            retUser.setName(aUserName);
        }
        aStr = anElement.getAttributeValue("guid");
        if ( aStr != null )
        {
        	// The GUID text goes through the base class parseGUID before construction, so MxGUID
        	// receives the normalised form rather than the raw attribute.
        	String correctGUID = this.parseGUID(aStr);
        	MxGUID aGUID = new MxGUID(correctGUID);
            retUser.setGUID(aGUID);
        }
        // retrieve the privilege from the "trusted" flag or the
        // config-rights attribute and write it to the user
        aStr = anElement.getAttributeValue(TRUSTED_ATTRIBUTE_NAME);
        MxSubjectPrivilege userPrivilegeObj = null;
        // if the trusted flag is unspecified, use the config-rights attribute
        if ( !aStr.equals(UNSPECIFIED_TRUSTED_VALUE) )
        {
            // Boolean parses only true, in any letter case, as true; for example trusted of yes or
            // 1 yields false and therefore limited rights.
            Boolean aBoolean = new Boolean(aStr);
            if ( aBoolean.booleanValue() )
            {
                userPrivilegeObj = MxSubjectPrivilege.FULL_RIGHTS; 
            }
            else
            {
                userPrivilegeObj = MxSubjectPrivilege.LIMITED_RIGHTS;
            }
        }
        else
        {
            // This chain mirrors the write side: debug, full and limited map to their privileges
            // and every other string, including none, maps to no rights.
            aStr = anElement.getAttributeValue(CONFIG_RIGHTS_ATTRIBUTE_NAME);
            if ( aStr.equals(DEBUG_CONFIG_RIGHTS) )
            {
                userPrivilegeObj = MxSubjectPrivilege.DEBUG_RIGHTS;
            }
            else
            {
                if ( aStr.equals(FULL_CONFIG_RIGHTS) )
                {
                    userPrivilegeObj = MxSubjectPrivilege.FULL_RIGHTS;
                }
                else
                {
                    if ( aStr.equals(LIMITED_CONFIG_RIGHTS) )
                    {
                        userPrivilegeObj = MxSubjectPrivilege.LIMITED_RIGHTS;
                    }
                    else
                    {
                        // any other value means no rights
                        userPrivilegeObj = MxSubjectPrivilege.NO_RIGHTS;
                    }
                }
            } 
        }
        // The privilege is always set on this path, since every branch above assigns one of the
        // four constants.
        retUser.setPrivilege(userPrivilegeObj);
        // Description
        Element childElement = anElement.getChild("description");
        if ( childElement != null )
        {
            retUser.setDescription(childElement.getText());
        }
        // FULL NAME
        childElement = anElement.getChild(FULL_NAME_ELEMENT_TAG);
        if ( childElement != null )
        {
            retUser.setFullName(childElement.getText());
        }
        // EMAIL ADDRESS
        childElement = anElement.getChild(EMAIL_ELEMENT_TAG);
        if ( childElement != null )
        {
            retUser.setEmailAddress(childElement.getText());
        }
        // PHONE NUMBER
        childElement = anElement.getChild(PHONE_ELEMENT_TAG);
        if ( childElement != null )
        {
            retUser.setTelephoneNumber(childElement.getText());
        }
        // PAGER INFO
        childElement = anElement.getChild(PAGER_INFO_ELEMENT_TAG);
        // Pager data is attached only when a pager-info child exists; otherwise the user's pager
        // info is left untouched.
        if ( childElement != null )
        {
        	retUser = unmarshalPagerInfoElements(childElement, retUser);
        }
        // IP INCLUSION RANGES
        childElement = anElement.getChild(IP_INCLUDE_ELEMENT_TAG);
        if ( childElement != null )
        {
        	retUser.setIPLoginInclusionRanges(childElement.getText());
        }
        // IP EXCLUSION RANGES
        childElement = anElement.getChild(IP_EXCLUDE_ELEMENT_TAG);
        if ( childElement != null )
        {
        	retUser.setIPLoginExclusionRanges(childElement.getText());
        }
        
        // The base class returns the user with client attributes added; the cast assumes it hands
        // back the same MxUser type it was given.
        retUser = (MxUser)unmarshalClientAttributeElements(anElement, retUser);
        DEBUG.exit("unmarshalObject(Element)");
        return retUser;
    }

    /**
     * Builds a new MxPagerInfo from the pager-info element, stores it on aUser and returns that
     * same user.
     */
    private MxUser unmarshalPagerInfoElements(Element anElement, MxUser aUser)
    {
        String METHOD_NAME = "unmarshalPagerInfoElements(Element,MxUser)";
        DEBUG.enter("unmarshalPagerInfoElements(Element,MxUser)");
        MxPagerInfo aPagerInfo = new MxPagerInfo();
        Element aChildElement = null;
        String aString = anElement.getAttributeValue(DATA_BIT_ATTRIBUTE_NAME);
        if ( aString != null )
        {
        	aPagerInfo.setDataBit(aString);
        }
        // The parity attribute is stored as the word found in the document, such as even, with no
        // translation back to a single-letter code.
        aString = anElement.getAttributeValue(PARITY_BIT_ATTRIBUTE_NAME);
        if ( aString != null )
        {
        	aPagerInfo.setParityBit(aString);
        }
        aString = anElement.getAttributeValue(STOP_BIT_ATTRIBUTE_NAME);
        if ( aString != null )
        {
        	aPagerInfo.setStopBit(aString);
        }
      
        // Phone
        aChildElement = anElement.getChild(PHONE_ELEMENT_TAG);
        if ( aChildElement != null )
        {
        	aPagerInfo.setPhoneNumber(aChildElement.getText());
        }
        
        // Pin
        aChildElement = anElement.getChild(PIN_NUMBER_ELEMENT_TAG);
        if ( aChildElement != null )
        {
        	aPagerInfo.setPinNumber(aChildElement.getText());
        }
        
        // MsgLength
        aChildElement = anElement.getChild(MSG_LENGTH_ELEMENT_TAG);
        if ( aChildElement != null )
        {
        	aPagerInfo.setMsgLength(aChildElement.getText());
        }
        
        // BaudRate
        aChildElement = anElement.getChild(BAUD_RATE_ELEMENT_TAG);
        if ( aChildElement != null )
        {
        	aPagerInfo.setBaudRate(aChildElement.getText());
        }
        // The pager info is set even if none of its attributes or children were present, so an
        // empty pager-info element still yields a non-null, empty pager object.
        aUser.setPagerInfo(aPagerInfo);
        DEBUG.exit("unmarshalPagerInfoElements(Element,MxUser)");
		
		return aUser;
	}
}
