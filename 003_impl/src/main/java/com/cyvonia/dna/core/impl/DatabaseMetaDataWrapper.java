/*
 * Answers each question about the database by asking the driver's meta data object and returning
 * its answer unchanged; getConnection is the one method that builds something, wrapping the
 * driver's connection in a ConnectionWrapper so a caller walking from meta data back to the
 * connection gets the restricted connection. ConnectionWrapper.getMetaData creates instances of
 * this class, and the two wrappers reach each other only by creating new instances on demand;
 * neither keeps a reference to the other. Result sets, strings, numbers and RowIdLifetime values
 * are handed back as the driver produced them. unwrap and isWrapperFor answer for this object
 * first and ask the driver only otherwise.
 */
package com.cyvonia.dna.core.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * The meta data of the connection of a context's transaction; its connection
 * is the wrapped one.
 */
final class DatabaseMetaDataWrapper implements DatabaseMetaData {

	/**
	 * The driver's meta data that every method here forwards to; final and set once, and the class
	 * has no other state, so it adds no synchronization and concurrent use behaves as the driver's
	 * object does.
	 */
	final DatabaseMetaData inner;

	/**
	 * Takes the driver's object without a null check; a null would surface only later, as a
	 * NullPointerException from the first forwarded call.
	 */
	DatabaseMetaDataWrapper(final DatabaseMetaData inner) {
		this.inner = inner;
	}

	/**
	 * Each capability query from here on is a fresh driver call whose boolean is returned as is;
	 * nothing is cached, so each call costs whatever the driver's call costs.
	 */
	public boolean allProceduresAreCallable() throws SQLException {
		return this.inner.allProceduresAreCallable();
	}

	public boolean allTablesAreSelectable() throws SQLException {
		return this.inner.allTablesAreSelectable();
	}

	public String getURL() throws SQLException {
		return this.inner.getURL();
	}

	public String getUserName() throws SQLException {
		return this.inner.getUserName();
	}

	/**
	 * Asks whether the database itself is read only, as the driver reports it; this is separate
	 * from the connection's own setting, which ConnectionWrapper.setReadOnly forwards and this
	 * class never calls.
	 */
	public boolean isReadOnly() throws SQLException {
		return this.inner.isReadOnly();
	}

	public boolean nullsAreSortedHigh() throws SQLException {
		return this.inner.nullsAreSortedHigh();
	}

	public boolean nullsAreSortedLow() throws SQLException {
		return this.inner.nullsAreSortedLow();
	}

	public boolean nullsAreSortedAtStart() throws SQLException {
		return this.inner.nullsAreSortedAtStart();
	}

	public boolean nullsAreSortedAtEnd() throws SQLException {
		return this.inner.nullsAreSortedAtEnd();
	}

	/**
	 * Product names and versions are the driver's strings, returned without parsing or trimming.
	 */
	public String getDatabaseProductName() throws SQLException {
		return this.inner.getDatabaseProductName();
	}

	public String getDatabaseProductVersion() throws SQLException {
		return this.inner.getDatabaseProductVersion();
	}

	public String getDriverName() throws SQLException {
		return this.inner.getDriverName();
	}

	public String getDriverVersion() throws SQLException {
		return this.inner.getDriverVersion();
	}

	/**
	 * The two driver version numbers are the only methods here that declare no SQLException,
	 * matching the interface; a runtime exception from the driver passes through unchanged.
	 */
	public int getDriverMajorVersion() {
		return this.inner.getDriverMajorVersion();
	}

	public int getDriverMinorVersion() {
		return this.inner.getDriverMinorVersion();
	}

	public boolean usesLocalFiles() throws SQLException {
		return this.inner.usesLocalFiles();
	}

	public boolean usesLocalFilePerTable() throws SQLException {
		return this.inner.usesLocalFilePerTable();
	}

	/**
	 * These identifier-case answers and the quoted variants below are separate driver calls; the
	 * wrapper neither combines them nor checks them against each other, so the caller sees
	 * whatever mix the driver reports.
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException {
		return this.inner.supportsMixedCaseIdentifiers();
	}

	public boolean storesUpperCaseIdentifiers() throws SQLException {
		return this.inner.storesUpperCaseIdentifiers();
	}

	public boolean storesLowerCaseIdentifiers() throws SQLException {
		return this.inner.storesLowerCaseIdentifiers();
	}

	public boolean storesMixedCaseIdentifiers() throws SQLException {
		return this.inner.storesMixedCaseIdentifiers();
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
		return this.inner.supportsMixedCaseQuotedIdentifiers();
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		return this.inner.storesUpperCaseQuotedIdentifiers();
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		return this.inner.storesLowerCaseQuotedIdentifiers();
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		return this.inner.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * Returned unchanged; code that builds SQL from names depends on the driver's value here,
	 * since this class substitutes no default.
	 */
	public String getIdentifierQuoteString() throws SQLException {
		return this.inner.getIdentifierQuoteString();
	}

	/**
	 * The keyword and function lists come back as the driver's comma separated strings; no
	 * splitting happens here.
	 */
	public String getSQLKeywords() throws SQLException {
		return this.inner.getSQLKeywords();
	}

	public String getNumericFunctions() throws SQLException {
		return this.inner.getNumericFunctions();
	}

	public String getStringFunctions() throws SQLException {
		return this.inner.getStringFunctions();
	}

	public String getSystemFunctions() throws SQLException {
		return this.inner.getSystemFunctions();
	}

	public String getTimeDateFunctions() throws SQLException {
		return this.inner.getTimeDateFunctions();
	}

	public String getSearchStringEscape() throws SQLException {
		return this.inner.getSearchStringEscape();
	}

	public String getExtraNameCharacters() throws SQLException {
		return this.inner.getExtraNameCharacters();
	}

	public boolean supportsAlterTableWithAddColumn() throws SQLException {
		return this.inner.supportsAlterTableWithAddColumn();
	}

	public boolean supportsAlterTableWithDropColumn() throws SQLException {
		return this.inner.supportsAlterTableWithDropColumn();
	}

	public boolean supportsColumnAliasing() throws SQLException {
		return this.inner.supportsColumnAliasing();
	}

	public boolean nullPlusNonNullIsNull() throws SQLException {
		return this.inner.nullPlusNonNullIsNull();
	}

	public boolean supportsConvert() throws SQLException {
		return this.inner.supportsConvert();
	}

	/**
	 * fromType and toType are java.sql.Types codes and go to the driver unchecked, so an unknown
	 * code gets whatever answer or exception the driver gives.
	 */
	public boolean supportsConvert(final int fromType, final int toType) throws SQLException {
		return this.inner.supportsConvert(fromType, toType);
	}

	public boolean supportsTableCorrelationNames() throws SQLException {
		return this.inner.supportsTableCorrelationNames();
	}

	public boolean supportsDifferentTableCorrelationNames() throws SQLException {
		return this.inner.supportsDifferentTableCorrelationNames();
	}

	public boolean supportsExpressionsInOrderBy() throws SQLException {
		return this.inner.supportsExpressionsInOrderBy();
	}

	public boolean supportsOrderByUnrelated() throws SQLException {
		return this.inner.supportsOrderByUnrelated();
	}

	public boolean supportsGroupBy() throws SQLException {
		return this.inner.supportsGroupBy();
	}

	public boolean supportsGroupByUnrelated() throws SQLException {
		return this.inner.supportsGroupByUnrelated();
	}

	public boolean supportsGroupByBeyondSelect() throws SQLException {
		return this.inner.supportsGroupByBeyondSelect();
	}

	public boolean supportsLikeEscapeClause() throws SQLException {
		return this.inner.supportsLikeEscapeClause();
	}

	public boolean supportsMultipleResultSets() throws SQLException {
		return this.inner.supportsMultipleResultSets();
	}

	/**
	 * Reports the driver's answer only; the connection behind ConnectionWrapper still runs one
	 * transaction at a time, as its blocked commit and rollback leave it.
	 */
	public boolean supportsMultipleTransactions() throws SQLException {
		return this.inner.supportsMultipleTransactions();
	}

	public boolean supportsNonNullableColumns() throws SQLException {
		return this.inner.supportsNonNullableColumns();
	}

	public boolean supportsMinimumSQLGrammar() throws SQLException {
		return this.inner.supportsMinimumSQLGrammar();
	}

	public boolean supportsCoreSQLGrammar() throws SQLException {
		return this.inner.supportsCoreSQLGrammar();
	}

	public boolean supportsExtendedSQLGrammar() throws SQLException {
		return this.inner.supportsExtendedSQLGrammar();
	}

	public boolean supportsANSI92EntryLevelSQL() throws SQLException {
		return this.inner.supportsANSI92EntryLevelSQL();
	}

	public boolean supportsANSI92IntermediateSQL() throws SQLException {
		return this.inner.supportsANSI92IntermediateSQL();
	}

	public boolean supportsANSI92FullSQL() throws SQLException {
		return this.inner.supportsANSI92FullSQL();
	}

	public boolean supportsIntegrityEnhancementFacility() throws SQLException {
		return this.inner.supportsIntegrityEnhancementFacility();
	}

	public boolean supportsOuterJoins() throws SQLException {
		return this.inner.supportsOuterJoins();
	}

	public boolean supportsFullOuterJoins() throws SQLException {
		return this.inner.supportsFullOuterJoins();
	}

	public boolean supportsLimitedOuterJoins() throws SQLException {
		return this.inner.supportsLimitedOuterJoins();
	}

	public String getSchemaTerm() throws SQLException {
		return this.inner.getSchemaTerm();
	}

	public String getProcedureTerm() throws SQLException {
		return this.inner.getProcedureTerm();
	}

	public String getCatalogTerm() throws SQLException {
		return this.inner.getCatalogTerm();
	}

	public boolean isCatalogAtStart() throws SQLException {
		return this.inner.isCatalogAtStart();
	}

	public String getCatalogSeparator() throws SQLException {
		return this.inner.getCatalogSeparator();
	}

	public boolean supportsSchemasInDataManipulation() throws SQLException {
		return this.inner.supportsSchemasInDataManipulation();
	}

	public boolean supportsSchemasInProcedureCalls() throws SQLException {
		return this.inner.supportsSchemasInProcedureCalls();
	}

	public boolean supportsSchemasInTableDefinitions() throws SQLException {
		return this.inner.supportsSchemasInTableDefinitions();
	}

	public boolean supportsSchemasInIndexDefinitions() throws SQLException {
		return this.inner.supportsSchemasInIndexDefinitions();
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
		return this.inner.supportsSchemasInPrivilegeDefinitions();
	}

	public boolean supportsCatalogsInDataManipulation() throws SQLException {
		return this.inner.supportsCatalogsInDataManipulation();
	}

	public boolean supportsCatalogsInProcedureCalls() throws SQLException {
		return this.inner.supportsCatalogsInProcedureCalls();
	}

	public boolean supportsCatalogsInTableDefinitions() throws SQLException {
		return this.inner.supportsCatalogsInTableDefinitions();
	}

	public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
		return this.inner.supportsCatalogsInIndexDefinitions();
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
		return this.inner.supportsCatalogsInPrivilegeDefinitions();
	}

	public boolean supportsPositionedDelete() throws SQLException {
		return this.inner.supportsPositionedDelete();
	}

	public boolean supportsPositionedUpdate() throws SQLException {
		return this.inner.supportsPositionedUpdate();
	}

	public boolean supportsSelectForUpdate() throws SQLException {
		return this.inner.supportsSelectForUpdate();
	}

	public boolean supportsStoredProcedures() throws SQLException {
		return this.inner.supportsStoredProcedures();
	}

	public boolean supportsSubqueriesInComparisons() throws SQLException {
		return this.inner.supportsSubqueriesInComparisons();
	}

	public boolean supportsSubqueriesInExists() throws SQLException {
		return this.inner.supportsSubqueriesInExists();
	}

	public boolean supportsSubqueriesInIns() throws SQLException {
		return this.inner.supportsSubqueriesInIns();
	}

	public boolean supportsSubqueriesInQuantifieds() throws SQLException {
		return this.inner.supportsSubqueriesInQuantifieds();
	}

	public boolean supportsCorrelatedSubqueries() throws SQLException {
		return this.inner.supportsCorrelatedSubqueries();
	}

	public boolean supportsUnion() throws SQLException {
		return this.inner.supportsUnion();
	}

	public boolean supportsUnionAll() throws SQLException {
		return this.inner.supportsUnionAll();
	}

	/**
	 * These four answers say whether open cursors and statements survive a commit or rollback,
	 * which matters to a caller because ending the transaction is not done through
	 * ConnectionWrapper and can happen after the caller's own work.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		return this.inner.supportsOpenCursorsAcrossCommit();
	}

	public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
		return this.inner.supportsOpenCursorsAcrossRollback();
	}

	public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		return this.inner.supportsOpenStatementsAcrossCommit();
	}

	public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		return this.inner.supportsOpenStatementsAcrossRollback();
	}

	/**
	 * Maximum lengths and counts are passed through without interpretation; under JDBC a zero
	 * means no limit or an unknown one, so code that compares against them must treat zero
	 * separately.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException {
		return this.inner.getMaxBinaryLiteralLength();
	}

	public int getMaxCharLiteralLength() throws SQLException {
		return this.inner.getMaxCharLiteralLength();
	}

	public int getMaxColumnNameLength() throws SQLException {
		return this.inner.getMaxColumnNameLength();
	}

	public int getMaxColumnsInGroupBy() throws SQLException {
		return this.inner.getMaxColumnsInGroupBy();
	}

	public int getMaxColumnsInIndex() throws SQLException {
		return this.inner.getMaxColumnsInIndex();
	}

	public int getMaxColumnsInOrderBy() throws SQLException {
		return this.inner.getMaxColumnsInOrderBy();
	}

	public int getMaxColumnsInSelect() throws SQLException {
		return this.inner.getMaxColumnsInSelect();
	}

	public int getMaxColumnsInTable() throws SQLException {
		return this.inner.getMaxColumnsInTable();
	}

	public int getMaxConnections() throws SQLException {
		return this.inner.getMaxConnections();
	}

	public int getMaxCursorNameLength() throws SQLException {
		return this.inner.getMaxCursorNameLength();
	}

	public int getMaxIndexLength() throws SQLException {
		return this.inner.getMaxIndexLength();
	}

	public int getMaxSchemaNameLength() throws SQLException {
		return this.inner.getMaxSchemaNameLength();
	}

	public int getMaxProcedureNameLength() throws SQLException {
		return this.inner.getMaxProcedureNameLength();
	}

	public int getMaxCatalogNameLength() throws SQLException {
		return this.inner.getMaxCatalogNameLength();
	}

	public int getMaxRowSize() throws SQLException {
		return this.inner.getMaxRowSize();
	}

	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		return this.inner.doesMaxRowSizeIncludeBlobs();
	}

	public int getMaxStatementLength() throws SQLException {
		return this.inner.getMaxStatementLength();
	}

	public int getMaxStatements() throws SQLException {
		return this.inner.getMaxStatements();
	}

	public int getMaxTableNameLength() throws SQLException {
		return this.inner.getMaxTableNameLength();
	}

	public int getMaxTablesInSelect() throws SQLException {
		return this.inner.getMaxTablesInSelect();
	}

	public int getMaxUserNameLength() throws SQLException {
		return this.inner.getMaxUserNameLength();
	}

	/**
	 * Returns the Connection.TRANSACTION_* level the driver starts with;
	 * ConnectionWrapper.setTransactionIsolation forwards changes, so the level in effect can
	 * differ from this default.
	 */
	public int getDefaultTransactionIsolation() throws SQLException {
		return this.inner.getDefaultTransactionIsolation();
	}

	public boolean supportsTransactions() throws SQLException {
		return this.inner.supportsTransactions();
	}

	/**
	 * level is a Connection.TRANSACTION_* constant, forwarded without validation.
	 */
	public boolean supportsTransactionIsolationLevel(final int level) throws SQLException {
		return this.inner.supportsTransactionIsolationLevel(level);
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
		return this.inner.supportsDataDefinitionAndDataManipulationTransactions();
	}

	public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
		return this.inner.supportsDataManipulationTransactionsOnly();
	}

	/**
	 * These two tell a caller whether data definition it runs can end or be ignored in a
	 * transaction it cannot commit through ConnectionWrapper; this class only reports the answers
	 * and acts on none of them.
	 */
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
		return this.inner.dataDefinitionCausesTransactionCommit();
	}

	public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
		return this.inner.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * Each catalog query returns the driver's ResultSet unwrapped and keeps no reference to it, so
	 * the caller owns it and must close it; name patterns go through as given, null included.
	 */
	public ResultSet getProcedures(final String catalog, final String schemaPattern, final String procedureNamePattern) throws SQLException {
		return this.inner.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	public ResultSet getProcedureColumns(final String catalog, final String schemaPattern, final String procedureNamePattern, final String columnNamePattern) throws SQLException {
		return this.inner.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	/**
	 * The types array is handed to the driver as the same array, not a copy made here.
	 */
	public ResultSet getTables(final String catalog, final String schemaPattern, final String tableNamePattern, final String[] types) throws SQLException {
		return this.inner.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	public ResultSet getSchemas() throws SQLException {
		return this.inner.getSchemas();
	}

	public ResultSet getCatalogs() throws SQLException {
		return this.inner.getCatalogs();
	}

	public ResultSet getTableTypes() throws SQLException {
		return this.inner.getTableTypes();
	}

	public ResultSet getColumns(final String catalog, final String schemaPattern, final String tableNamePattern, final String columnNamePattern) throws SQLException {
		return this.inner.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public ResultSet getColumnPrivileges(final String catalog, final String schema, final String table, final String columnNamePattern) throws SQLException {
		return this.inner.getColumnPrivileges(catalog, schema, table, columnNamePattern);
	}

	public ResultSet getTablePrivileges(final String catalog, final String schemaPattern, final String tableNamePattern) throws SQLException {
		return this.inner.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * scope and nullable go to the driver unchecked; scope is expected to be one of the bestRow
	 * constants of DatabaseMetaData.
	 */
	public ResultSet getBestRowIdentifier(final String catalog, final String schema, final String table, final int scope, final boolean nullable) throws SQLException {
		return this.inner.getBestRowIdentifier(catalog, schema, table, scope, nullable);
	}

	public ResultSet getVersionColumns(final String catalog, final String schema, final String table) throws SQLException {
		return this.inner.getVersionColumns(catalog, schema, table);
	}

	public ResultSet getPrimaryKeys(final String catalog, final String schema, final String table) throws SQLException {
		return this.inner.getPrimaryKeys(catalog, schema, table);
	}

	public ResultSet getImportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return this.inner.getImportedKeys(catalog, schema, table);
	}

	public ResultSet getExportedKeys(final String catalog, final String schema, final String table) throws SQLException {
		return this.inner.getExportedKeys(catalog, schema, table);
	}

	public ResultSet getCrossReference(final String parentCatalog, final String parentSchema, final String parentTable, final String foreignCatalog, final String foreignSchema, final String foreignTable) throws SQLException {
		return this.inner.getCrossReference(parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
	}

	public ResultSet getTypeInfo() throws SQLException {
		return this.inner.getTypeInfo();
	}

	/**
	 * unique limits the answer to unique indexes and approximate lets the driver return statistics
	 * that may be out of date; both are forwarded as given.
	 */
	public ResultSet getIndexInfo(final String catalog, final String schema, final String table, final boolean unique, final boolean approximate) throws SQLException {
		return this.inner.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	/**
	 * type is a ResultSet.TYPE_* code; the visibility and detection queries below take the same
	 * code, each forwarded without validation.
	 */
	public boolean supportsResultSetType(final int type) throws SQLException {
		return this.inner.supportsResultSetType(type);
	}

	public boolean supportsResultSetConcurrency(final int type, final int concurrency) throws SQLException {
		return this.inner.supportsResultSetConcurrency(type, concurrency);
	}

	public boolean ownUpdatesAreVisible(final int type) throws SQLException {
		return this.inner.ownUpdatesAreVisible(type);
	}

	public boolean ownDeletesAreVisible(final int type) throws SQLException {
		return this.inner.ownDeletesAreVisible(type);
	}

	public boolean ownInsertsAreVisible(final int type) throws SQLException {
		return this.inner.ownInsertsAreVisible(type);
	}

	public boolean othersUpdatesAreVisible(final int type) throws SQLException {
		return this.inner.othersUpdatesAreVisible(type);
	}

	public boolean othersDeletesAreVisible(final int type) throws SQLException {
		return this.inner.othersDeletesAreVisible(type);
	}

	public boolean othersInsertsAreVisible(final int type) throws SQLException {
		return this.inner.othersInsertsAreVisible(type);
	}

	public boolean updatesAreDetected(final int type) throws SQLException {
		return this.inner.updatesAreDetected(type);
	}

	public boolean deletesAreDetected(final int type) throws SQLException {
		return this.inner.deletesAreDetected(type);
	}

	public boolean insertsAreDetected(final int type) throws SQLException {
		return this.inner.insertsAreDetected(type);
	}

	public boolean supportsBatchUpdates() throws SQLException {
		return this.inner.supportsBatchUpdates();
	}

	/**
	 * types holds java.sql.Types codes for user defined types and is passed on as the same array.
	 */
	public ResultSet getUDTs(final String catalog, final String schemaPattern, final String typeNamePattern, final int[] types) throws SQLException {
		return this.inner.getUDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	/**
	 * Asks the driver for its connection and wraps it in a fresh ConnectionWrapper on each call,
	 * so getMetaData().getConnection().commit() throws just as the direct call does; two calls
	 * return distinct wrappers that are not ==, though both forward to what the driver returned.
	 * If the driver throws, no wrapper is built.
	 */
	public Connection getConnection() throws SQLException {
		return new ConnectionWrapper(this.inner.getConnection());
	}

	/**
	 * Reports driver support only; ConnectionWrapper forwards setSavepoint and
	 * rollback(Savepoint), so when this is true savepoints are the caller's way to undo part of
	 * its work.
	 */
	public boolean supportsSavepoints() throws SQLException {
		return this.inner.supportsSavepoints();
	}

	public boolean supportsNamedParameters() throws SQLException {
		return this.inner.supportsNamedParameters();
	}

	public boolean supportsMultipleOpenResults() throws SQLException {
		return this.inner.supportsMultipleOpenResults();
	}

	public boolean supportsGetGeneratedKeys() throws SQLException {
		return this.inner.supportsGetGeneratedKeys();
	}

	public ResultSet getSuperTypes(final String catalog, final String schemaPattern, final String typeNamePattern) throws SQLException {
		return this.inner.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	public ResultSet getSuperTables(final String catalog, final String schemaPattern, final String tableNamePattern) throws SQLException {
		return this.inner.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	public ResultSet getAttributes(final String catalog, final String schemaPattern, final String typeNamePattern, final String attributeNamePattern) throws SQLException {
		return this.inner.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
	}

	/**
	 * holdability is ResultSet.HOLD_CURSORS_OVER_COMMIT or ResultSet.CLOSE_CURSORS_AT_COMMIT;
	 * forwarded unchecked.
	 */
	public boolean supportsResultSetHoldability(final int holdability) throws SQLException {
		return this.inner.supportsResultSetHoldability(holdability);
	}

	public int getResultSetHoldability() throws SQLException {
		return this.inner.getResultSetHoldability();
	}

	/**
	 * Database and JDBC version numbers are returned as reported; no comparison or normalization
	 * happens here.
	 */
	public int getDatabaseMajorVersion() throws SQLException {
		return this.inner.getDatabaseMajorVersion();
	}

	public int getDatabaseMinorVersion() throws SQLException {
		return this.inner.getDatabaseMinorVersion();
	}

	public int getJDBCMajorVersion() throws SQLException {
		return this.inner.getJDBCMajorVersion();
	}

	public int getJDBCMinorVersion() throws SQLException {
		return this.inner.getJDBCMinorVersion();
	}

	/**
	 * Returns the driver's constant for the kind of SQLSTATE codes its exceptions carry, which
	 * callers need before matching on SQLException.getSQLState.
	 */
	public int getSQLStateType() throws SQLException {
		return this.inner.getSQLStateType();
	}

	public boolean locatorsUpdateCopy() throws SQLException {
		return this.inner.locatorsUpdateCopy();
	}

	public boolean supportsStatementPooling() throws SQLException {
		return this.inner.supportsStatementPooling();
	}

	/**
	 * The driver's enum value, returned unchanged.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException {
		return this.inner.getRowIdLifetime();
	}

	public ResultSet getSchemas(final String catalog, final String schemaPattern) throws SQLException {
		return this.inner.getSchemas(catalog, schemaPattern);
	}

	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
		return this.inner.supportsStoredFunctionsUsingCallSyntax();
	}

	/**
	 * Only meaningful in auto commit mode, which ConnectionWrapper.setAutoCommit will not switch;
	 * a caller can read getAutoCommit there to know whether this answer applies.
	 */
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
		return this.inner.autoCommitFailureClosesAllResultSets();
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return this.inner.getClientInfoProperties();
	}

	public ResultSet getFunctions(final String catalog, final String schemaPattern, final String functionNamePattern) throws SQLException {
		return this.inner.getFunctions(catalog, schemaPattern, functionNamePattern);
	}

	public ResultSet getFunctionColumns(final String catalog, final String schemaPattern, final String functionNamePattern, final String columnNamePattern) throws SQLException {
		return this.inner.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}

	public ResultSet getPseudoColumns(final String catalog, final String schemaPattern, final String tableNamePattern, final String columnNamePattern) throws SQLException {
		return this.inner.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
	}

	public boolean generatedKeyAlwaysReturned() throws SQLException {
		return this.inner.generatedKeyAlwaysReturned();
	}

	/**
	 * Checks this object first: unwrap(DatabaseMetaData.class) returns the wrapper itself, so its
	 * getConnection keeps returning the wrapped connection; any other interface, such as a
	 * driver's own meta data class, goes to the driver's unwrap, which returns its object or
	 * throws SQLException.
	 */
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		return iface.isInstance(this) ? iface.cast(this) : this.inner.unwrap(iface);
	}

	/**
	 * Answers true without asking the driver whenever this object implements iface, the same test
	 * unwrap applies first, so the two agree for every interface this class implements.
	 */
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		return iface.isInstance(this) || this.inner.isWrapperFor(iface);
	}
}
