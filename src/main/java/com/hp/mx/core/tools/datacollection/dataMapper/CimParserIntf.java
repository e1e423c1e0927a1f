/*
 * Declares the contract for turning raw collected attribute values into a ParsedDetachedData
 * result, with one parse/merge pair for each of four sources: WMI, HP-UX WBEM, Linux WBEM and
 * HP-UX DMI. Each parse method takes a single raw value, and each merge method takes a collection
 * of raw values. Every method returns an int status code, and setRawDataError records an error for
 * an attribute.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

/**
 * This defines the public methods required by any class which is going to be 
 * an effective, functional, CIM parser.
 *
 **/

public interface CimParserIntf
  {

  /**
   * Handles one raw value; the last flag lets the caller say this value is the final one.
   */
  public int parseRawWmiData (
    String catName, String attrDotName, 
    String rawValue,
    String parsingString,
    boolean last,
    ParsedDetachedData detachedParsedData);
      
  /**
   * Combines several raw values for one attribute, passed as an untyped Collection.
   */
  public int mergeRawWmiData(
    String catName, String attrDotName, 
    Collection eachRawValue,
    String parsingString,
    ParsedDetachedData detachedParsedData);


  public int parseRawHpuxWbemData (
    String catName, String attrDotName, 
    String rawValue,
    String parsingString,
    boolean last,
    ParsedDetachedData detachedParsedData);
      
  public int mergeRawHpuxWbemData(
    String catName, String attrDotName, 
    Collection eachRawValue,
    String parsingString,
    ParsedDetachedData detachedParsedData);
  

  public int parseRawLinuxWbemData (
    String catName, String attrDotName, 
    String rawValue,
    String parsingString,
    boolean last,
    ParsedDetachedData detachedParsedData);
      
  public int mergeRawLinuxWbemData(
    String catName, String attrDotName, 
    Collection eachRawValue,
    String parsingString,
    ParsedDetachedData detachedParsedData);
  

  public int parseRawHpuxDmiData (
    String catName, String attrDotName, 
    String rawValue,
    String parsingString,
    boolean last,
    ParsedDetachedData detachedParsedData);
      
  public int mergeRawHpuxDmiData(
    String catName, String attrDotName, 
    Collection eachRawValue,
    String parsingString,
    ParsedDetachedData detachedParsedData);
  
  /**
   * Records a raw data error for the given attribute and its values.
   **/

    void setRawDataError(
        int arrayError,
        int rawDataErrorCode,
        String extClassName,
        String dotAttribName,
        Collection values);
  

  } // end CimParserIntf
