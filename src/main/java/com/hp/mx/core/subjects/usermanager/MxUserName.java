package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.MxSubjectName;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Represents the user name component of a MxUser object ID.
 */
public class MxUserName extends MxSubjectName {

    //
    //Public Static Constants
    //
    private static final MxTracer       DEBUG = new MxTracer(MxUserName.class);

    /** Maximum allowed name length. **/
    public static final int MAX_USER_NAME_LENGTH = 128;

    /** Minimum allowed name length. **/
    public static final int MIN_USER_NAME_LENGTH = 1;

    /** Used for uninitialised user names. **/
    public static final String UNINITIALIZED_USER_NAME = "undefned";

    /** The character that delimits the user name and domain **/
    public static final char DOMAIN_DELIMITER = '\\';

    /** The forward slash character **/
    public static final char FORWARD_SLASH = '/';

    /** The at character **/
    public static final char AT_CHARACTER = '@';
    
    //
    //Private Static Constants
    //
    static final long   serialVersionUID = -1337004168776273676L;

    /**
     * Base constructor.
     * 
     * @param newName
     *            new name for the user.
     * @throws MxInvalidUserNameException
     *             if the name is invalid.
     */
    public MxUserName(String newName) throws MxInvalidObjectNameException {

        // Every instance holds a trimmed name, qualified on Windows, because validate runs before
        // the superclass constructor. A null, blank or over-long name throws.
        super(validate(newName));
    }

    /**
     * Compares this user name with another user name or a String.
     * 
     * @param obj
     *            the MxUserName instance to compare with this MxUserName.
     * @return <code>true</code> if the specified instance is an MxUserName that 
     * is for the same user name and <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {

        boolean result = false;

        if (obj != null) {                
            // Only another MxUserName of exactly this class, or a String, can be equal. Subclasses
            // and other types always give false.
            if (this.getClass() == obj.getClass() || obj instanceof String) {
                // On Windows a String is qualified before comparing and the match ignores case, so
                // "Administrator" equals an instance holding "host\administrator". Another
                // MxUserName is compared as it stands, because its text was already qualified by
                // validate.
                if (MxCMS.isWindows()) {
                    String userName;
                    if (obj instanceof String) {
                        userName = getFullyQualifiedName(obj.toString());
                    }
                    else {
                        userName = obj.toString();
                    }
                    result = toString().equalsIgnoreCase(userName);
                }
                else {
                    // Off Windows the match is exact and case-sensitive, and a String is not
                    // qualified.
                    result = toString().equals(obj.toString());
                }
            }
        }

        return (result);
    }

    /**
     * Compares this MxUserName for order both with MxUserName instances and
     * with Strings. Note that a match cannot be made between a MxUserName
     * instance and a String. In this case, the MxUserName instance will be
     * ordered before or after the String.
     * 
     * @param obj
     *            the object to compare with this MxUserName instance
     * @return a value less than zero if this user is less than the specified
     *         instance, zero if they are the same, and a value greater than
     *         zero if the specified instance is less than this user.
     * @throws ClassCastException
     *             if the specified instance is neither an MxUserName nor a
     *             String
     */
    public int compareTo(Object obj) {

        int result;
        Object fullyQualifiedName;

        // A String is qualified first so that it orders the same way equals would match it. Any
        // type other than String or this exact class throws ClassCastException.
        if (obj.getClass() == String.class) {
            fullyQualifiedName = getFullyQualifiedName(obj.toString());
        }
        else if (obj.getClass() == this.getClass()) {
            // Cannot cast MxUserName instance to a String.
            fullyQualifiedName = obj;
        }
        else {
            String consMsg = "Expecting: " + this.getClass().getName()
                    + " but got: " + obj.getClass().getName();
            throw new ClassCastException(consMsg);
        }
        result = super.compareTo(fullyQualifiedName);
        return result;
    }

    /* getSimpleName */
    /**
     * The simple name of a localized user name where no domain is specified.
     * For example, if the fully qualified user name is "DomainName\UserName"
     * then "UserName" is returned.
     * 
     * @return simple name of the user.
     */
    public String getSimpleName() {

        String name = toString();
        String simpleName;

        // Only the first backslash splits the name. With "a\b\c", the simple name is "b\c" and the
        // domain is "a".
        int domainPos = name.indexOf(DOMAIN_DELIMITER);
        if (domainPos >= 0) {
            simpleName = name.substring(domainPos + 1);
        }
        else {
            simpleName = name;
        }

        return simpleName;
    }

    /**
     * The name of the domain to which this user belongs.
     * 
     * @return domain name of the user or the empty string if the user name is
     *         not fully qualified.
     */
    public String getDomainName() {

        String name = toString();
        String domainName;

        int domainPos = name.indexOf(DOMAIN_DELIMITER);
        if (domainPos >= 0) {
            domainName = name.substring(0, domainPos);
        }
        else {
            // An empty string, never null, is returned when the name carries no domain.
            domainName = "";
        }

        return domainName;
    }    

    /**
     * The host domain name is prefixed to the specified name according to the
     * following rules:
     * 
     * <ol>
     * <li>On Linux, this method has no effect.
     * <li>On Windows, forward slashes or AT symbols are replaced with
     * backslashes where present.
     * <li>If no backslashes now exist, the local host name is added.
     * </ol>
     * 
     * <p>
     * If the user name is already fully qualified, then no change occurs to the
     * user name.
     * </p>
     * 
     * <p>
     * For example, given two machines:
     * <code>frodo</code> and <code>gandalf</code>, frodo will return the
     * following:
     * 
     * <ul>
     * <li>Linux: <code>"frodo"</code> -> <code>"frodo"</code>
     * <li>Windows: <code>"frodo"</code> -> <code>"frodo\\frodo"</code>
     * <li>Windows: <code>"Administrator"</code> -> <code>"frodo\\Administrator"</code>
     * <li>Windows: <code>"bilbo/Administrator"</code> -> <code>"bilbo\\Administrator"</code>
     * <li>Windows: <code>"bilbo@gandalf"</code> -> <code>"bilbo\\gandalf"</code>
     * <li>Windows: <code>"frodo\\bilbo"</code> -> <code>"frodo\\bilbo"</code>
     * </ul>
     * </p>
     * 
     * @param userName
     *            the non-qualified user name to convert.           
     * @return a fully qualified user name.
     */
    public static String getFullyQualifiedName(String userName) {

        String returnValue;

        if (MxCMS.isWindows()) {
            // A forward slash takes precedence. The '@' is replaced only when no slash is present,
            // and every occurrence of the chosen character is replaced. For example,
            // "bilbo@gandalf" becomes "bilbo\gandalf".
            if (userName.indexOf(FORWARD_SLASH) >= 0) {
                userName = userName.replace(FORWARD_SLASH, DOMAIN_DELIMITER);
            }
            else if (userName.indexOf(AT_CHARACTER) >= 0) {
                userName = userName.replace(AT_CHARACTER, DOMAIN_DELIMITER);
            }

            // The host prefix is added only when no backslash remains after the replacements
            // above. A name that is already qualified is returned unchanged.
            if (userName.indexOf(DOMAIN_DELIMITER) < 0) {
                try {                
                    // The prefix is the local host name as the platform resolves it, so the same
                    // input can qualify differently on different machines.
                    InetAddress localHost = InetAddress.getLocalHost();
                    StringBuffer buffer = new StringBuffer(localHost.getHostName());
                    buffer.append(DOMAIN_DELIMITER);
                    buffer.append(userName);
                    returnValue = buffer.toString();
                } catch (UnknownHostException ex) {
                    returnValue = userName;
                }
            }
            else {
                returnValue = userName;
            }
        }
        else {
            returnValue = userName;
        }

        return returnValue;
    }

    /* validate */
    /**
     * Validates the specified new name.
     * 
     * @param newName
     *            the new name of the user.
     * @return the trimmed, fully qualified name.
     * @throws MxInvalidUserNameException
     *             if the name is invalid (is null, is empty, or is too long).
     */
    private static String validate(String newName) throws MxInvalidUserNameException {

        final String METHOD_NAME = "validate(String)";
        DEBUG.enter(METHOD_NAME);

        if (null == newName) {
            MxInvalidUserNameException iune = new MxInvalidUserNameException(0, newName);
            DEBUG.exception(iune);
            DEBUG.exit(METHOD_NAME);
            throw iune;
        }
        // Surrounding whitespace is dropped before any check, so a name of only spaces fails the
        // minimum length test.
        String trimmedName = newName.trim();
        if (trimmedName.length() < MIN_USER_NAME_LENGTH) {
            MxInvalidUserNameException iune = new MxInvalidUserNameException(1, null, MIN_USER_NAME_LENGTH);
            DEBUG.exception(iune);
            DEBUG.exit(METHOD_NAME);
            throw iune;
        }
        // The maximum length is checked after qualification, so the host prefix and backslash
        // count toward the limit. On host "frodo", a 123-character name becomes 129 characters and
        // is rejected.
        trimmedName = getFullyQualifiedName(trimmedName);
        if (trimmedName.length() > MAX_USER_NAME_LENGTH) {
            MxInvalidUserNameException iune = new MxInvalidUserNameException(2, newName, MAX_USER_NAME_LENGTH);
            DEBUG.exception(iune);
            DEBUG.exit(METHOD_NAME);
            throw iune;
        }
        DEBUG.exit(METHOD_NAME);
        return trimmedName;
    }
}
