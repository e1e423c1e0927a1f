/*
 * Wraps one driver ResultSet produced through a MapleStatement, so that closing it also updates
 * that statement's record of open result sets. Only close() and getStatement() add behaviour:
 * close() calls removeFromRsList before closing the driver set, and getStatement() returns the
 * wrapping MapleStatement rather than the driver's statement. Every other method passes its
 * arguments and result through unchanged, so cursor movement, type conversion and exceptions all
 * follow the driver.
 */
package com.hp.mx.database;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A Maple result set wraps the driver's ResultSet that a MapleStatement hands out.
 * Closing it takes it off the statement's list of outstanding result sets;
 * every other call goes straight to the driver's result set.
 */
public final class MapleResultSet implements ResultSet {
    /**
     * The driver result set that all forwarding methods call; in this class only the constructor
     * assigns it.
     */
    ResultSet rs;
    /**
     * The MapleStatement this set came from; close() reports to it and getStatement() returns it.
     */
    MapleStatement statement;
    /**
     * The MapleConnection that owns the statement, stored as given.
     */
    MapleConnection connection;

    /**
     * Stores the three references without checking them; a null statement makes close() throw
     * NullPointerException before the driver set is closed.
     */
    public MapleResultSet(ResultSet rs, MapleStatement statement, MapleConnection connection) {
        this.rs = rs;
        this.statement = statement;
        this.connection = connection;
    }

    /**
     * Takes this wrapper off the statement's list first and then closes the driver set, so even if
     * rs.close() throws, the statement no longer counts this set as open. Calling close() again
     * repeats both steps, and under JDBC closing an already closed driver set has no effect.
     */
    public void close() throws SQLException {
        statement.removeFromRsList(this);
        rs.close();
    }

    /**
     * Returns the wrapper statement, not the driver's, so a caller that closes the statement
     * obtained here still goes through the Maple tracking.
     */
    public Statement getStatement() throws SQLException {
        return statement;
    }

    /**
     * Cursor moves such as absolute, afterLast, beforeFirst, first, last, previous and relative
     * need a scrollable set, chosen through the type argument of
     * MapleConnection.createStatement(int, int); on a forward-only set the driver throws
     * SQLException. Example: absolute(1) goes to the first row and absolute(-1) to the last.
     */
    public boolean absolute(int p0) throws SQLException {
        return rs.absolute(p0);
    }

    public void afterLast() throws SQLException {
        rs.afterLast();
    }

    public void beforeFirst() throws SQLException {
        rs.beforeFirst();
    }

    /**
     * Drops the pending update* changes of the current row; it only matters before updateRow() on
     * an updatable set.
     */
    public void cancelRowUpdates() throws SQLException {
        rs.cancelRowUpdates();
    }

    public void clearWarnings() throws SQLException {
        rs.clearWarnings();
    }

    /**
     * Removes the current row from the driver set and from the database at once.
     */
    public void deleteRow() throws SQLException {
        rs.deleteRow();
    }

    /**
     * Maps a column label to its 1-based index; the int forms of the getters and updaters take
     * that same number, so column 1 is the first.
     */
    public int findColumn(String p0) throws SQLException {
        return rs.findColumn(p0);
    }

    public boolean first() throws SQLException {
        return rs.first();
    }

    /**
     * Each getter comes in an int form taking the 1-based column index and a String form taking
     * the column label; both convert with the driver's rules, and the int form skips the label
     * lookup.
     */
    public Array getArray(int p0) throws SQLException {
        return rs.getArray(p0);
    }

    public Array getArray(String p0) throws SQLException {
        return rs.getArray(p0);
    }

    public InputStream getAsciiStream(String p0) throws SQLException {
        return rs.getAsciiStream(p0);
    }

    public InputStream getAsciiStream(int p0) throws SQLException {
        return rs.getAsciiStream(p0);
    }

    /**
     * The forms with a second int ask for that many digits after the decimal point; the
     * one-argument forms keep the scale the driver reports.
     */
    public BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
        return rs.getBigDecimal(p0, p1);
    }

    public BigDecimal getBigDecimal(int p0) throws SQLException {
        return rs.getBigDecimal(p0);
    }

    public BigDecimal getBigDecimal(String p0) throws SQLException {
        return rs.getBigDecimal(p0);
    }

    public BigDecimal getBigDecimal(String p0, int p1) throws SQLException {
        return rs.getBigDecimal(p0, p1);
    }

    /**
     * A stream reads the column of the current row; under JDBC it must be read fully before the
     * next getter call or cursor move, which may close it.
     */
    public InputStream getBinaryStream(String p0) throws SQLException {
        return rs.getBinaryStream(p0);
    }

    public InputStream getBinaryStream(int p0) throws SQLException {
        return rs.getBinaryStream(p0);
    }

    public Blob getBlob(String p0) throws SQLException {
        return rs.getBlob(p0);
    }

    public Blob getBlob(int p0) throws SQLException {
        return rs.getBlob(p0);
    }

    public boolean getBoolean(String p0) throws SQLException {
        return rs.getBoolean(p0);
    }

    /**
     * For SQL NULL the primitive getters return false or 0, so callers that must tell NULL from a
     * real value call wasNull() right after.
     */
    public boolean getBoolean(int p0) throws SQLException {
        return rs.getBoolean(p0);
    }

    public byte getByte(String p0) throws SQLException {
        return rs.getByte(p0);
    }

    public byte getByte(int p0) throws SQLException {
        return rs.getByte(p0);
    }

    public byte[] getBytes(String p0) throws SQLException {
        return rs.getBytes(p0);
    }

    public byte[] getBytes(int p0) throws SQLException {
        return rs.getBytes(p0);
    }

    public Reader getCharacterStream(int p0) throws SQLException {
        return rs.getCharacterStream(p0);
    }

    public Reader getCharacterStream(String p0) throws SQLException {
        return rs.getCharacterStream(p0);
    }

    public Clob getClob(int p0) throws SQLException {
        return rs.getClob(p0);
    }

    public Clob getClob(String p0) throws SQLException {
        return rs.getClob(p0);
    }

    public int getConcurrency() throws SQLException {
        return rs.getConcurrency();
    }

    public String getCursorName() throws SQLException {
        return rs.getCursorName();
    }

    /**
     * The Calendar forms build the value in that calendar's time zone when the database stores no
     * zone; the other forms use the JVM's default zone.
     */
    public Date getDate(int p0) throws SQLException {
        return rs.getDate(p0);
    }

    public Date getDate(String p0) throws SQLException {
        return rs.getDate(p0);
    }

    public Date getDate(String p0, Calendar p1) throws SQLException {
        return rs.getDate(p0, p1);
    }

    public Date getDate(int p0, Calendar p1) throws SQLException {
        return rs.getDate(p0, p1);
    }

    public double getDouble(int p0) throws SQLException {
        return rs.getDouble(p0);
    }

    public double getDouble(String p0) throws SQLException {
        return rs.getDouble(p0);
    }

    public int getFetchDirection() throws SQLException {
        return rs.getFetchDirection();
    }

    /**
     * Fetch direction and size are hints the driver may ignore; a size of 0 leaves the choice to
     * the driver.
     */
    public int getFetchSize() throws SQLException {
        return rs.getFetchSize();
    }

    public float getFloat(String p0) throws SQLException {
        return rs.getFloat(p0);
    }

    public float getFloat(int p0) throws SQLException {
        return rs.getFloat(p0);
    }

    public int getHoldability() throws SQLException {
        return rs.getHoldability();
    }

    /**
     * Example: a column holding 42 gives 42, and a NULL gives 0 with wasNull() then true; so in
     * DatabaseUtils.getOneInteger a first row with a NULL first column yields 0, and -1 comes only
     * from no row or a failure.
     */
    public int getInt(int p0) throws SQLException {
        return rs.getInt(p0);
    }

    public int getInt(String p0) throws SQLException {
        return rs.getInt(p0);
    }

    public long getLong(String p0) throws SQLException {
        return rs.getLong(p0);
    }

    public long getLong(int p0) throws SQLException {
        return rs.getLong(p0);
    }

    /**
     * Column count, names and types come from the driver's metadata, which numbers columns with
     * the same 1-based indexes.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return rs.getMetaData();
    }

    public Reader getNCharacterStream(int p0) throws SQLException {
        return rs.getNCharacterStream(p0);
    }

    public Reader getNCharacterStream(String p0) throws SQLException {
        return rs.getNCharacterStream(p0);
    }

    public NClob getNClob(int p0) throws SQLException {
        return rs.getNClob(p0);
    }

    public NClob getNClob(String p0) throws SQLException {
        return rs.getNClob(p0);
    }

    public String getNString(String p0) throws SQLException {
        return rs.getNString(p0);
    }

    public String getNString(int p0) throws SQLException {
        return rs.getNString(p0);
    }

    /**
     * Returns the driver's default Java mapping of the column; the Map forms use the given type
     * map for user-defined types, and the Class forms ask the driver to convert to that class,
     * throwing SQLException when it can not.
     */
    public Object getObject(int p0) throws SQLException {
        return rs.getObject(p0);
    }

    public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Object getObject(String p0) throws SQLException {
        return rs.getObject(p0);
    }

    public <T> T getObject(String p0, Class<T> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Ref getRef(String p0) throws SQLException {
        return rs.getRef(p0);
    }

    public Ref getRef(int p0) throws SQLException {
        return rs.getRef(p0);
    }

    /**
     * Returns the 1-based number of the current row, or 0 when there is none, for example before
     * the first next().
     */
    public int getRow() throws SQLException {
        return rs.getRow();
    }

    public RowId getRowId(String p0) throws SQLException {
        return rs.getRowId(p0);
    }

    public RowId getRowId(int p0) throws SQLException {
        return rs.getRowId(p0);
    }

    public SQLXML getSQLXML(String p0) throws SQLException {
        return rs.getSQLXML(p0);
    }

    public SQLXML getSQLXML(int p0) throws SQLException {
        return rs.getSQLXML(p0);
    }

    public short getShort(String p0) throws SQLException {
        return rs.getShort(p0);
    }

    public short getShort(int p0) throws SQLException {
        return rs.getShort(p0);
    }

    public String getString(String p0) throws SQLException {
        return rs.getString(p0);
    }

    /**
     * getString(1) and getString with the first column's label read the same value; a NULL comes
     * back as null.
     */
    public String getString(int p0) throws SQLException {
        return rs.getString(p0);
    }

    public Time getTime(String p0, Calendar p1) throws SQLException {
        return rs.getTime(p0, p1);
    }

    public Time getTime(int p0, Calendar p1) throws SQLException {
        return rs.getTime(p0, p1);
    }

    public Time getTime(String p0) throws SQLException {
        return rs.getTime(p0);
    }

    public Time getTime(int p0) throws SQLException {
        return rs.getTime(p0);
    }

    public Timestamp getTimestamp(int p0) throws SQLException {
        return rs.getTimestamp(p0);
    }

    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException {
        return rs.getTimestamp(p0, p1);
    }

    public Timestamp getTimestamp(String p0) throws SQLException {
        return rs.getTimestamp(p0);
    }

    public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException {
        return rs.getTimestamp(p0, p1);
    }

    /**
     * Reports the scroll type the driver actually gave, which can differ from the type asked for
     * at createStatement when the driver substitutes another.
     */
    public int getType() throws SQLException {
        return rs.getType();
    }

    public URL getURL(int p0) throws SQLException {
        return rs.getURL(p0);
    }

    public URL getURL(String p0) throws SQLException {
        return rs.getURL(p0);
    }

    public InputStream getUnicodeStream(int p0) throws SQLException {
        return rs.getUnicodeStream(p0);
    }

    public InputStream getUnicodeStream(String p0) throws SQLException {
        return rs.getUnicodeStream(p0);
    }

    /**
     * The warnings belong to the driver set; clearWarnings() empties them, and under JDBC they are
     * also cleared each time a new row is read.
     */
    public SQLWarning getWarnings() throws SQLException {
        return rs.getWarnings();
    }

    /**
     * Inserts the values set on the insert row; it is valid only after moveToInsertRow(), and
     * otherwise the driver throws SQLException.
     */
    public void insertRow() throws SQLException {
        rs.insertRow();
    }

    public boolean isAfterLast() throws SQLException {
        return rs.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
        return rs.isBeforeFirst();
    }

    /**
     * Reports the driver set's state, so it becomes true after close() here, which reaches
     * rs.close() unless removeFromRsList throws first.
     */
    public boolean isClosed() throws SQLException {
        return rs.isClosed();
    }

    public boolean isFirst() throws SQLException {
        return rs.isFirst();
    }

    public boolean isLast() throws SQLException {
        return rs.isLast();
    }

    /**
     * Asks the driver set; unwrap below likewise returns the driver's object, and closing that
     * object directly skips removeFromRsList.
     */
    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        return rs.isWrapperFor(p0);
    }

    public boolean last() throws SQLException {
        return rs.last();
    }

    public void moveToCurrentRow() throws SQLException {
        rs.moveToCurrentRow();
    }

    /**
     * Moves to the insert row while remembering the current row; moveToCurrentRow() returns to
     * that row after insertRow().
     */
    public void moveToInsertRow() throws SQLException {
        rs.moveToInsertRow();
    }

    /**
     * Moves one row forward and returns false once past the last row; a new set starts before the
     * first row, so on an empty set the first call already returns false.
     */
    public boolean next() throws SQLException {
        return rs.next();
    }

    public boolean previous() throws SQLException {
        return rs.previous();
    }

    /**
     * Reloads the current row from the database, discarding update* changes not yet written by
     * updateRow().
     */
    public void refreshRow() throws SQLException {
        rs.refreshRow();
    }

    /**
     * Moves by the given number of rows from the current one: from row 5, relative(-2) lands on
     * row 3 and relative(0) stays put; going past either end leaves the cursor before the first or
     * after the last row and returns false.
     */
    public boolean relative(int p0) throws SQLException {
        return rs.relative(p0);
    }

    /**
     * rowDeleted, rowInserted and rowUpdated report only what the driver detects for the current
     * row, which depends on the driver's support for visible changes.
     */
    public boolean rowDeleted() throws SQLException {
        return rs.rowDeleted();
    }

    public boolean rowInserted() throws SQLException {
        return rs.rowInserted();
    }

    public boolean rowUpdated() throws SQLException {
        return rs.rowUpdated();
    }

    public void setFetchDirection(int p0) throws SQLException {
        rs.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws SQLException {
        rs.setFetchSize(p0);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        return rs.unwrap(p0);
    }

    /**
     * The update* methods change a column of the current row or of the insert row in the driver
     * set only; nothing reaches the database until updateRow() or insertRow(), and on a set that
     * is not updatable they throw.
     */
    public void updateArray(int p0, Array p1) throws SQLException {
        rs.updateArray(p0, p1);
    }

    public void updateArray(String p0, Array p1) throws SQLException {
        rs.updateArray(p0, p1);
    }

    /**
     * The length forms read that many bytes or characters from the stream, and the forms without a
     * length read to its end; the stream is read as needed, so it must stay open until updateRow()
     * or insertRow().
     */
    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
        rs.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
        rs.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException {
        rs.updateBigDecimal(p0, p1);
    }

    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException {
        rs.updateBigDecimal(p0, p1);
    }

    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
        rs.updateBinaryStream(p0, p1);
    }

    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
        rs.updateBinaryStream(p0, p1);
    }

    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, InputStream p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, InputStream p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, Blob p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, Blob p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBoolean(int p0, boolean p1) throws SQLException {
        rs.updateBoolean(p0, p1);
    }

    public void updateBoolean(String p0, boolean p1) throws SQLException {
        rs.updateBoolean(p0, p1);
    }

    public void updateByte(int p0, byte p1) throws SQLException {
        rs.updateByte(p0, p1);
    }

    public void updateByte(String p0, byte p1) throws SQLException {
        rs.updateByte(p0, p1);
    }

    public void updateBytes(int p0, byte[] p1) throws SQLException {
        rs.updateBytes(p0, p1);
    }

    public void updateBytes(String p0, byte[] p1) throws SQLException {
        rs.updateBytes(p0, p1);
    }

    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1) throws SQLException {
        rs.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(int p0, Reader p1) throws SQLException {
        rs.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateClob(String p0, Clob p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, Clob p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, Reader p1, long p2) throws SQLException {
        rs.updateClob(p0, p1, p2);
    }

    public void updateClob(int p0, Reader p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(String p0, Reader p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(String p0, Reader p1, long p2) throws SQLException {
        rs.updateClob(p0, p1, p2);
    }

    public void updateDate(String p0, Date p1) throws SQLException {
        rs.updateDate(p0, p1);
    }

    public void updateDate(int p0, Date p1) throws SQLException {
        rs.updateDate(p0, p1);
    }

    public void updateDouble(int p0, double p1) throws SQLException {
        rs.updateDouble(p0, p1);
    }

    public void updateDouble(String p0, double p1) throws SQLException {
        rs.updateDouble(p0, p1);
    }

    public void updateFloat(int p0, float p1) throws SQLException {
        rs.updateFloat(p0, p1);
    }

    public void updateFloat(String p0, float p1) throws SQLException {
        rs.updateFloat(p0, p1);
    }

    public void updateInt(int p0, int p1) throws SQLException {
        rs.updateInt(p0, p1);
    }

    public void updateInt(String p0, int p1) throws SQLException {
        rs.updateInt(p0, p1);
    }

    public void updateLong(String p0, long p1) throws SQLException {
        rs.updateLong(p0, p1);
    }

    public void updateLong(int p0, long p1) throws SQLException {
        rs.updateLong(p0, p1);
    }

    public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
        rs.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
        rs.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNClob(String p0, Reader p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, Reader p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, NClob p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
        rs.updateNClob(p0, p1, p2);
    }

    public void updateNClob(String p0, NClob p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
        rs.updateNClob(p0, p1, p2);
    }

    public void updateNString(String p0, String p1) throws SQLException {
        rs.updateNString(p0, p1);
    }

    public void updateNString(int p0, String p1) throws SQLException {
        rs.updateNString(p0, p1);
    }

    /**
     * Sets the column to SQL NULL; for primitive columns this is the only way, since updateInt and
     * the like take a primitive value.
     */
    public void updateNull(int p0) throws SQLException {
        rs.updateNull(p0);
    }

    public void updateNull(String p0) throws SQLException {
        rs.updateNull(p0);
    }

    /**
     * The int argument is the number of digits after the decimal point for DECIMAL and NUMERIC
     * values, the data length for an InputStream or Reader, and is ignored for other types.
     */
    public void updateObject(String p0, Object p1, int p2) throws SQLException {
        rs.updateObject(p0, p1, p2);
    }

    public void updateObject(int p0, Object p1) throws SQLException {
        rs.updateObject(p0, p1);
    }

    public void updateObject(int p0, Object p1, int p2) throws SQLException {
        rs.updateObject(p0, p1, p2);
    }

    public void updateObject(String p0, Object p1) throws SQLException {
        rs.updateObject(p0, p1);
    }

    public void updateRef(int p0, Ref p1) throws SQLException {
        rs.updateRef(p0, p1);
    }

    public void updateRef(String p0, Ref p1) throws SQLException {
        rs.updateRef(p0, p1);
    }

    /**
     * Writes the pending update* changes of the current row to the database; it is not valid on
     * the insert row, and cancelRowUpdates() after it has no effect.
     */
    public void updateRow() throws SQLException {
        rs.updateRow();
    }

    public void updateRowId(int p0, RowId p1) throws SQLException {
        rs.updateRowId(p0, p1);
    }

    public void updateRowId(String p0, RowId p1) throws SQLException {
        rs.updateRowId(p0, p1);
    }

    public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
        rs.updateSQLXML(p0, p1);
    }

    public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
        rs.updateSQLXML(p0, p1);
    }

    public void updateShort(int p0, short p1) throws SQLException {
        rs.updateShort(p0, p1);
    }

    public void updateShort(String p0, short p1) throws SQLException {
        rs.updateShort(p0, p1);
    }

    public void updateString(String p0, String p1) throws SQLException {
        rs.updateString(p0, p1);
    }

    public void updateString(int p0, String p1) throws SQLException {
        rs.updateString(p0, p1);
    }

    public void updateTime(int p0, Time p1) throws SQLException {
        rs.updateTime(p0, p1);
    }

    public void updateTime(String p0, Time p1) throws SQLException {
        rs.updateTime(p0, p1);
    }

    public void updateTimestamp(String p0, Timestamp p1) throws SQLException {
        rs.updateTimestamp(p0, p1);
    }

    public void updateTimestamp(int p0, Timestamp p1) throws SQLException {
        rs.updateTimestamp(p0, p1);
    }

    /**
     * Answers for the last column read by a getter, so it must come right after that getter; a
     * later getter replaces the answer. Example: getInt on a NULL column returns 0, and wasNull()
     * then returns true.
     */
    public boolean wasNull() throws SQLException {
        return rs.wasNull();
    }

}
