/*
 * Forwards a driver connection's calls, except that setAutoCommit, commit, rollback of the whole
 * transaction, close and abort throw the exception that Util.unsupported() builds, whatever their
 * arguments. The statement factories return the driver's statements wrapped in StatementWrapper,
 * PreparedStatementWrapper or CallableStatementWrapper. getMetaData returns a
 * DatabaseMetaDataWrapper, whose getConnection wraps the driver's connection in a new
 * ConnectionWrapper, so going from the meta data back to the connection meets the same blocked
 * calls. Savepoints, LOBs, warnings, type maps and client info come back as the driver made them.
 * The class holds only the driver's connection and adds no locking of its own.
 */
package com.cyvonia.dna.core.impl;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection of a context's transaction as the context's user sees it:
 * the transaction belongs to the context, which commits or rolls it back and
 * closes the connection when it resolves it, so auto commit, commit, rollback
 * of the whole transaction, close and abort are unsupported here; the rest is
 * handed to the driver's connection, its statements and meta data wrapped.
 */
final class ConnectionWrapper implements Connection {

	/**
	 * The driver's connection; final and set once, so each wrapper forwards to the same connection
	 * for its whole life.
	 */
	final Connection inner;

	/**
	 * No null check: a null inner shows up only as a NullPointerException from the first call
	 * forwarded to it.
	 */
	ConnectionWrapper(final Connection inner) {
		this.inner = inner;
	}

	/**
	 * The statement factories pass their arguments to the driver unchanged and wrap what it
	 * returns; if the driver throws, no wrapper is built and its SQLException reaches the caller.
	 */
	public Statement createStatement() throws SQLException {
		return new StatementWrapper(this.inner.createStatement());
	}

	public PreparedStatement prepareStatement(final String sql) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql));
	}

	public CallableStatement prepareCall(final String sql) throws SQLException {
		return new CallableStatementWrapper(this.inner.prepareCall(sql));
	}

	public String nativeSQL(final String sql) throws SQLException {
		return this.inner.nativeSQL(sql);
	}

	/**
	 * Throws for true and false alike, even when the value equals the current setting, so auto
	 * commit cannot be changed through this object at all.
	 */
	public void setAutoCommit(final boolean autoCommit) throws SQLException {
		throw Util.unsupported();
	}

	/**
	 * Still reports the driver's real setting, so a caller can read the mode it is not allowed to
	 * change.
	 */
	public boolean getAutoCommit() throws SQLException {
		return this.inner.getAutoCommit();
	}

	/**
	 * Throws; partial undo remains possible through setSavepoint and rollback(Savepoint), which
	 * are forwarded.
	 */
	public void commit() throws SQLException {
		throw Util.unsupported();
	}

	public void rollback() throws SQLException {
		throw Util.unsupported();
	}

	/**
	 * Throws, and abort below does too, so this object never ends the connection; isClosed still
	 * forwards, so a caller can see when the connection has been closed elsewhere.
	 */
	public void close() throws SQLException {
		throw Util.unsupported();
	}

	public boolean isClosed() throws SQLException {
		return this.inner.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return new DatabaseMetaDataWrapper(this.inner.getMetaData());
	}

	public void setReadOnly(final boolean readOnly) throws SQLException {
		this.inner.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		return this.inner.isReadOnly();
	}

	public void setCatalog(final String catalog) throws SQLException {
		this.inner.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		return this.inner.getCatalog();
	}

	/**
	 * Forwarded even while a transaction is under way; whether a change of isolation at that point
	 * is accepted is up to the driver.
	 */
	public void setTransactionIsolation(final int level) throws SQLException {
		this.inner.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		return this.inner.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return this.inner.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		this.inner.clearWarnings();
	}

	public Statement createStatement(final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return new StatementWrapper(this.inner.createStatement(resultSetType, resultSetConcurrency));
	}

	public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql, resultSetType, resultSetConcurrency));
	}

	public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency) throws SQLException {
		return new CallableStatementWrapper(this.inner.prepareCall(sql, resultSetType, resultSetConcurrency));
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return this.inner.getTypeMap();
	}

	public void setTypeMap(final Map<String, Class<?>> map) throws SQLException {
		this.inner.setTypeMap(map);
	}

	public void setHoldability(final int holdability) throws SQLException {
		this.inner.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return this.inner.getHoldability();
	}

	/**
	 * Savepoints are the driver's own objects, returned unwrapped, so handing one back to
	 * rollback(Savepoint) or releaseSavepoint here passes it to the driver unchanged.
	 */
	public Savepoint setSavepoint() throws SQLException {
		return this.inner.setSavepoint();
	}

	public Savepoint setSavepoint(final String name) throws SQLException {
		return this.inner.setSavepoint(name);
	}

	public void rollback(final Savepoint savepoint) throws SQLException {
		this.inner.rollback(savepoint);
	}

	public void releaseSavepoint(final Savepoint savepoint) throws SQLException {
		this.inner.releaseSavepoint(savepoint);
	}

	public Statement createStatement(final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return new StatementWrapper(this.inner.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	public PreparedStatement prepareStatement(final String sql, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	public CallableStatement prepareCall(final String sql, final int resultSetType, final int resultSetConcurrency, final int resultSetHoldability) throws SQLException {
		return new CallableStatementWrapper(this.inner.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
	}

	public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql, autoGeneratedKeys));
	}

	public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql, columnIndexes));
	}

	public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {
		return new PreparedStatementWrapper(this.inner.prepareStatement(sql, columnNames));
	}

	public Clob createClob() throws SQLException {
		return this.inner.createClob();
	}

	public Blob createBlob() throws SQLException {
		return this.inner.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return this.inner.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return this.inner.createSQLXML();
	}

	public boolean isValid(final int timeout) throws SQLException {
		return this.inner.isValid(timeout);
	}

	/**
	 * Declares SQLClientInfoException, as the interface does; the driver's exception passes
	 * through unchanged.
	 */
	public void setClientInfo(final String name, final String value) throws SQLClientInfoException {
		this.inner.setClientInfo(name, value);
	}

	public void setClientInfo(final Properties properties) throws SQLClientInfoException {
		this.inner.setClientInfo(properties);
	}

	public String getClientInfo(final String name) throws SQLException {
		return this.inner.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		return this.inner.getClientInfo();
	}

	public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {
		return this.inner.createArrayOf(typeName, elements);
	}

	public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {
		return this.inner.createStruct(typeName, attributes);
	}

	public void setSchema(final String schema) throws SQLException {
		this.inner.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return this.inner.getSchema();
	}

	public void abort(final Executor executor) throws SQLException {
		throw Util.unsupported();
	}

	public void setNetworkTimeout(final Executor executor, final int milliseconds) throws SQLException {
		this.inner.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return this.inner.getNetworkTimeout();
	}

	/**
	 * Checks this object first: unwrap(Connection.class) returns the wrapper, not the driver's
	 * connection; only an interface this class does not implement, such as a driver's own
	 * connection class, goes to the driver's unwrap, which returns its object or throws
	 * SQLException.
	 */
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : this.inner.unwrap(iface);
	}

	/**
	 * Mirrors unwrap: true without asking the driver whenever this object implements iface, so the
	 * two give matching answers for every interface.
	 */
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		return iface.isInstance(this) || this.inner.isWrapperFor(iface);
	}
}
