package com.hp.mx.utilities.xml;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.InvalidCriteriaValueException;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.querymanager.criteria.UndefinedCriteriaException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.criteria.BaseComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.BaseSRDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ScheduleRange;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

/**
 * 
 * MxXMLQueryBinder is a utility class
 * that translates MxQuery object and all of its related subobjects
 * to and from XML (JDOM) format.
 * 
 * 
 */



public class MxXMLQueryBinder extends MxXMLObjectBinder
{
    private static final MxTracer DEBUG;

    public static final String SW_FW_CRITERIA_NAME = "CriteriaBySWComponent";

    /** name of DTD file **/
    final static String DTD_FILE_NAME = "querylist.dtd";

    // tags and attributes for the internal XML format
    /** value: query-list **/
    final static String ROOT_ELEMENT_TAG = "query-list";
    /** value: query **/
    final static String QUERY_ELEMENT_TAG = "query";
    /** value: category **/
    final static String CATEGORY_ELEMENT_TAG = "category";
    /** value: criteria **/
    final static String CRITERIA_ELEMENT_TAG = "criteria";
    /** value: sw-fw-value **/
    final static String SW_FW_VALUE_ELEMENT_TAG = "sw-fw-value";
    /** value: division **/
    final static String DIVISION_ATTRIBUTE_NAME = "division";
    /** value: package **/
    final static String PACKAGE_ATTRIBUTE_NAME = "package";
    /** value: operating-system **/
    final static String OS_NAME_ATTRIBUTE_NAME = "operating-system";
    /** value: version **/
    final static String VERSION_ATTRIBUTE_NAME = "version";
    /** value: value **/
    final static String CRITERIA_VALUE_ELEMENT_TAG = "value";

    /** value: ip-range-criteria **/
    final static String IP_RANGE_CRITERIA_ELEMENT_TAG = "ip-range-criteria";
    /** value: ip-range-value **/
    final static String IP_RANGE_VALUE_ELEMENT_TAG = "ip-range-value";
    /** value: operator **/
    final static String OPERATOR_ATTRIBUTE_NAME = "operator";
    /** value: id **/
    final static String QUERY_ID_ATTRIBUTE_NAME = "id";
    /** value: type **/
    final static String QUERY_TYPE_ATTRIBUTE_NAME = "type";
    /** value: category-name **/
    final static String QUERY_CATEGORY_NAME_ATTRIBUTE_NAME = "category-name";
    /** value: category-type **/
    final static String QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME = "category-type";
    /** value: sense **/
    final static String CRITERIA_SENSE_ATTRIBUTE_NAME = "sense";
    /** value: INCLUDE **/
    final static String CRITERIA_SENSE_INCLUDE_VALUE = "INCLUDE";
    /** value: EXCLUDE **/
    final static String CRITERIA_SENSE_EXCLUDE_VALUE = "EXCLUDE";
 
    /** mapping to operation mode: is **/
    final static String IS_ATTRIBUTE_VALUE = "is";
    /** mapping to operation mode: is-not **/
    final static String IS_NOT_ATTRIBUTE_VALUE = "is-not";
    /** mapping to operation mode: contains **/
    final static String CONTAINS_ATTRIBUTE_VALUE = "contains";
    /** mapping to operation mode: not-contains **/
    final static String NOT_CONTAINS_ATTRIBUTE_VALUE = "not-contains";
    /** mapping to operation mode: starts-with **/
    final static String STARTS_WITH_ATTRIBUTE_VALUE = "starts-with";
    /** mapping to operation mode: not-starts-with **/
    final static String NOT_STARTS_WITH_ATTRIBUTE_VALUE = "not-starts-with";
    /** mapping to operation mode: ends-with **/
    final static String ENDS_WITH_ATTRIBUTE_VALUE = "ends-with";
    /** mapping to operation mode: not-ends-with **/
    final static String NOT_ENDS_WITH_ATTRIBUTE_VALUE = "not-ends-with";
    /** mapping to operation mode: equal-to **/
    final static String EQUAL_TO_ATTRIBUTE_VALUE = "equal-to";
    /** mapping to operation mode: not-equal-to **/
    final static String NOT_EQUAL_TO_ATTRIBUTE_VALUE = "not-equal-to";
    /** mapping to operation mode: eq **/
    final static String EQUALS_ATTRIBUTE_VALUE = "eq";
    /** mapping to operation mode: ne **/
    final static String NOT_EQUALS_ATTRIBUTE_VALUE = "ne";
    /** mapping to operation mode: gt **/
    final static String GREATER_THAN_ATTRIBUTE_VALUE = "gt";
    /** mapping to operation mode: ge **/
    final static String GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE = "ge";
    /** mapping to operation mode: lt **/
    final static String LESS_THAN_ATTRIBUTE_VALUE = "lt";
    /** mapping to operation mode: le **/
    final static String LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE = "le";
    /** mapping to operation mode: older-than **/
    final static String OLDER_THAN_ATTRIBUTE_VALUE = "older-than";
    /** mapping to operation mode: newer-than **/
    final static String NEWER_THAN_ATTRIBUTE_VALUE = "newer-than";
    /** mapping to operation mode: any **/
    final static String ANY_ATTRIBUTE_VALUE = "any";
    /** mapping to operation mode: between **/
    final static String BETWEEN_ATTRIBUTE_VALUE = "between";
    
    /** value: public **/
    final static String PUBLIC_ACCESS_ATTRIBUTE_VALUE = "public";
    /** value: access **/
    final static String ACCESS_ATTRIBUTE_NAME = "access";
    /** value: owner **/
    final static String OWNER_ATTRIBUTE_NAME = "owner";
    

    // Connections to the core from the client and controller side
    final MxQueryClient myQueryClient;
    final MxQueryController myQueryController;
	final MxObjectID myUserID;
	
	
    final CriteriaDataObjectFactory myCriteriaFactory; // mapping of criteria names to objects
    final Map myOperationMap; // mapping of operation mode names to objects

    // Cached objects returned to criteria wizard
    private CriteriaDataObject myCachedSWComponentDataObject;

    /**
     * Constructor (Client).
     */
    public MxXMLQueryBinder(MxQueryClient queryClient, Locale locale) throws MxException
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
        assert (queryClient != null);
        myQueryClient = queryClient;

        myCriteriaFactory = queryClient.getCriteriaFactory();
        myOperationMap = queryClient.getOperationModeMap(locale);
        // Exactly one of myQueryClient and myQueryController is non-null.
        // unmarshalSWFWValueObjectList relies on this to choose the client or the core path.
        myQueryController = null;
        myUserID = null;
    }

    /**
     * Constructor (Core)
     */
    public MxXMLQueryBinder(MxQueryController queryController, MxObjectID userID, Locale locale) throws MxException
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
        assert (queryController != null);
        myQueryController = queryController;
        myUserID = userID;

		// Each core call is given its own new transaction for the same user.
		MxCoreTransaction transaction = new MxCoreTransaction(myUserID);
        myCriteriaFactory = myQueryController.getCriteriaFactory(transaction);
        transaction = new MxCoreTransaction(myUserID);
        myOperationMap = myQueryController.getOperationModeMap(transaction, locale);
        myQueryClient = null;
        
        
    }


    /**
     * Convert an object to an element. The type of the object may be Query, CriteriaDataObject, or
     * CategoryValue.
     * 
     * @param object the object to be converted.
     * @return the built element.
     */
    public Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        // Returns null for any type other than Query, CriteriaDataObject or CategoryValue.
        Element element = null;

        if (object instanceof Query)
        {
            element = createQueryElement((Query) object);
        }
        else if (object instanceof CriteriaDataObject)
        {
            element = createCriteriaElement((CriteriaDataObject) object);
        }
        else if (object instanceof CategoryValue)
        {
            element = createCategoryElement((CategoryValue) object);
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Convert an element of query XML data to the corresponding Object (a query, a criteria or a
     * category).
     * 
     * @param objectElement the element to be converted.
     * @return the object (can be null).
     */
    public Object unmarshalObject(Element objectElement) throws MxException
    {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        // The element name picks the reader. Any name other than "query" or "criteria" is read as
        // a category without further checks.
        Object object = null;
        DEBUG.exit(METHOD_NAME);
        if (objectElement.getName().equals(QUERY_ELEMENT_TAG))
        {
            object = unmarshalQueryObject(objectElement);
        }
        else if (objectElement.getName().equals(CRITERIA_ELEMENT_TAG))
        {
            object = unmarshalCriteriaObject(objectElement);
        }
        else
        {
            object = unmarshalCategoryObject(objectElement);
        }
        
        return object;
    }

    /**
     * Create a query element from a query object.
     * 
     * @param query the query to be transformed.
     * @return The query element.
     */
    private Element createQueryElement(Query query)
    {
        Element element = new Element(QUERY_ELEMENT_TAG);

        String queryID = Integer.toString(query.getID());
        element.setAttribute(QUERY_ID_ATTRIBUTE_NAME, queryID);

        String queryName = query.getName();
        if (queryName != null)
        {
            element.setAttribute("name", queryName.toString());
        }

        String queryType = query.getQueryType();
        if (queryType != null)
        {
            element.setAttribute(QUERY_TYPE_ATTRIBUTE_NAME, queryType);
        }

        String categoryType = query.getCategoryType();
        // The category type is written only when it differs from the query type. A reader that
        // finds no category-type attribute leaves the query's category type as the Query
        // constructor sets it.
        if (categoryType != null && !categoryType.equals(queryType))
        {
            element.setAttribute(QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME, categoryType
                .toString());
        }

        String categoryName = query.getCategoryName();
        // Written without a null check; the JDOM setAttribute call rejects a null value.
        element.setAttribute(QUERY_CATEGORY_NAME_ATTRIBUTE_NAME, categoryName);
        
        // the value is public; if the query is private we do not store any access attribute
        QueryAccess queryAccess = query.getQueryAccess();
        // Only public access is recorded. Its absence is read back as PUBLIC_PRIVATE, so private
        // round-trips as PUBLIC_PRIVATE.
        if (queryAccess.equals(QueryAccess.PUBLIC))
        {
            element.setAttribute(ACCESS_ATTRIBUTE_NAME, PUBLIC_ACCESS_ATTRIBUTE_VALUE);
        }
        
        String ownerName = query.getOwnerName();
        if (ownerName != null)
        {
            element.setAttribute(OWNER_ATTRIBUTE_NAME, ownerName);
        }
        
       // Criteria are written as children after all the attributes, in list order. A null criteria
       // list writes none.
       element = createCriteriaElementList(query, element);

        return element;
    }

    /**
     * Create the criteria elements for all values in the list of criteria.
     */
    private Element createCriteriaElementList(Query query, Element element)
    {

        List criteriaList = query.getCriteriaList();
        if (criteriaList != null)
        {
            for (int i = 0; i < criteriaList.size(); i++)
            {
                CriteriaDataObject criteriaObject = (CriteriaDataObject) criteriaList.get(i);
                Element criteriaElement = createCriteriaElement(criteriaObject);
                element.addContent(criteriaElement);
            }
        }

        return element;

    }

    /**
     * Create an element for one criteria (name, sense, and a list of criteria values).
     */
    private Element createCriteriaElement(CriteriaDataObject criteriaObject)
    {

        // Create an element representing the criteria name and sense
        Element criteriaElement = new Element(CRITERIA_ELEMENT_TAG);
        criteriaElement.setAttribute("name", criteriaObject.getName());
        if (criteriaObject.getIsIncludeCriteria())
        {
            criteriaElement.setAttribute(CRITERIA_SENSE_ATTRIBUTE_NAME,
                CRITERIA_SENSE_INCLUDE_VALUE);
        }
        else
        {
            criteriaElement.setAttribute(CRITERIA_SENSE_ATTRIBUTE_NAME,
                CRITERIA_SENSE_EXCLUDE_VALUE);
        }

        // add a value element to the criteria
        List valueList = criteriaObject.getCriteriaDataValueList();
        // An empty value list yields a criteria element with no children.
        int valueListSize = valueList.size(); // the list can be empty

        for (int j = 0; j < valueListSize; j++)
        {
            Object valueObject = valueList.get(j);
            Element valueElement;
            // Determine whether the value is a sw-fw-value (highly structured) or a hierarchical value (structured)
            if (valueObject instanceof SWComponentObject)
            {
                valueElement = createSWFWValueElement((SWComponentObject) valueObject);
            }
            else
            {
                valueElement = createCriteriaValueElement(valueObject, criteriaObject
                    .isHierarchical()); 
            }
            criteriaElement.addContent(valueElement);
        }

        return criteriaElement;
    }

    /**
     * Create a criteria value element from a CriteriaDataValue object. If the CriteriaValueObject
     * is structured rather than highly structured or a simple value, then get the value string using
     * CriteriaValue.getValueString. Otherwise use the toString method on the object.
     */
    private Element createCriteriaValueElement(Object valueObject, boolean isHierarchical)
    {
        Element valueElement = new Element(CRITERIA_VALUE_ELEMENT_TAG);

        if (valueObject instanceof BaseComparisonDataModel)
        {
            BaseComparisonDataModel model = (BaseComparisonDataModel) valueObject;
            int mode = model.getMode();
            String operator = createOperator(mode);
            valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);
            valueElement.setText(model.getValueString());
        }
        else if (valueObject instanceof ScheduleRange)
        {

            ScheduleRange model = (ScheduleRange) valueObject;

            // Get the operator
            int mode = model.getMode();
            String operator = createOperator(mode);
            valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);

            // Get the value (17: older than, 18: newer than, 16: between)
            if (model.getMode() == 17
                || model.getMode() == 18)
            {
                valueElement.setText(model.getValueString());
            }
            else if (model.getMode() == 16)
            {
                String valueString;
                // Get the format
                Date fromDate = model.getFromDate();
                Date toDate = model.getToDate();
                // The text depends on the JVM default locale, so a file written under one locale
                // may not read back the same under another.
                MxDateAndTime fromDateObj = new MxDateAndTime(Locale.getDefault(), fromDate);
                MxDateAndTime toDateObj = new MxDateAndTime(Locale.getDefault(), toDate);
                StringBuffer buffer = new StringBuffer(fromDateObj.getDateAndTimeString());
                // A "-" separates the two dates. If a formatted date itself contains "-", a reader
                // cannot split the text back into two dates.
                buffer.append("-");
                buffer.append(toDateObj.getDateAndTimeString());
                valueString = buffer.toString();
                valueElement.setText(valueString);
            }
            else
            {
                // Long.parseLong throws NumberFormatException if the value string is null or not a
                // whole number, and that propagates out of createObjectElement.
                String valueString;
                // Get the format
                MxDateAndTime dateAndTime = new MxDateAndTime(Locale.getDefault(), Long
                    .parseLong(model.getValueString()));
                valueString = dateAndTime.getDateAndTimeString();
                valueElement.setText(valueString);
            }

        }
        else if (valueObject instanceof BaseSRDataModel)
        {
            BaseSRDataModel model = (BaseSRDataModel) valueObject;
            int mode = model.getMode();
            String operator = createOperator(mode);
            valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);
            valueElement.setText(model.getValueString());
        }
        else if (valueObject instanceof IndexedCheckDataObject )
        {
        	IndexedCheckDataObject indexObj = (IndexedCheckDataObject) valueObject; 
        	valueElement.setText(indexObj.getIndexStr());
        }
        else if (valueObject instanceof DeviceStatusType )
        {
        	DeviceStatusType devStatObj = (DeviceStatusType) valueObject; 
        	valueElement.setText(devStatObj.toString());
        }
        else if (isHierarchical)
        {
            if (valueObject instanceof CriteriaValue)
            {
                CriteriaValue dataObject = (CriteriaValue) valueObject;
                valueElement.setText(dataObject.getValueString());
            }
            else
            {
                valueElement.setText(valueObject.toString());
            }
        }
        else
        {
            valueElement.setText(valueObject.toString());
        }

        return valueElement;
    }

    /**
     * Create a criteria value element from a SWComponentObject. The element carries the division,
     * operating system and package as attributes and a description child. If a comparison is
     * selected, the operator and version are added as attributes; otherwise the operator is "any".
     */
    private Element createSWFWValueElement(SWComponentObject valueObject)
    {
        // create the sw-fw-value element
        Element valueElement = new Element(SW_FW_VALUE_ELEMENT_TAG);

        // set the division, OS, and package names as attributes
        valueElement.setAttribute(DIVISION_ATTRIBUTE_NAME, valueObject.getDivision());
        valueElement.setAttribute(OS_NAME_ATTRIBUTE_NAME, valueObject.getOSName());
        valueElement.setAttribute(PACKAGE_ATTRIBUTE_NAME, valueObject.getKeyName());
        
        // create a description element to store the software name
        Element descriptionElement = new Element("description");
        descriptionElement.setText(valueObject.getSWName());
        valueElement.addContent(descriptionElement);
        
        // Determine whether this value was selected with a specific operator; otherwise set operator attribute "any"
        int valueMode = valueObject.getSelectedComparison();
        // When a comparison is set, the operator is taken from the operation map by ID. If no mode
        // in the map has that ID, no operator attribute is written, and the reader will then treat
        // the value as "any".
        if (valueMode != CriteriaDataObject.ANY_VALUE_SELECTED)
        {
        	
	        // Determine the operation mode option
	        Collection opModeList = myOperationMap.values();

	        for (Iterator iter = opModeList.iterator(); iter.hasNext();)
	        {
	            // find out what the mode is
	            OperationMode opMode = (OperationMode) iter.next();
	            if (valueMode == opMode.getID())
	            {
	                String operator = createOperator(opMode.getID());
	                valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, operator);
	                break;
	            }
	        }
	        
	        // insert the version attribute
	        int selectedVersion = valueObject.getSelectedVersion();
	        // Assumes the selected version index refers to an existing version whenever a
	        // comparison is selected.
	        SWComponentObject.WeightedVersion version = valueObject
	            .getVersion(selectedVersion);
	        valueElement.setAttribute(VERSION_ATTRIBUTE_NAME, version.getVersion());
        }
        else
        {
            valueElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, ANY_ATTRIBUTE_VALUE);   
        }


        return valueElement;

    }

    /**
     * Create a category element from a CategoryValue object.
     */
    private Element createCategoryElement(CategoryValue category)
    {
        Element element = new Element(CATEGORY_ELEMENT_TAG);
        element.setAttribute("name", category.getName());
        element.setAttribute("type", category.getType().toString());
        if (category.getAccess().equals(QueryAccess.PUBLIC))
        {
            element.setAttribute(ACCESS_ATTRIBUTE_NAME, PUBLIC_ACCESS_ATTRIBUTE_VALUE);
        }
        
        // Add owner attribute only if a user name is set
        MxUserName userName = category.getUserName();
        if (userName != null)
        {
            element.setAttribute(OWNER_ATTRIBUTE_NAME, category.getUserName()
                .toString());    
        }
        
        
        
        return element;
    }

    /**
     * Create a query object from the xml 'query' node
     */
    public Object unmarshalQueryObject(Element element) throws MxException
    {
        // Get the properties from the XML element
        String name = element.getAttributeValue("name");
        String type = element.getAttributeValue("type");
        Query query = new Query(name, type);

        // Set the ID if one existed
        String id = element.getAttributeValue(QUERY_ID_ATTRIBUTE_NAME);
        if (id != null)
        {
            // A non-numeric id attribute throws NumberFormatException.
            int queryID = Integer.parseInt(id);
            query.setID(queryID);
        }

        // Set category type if one existed
        String categoryTypeString = element.getAttributeValue(QUERY_CATEGORY_TYPE_ATTRIBUTE_NAME);
        if (categoryTypeString != null)
        {
            query.setCategoryType(categoryTypeString);
        }
        
        // Now set access; a missing access attribute means private
        String queryAccessString = element.getAttributeValue(ACCESS_ATTRIBUTE_NAME);
        // Anything other than exactly "public", including a missing attribute, becomes
        // PUBLIC_PRIVATE.
        if (PUBLIC_ACCESS_ATTRIBUTE_VALUE.equals(queryAccessString))
        {
            query.setQueryAccess(QueryAccess.PUBLIC);
        }
        else
        {
            query.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);  
        }
        
        // Now set category name 
        String categoryNameString = element.getAttributeValue(QUERY_CATEGORY_NAME_ATTRIBUTE_NAME);
        query.setCategoryName(categoryNameString);

        String ownerNameString = element.getAttributeValue(OWNER_ATTRIBUTE_NAME);
        if (ownerNameString != null)
        {
            // The owner is rebuilt from the user name alone.
            MxObjectID owner = new MxObjectID(new MxUserName(ownerNameString));
            query.setOwner(owner);
        }
        
        // Add the criteria list to the query
        query = unmarshalCriteriaList(element, query);

        return query;
    }

    /**
     * Create a category object from the xml 'category' node
     */
    public Object unmarshalCategoryObject(Element element) throws MxException
    {
         String name = element.getAttributeValue("name");
        String owner = element.getAttributeValue(OWNER_ATTRIBUTE_NAME);
        String type = element.getAttributeValue("type");
        String access = element.getAttributeValue(ACCESS_ATTRIBUTE_NAME);
        
        QueryAccess accessObject;
        // Same access rule as for queries: only "public" gives PUBLIC access.
        if (access != null && access.equals(PUBLIC_ACCESS_ATTRIBUTE_VALUE))
        {
            accessObject = QueryAccess.PUBLIC;
        }
        else
        {
            accessObject = QueryAccess.PUBLIC_PRIVATE;    
        }
        
        CategoryValue category;
        if (owner != null)
        {
            // The owner is passed on only when the attribute is present; otherwise null is passed.
            category = new CategoryValue(name, QueryType.getByLabel(type), accessObject,  new MxUserName(owner));
        }
        else
        {
            category = new CategoryValue(name, QueryType.getByLabel(type), accessObject,  null);      
        }

        return category;
    }
    /**
     * Populate query object with criteria value lists from xml 'query' node, and return populated query.
     */
    public Query unmarshalCriteriaList(Element queryElement, Query query) throws MxException
    {

        // get criteria objects from the element
        List criteriaElementList = queryElement.getChildren(CRITERIA_ELEMENT_TAG);
        int criteriaElementListSize = criteriaElementList.size();
        for (int i = 0; i < criteriaElementListSize; i++)
        {
            // for each criteria element, build the corresponding criteria object
            Element criteriaElement = (Element) criteriaElementList.get(i);

            // get the criteria object 
            CriteriaDataObject criteriaObject = unmarshalCriteriaObject(criteriaElement);
			
			query.addCriteriaObject(criteriaObject);
        }

        return query;
    }

    /**
     * Populate criteria object with criteria value list from xml 'criteria' node and return populated criteria object
     */
    public CriteriaDataObject unmarshalCriteriaObject(Element criteriaElement) throws MxException
    {
        String criteriaName = criteriaElement.getAttributeValue("name");
        String criteriaSense = criteriaElement.getAttributeValue(CRITERIA_SENSE_ATTRIBUTE_NAME);

		// Each call asks the factory for the criteria object by name. When the criteria is known,
		// the sense and the values are applied to the object the factory returns.
		CriteriaDataObject criteriaObject = myCriteriaFactory.getObject(criteriaName);
		if (criteriaObject != null)
		{
		
			// set the sense on the criteria 
	        if (criteriaSense == null || !criteriaSense.equals(CRITERIA_SENSE_EXCLUDE_VALUE))
	        {
	            // default is include
	            criteriaObject.setIncludeCriteriaFlag();
	        }
	        else
	        {
	            criteriaObject.setExcludeCriteriaFlag();
	        }
        

	        List criteriaValueList = criteriaElement.getChildren(CRITERIA_VALUE_ELEMENT_TAG);
	        int criteriaValueListSize = criteriaValueList.size();
	        if (criteriaObject instanceof SWComponentDataObject)
	        {
	            
	            // if criteria value is software/firmware, we expect no <value> element children 
	            if (criteriaValueListSize > 0)
	            {
	                MxXMLFileProcessingException e = new MxXMLFileProcessingException(
	                    1, CRITERIA_VALUE_ELEMENT_TAG);
	                throw e;
	            }
        
	            // Reassigns from the return value, so whatever object that method returns becomes
	            // the result.
	            criteriaObject = unmarshalSWFWValueObjectList(criteriaElement, criteriaObject);
	        }
	        else
	        {
	            // for each criteria value node, get the operation mode and value
	            for (int j = 0; j < criteriaValueList.size(); j++)
	            {
	                Element criteriaValueElement = (Element) criteriaValueList.get(j);
	                String rangeOperator = criteriaValueElement
	                    .getAttributeValue(OPERATOR_ATTRIBUTE_NAME);
	                // createOperationMode may return null for an operator it cannot match in the
	                // operation map, and that null is passed on to addCriteriaValue.
	                OperationMode mode = createOperationMode(rangeOperator);
	                criteriaObject.addCriteriaValue(criteriaValueElement.getText(), mode);
	            }
	            
	            // Once again if criteria value is not software/firmware, we do not expect a list of sw-fw-value children
	            List swValueList = criteriaElement.getChildren(SW_FW_VALUE_ELEMENT_TAG); 
	            int swValueListSize = swValueList.size();
	            if (swValueListSize > 0)
	            {
	                MxXMLFileProcessingException e = new MxXMLFileProcessingException(
	                    1, SW_FW_VALUE_ELEMENT_TAG);
	                throw e;
	            }

	        }
		}
		else
		{
            // The exception is only constructed, not thrown, so an unknown criteria name makes
            // this method return null. unmarshalCriteriaList then passes that null to
            // query.addCriteriaObject.
            new UndefinedCriteriaException(criteriaName);
		}

        return criteriaObject;
    }

    /**
     * Get all 'sw-fw-value' nodes from a 'criteria' node, set the matching SWComponentObjects as the
     * value list of the criteria object and return it.
     */
    public CriteriaDataObject unmarshalSWFWValueObjectList(Element criteriaElement,
        CriteriaDataObject criteriaObject) throws MxException
    {

        List valueElementList = criteriaElement.getChildren(SW_FW_VALUE_ELEMENT_TAG);
        int valueElementListSize = valueElementList.size();

		// Get the cached SW-FW Criteria Tree if not loaded yet and values are present
		if (valueElementListSize > 0 && null == myCachedSWComponentDataObject)
		{
			myCachedSWComponentDataObject = myCriteriaFactory.getObject(SW_FW_CRITERIA_NAME);
            if (myQueryClient != null)
			{
	            myCachedSWComponentDataObject = myQueryClient.setCriteriaValueSelectionTree(myCachedSWComponentDataObject, Locale.getDefault());
			}
			else
			{
				MxCoreTransaction transaction = new MxCoreTransaction(myUserID);
	            myCachedSWComponentDataObject = myQueryController.setCriteriaValueSelectionTree(transaction, myCachedSWComponentDataObject, Locale.getDefault());				
			}  
		}

        // Create list of values to add 
        Vector valueObjectList = new Vector();

        // for each criteria value node, get the operation mode and value
        for (int i = 0; i < valueElementListSize; i++)
        {
            Element valueElement = (Element) valueElementList.get(i);

            String packageName = valueElement.getAttributeValue(PACKAGE_ATTRIBUTE_NAME);
            String osName = valueElement.getAttributeValue(OS_NAME_ATTRIBUTE_NAME);

            SWComponentObject valueObject = null;

			// Cached SW-Component Criteria data object will not be empty; find the value with the matching name
			List selectionList = myCachedSWComponentDataObject.getSelectionList();
			int selectionListSize = selectionList.size();
			for (int k = 0; k < selectionListSize; k++)
			{
				// The matched object comes from the shared cache and is modified below. Two values
				// naming the same package therefore share one object and both end up with the last
				// element's settings.
				SWComponentObject object = (SWComponentObject) selectionList.get(k);
				String objectOSName = object.getOSName();
				String objectKeyName = object.getKeyName();
				// A value matches on both OS name and package (key) name. The first match in list
				// order wins, so duplicate pairs always resolve to the earliest entry.
				if (objectOSName.equals(osName) && objectKeyName.equals(packageName))
				{
					valueObject = object;
					break; 
				}
			}

			// Value not found in list; throw exception
			if (null == valueObject)
			{
				InvalidCriteriaValueException ex  = new InvalidCriteriaValueException(packageName, SW_FW_CRITERIA_NAME);
				throw ex;
			} 

            String version = valueElement.getAttributeValue(VERSION_ATTRIBUTE_NAME);
            String rangeOperator = valueElement.getAttributeValue(OPERATOR_ATTRIBUTE_NAME);
            
            // A missing operator attribute is read as "any", the same as createSWFWValueElement
            // writes when no comparison is selected.
            if ( null == rangeOperator) 
            {
                rangeOperator = ANY_ATTRIBUTE_VALUE;   
            }
            if (rangeOperator.equals(ANY_ATTRIBUTE_VALUE))
            {
                // If the operator is "any" then the selected version does not have a meaningful value
                valueObject.setSelectedVersion(-1);
                valueObject.setSelectedComparison(CriteriaDataObject.ANY_VALUE_SELECTED);
            }
            else
            {
                // mode may be null for an operator with no matching entry in the operation map, in
                // which case mode.getID() throws NullPointerException.
                OperationMode mode = createOperationMode(rangeOperator);
                valueObject.setSelectedComparison(mode.getID());        
                valueObject.setSelectedVersionFromVersionString(version);
            }
            valueObjectList.add(valueObject);
        }

        criteriaObject.setCriteriaDataValueList(valueObjectList);

        return criteriaObject;
    }

    /**
     * Create the operation mode option from operator. KEEP THIS UPDATED WITH createOperator if
     * operator mismatches and changed have been made.
     * 
     * @param operator the operator string (including default operations).
     * @return the OperationMode object (can be null)
     */
    private OperationMode createOperationMode(String operator) throws MxException
    {
        // The text-to-ID table must stay the exact inverse of createOperator. For example, "ge"
        // maps to 14 and 14 maps back to "ge", while "lt" is 13 and "ge" is 14, which is not
        // alphabetical order.
        int operationOption = -1;

        // A null operator is treated as "is" (ID 0), which matches createOperator's default for
        // unknown options.
        if (null == operator)
        {
            operationOption = 0;
        }
        else if (operator.equals(IS_ATTRIBUTE_VALUE))
        {
            operationOption = 0;
        }
        else if (operator.equals(IS_NOT_ATTRIBUTE_VALUE))
        {
            operationOption = 1;
        }
        else if (operator.equals(CONTAINS_ATTRIBUTE_VALUE))
        {
            operationOption = 2;
        }
        else if (operator.equals(NOT_CONTAINS_ATTRIBUTE_VALUE))
        {
            operationOption = 3;
        }
        else if (operator.equals(STARTS_WITH_ATTRIBUTE_VALUE))
        {
            operationOption = 4;
        }
        else if (operator.equals(NOT_STARTS_WITH_ATTRIBUTE_VALUE))
        {
            operationOption = 5;
        }
        else if (operator.equals(ENDS_WITH_ATTRIBUTE_VALUE))
        {
            operationOption = 6;
        }
        else if (operator.equals(NOT_ENDS_WITH_ATTRIBUTE_VALUE))
        {
            operationOption = 7;
        }
        else if (operator.equals(EQUAL_TO_ATTRIBUTE_VALUE))
        {
            operationOption = 8;
        }
        else if (operator.equals(NOT_EQUAL_TO_ATTRIBUTE_VALUE))
        {
            operationOption = 9;
        }
        else if (operator.equals(BETWEEN_ATTRIBUTE_VALUE))
        {
            operationOption = 16; 
        }
        else if (operator.equals(EQUALS_ATTRIBUTE_VALUE))
        {
            operationOption = 10;
        }
        else if (operator.equals(NOT_EQUALS_ATTRIBUTE_VALUE))
        {
            operationOption = 11;
        }
        else if (operator.equals(GREATER_THAN_ATTRIBUTE_VALUE))
        {
            operationOption = 12;
        }
        else if (operator.equals(GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE))
        {
            operationOption = 14;
        }
        else if (operator.equals(LESS_THAN_ATTRIBUTE_VALUE))
        {
            operationOption = 13;
        }
        else if (operator.equals(LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE))
        {
            operationOption = 15;
        }
        else if (operator.equals(NEWER_THAN_ATTRIBUTE_VALUE))
        {
            operationOption = 18;
        }
        else if (operator.equals(OLDER_THAN_ATTRIBUTE_VALUE))
        {
            operationOption = 17;
        }

        // An unrecognised operator keeps ID -1 and so matches no mode, unless the map holds one
        // with ID -1. The method then returns null.
        Collection valueList = myOperationMap.values();
        Iterator valueIter = valueList.iterator();
        OperationMode foundMode = null;

        while (valueIter.hasNext())
        {
            OperationMode mode = (OperationMode) valueIter.next();
            if (operationOption == mode.getID())
            {
                foundMode = mode;
                break;
            }
        }

        return foundMode;
    }

   /**
     * Create the operator from the operation mode option. KEEP THIS UPDATED WITH createOperationMode
     * if operator mismatches and changes have been made.
     * 
     * @param option the operation mode option.
     * @return the operator string ("is" for unknown options)
     */
    private String createOperator(int option)
    {
        String operator = null;

        // Every case here must match createOperationMode. An ID missing from this switch is
        // written as "is", so it is read back as mode 0 rather than its real mode.
        switch (option)
        {
            case 0:
                operator = IS_ATTRIBUTE_VALUE;
                break;
            case 1:
                operator = IS_NOT_ATTRIBUTE_VALUE;
                break;
            case 2:
                operator = CONTAINS_ATTRIBUTE_VALUE;
                break;
            case 3:
                operator = NOT_CONTAINS_ATTRIBUTE_VALUE;
                break;
            case 4:
                operator = STARTS_WITH_ATTRIBUTE_VALUE;
                break;
            case 5:
                operator = NOT_STARTS_WITH_ATTRIBUTE_VALUE;
                break;
            case 6:
                operator = ENDS_WITH_ATTRIBUTE_VALUE;
                break;
            case 7:
                operator = NOT_ENDS_WITH_ATTRIBUTE_VALUE;
                break;
            case 8:
                operator = EQUAL_TO_ATTRIBUTE_VALUE;
                break;
            case 9:
                operator = NOT_EQUAL_TO_ATTRIBUTE_VALUE;
                break;
            case 16:
                operator = BETWEEN_ATTRIBUTE_VALUE; 
                break;
            case 10:
                operator = EQUALS_ATTRIBUTE_VALUE;
                break;
            case 11:
                operator = NOT_EQUALS_ATTRIBUTE_VALUE;
                break;
            case 12:
                operator = GREATER_THAN_ATTRIBUTE_VALUE;
                break;
            case 13:
                operator = LESS_THAN_ATTRIBUTE_VALUE;
                break;
            case 14:
                operator = GREATER_THAN_OR_EQUALS_ATTRIBUTE_VALUE;
                break;
            case 15:
                operator = LESS_THAN_OR_EQUALS_ATTRIBUTE_VALUE;
                break;
            case 17:
                operator = OLDER_THAN_ATTRIBUTE_VALUE;
                break;
            case 18:
                operator = NEWER_THAN_ATTRIBUTE_VALUE;
                break;
            default:
                operator = IS_ATTRIBUTE_VALUE;
                break;
        }

        return operator;
    
    }
    
	/**
	 * Runs once, when the class is initialised, before any instance can be created or any method
	 * traced.
	 */
	static
	{
		DEBUG = new MxTracer(MxXMLQueryBinder.class);
	}
}
