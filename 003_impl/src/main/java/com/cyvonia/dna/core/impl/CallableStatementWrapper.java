/*
 * Adds the CallableStatement methods on top of the prepared-statement forwarding of its
 * superclass, binding inner to CallableStatement so that OUT-parameter registration and the
 * getters reach the driver without casts. Each method declared here passes its arguments unchanged
 * to the inner statement and returns its result as is. Parameters are addressed either by 1-based
 * index or by name, and each overload goes to the driver's matching overload. A caller registers
 * OUT parameters, executes, then reads them, checking wasNull where a primitive getter cannot show
 * SQL NULL.
 */
package com.cyvonia.dna.core.impl;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A callable statement on the connection of a context's transaction.
 */
final class CallableStatementWrapper
extends AbstractPreparedStatementWrapper<CallableStatement> implements CallableStatement {

	/**
	 * Accepting only the callable type fixes the superclass's type parameter, which lets every
	 * method below call CallableStatement methods on inner.
	 */
	CallableStatementWrapper(final CallableStatement inner) {
		super(inner);
	}

	/**
	 * OUT and INOUT parameters are registered with their java.sql.Types code before the statement
	 * runs; the getters read them only after execution.
	 */
	public void registerOutParameter(final int parameterIndex, final int sqlType) throws SQLException {
		this.inner.registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * The scale, the number of digits after the decimal point, matters for NUMERIC and DECIMAL
	 * results.
	 */
	public void registerOutParameter(final int parameterIndex, final int sqlType, final int scale) throws SQLException {
		this.inner.registerOutParameter(parameterIndex, sqlType, scale);
	}

	/**
	 * Reports whether the last value read was SQL NULL. It is needed because getInt, getLong,
	 * getDouble and the other primitive getters return 0 or false for NULL.
	 */
	public boolean wasNull() throws SQLException {
		return this.inner.wasNull();
	}

	/**
	 * Getters that return objects, such as this one, give null for SQL NULL, so they need no
	 * wasNull check.
	 */
	public String getString(final int parameterIndex) throws SQLException {
		return this.inner.getString(parameterIndex);
	}

	/**
	 * Returns false for SQL NULL, so only a wasNull call straight after tells NULL from a stored
	 * false.
	 */
	public boolean getBoolean(final int parameterIndex) throws SQLException {
		return this.inner.getBoolean(parameterIndex);
	}

	public byte getByte(final int parameterIndex) throws SQLException {
		return this.inner.getByte(parameterIndex);
	}

	public short getShort(final int parameterIndex) throws SQLException {
		return this.inner.getShort(parameterIndex);
	}

	/**
	 * For example, an OUT parameter holding NULL yields 0 here and wasNull then returns true,
	 * while one holding 0 yields 0 with wasNull false.
	 */
	public int getInt(final int parameterIndex) throws SQLException {
		return this.inner.getInt(parameterIndex);
	}

	public long getLong(final int parameterIndex) throws SQLException {
		return this.inner.getLong(parameterIndex);
	}

	public float getFloat(final int parameterIndex) throws SQLException {
		return this.inner.getFloat(parameterIndex);
	}

	public double getDouble(final int parameterIndex) throws SQLException {
		return this.inner.getDouble(parameterIndex);
	}

	/**
	 * Returns the value with scale digits to the right of the decimal point; the overload without
	 * a scale returns it at full precision.
	 */
	public BigDecimal getBigDecimal(final int parameterIndex, final int scale) throws SQLException {
		return this.inner.getBigDecimal(parameterIndex, scale);
	}

	/**
	 * Returns null for SQL NULL, like the other getters that return objects.
	 */
	public byte[] getBytes(final int parameterIndex) throws SQLException {
		return this.inner.getBytes(parameterIndex);
	}

	public Date getDate(final int parameterIndex) throws SQLException {
		return this.inner.getDate(parameterIndex);
	}

	public Time getTime(final int parameterIndex) throws SQLException {
		return this.inner.getTime(parameterIndex);
	}

	public Timestamp getTimestamp(final int parameterIndex) throws SQLException {
		return this.inner.getTimestamp(parameterIndex);
	}

	/**
	 * The Java type of the result follows the driver's default mapping of the registered SQL type.
	 */
	public Object getObject(final int parameterIndex) throws SQLException {
		return this.inner.getObject(parameterIndex);
	}

	public BigDecimal getBigDecimal(final int parameterIndex) throws SQLException {
		return this.inner.getBigDecimal(parameterIndex);
	}

	/**
	 * The map from SQL type names to Java classes sets how user-defined types are built, for this
	 * one call only.
	 */
	public Object getObject(final int parameterIndex, final Map<String, Class<?>> map) throws SQLException {
		return this.inner.getObject(parameterIndex, map);
	}

	/**
	 * The Ref, Blob, Clob and Array getters return driver objects for those SQL values and pass
	 * them back without wrapping.
	 */
	public Ref getRef(final int parameterIndex) throws SQLException {
		return this.inner.getRef(parameterIndex);
	}

	public Blob getBlob(final int parameterIndex) throws SQLException {
		return this.inner.getBlob(parameterIndex);
	}

	public Clob getClob(final int parameterIndex) throws SQLException {
		return this.inner.getClob(parameterIndex);
	}

	public Array getArray(final int parameterIndex) throws SQLException {
		return this.inner.getArray(parameterIndex);
	}

	/**
	 * The Calendar gives the time zone the driver uses to build the date; the Time and Timestamp
	 * overloads below do the same.
	 */
	public Date getDate(final int parameterIndex, final Calendar cal) throws SQLException {
		return this.inner.getDate(parameterIndex, cal);
	}

	public Time getTime(final int parameterIndex, final Calendar cal) throws SQLException {
		return this.inner.getTime(parameterIndex, cal);
	}

	public Timestamp getTimestamp(final int parameterIndex, final Calendar cal) throws SQLException {
		return this.inner.getTimestamp(parameterIndex, cal);
	}

	/**
	 * typeName names the user-defined or REF type of the OUT parameter, for drivers that need it
	 * to register such a parameter.
	 */
	public void registerOutParameter(final int parameterIndex, final int sqlType, final String typeName) throws SQLException {
		this.inner.registerOutParameter(parameterIndex, sqlType, typeName);
	}

	/**
	 * The overloads from here on that take a name pass it unchanged; the driver matches it to the
	 * procedure's declared parameters.
	 */
	public void registerOutParameter(final String parameterName, final int sqlType) throws SQLException {
		this.inner.registerOutParameter(parameterName, sqlType);
	}

	public void registerOutParameter(final String parameterName, final int sqlType, final int scale) throws SQLException {
		this.inner.registerOutParameter(parameterName, sqlType, scale);
	}

	public void registerOutParameter(final String parameterName, final int sqlType, final String typeName) throws SQLException {
		this.inner.registerOutParameter(parameterName, sqlType, typeName);
	}

	/**
	 * Returns a DATALINK value as a java.net.URL; a driver that does not support it throws
	 * SQLException.
	 */
	public URL getURL(final int parameterIndex) throws SQLException {
		return this.inner.getURL(parameterIndex);
	}

	/**
	 * The name-based setters below mirror the index-based setters of the superclass and forward in
	 * the same way.
	 */
	public void setURL(final String parameterName, final URL val) throws SQLException {
		this.inner.setURL(parameterName, val);
	}

	/**
	 * As in the index form, the SQL type is required because a Java null carries none.
	 */
	public void setNull(final String parameterName, final int sqlType) throws SQLException {
		this.inner.setNull(parameterName, sqlType);
	}

	public void setBoolean(final String parameterName, final boolean x) throws SQLException {
		this.inner.setBoolean(parameterName, x);
	}

	public void setByte(final String parameterName, final byte x) throws SQLException {
		this.inner.setByte(parameterName, x);
	}

	public void setShort(final String parameterName, final short x) throws SQLException {
		this.inner.setShort(parameterName, x);
	}

	public void setInt(final String parameterName, final int x) throws SQLException {
		this.inner.setInt(parameterName, x);
	}

	public void setLong(final String parameterName, final long x) throws SQLException {
		this.inner.setLong(parameterName, x);
	}

	public void setFloat(final String parameterName, final float x) throws SQLException {
		this.inner.setFloat(parameterName, x);
	}

	public void setDouble(final String parameterName, final double x) throws SQLException {
		this.inner.setDouble(parameterName, x);
	}

	public void setBigDecimal(final String parameterName, final BigDecimal x) throws SQLException {
		this.inner.setBigDecimal(parameterName, x);
	}

	public void setString(final String parameterName, final String x) throws SQLException {
		this.inner.setString(parameterName, x);
	}

	public void setBytes(final String parameterName, final byte[] x) throws SQLException {
		this.inner.setBytes(parameterName, x);
	}

	/**
	 * Without a Calendar the driver uses the JVM's default time zone; the Calendar overload
	 * further down chooses the zone.
	 */
	public void setDate(final String parameterName, final Date x) throws SQLException {
		this.inner.setDate(parameterName, x);
	}

	public void setTime(final String parameterName, final Time x) throws SQLException {
		this.inner.setTime(parameterName, x);
	}

	public void setTimestamp(final String parameterName, final Timestamp x) throws SQLException {
		this.inner.setTimestamp(parameterName, x);
	}

	/**
	 * The int length is forwarded as an int. The long-length and no-length overloads further down
	 * reach the driver's own overloads of the same name.
	 */
	public void setAsciiStream(final String parameterName, final InputStream x, final int length) throws SQLException {
		this.inner.setAsciiStream(parameterName, x, length);
	}

	public void setBinaryStream(final String parameterName, final InputStream x, final int length) throws SQLException {
		this.inner.setBinaryStream(parameterName, x, length);
	}

	/**
	 * For NUMERIC and DECIMAL targets scale is the number of digits after the decimal point; for
	 * other types the driver ignores it.
	 */
	public void setObject(final String parameterName, final Object x, final int targetSqlType, final int scale) throws SQLException {
		this.inner.setObject(parameterName, x, targetSqlType, scale);
	}

	public void setObject(final String parameterName, final Object x, final int targetSqlType) throws SQLException {
		this.inner.setObject(parameterName, x, targetSqlType);
	}

	/**
	 * Without a target type the driver picks the SQL type from the object's Java class.
	 */
	public void setObject(final String parameterName, final Object x) throws SQLException {
		this.inner.setObject(parameterName, x);
	}

	public void setCharacterStream(final String parameterName, final Reader reader, final int length) throws SQLException {
		this.inner.setCharacterStream(parameterName, reader, length);
	}

	public void setDate(final String parameterName, final Date x, final Calendar cal) throws SQLException {
		this.inner.setDate(parameterName, x, cal);
	}

	public void setTime(final String parameterName, final Time x, final Calendar cal) throws SQLException {
		this.inner.setTime(parameterName, x, cal);
	}

	public void setTimestamp(final String parameterName, final Timestamp x, final Calendar cal) throws SQLException {
		this.inner.setTimestamp(parameterName, x, cal);
	}

	/**
	 * typeName matters only for user-defined and REF parameters and is ignored for the others.
	 */
	public void setNull(final String parameterName, final int sqlType, final String typeName) throws SQLException {
		this.inner.setNull(parameterName, sqlType, typeName);
	}

	/**
	 * Reads the named OUT parameter after execution and, like the index form, gives null for SQL
	 * NULL.
	 */
	public String getString(final String parameterName) throws SQLException {
		return this.inner.getString(parameterName);
	}

	public boolean getBoolean(final String parameterName) throws SQLException {
		return this.inner.getBoolean(parameterName);
	}

	public byte getByte(final String parameterName) throws SQLException {
		return this.inner.getByte(parameterName);
	}

	public short getShort(final String parameterName) throws SQLException {
		return this.inner.getShort(parameterName);
	}

	/**
	 * Returns 0 for SQL NULL, so a caller that must tell NULL from zero calls wasNull straight
	 * after.
	 */
	public int getInt(final String parameterName) throws SQLException {
		return this.inner.getInt(parameterName);
	}

	public long getLong(final String parameterName) throws SQLException {
		return this.inner.getLong(parameterName);
	}

	public float getFloat(final String parameterName) throws SQLException {
		return this.inner.getFloat(parameterName);
	}

	public double getDouble(final String parameterName) throws SQLException {
		return this.inner.getDouble(parameterName);
	}

	public byte[] getBytes(final String parameterName) throws SQLException {
		return this.inner.getBytes(parameterName);
	}

	public Date getDate(final String parameterName) throws SQLException {
		return this.inner.getDate(parameterName);
	}

	public Time getTime(final String parameterName) throws SQLException {
		return this.inner.getTime(parameterName);
	}

	public Timestamp getTimestamp(final String parameterName) throws SQLException {
		return this.inner.getTimestamp(parameterName);
	}

	public Object getObject(final String parameterName) throws SQLException {
		return this.inner.getObject(parameterName);
	}

	public BigDecimal getBigDecimal(final String parameterName) throws SQLException {
		return this.inner.getBigDecimal(parameterName);
	}

	public Object getObject(final String parameterName, final Map<String, Class<?>> map) throws SQLException {
		return this.inner.getObject(parameterName, map);
	}

	public Ref getRef(final String parameterName) throws SQLException {
		return this.inner.getRef(parameterName);
	}

	public Blob getBlob(final String parameterName) throws SQLException {
		return this.inner.getBlob(parameterName);
	}

	public Clob getClob(final String parameterName) throws SQLException {
		return this.inner.getClob(parameterName);
	}

	public Array getArray(final String parameterName) throws SQLException {
		return this.inner.getArray(parameterName);
	}

	/**
	 * As in the index forms, the Calendar supplies the zone used to build the value.
	 */
	public Date getDate(final String parameterName, final Calendar cal) throws SQLException {
		return this.inner.getDate(parameterName, cal);
	}

	public Time getTime(final String parameterName, final Calendar cal) throws SQLException {
		return this.inner.getTime(parameterName, cal);
	}

	public Timestamp getTimestamp(final String parameterName, final Calendar cal) throws SQLException {
		return this.inner.getTimestamp(parameterName, cal);
	}

	public URL getURL(final String parameterName) throws SQLException {
		return this.inner.getURL(parameterName);
	}

	/**
	 * The RowId is the driver's object for an SQL ROWID and is returned as is.
	 */
	public RowId getRowId(final int parameterIndex) throws SQLException {
		return this.inner.getRowId(parameterIndex);
	}

	public RowId getRowId(final String parameterName) throws SQLException {
		return this.inner.getRowId(parameterName);
	}

	public void setRowId(final String parameterName, final RowId x) throws SQLException {
		this.inner.setRowId(parameterName, x);
	}

	public void setNString(final String parameterName, final String value) throws SQLException {
		this.inner.setNString(parameterName, value);
	}

	/**
	 * The N-forms bind and read national character types (NCHAR, NVARCHAR, NCLOB) and are
	 * forwarded exactly like the plain ones.
	 */
	public void setNCharacterStream(final String parameterName, final Reader value, final long length) throws SQLException {
		this.inner.setNCharacterStream(parameterName, value, length);
	}

	public void setNClob(final String parameterName, final NClob value) throws SQLException {
		this.inner.setNClob(parameterName, value);
	}

	public void setClob(final String parameterName, final Reader reader, final long length) throws SQLException {
		this.inner.setClob(parameterName, reader, length);
	}

	public void setBlob(final String parameterName, final InputStream inputStream, final long length) throws SQLException {
		this.inner.setBlob(parameterName, inputStream, length);
	}

	public void setNClob(final String parameterName, final Reader reader, final long length) throws SQLException {
		this.inner.setNClob(parameterName, reader, length);
	}

	/**
	 * Both getNClob forms return the driver's NCLOB object unwrapped, or null for SQL NULL.
	 */
	public NClob getNClob(final int parameterIndex) throws SQLException {
		return this.inner.getNClob(parameterIndex);
	}

	public NClob getNClob(final String parameterName) throws SQLException {
		return this.inner.getNClob(parameterName);
	}

	public void setSQLXML(final String parameterName, final SQLXML xmlObject) throws SQLException {
		this.inner.setSQLXML(parameterName, xmlObject);
	}

	public SQLXML getSQLXML(final int parameterIndex) throws SQLException {
		return this.inner.getSQLXML(parameterIndex);
	}

	public SQLXML getSQLXML(final String parameterName) throws SQLException {
		return this.inner.getSQLXML(parameterName);
	}

	/**
	 * Reads a national character OUT parameter as a String.
	 */
	public String getNString(final int parameterIndex) throws SQLException {
		return this.inner.getNString(parameterIndex);
	}

	public String getNString(final String parameterName) throws SQLException {
		return this.inner.getNString(parameterName);
	}

	/**
	 * The readers returned here and by getCharacterStream are the driver's own and are passed back
	 * without wrapping.
	 */
	public Reader getNCharacterStream(final int parameterIndex) throws SQLException {
		return this.inner.getNCharacterStream(parameterIndex);
	}

	public Reader getNCharacterStream(final String parameterName) throws SQLException {
		return this.inner.getNCharacterStream(parameterName);
	}

	public Reader getCharacterStream(final int parameterIndex) throws SQLException {
		return this.inner.getCharacterStream(parameterIndex);
	}

	public Reader getCharacterStream(final String parameterName) throws SQLException {
		return this.inner.getCharacterStream(parameterName);
	}

	/**
	 * Takes an existing Blob object, unlike the stream overloads, which have the driver read the
	 * data.
	 */
	public void setBlob(final String parameterName, final Blob x) throws SQLException {
		this.inner.setBlob(parameterName, x);
	}

	public void setClob(final String parameterName, final Clob x) throws SQLException {
		this.inner.setClob(parameterName, x);
	}

	public void setAsciiStream(final String parameterName, final InputStream x, final long length) throws SQLException {
		this.inner.setAsciiStream(parameterName, x, length);
	}

	public void setBinaryStream(final String parameterName, final InputStream x, final long length) throws SQLException {
		this.inner.setBinaryStream(parameterName, x, length);
	}

	public void setCharacterStream(final String parameterName, final Reader reader, final long length) throws SQLException {
		this.inner.setCharacterStream(parameterName, reader, length);
	}

	/**
	 * Without a length the driver reads the stream to its end when the statement runs, as it does
	 * for the reader-based setters that follow.
	 */
	public void setAsciiStream(final String parameterName, final InputStream x) throws SQLException {
		this.inner.setAsciiStream(parameterName, x);
	}

	public void setBinaryStream(final String parameterName, final InputStream x) throws SQLException {
		this.inner.setBinaryStream(parameterName, x);
	}

	public void setCharacterStream(final String parameterName, final Reader reader) throws SQLException {
		this.inner.setCharacterStream(parameterName, reader);
	}

	public void setNCharacterStream(final String parameterName, final Reader value) throws SQLException {
		this.inner.setNCharacterStream(parameterName, value);
	}

	public void setClob(final String parameterName, final Reader reader) throws SQLException {
		this.inner.setClob(parameterName, reader);
	}

	public void setBlob(final String parameterName, final InputStream inputStream) throws SQLException {
		this.inner.setBlob(parameterName, inputStream);
	}

	public void setNClob(final String parameterName, final Reader reader) throws SQLException {
		this.inner.setNClob(parameterName, reader);
	}

	/**
	 * The driver converts the value to the given class itself and throws SQLException when it does
	 * not support that conversion.
	 */
	public <T> T getObject(final int parameterIndex, final Class<T> type) throws SQLException {
		return this.inner.getObject(parameterIndex, type);
	}

	public <T> T getObject(final String parameterName, final Class<T> type) throws SQLException {
		return this.inner.getObject(parameterName, type);
	}
}
