package com.hp.mx.taglibs;

import java.util.Random;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Static helpers shared by the table tags for reading JDOM elements, making script name suffixes
 * and escaping markup.
 */
public class MxTagUtil
{
    protected static Random random = new Random();

    /*----------------------------------------------------------------------
     * XML Routines
     *----------------------------------------------------------------------*/

    /**
     *
     * @param   e               The element that is a parent of the child we're getting.
     * @param   szChild         Name of the child element.
     * @param   szDefault       Value to return if we can't find the requested, non-null element.
     * @return                  szChild's contents (textual content).
     */
    public static String xmlGetChild(Element e, String szChild, String szDefault)
    {
        String  sz;

        // getChildTextTrim returns null only when the child is absent, so a present but empty
        // child yields "" rather than szDefault.
        sz = e.getChildTextTrim(szChild);
        return (sz == null ? szDefault : sz);
    }

    /**
     *
     * @param   e               The element that has the attribute we're looking for.
     * @param   szAttr          The requested attribute.
     * @param   szDefault       Value to return if the attribute is not found.
     * @return                  Either the value of the requested attribute or szDefault if the attribute isn't found.
     */
    public static String xmlGetAttr(Element e, String szAttr, String szDefault)
    {
        Attribute   attr;

        attr = e.getAttribute(szAttr);
        // An attribute that is present but empty returns "", not szDefault.
        return (attr != null ? attr.getValue() : szDefault);
    }

    /**
     *
     * @param   e               The element that has the attribute we're looking for.
     * @param   szAttr          The requested attribute.
     *
     * @return                  true if the value of the requested attribute is equal to "true".
     *                          If the attribute is not found or the value is not equal to "true"
     *                          then returns false.
     */
    public static boolean xmlCheckBooleanAttr(Element e, String szAttr)
    {
        boolean b=false;

        if (e != null)
        {
            // The match is exact and case-sensitive, so "TRUE" or " true" reads as false.
            b = xmlGetAttr(e, szAttr, "false").equals("true");
        }
        return b;
    }

    /**
     *
     * @param   e               The element that has the attribute we're looking for.
     * @param   szAttr          The requested attribute.
     *
     * @return                  true if the requested attribute exists.
     */
    public static boolean xmlCheckForAttr(Element e, String szAttr)
    {
        boolean b=false;

        if (e != null)
        {
            // Passing null as the default lets presence be told apart from any value, including an
            // empty one.
            b = xmlGetAttr(e, szAttr, null) != null;
        }
        return b;
    }

    /**
     * Returns a random number suitable for appending to a js function name or js variable name
     *
     *@return Random number
     */
    public static String getRandom()
    {
        // Math.abs(Integer.MIN_VALUE) stays negative, so on rare draws the result starts with '-',
        // which is not valid in a script identifier.
        return "" + Math.abs(random.nextInt());
    }

    /**
     * Returns a copy of the passed string with HTML entities for the '<',
     * '>', '&' and '"' characters.  Can we use JSToolkitResponseWrapper.encodeHtmlEntities for this?
     *
     *@param s String to convert
     *@return  Convertered string.
     */
    public static String encodeHtmlEntities(String s)
    {
        // Throws NullPointerException when s is null.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            if (ch == '&' || ch == '"' || ch == '<' || ch == '>')
            {
                buff.append("&#");
                // Emits numeric references, so '&' becomes "&#38;" and '<' becomes "&#60;"; all
                // other characters pass through unchanged.
                buff.append((int)ch);
                buff.append(";");
            }
            else
                buff.append(ch);
        }
        return buff.toString();
    }
}
