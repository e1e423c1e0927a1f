package com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess;

/**
 * Shared type of the classes that build and run the data collection's SQL
 * (SQLConstructor, SQLExecutor, DataOperations). They write the SQL words and
 * operation codes (1 read, 3 delete, 4 update) in place, so it holds no
 * members.
 */
public interface SQLConstants {
}
