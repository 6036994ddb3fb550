/*
 * Implements the PreparedStatement methods declared here by passing each call, with its arguments
 * unchanged, to the inner statement and returning that statement's result. Any SQLException it
 * throws passes straight through. Because inner has the type parameter T, a subclass bound to a
 * narrower type can call that type's extra methods on the same field without a cast, as
 * CallableStatementWrapper does with CallableStatement. Result sets and metadata come back from
 * the inner statement as they are, not wrapped.
 */
package com.cyvonia.dna.core.impl;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A prepared statement on the connection of a context's transaction.
 */
abstract class AbstractPreparedStatementWrapper<T extends PreparedStatement>
extends AbstractStatementWrapper<T> implements PreparedStatement {

	/**
	 * Hands the statement to the superclass, which exposes it as the inner field that every method
	 * below calls; this class does not check it.
	 */
	AbstractPreparedStatementWrapper(final T inner) {
		super(inner);
	}

	/**
	 * The result set is the inner statement's own, so calling getStatement on it reaches the
	 * driver's statement rather than this wrapper.
	 */
	public ResultSet executeQuery() throws SQLException {
		return this.inner.executeQuery();
	}

	public int executeUpdate() throws SQLException {
		return this.inner.executeUpdate();
	}

	/**
	 * A Java null carries no SQL type, so the caller supplies a java.sql.Types code. Parameter
	 * indexes are 1-based, so the first placeholder is index 1.
	 */
	public void setNull(final int parameterIndex, final int sqlType) throws SQLException {
		this.inner.setNull(parameterIndex, sqlType);
	}

	public void setBoolean(final int parameterIndex, final boolean x) throws SQLException {
		this.inner.setBoolean(parameterIndex, x);
	}

	public void setByte(final int parameterIndex, final byte x) throws SQLException {
		this.inner.setByte(parameterIndex, x);
	}

	public void setShort(final int parameterIndex, final short x) throws SQLException {
		this.inner.setShort(parameterIndex, x);
	}

	public void setInt(final int parameterIndex, final int x) throws SQLException {
		this.inner.setInt(parameterIndex, x);
	}

	public void setLong(final int parameterIndex, final long x) throws SQLException {
		this.inner.setLong(parameterIndex, x);
	}

	public void setFloat(final int parameterIndex, final float x) throws SQLException {
		this.inner.setFloat(parameterIndex, x);
	}

	public void setDouble(final int parameterIndex, final double x) throws SQLException {
		this.inner.setDouble(parameterIndex, x);
	}

	public void setBigDecimal(final int parameterIndex, final BigDecimal x) throws SQLException {
		this.inner.setBigDecimal(parameterIndex, x);
	}

	public void setString(final int parameterIndex, final String x) throws SQLException {
		this.inner.setString(parameterIndex, x);
	}

	public void setBytes(final int parameterIndex, final byte[] x) throws SQLException {
		this.inner.setBytes(parameterIndex, x);
	}

	/**
	 * Without a Calendar the driver reads the date in the JVM's default time zone; the Calendar
	 * overload further down lets the caller pick the zone.
	 */
	public void setDate(final int parameterIndex, final Date x) throws SQLException {
		this.inner.setDate(parameterIndex, x);
	}

	public void setTime(final int parameterIndex, final Time x) throws SQLException {
		this.inner.setTime(parameterIndex, x);
	}

	public void setTimestamp(final int parameterIndex, final Timestamp x) throws SQLException {
		this.inner.setTimestamp(parameterIndex, x);
	}

	/**
	 * The int length here and the long length in the later overload reach the driver's matching
	 * overloads without conversion. The stream is read when the statement runs, so it must stay
	 * open until then.
	 */
	public void setAsciiStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
		this.inner.setAsciiStream(parameterIndex, x, length);
	}

	public void setUnicodeStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
		this.inner.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(final int parameterIndex, final InputStream x, final int length) throws SQLException {
		this.inner.setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * Drops every value bound so far. Without this call the inner statement keeps its parameters
	 * between executions, so repeated runs need only rebind the values that change.
	 */
	public void clearParameters() throws SQLException {
		this.inner.clearParameters();
	}

	/**
	 * The java.sql.Types target tells the driver how to convert the object before sending it. The
	 * two-argument overload below leaves that choice to the driver's default mapping of the
	 * object's Java class.
	 */
	public void setObject(final int parameterIndex, final Object x, final int targetSqlType) throws SQLException {
		this.inner.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(final int parameterIndex, final Object x) throws SQLException {
		this.inner.setObject(parameterIndex, x);
	}

	public boolean execute() throws SQLException {
		return this.inner.execute();
	}

	/**
	 * Adds the values bound at this moment to the inner statement's batch, so the same
	 * placeholders can be rebound for the next row before the batch runs.
	 */
	public void addBatch() throws SQLException {
		this.inner.addBatch();
	}

	public void setCharacterStream(final int parameterIndex, final Reader reader, final int length) throws SQLException {
		this.inner.setCharacterStream(parameterIndex, reader, length);
	}

	public void setRef(final int parameterIndex, final Ref x) throws SQLException {
		this.inner.setRef(parameterIndex, x);
	}

	public void setBlob(final int parameterIndex, final Blob x) throws SQLException {
		this.inner.setBlob(parameterIndex, x);
	}

	public void setClob(final int parameterIndex, final Clob x) throws SQLException {
		this.inner.setClob(parameterIndex, x);
	}

	public void setArray(final int parameterIndex, final Array x) throws SQLException {
		this.inner.setArray(parameterIndex, x);
	}

	/**
	 * May return null when the driver cannot describe the columns before execution; otherwise it
	 * is the inner statement's own metadata object.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.inner.getMetaData();
	}

	/**
	 * The Calendar only supplies the time zone and locale used to build the value; the setTime and
	 * setTimestamp overloads with a Calendar that follow work the same way.
	 */
	public void setDate(final int parameterIndex, final Date x, final Calendar cal) throws SQLException {
		this.inner.setDate(parameterIndex, x, cal);
	}

	public void setTime(final int parameterIndex, final Time x, final Calendar cal) throws SQLException {
		this.inner.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(final int parameterIndex, final Timestamp x, final Calendar cal) throws SQLException {
		this.inner.setTimestamp(parameterIndex, x, cal);
	}

	public void setNull(final int parameterIndex, final int sqlType, final String typeName) throws SQLException {
		this.inner.setNull(parameterIndex, sqlType, typeName);
	}

	public void setURL(final int parameterIndex, final URL x) throws SQLException {
		this.inner.setURL(parameterIndex, x);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return this.inner.getParameterMetaData();
	}

	public void setRowId(final int parameterIndex, final RowId x) throws SQLException {
		this.inner.setRowId(parameterIndex, x);
	}

	public void setNString(final int parameterIndex, final String value) throws SQLException {
		this.inner.setNString(parameterIndex, value);
	}

	public void setNCharacterStream(final int parameterIndex, final Reader value, final long length) throws SQLException {
		this.inner.setNCharacterStream(parameterIndex, value, length);
	}

	public void setNClob(final int parameterIndex, final NClob value) throws SQLException {
		this.inner.setNClob(parameterIndex, value);
	}

	public void setClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
		this.inner.setClob(parameterIndex, reader, length);
	}

	public void setBlob(final int parameterIndex, final InputStream inputStream, final long length) throws SQLException {
		this.inner.setBlob(parameterIndex, inputStream, length);
	}

	public void setNClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
		this.inner.setNClob(parameterIndex, reader, length);
	}

	public void setSQLXML(final int parameterIndex, final SQLXML xmlObject) throws SQLException {
		this.inner.setSQLXML(parameterIndex, xmlObject);
	}

	/**
	 * For DECIMAL and NUMERIC targets scaleOrLength is the number of digits after the decimal
	 * point; for stream or reader values it is the length of the data. Either way it reaches the
	 * driver unchanged.
	 */
	public void setObject(final int parameterIndex, final Object x, final int targetSqlType, final int scaleOrLength) throws SQLException {
		this.inner.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	public void setAsciiStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
		this.inner.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
		this.inner.setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(final int parameterIndex, final Reader reader, final long length) throws SQLException {
		this.inner.setCharacterStream(parameterIndex, reader, length);
	}

	/**
	 * Without a length the driver reads the stream to its end when the statement runs. The readers
	 * given to the setCharacterStream, setNCharacterStream, setClob and setNClob overloads below
	 * are read the same way.
	 */
	public void setAsciiStream(final int parameterIndex, final InputStream x) throws SQLException {
		this.inner.setAsciiStream(parameterIndex, x);
	}

	public void setBinaryStream(final int parameterIndex, final InputStream x) throws SQLException {
		this.inner.setBinaryStream(parameterIndex, x);
	}

	public void setCharacterStream(final int parameterIndex, final Reader reader) throws SQLException {
		this.inner.setCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(final int parameterIndex, final Reader value) throws SQLException {
		this.inner.setNCharacterStream(parameterIndex, value);
	}

	public void setClob(final int parameterIndex, final Reader reader) throws SQLException {
		this.inner.setClob(parameterIndex, reader);
	}

	public void setBlob(final int parameterIndex, final InputStream inputStream) throws SQLException {
		this.inner.setBlob(parameterIndex, inputStream);
	}

	public void setNClob(final int parameterIndex, final Reader reader) throws SQLException {
		this.inner.setNClob(parameterIndex, reader);
	}
}
