package com.hp.mx.core.repository;

/**
  * This class serves as a struct holding the name, type and
  * schema text of one schema object.
  *
  */
public class MxSchemaObj {
  /**
   * The type is null for none_table entries; only table, view and procedure statements carry a
   * type and their own name.
   */
  private String myObjectName = null;
  private String myObjectType = null;
  private String myObjectSchema = null;

  public MxSchemaObj(String inObjectName,
      String inObjectType,
      String inObjectSchema) {
    myObjectName = inObjectName;
    myObjectType = inObjectType;
    myObjectSchema = inObjectSchema;
  } 	

  public String getObjectName() {
    return myObjectName;
  }

  public String getObjectType() {
    return myObjectType;
  }

  public String getObjectSchema() {
    return myObjectSchema;
  }
}
