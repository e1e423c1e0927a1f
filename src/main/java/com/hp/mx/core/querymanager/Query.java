package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This class implements the Query object and provides all of the methods used
 * to interface with Query objects.
 */
public class Query implements Serializable
{
    /** This is the bundle file used to generate the display name of default queries. */
    private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res.DefaultQueryNames";

    /** This data variable stores the name of the Query object. */
    private String myName;

    /** This data variable stores the User specified ID of the Query object. .*/
    private int myID;

    /** This data variable stores the query type that this Query is. */
    private QueryType myQueryType;

    /** This data variable stores the string representation of the category that this query belongs to. */
    private String myCategory;

    /** This data variable stores the query category type that this Query is. */
    private QueryType myCategoryType;

    /** This data variable stores the QueryAccess that identifies the access type of the Query. */
    private QueryAccess myQueryAccess;

    /** This data variable stores the descriptive category name. */
    private String myCategoryName;

    /** This data variable stores whether the query is dynamic or not. */
    private boolean myDynamic;

    /** This data variable stores the criteria objects that are associated with this query. */
    private List myCriteriaObjectList;

    /** This data variable stores the owner of this Query object. */
    private MxObjectID myOwner;

    /** This data variable stores whether or not this Query is hidden. */
    private boolean myHidden;

    /**
     * This method is the constructor of the Query object.
     */
    public Query()
    {
    }

    /**
     * This method is the constructor for the Query object.
     * @param name This is the name of this Query object.
     * @param queryType This is the query type that this Query is.
     */
    public Query(String name, String queryType)
    {
        // These checks run only when assertions are enabled; otherwise null values are accepted.
        assert (name != null);
        assert (queryType != null);

        myName = name;
        setQueryType(queryType);
    }

    /**
     * This method is the constructor for the Query object.
     * @param name This is the name of this Query object.
     * @param id This is the User specified ID of this Query object.
     * @param queryType This is the query type that this Query is.
     * @param criteriaList This is the list of Criteria objects associated with this query.
     */
    public Query(String name, int id, String queryType, List criteriaList)
    {
        assert (name != null);
        assert (queryType != null);
        assert (criteriaList != null);

        myName = name;
        myID = id;

        setQueryType(queryType);
        myCriteriaObjectList = criteriaList;
    }

    /**
     * This method sets the name of this Query object.
     * @param name This is the name of this Query object.
     */
    public void setName(String name)
    {
        this.myName = name;
    }

    /**
     * This method returns the name of this Query object.
     * @return name This is the name of this Query object.
     */
    public String getName()
    {
        return this.myName;
    }

    /**
     * This method returns the name of this Query object appropriate for display.
     * @param   curLocale Locale of the user.
     * @return  string Name of this Query object appropriate for display.
     */
    public String getDisplayName(Locale curLocale)
    {
        MxResourceBean theResourceBean = new MxResourceBean(curLocale, Query.QUERY_BUNDLE_FILE);

        // The stored name is used as the bundle key for the display name.
        return theResourceBean.getDisplayName(this.myName);
    }

    /**
     * This method sets the User specified ID of this Query object.
     * @param id This is the User specified ID of this Query object.
     */
    public void setID(int id)
    {
        this.myID = id;
    }

    /**
     * This method returns the User specified ID of this Query object.
     * @return id This is the User specified ID of this Query object.
     */
    public int getID()
    {
        return this.myID;
    }

    /**
     * This method sets the query type that this Query is.
     * @param typeName The label of the type of this Query.
     */
    public void setQueryType(String typeName)
    {
        try {
            this.myQueryType = QueryType.getByLabel(typeName);

            // this is just to set the initial state even if
            // setCategoryType() does not get called
            if (null == this.myCategoryType) {
                this.myCategoryType = this.myQueryType;
            }
        } catch (RuntimeException e) {
            // An unknown label leaves the previous type unchanged when assertions are disabled.
            assert (false);
        }
    }

    /**
     * This method returns the query type that this Query is.
     * @return String The label of the type of this Query.
     */
    public String getQueryType()
    {
        // Throws NullPointerException when no query type has been set, for example after the
        // no-argument constructor.
        return this.myQueryType.toString();
    }

    /**
     * This method sets the string representation of the category that this query belongs to.
     * @param category This is the string representation of the category.
     */
    public void setCategory(String category)
    {
        this.myCategory = category;
    }

    /**
     * This method returns the string representation of the category that this query belongs to.
     * @return string This is the string representation of the category.
     */
    public String getCategory()
    {
        return this.myCategory;
    }

    /**
     * This method sets the type of query category this is.
     * @param typeName The label of the type
     */
    public void setCategoryType(String typeName)
    {
        try {
            this.myCategoryType = QueryType.getByLabel(typeName);
        } catch (RuntimeException e) {
            assert (false);
        }
    }

    /**
     * This method returns the type of category being used with this query.
     * @return String The label of the type
     */
    public String getCategoryType()
    {
        String categoryType = null;

        if (this.myCategoryType != null) {
            categoryType = this.myCategoryType.toString();
        }

        return categoryType;
    }

    /**
     * This method sets the QueryAccess that identifies the access type of the Query.
     * @param queryAccess The QueryAccess of the Query.
     */
    public void setQueryAccess(QueryAccess queryAccess)
    {
        this.myQueryAccess = queryAccess;
    }

    /**
     * This method returns the QueryAccess that identifies the access type of the Query.
     * @return queryAccess The QueryAccess of the Query.
     */
    public QueryAccess getQueryAccess()
    {
        return this.myQueryAccess;
    }

    /**
     * This method adds a Criteria object to this Query.
     * @param criteriaObject This is the criteria object to be added.
     */
    public void addCriteriaObject(CriteriaDataObject criteriaObject)
    {
        if (this.myCriteriaObjectList == null) {
            this.myCriteriaObjectList = new Vector();
        }

        this.myCriteriaObjectList.add(criteriaObject);
    }

    /**
     * This method deletes a Criteria object from this Query.
     * @param criteriaObject This is the criteria object to be removed.
     */
    public void removeCriteriaObject(CriteriaDataObject criteriaObject)
    {
        // Throws NullPointerException if no criteria were ever added or set.
        this.myCriteriaObjectList.remove(criteriaObject);
    }

    /**
     * This method sets the list of Criteria objects associated with this query.
     * @param criteriaList This is the list of Criteria objects associated with this query.
     */
    public void setCriteriaList(java.util.List criteriaList)
    {
        this.myCriteriaObjectList = criteriaList;
    }

    /**
     * This method returns the list of Criteria objects associated with this query.
     * @return list This is the list of Criteria objects associated with this query.
     */
    public java.util.List getCriteriaList()
    {
        return this.myCriteriaObjectList;
    }

    /** This method sets the data variable which dictates whether this is a static or a dynamic query.
     * @param dynamic Whether this is a dynamic query or not.
     */
    public void setDynamic(boolean dynamic)
    {
        this.myDynamic = dynamic;
    }

    /**
     * This method returns whether this is a static or a dynamic query.
     * @return boolean Whether this is a dynamic query or not.
     */
    public boolean isDynamic()
    {
        return this.myDynamic;
    }

    /** This method sets the string representation of the category that this query belongs to.
     * @param categoryName The category
     */
    public void setCategoryName(String categoryName)
    {
        this.myCategoryName = categoryName;
    }

    /**
     * This method returns the string representation of the category that this query belongs to.
     * @return String The category
     */
    public String getCategoryName()
    {
        return this.myCategoryName;
    }


    /**
     * This method sets the owner of this Query object.
     * @param owner This is the owner of this Query object.
     */
    public void setOwner(MxObjectID owner)
    {
        this.myOwner = owner;
    }

    /**
     * This method returns the owner of this Query object.
     * @return owner This is the owner of this Query object.
     */
    public MxObjectID getOwner()
    {
        return this.myOwner;
    }

    /**
     * This method returns the name portion of this ObjectID for this Query.
     * @return myObjectID This is the name portion of this Query's ObjectID.
     */
    public String getOwnerName()
    {
        String ownerName;

        if (this.myOwner != null) {
            ownerName = this.myOwner.getObjectName().toString();
        } else {
            ownerName = null;
        }

        return ownerName;
    }

    /**
     * This method returns the key portion of this ObjectID for this Query.
     * @return myObjectID This is the key portion of this Query's ObjectID.
     */
    public int getOwnerID()
    {
        int ownerID;

        if (this.myOwner != null) {
            ownerID = this.myOwner.getKey();
        } else {
            // -1 marks a query without an owner.
            ownerID = -1;
        }

        return ownerID;
    }

    /**
     * This method sets whether or not this query is hidden.
     * @param hidden This is the flag indicating whether or not this query is hidden.
     */
    public void setHidden(boolean hidden)
    {
        this.myHidden = hidden;
    }

    /**
     * This method returns whether or not this query is hidden.
     * @return hidden This is the flag indicating whether or not this query is hidden.
     */
    public boolean isHidden()
    {
        return this.myHidden;
    }

    /**
     * This method sets the whether or not the criteria should use the data stored in the value field. If it
     * is true, use the value stored in the value field. Otherwise get the values from the valueObject.
     * @param forceFlag Indicates whether to force the criteria to use the data in the value field.
     */
    public void setForceCriteriaValue(boolean forceFlag)
    {
        // Needs a criteria list; when none was set this throws NullPointerException.
        Iterator iter = this.myCriteriaObjectList.iterator();

        while (iter.hasNext()) {
            CriteriaDataObject criteriaDataObject = (CriteriaDataObject) iter.next();

            criteriaDataObject.setForceCriteriaValue(forceFlag);
        }
    }

    /**
     * This method returns the result of validating this query.
     * @throws InvalidQueryException The exception to be thrown when this query is not valid.
     */
    public void validate()
    throws InvalidQueryException
    {
        // Trimming is kept on the object, so a valid name is stored without surrounding spaces.
        if (this.myName != null) {
            this.myName = this.myName.trim();
        }

        if ((null != this.myName) && (this.myName.length() != 0)) {
            return;
        }

        // Null, empty or all-blank names fail validation.
        throw new InvalidQueryException(InvalidQueryException.MISSING_NAME);
    }
}
