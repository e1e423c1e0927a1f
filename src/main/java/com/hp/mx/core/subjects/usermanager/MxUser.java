package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxClientAttributesMap;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Class <code>MxUser</code> represents an entry in the MxGateway user database.
 * 
 * <p>A MxGateway <i>User</i> is someone who <em>uses</em> MxGateway, typically for management of machines
 * in your network. Users should be permitted only to access information or perform actions
 * that are permitted by their access rights. MxGateway user accounts are used to constrain
 * user access rights. See the {@link MxSubjectPrivilege subject privilege} class for more 
 * detail on access rights.
 */
public class MxUser
    extends MxSubject
{
    private final static MxTracer DEBUG = new MxTracer(MxUser.class);
    /**
     * These names list the attributes that are persisted. Renaming a getter or setter pair must be
     * matched here.
     */
    private final static String[] PERSISTENT_ATTRIBUTES = { "PersistedName", "FullName", "TelephoneNumber", "EmailAddress", "PagerInfoArray", 
        "IPLoginInclusionRanges", "IPLoginExclusionRanges", "Hidden"
    };
    /////////////////////
    // Fields
    /////////////////////
    static final long serialVersionUID = -2093866440512484583L;
    private static final String CATEGORY_NAME = "hpmxUser";
    public static final String HANDYMAN_NAME = "handyman";
    public static final String ADMINISTRATOR_NAME = "administrator";
    public static final String DEFAULT_ADMINISTRATOR_USER_NAME = "mxadmin";
    public static final int MAX_FULL_NAME_LENGTH = 128;
    public static final int MAX_PHONE_NUMBER_LENGTH = 80;
    public static final int MAX_EMAIL_ADDRESS_LENGTH = 80;
    static final String DEFAULT_FULL_RIGHTS_UNIX_USER_NAME = "root";
    static final String DEFAULT_FULL_RIGHTS_WINDOWS_USER_NAME = ADMINISTRATOR_NAME;
    public static final String SPECIAL_A_NAME = "a";
    public static final String SPECIAL_O_NAME = "o";
    public static final String SPECIAL_U_NAME = "u";
    private String myFullName;
    private String myTelephoneNumber;
    private String myEmailAddress;
    private MxPagerInfo myPagerInfo;
    private MxIPRangeList myIPLoginInclusionRanges;
    private MxIPRangeList myIPLoginExclusionRanges;
    private boolean myHidden = false;
    /////////////////////
    // Constructors
    /////////////////////
    /**
     * Constructs an empty <code>MxUser</code>.
     *
     */
    public MxUser()
    {
        this(null, null, MxSubjectPrivilege.LIMITED_RIGHTS, null, null, null);
    }
    /**
    *
    * @param aName unique user name for the new user. Must be initialized.
    *
    */
    public MxUser(MxUserName aName)
    {
        this(aName, null, MxSubjectPrivilege.LIMITED_RIGHTS, null, null, null);
    }
    /**
     * Constructs a user with the specified name and description.
     * See the {@link MxSubjectPrivilege subject privilege} class for more
     * detail on access
     *
     * @param aName unique user name for the new user. Must be initialized.
     * @param aDescription used to associate descriptive information with a user.
     *                  If <code>null</code>, no description initialized.
     */
    public MxUser(MxUserName aName, String aDescription)
    {
        this(aName, aDescription, MxSubjectPrivilege.LIMITED_RIGHTS, null, null, null);
    }
    /**
     * Constructs a user with the specified name, description, and user privilege.
     * See the {@link MxSubjectPrivilege subject privilege} class for more
     * detail on access
     *
     * @param aName unique user name for the new user. Must be initialized.
     * @param aDescription used to associate descriptive information with a user.
     *                  If <code>null</code>, no description initialized.
     * @param aPrivilege the user access rights.
     */
    public MxUser(MxUserName aName, String aDescription, MxSubjectPrivilege aPrivilege)
    {
        this(aName, aDescription, aPrivilege, null, null, null);
    }
    /**
     * Constructs a <code>MxUser</code> with the specified name, description, and
     * user privilege. Additional parameters provide the ability to configure
     * pager information and IP login inclusion and exclusion ranges.
     * See the {@link MxSubjectPrivilege subject privilege} class for more
     * detail on access
     * 
     * @param aName unique user name for the new user. Must be initialized.
     * @param aDescription used to associate descriptive information with a user.
     *                  If <code>null</code>, no description initialized.
     * @param aPrivilege the user access rights.
     * @param aPagerInfo the pager information of the user.
     * @param anInclusionString specifies the IP ranges from which this user may log in
     * @param anExclusionString specifies the IP ranges from which this user may not log in
     */
    public MxUser(
        MxUserName aName,
        String aDescription,
        MxSubjectPrivilege aPrivilege,
        MxPagerInfo aPagerInfo,
        String anInclusionString,
        String anExclusionString)
    {
        // The name is also passed to setName after super, so it is stored through this class's own
        // tracing path. The blank or null range strings then leave both IP lists unset.
        super(aName, aPrivilege, aDescription);
        // This goes through the overridable setName, so a subclass override runs during
        // construction.
        setName(aName);
        setPagerInfo(aPagerInfo);
        setIPLoginInclusionRanges(anInclusionString);
        setIPLoginExclusionRanges(anExclusionString);
    }
    /////////////////////
    // Methods
    /////////////////////
    /**
     * Gets the user's full name.
     *
     * @return full name of the user.
     */
    public String getFullName()
    {
        return myFullName;
    }
    /**
     * Sets the user's full name.
     *
     * @param aFullName initialize with the new full name of user.
     */
    public void setFullName(String aFullName)
    {
        myFullName = aFullName;
    }
    /**
     * Retrieves the telephone number stored in this MxUser object.
     * 
     * @return String containing a telephone number
     */
    public String getTelephoneNumber()
    {
        return myTelephoneNumber;
    }
    /**
     * Saves a telephone number in this MxUser object.
     * 
     * @param aTelephoneNumber String containing a telephone number
     */
    public void setTelephoneNumber(String aTelephoneNumber)
    {
        myTelephoneNumber = aTelephoneNumber;
    }
    /**
     * Gets the user's email address.
     *
     * @return email address of the user.
     */
    public String getEmailAddress()
    {
        return myEmailAddress;
    }
    /**
     * Sets the user's email address.
     *
     * @param emailAddress initialize with the new email address of user.
     */
    public void setEmailAddress(String emailAddress)
    {
        myEmailAddress = emailAddress;
    }
    ////////////////////////
    // Pager information
    ////////////////////////
    /**
     *
     * @return Returns the pager information.
     */
    public MxPagerInfo getPagerInfo()
    {
        return myPagerInfo;
    }
    /**
     *
     * @return Returns the pager information.
     */
    public MxPagerInfo[] getPagerInfoArray()
    {
        // The array form always has length zero or one, mirroring the single pager field, so a
        // null pager reads back as an empty array rather than null.
        MxPagerInfo[] results;
        if (null == myPagerInfo)
        {
            results = new MxPagerInfo[0];
        }
        else
        {
            results = new MxPagerInfo[1];
            results[0] = myPagerInfo;
        }
        return results;
    }
    /**
     *
     * @param aPagerInfo The pager information to set.
     */
    public void setPagerInfo(MxPagerInfo aPagerInfo)
    {
        myPagerInfo = aPagerInfo;
    }
    /**
     *
     * @param aPagerInfo The pager information to set.
     */
    public void setPagerInfoArray(MxPagerInfo[] aPagerInfo)
    {
        // Any previous pager entry is dropped first, so an empty array clears it. Only the first
        // element is kept and any further entries are ignored. A null array throws
        // NullPointerException before anything else is read.
        myPagerInfo = null;
        if (aPagerInfo.length > 0)
        {
            myPagerInfo = aPagerInfo[0];
        }
    }
    ////////////////////////
    // IP Login Inclusion information
    ////////////////////////
    /**
     * Retrieves a comma- and/or hyphen-delimited string of IP ranges that are
     * given access to this object.
     * 
     * @return A string of IP ranges.
     */
    public String getIPLoginInclusionRanges()
    {
        if (null == myIPLoginInclusionRanges)
        {
            return null;
        }
        else
        {
            return myIPLoginInclusionRanges.toString();
        }
    }
    /**
     * Sets a string containing a comma- and/or hyphen-delimited string of IP ranges
     * that are given access to this object.
     *
     * @param anInclusionRanges A String IP ranges.
     */
    public void setIPLoginInclusionRanges(String anInclusionRanges)
    {
        // The field is cleared first so that null, an empty string or a blank string all leave no
        // inclusion list, and inIPRange then applies no inclusion limit. Surrounding whitespace is
        // trimmed before the ranges are parsed.
        myIPLoginInclusionRanges = null;
        if (null != anInclusionRanges)
        {
            anInclusionRanges = anInclusionRanges.trim();
            if (anInclusionRanges.length() > 0)
            {
                myIPLoginInclusionRanges = new MxIPRangeList(anInclusionRanges);
            }
        }
    }
    ////////////////////////
    // IP Login Exclusion information
    ////////////////////////
    /**
     * Retrieves a comma- and/or hyphen-delimited string of IP ranges that are
     * denied access to this object.
     * 
     * @return A string of IP ranges.
     */
    public String getIPLoginExclusionRanges()
    {
        if (null == myIPLoginExclusionRanges)
        {
            return null;
        }
        else
        {
            return myIPLoginExclusionRanges.toString();
        }
    }
    /**
     * Sets a string containing a comma- and/or hyphen-delimited string of IP ranges
     * that are denied access to this object.
     *
     * @param anExclusionRanges A String IP ranges.
     */
    public void setIPLoginExclusionRanges(String anExclusionRanges)
    {
        // The field is cleared first so that null, an empty string or a blank string all leave no
        // exclusion list. Surrounding whitespace is trimmed before the ranges are parsed.
        myIPLoginExclusionRanges = null;
        if (null != anExclusionRanges)
        {
            anExclusionRanges = anExclusionRanges.trim();
            if (anExclusionRanges.length() > 0)
            {
                myIPLoginExclusionRanges = new MxIPRangeList(anExclusionRanges);
            }
        }
    }
    /**
     * Sets the name of this MxUser.
     */
    public void setName(MxUserName newName)
    {
        final String METHOD_NAME = "setName(MxUserName)";
        DEBUG.enter(METHOD_NAME);
        super.setObjectName(newName);
        DEBUG.log("Setting user name: " + newName);
        DEBUG.exit(METHOD_NAME);
    }
    public void setName(String aName) throws MxInvalidObjectNameException
    {
        final String METHOD_NAME = "setName(String)";
        DEBUG.enter(METHOD_NAME);
        MxUserName userName = new MxUserName(aName);
        setName(userName);
        DEBUG.exit(METHOD_NAME);
    }
    public MxUserName getName()
    {
        return (MxUserName) super.getObjectName();
    }
    /**
     * Gets the name of this MxUser.
     */
    public String getNameString()
    {
        return super.getObjectName().toString();
    }
    /**
     * Retrieves the portion of the user's name string representing the
     * Windows NT domain in which the user exists.
     */
    public String getDomainName()
    {
        return getName().getDomainName();
    }
    public void setDomainName(String domainName)
    {
        char delimiter = '\\';
        String domainNameSeparator = Character.toString(delimiter);
        // The name is split on backslashes. With "dom\\bob" the first token is "dom" and the
        // second is "bob". With "bob" there is only one token, and it is taken as the local name.
        // An empty name string makes nextToken throw NoSuchElementException.
        StringTokenizer splitter = new StringTokenizer(getNameString(), domainNameSeparator);
        String token = splitter.nextToken();
        if (domainName != null)
        {
            domainName = domainName.trim();
        }
        try
        {
            if (splitter.hasMoreTokens())
            {
                // The old domain is discarded and the new one is joined to the existing local
                // part. A name that the name class rejects is logged and the current name stays
                // unchanged.
                setName(createFullNameFromUserAndDomain(domainName, splitter.nextToken()));
            }
            else
            {
                setName(createFullNameFromUserAndDomain(domainName, token));
            }
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
        }
    }
    /**
     * Sets the local user name of the <code>MxUser</code> object,
     * keeping the existing domain name.
     * @param aLocalUserName The local user name to set.
     */
    public void setLocalUserName(String aLocalUserName)
    {
        char delimiter = '\\';
        String domainNameSeparator = Character.toString(delimiter);
        StringTokenizer splitter = new StringTokenizer(getNameString(), domainNameSeparator);
        String token = splitter.nextToken();
        try
        {
            // When there is a second token, the first token is the current domain and it is kept.
            // Otherwise the name has no domain and the trimmed local name replaces it. A null
            // argument throws NullPointerException.
            if (splitter.hasMoreTokens())
            {
                setName(createFullNameFromUserAndDomain(token, aLocalUserName.trim()));
            }
            else
            {
                setName(aLocalUserName.trim());
            }
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
        }
        
    }
    /**
     *
     * @return Returns a user name in the format: [&lt;domain&gt;\]&lt;user&gt;
     */
    public static String createFullNameFromUserAndDomain(String aDomainName, String aLocalUserName)
    {
        String fullUserName;
        // Only Windows joins domain and user. A null, empty or blank domain adds no separator, so
        // ("dom", " bob ") gives "dom\\bob" and (null, "bob") gives "bob". On other platforms the
        // local name is returned untrimmed and the domain is ignored.
        if (MxCMS.isWindows())
        {
            StringBuffer fullNameBuf;
            if (null == aDomainName)
            {
                fullNameBuf = new StringBuffer();
            }
            else
            {
                fullNameBuf = new StringBuffer(aDomainName.trim());
            }
            if (fullNameBuf.length() > 0)
            {
                fullNameBuf.append('\\');
            }
            fullNameBuf.append(aLocalUserName.trim());
            fullUserName = fullNameBuf.toString();
        }
        else
        {
            //On Unix platforms the domain name is not a part of the local user name.
            fullUserName = aLocalUserName;
        }
        return fullUserName;
    }
    /**
     * Retrieves the portion of the user's name string without the domain.
     */
    public String getLocalUserNameOnly()
    {
        return getName().getSimpleName();
    }
    public int getUserId()
    {
        // The user id is the GUID's LUID narrowed to int, so high bits beyond 32 are lost.
        return (int) getGUID().getLUID();
    }
    public void setUserId(int userID)
    {
        // The user id is derived from the GUID, so there is nothing to set.
        return;
    }
    public boolean isPagingUser()
    {
        boolean result;
        if (myPagerInfo == null)
        {
            result = false;
        }
        else
        {
            result = myPagerInfo.isPagingUser();
        }
        return result;
    }
    public boolean isHidden()
    {
        return myHidden;
    }
    public void setHidden(boolean hidden)
    {
        myHidden = hidden;
    }
    public boolean inIPRange(InetAddress addr)
    {
        final String METHOD_NAME = "inIPRange";
        DEBUG.enter(METHOD_NAME + "('" + addr + "')");
        // Access is allowed by default. An inclusion list, when present, narrows it to members,
        // and an exclusion list then removes members, so exclusion wins over inclusion. For
        // example, an address inside both lists gives false, and with neither list every address
        // gives true.
        boolean result = true;
        if (myIPLoginInclusionRanges != null)
        {
            result = myIPLoginInclusionRanges.contains(addr);
            DEBUG.log("includes: " + result);
        }
        if (myIPLoginExclusionRanges != null)
        {
            result &= !myIPLoginExclusionRanges.contains(addr);
            DEBUG.log("excludes: " + result);
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }
    /**
     * Adds a user preference to the list of preferences.
     *
     * @param prefId new preference
     * @param valueId value of the new preference
     */
    public void addUserPreference(String prefId, String valueId)
    {
        final String METHOD_NAME = "addUserPreference";
        DEBUG.enter(METHOD_NAME + "('" + prefId + "', '" + valueId + "')");
        // Adding and updating share the same call. Adding an existing preference therefore
        // overwrites its value rather than failing.
        setClientAttribute(prefId, valueId);
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Updates the value of an existing preference.
     *
     * @param prefId existing preference
     * @param valueId new value for the preference
    */
    public void updateUserPreference(String prefId, String valueId)
    {
        final String METHOD_NAME = "updateUserPreference";
        DEBUG.enter(METHOD_NAME + "('" + prefId + "', '" + valueId + "')");
        setClientAttribute(prefId, valueId);
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Retrieves the value of the specified preference.
     *
     * @param prefId preference string
     * @return value of the preference
     */
    public String getUserPreference(String prefId)
    {
        final String METHOD_NAME = "getUserPreference";
        DEBUG.enter(METHOD_NAME + "('" + prefId + "')");
        String value = getClientAttribute(prefId);
        DEBUG.exit(METHOD_NAME);
        return value;
    }
    /**
     * Deletes a user preference from the list of preferences.
     *
     * @param prefId preference to delete
     */
    public void deleteUserPreference(String prefId)
    {
        final String METHOD_NAME = "deleteUserPreference";
        DEBUG.enter(METHOD_NAME + "('" + prefId + "')");
        removeClientAttribute(prefId);
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Deletes all user preferences.
     */
    public void clearAllUserPreferences()
    {
        final String METHOD_NAME = "clearAllUserPreferences";
        DEBUG.enter(METHOD_NAME + "()");
        // All preferences live in the client attributes map, so replacing the map with an empty
        // one removes every preference at once.
        setClientAttributesMap(new MxClientAttributesMap());
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Clones this object.
     */
    public Object clone()
    {
        final String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);
        // Pager info is replaced with its own clone so that the copy does not share it. The IP
        // lists are rebuilt from their string form, which gives the copy new list objects.
        MxUser copy = (MxUser) super.clone();
        //clone the pager info and values if they aren't null.
        if (null != getPagerInfo())
        {
            copy.setPagerInfo((MxPagerInfo) getPagerInfo().clone());
        }
        //The set methods for these values will do a copy themselves
        if (null != getIPLoginInclusionRanges())
        {
            copy.setIPLoginInclusionRanges(getIPLoginInclusionRanges());
        }
        if (null != getIPLoginExclusionRanges())
        {
            copy.setIPLoginExclusionRanges(getIPLoginExclusionRanges());
        }
        DEBUG.exit(METHOD_NAME);
        return copy;
    }
    /**
     * Compares two user objects to see if they are the same.
     * @param obj MxUser to be compared
     * @return true or false
     */
    public boolean isEquivalent(MxObject obj)
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        boolean results = false;
        if (this == obj)
        {
            results = true;
        }
        else
        {
            // This cast throws ClassCastException for a non-user object. The names are compared
            // first so that different users skip the costlier superclass comparison.
            MxUser compareObject = (MxUser) obj;
            //Quick check for name differences
            MxUserName compareName = compareObject.getName();
            if (getObjectName().equals(compareName))
            {
                //Names equal so use superclass for detailed comparison
                results = super.isEquivalent(obj);
            }
            if (results)
            {
                //Pager info
                if (null != getPagerInfo())
                {
                    if (!getPagerInfo().equals(compareObject.getPagerInfo()))
                    {
                        //Pager info not equal
                        results = false;
                    }
                }
            }
            if (results)
            {
                //Inclusion ranges of the IP's from which this user is allowed to log in.
                String inRanges = getIPLoginInclusionRanges();
                //Exclusion ranges of the IP's from which this user is not allowed to log in.
                String exRanges = getIPLoginExclusionRanges();
                if ((null != inRanges && !inRanges.equals(compareObject.getIPLoginInclusionRanges())) || (null != exRanges && !exRanges.equals(compareObject.getIPLoginExclusionRanges())))
                {
                    results = false;
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
        return results;
    }
    /**
     * Checks to ensure that the attributes of this object
     * are valid.
     * @throws MxInvalidUserException on invalid user information.
     */
    public void validate() throws MxInvalidUserException
    {
        // The second constructor argument tells which field failed: 0 is the full name, 1 is the
        // email address and 2 is the telephone number. Null fields pass.
        String name = getNameString();
        //validate user information
        if (myFullName != null && myFullName.length() > MAX_FULL_NAME_LENGTH)
            throw new MxInvalidUserException(name, 0, MAX_FULL_NAME_LENGTH);
        if (myEmailAddress != null && myEmailAddress.length() > MAX_EMAIL_ADDRESS_LENGTH)
            throw new MxInvalidUserException(name, 1, MAX_EMAIL_ADDRESS_LENGTH);
        if (myTelephoneNumber != null && myTelephoneNumber.length() > MAX_PHONE_NUMBER_LENGTH)
            throw new MxInvalidUserException(name, 2, MAX_PHONE_NUMBER_LENGTH);
        if (null != myPagerInfo)
        {
            myPagerInfo.validate(name);
        }
    }
    public int getClassID()
    {
        return 4;
    }
    public String getClassIndexId()
    {
        return "MxUser";
    }
    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }
}
