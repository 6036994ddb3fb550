/*
 * Publishes test cases that run plain JDBC statements, obtained from the Context, against one
 * declared table. The init case declares the table with two NVARCHAR(20) fields and posts it. The
 * Statement and PreparedStatement cases then insert, update, query and delete rows, and the clear
 * case removes the table definition. The cases share only the table's rows, so each update depends
 * on rows left by an earlier insert, and the numbered case names group these steps.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.def.table.TableDeclare;
import com.cyvonia.dna.core.def.table.TableDefine;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.def.DeclarePostTask;
import com.cyvonia.dna.core.spi.def.DeclareRemoveTask;
import com.cyvonia.dna.core.testing.TestContext;
import com.cyvonia.dna.core.type.TypeFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

final class OriginalJDBCTest extends Service {

	/**
	 * Prefix joined with a numbered step name to form each case's title.
	 */
	final static String CATEGORY = "DNA Orginal JDBC/";

	/**
	 * Used both for the table declaration and inside the raw SQL text, so the two must stay the
	 * same.
	 */
	final static String TABLE_NAME = "ojdbc_test";

	protected OriginalJDBCTest() {
		super("DNA Orginal JDBC Test");
	}

	@Publish
	protected class initTable extends CaseTester {

		public initTable() {
			super(OriginalJDBCTest.this, CATEGORY + "01 init");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			// Both fields are added to the declaration before it is posted, so the posted table
			// carries them next to the recid column that the insert cases fill.
			final TableDeclare table = context.get(TableDeclare.class,
					TABLE_NAME);
			table.newField("f1", TypeFactory.NVARCHAR(20));
			table.newField("f2", TypeFactory.NVARCHAR(20));
			context.handle(new DeclarePostTask(table));
		}
	}

	@Publish
	protected class clearTable extends CaseTester {

		public clearTable() {
			super(OriginalJDBCTest.this, CATEGORY + "99 clear");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			// find is used here, and the null check skips removal when no table of this name is
			// defined.
			final TableDefine table = context.find(TableDefine.class,
					TABLE_NAME);
			if (table != null)
				context.handle(new DeclareRemoveTask(table, true));
		}
	}

	@Publish
	protected class StatementInsert extends CaseTester {

		public StatementInsert() {
			super(OriginalJDBCTest.this, CATEGORY + "11 statement insert");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			final Statement smt = (Statement) context.get(Statement.class);
			// The recid is produced by the database function inside the SQL, whereas the prepared
			// insert makes it on the client with newRECID.
			final String sql = "insert into " + TABLE_NAME
			+ "(recid, f1, f2) values (dna.new_recid(), '1', 'a')";
			smt.executeUpdate(sql);
		}
	}

	@Publish
	protected class StatementUpdate extends CaseTester {

		public StatementUpdate() {
			super(OriginalJDBCTest.this, CATEGORY + "12 statement update");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			// Matches the row ('1', 'a') from the statement insert and changes it to ('2', 'a').
			final String sql = "update " + TABLE_NAME + " set f1='2' where f2='a'";
			final Statement smt = (Statement) context.get(Statement.class);
			smt.executeUpdate(sql);
		}
	}

	@Publish
	protected class StatementQuery extends CaseTester {

		public StatementQuery() {
			super(OriginalJDBCTest.this, CATEGORY + "13 statement query");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			final String sql = "select f1, f2 from " + TABLE_NAME;
			final Statement smt = (Statement) context.get(Statement.class);
			final ResultSet result = smt.executeQuery(sql);
			// Only moves to the first row, and the returned flag is not checked, so an empty table
			// does not fail this case.
			result.next();
		}
	}

	@Publish
	protected class StatementDelete extends CaseTester {

		public StatementDelete() {
			super(OriginalJDBCTest.this, CATEGORY + "14 statement delete");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			// No where clause, so every row is removed, including any left by the prepared cases.
			final String sql = "delete from " + TABLE_NAME;
			final Statement smt = (Statement) context.get(Statement.class);
			smt.executeUpdate(sql);
		}
	}

	@Publish
	protected class PreparedStatementInsert extends CaseTester {

		public PreparedStatementInsert() {
			super(OriginalJDBCTest.this, CATEGORY + "21 preparedStatement insert");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			final String sql = "insert into " + TABLE_NAME + "(recid, f1, f2) values (?, ?, ?)";
			// The SQL text is passed to get so the returned statement is prepared for it.
			// Parameter indexes start at 1, following JDBC.
			final PreparedStatement smt = (PreparedStatement) context.get(PreparedStatement.class, sql);
			// The recid is bound as raw bytes.
			smt.setBytes(1, context.newRECID().toBytes());
			smt.setString(2, "2");
			smt.setString(3, "b");
			smt.executeUpdate();
			// All three parameters are set again before the second run, which inserts the row
			// ('3', 'c') with a new recid.
			smt.setBytes(1, context.newRECID().toBytes());
			smt.setString(2, "3");
			smt.setString(3, "c");
			smt.executeUpdate();
		}
	}

	@Publish
	protected class PreparedStatementUpdate extends CaseTester {

		public PreparedStatementUpdate() {
			super(OriginalJDBCTest.this, CATEGORY + "22 preparedStatement update");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			// Only f2 is bound, so the row ('2', 'b') from the prepared insert becomes ('4', 'b').
			final String sql = "update " + TABLE_NAME + " set f1='4' where f2=?";
			final PreparedStatement smt = (PreparedStatement) context.get(PreparedStatement.class, sql);
			smt.setString(1, "b");
			smt.executeUpdate();
		}
	}

	@Publish
	protected class PreparedStatementQuery extends CaseTester {

		public PreparedStatementQuery() {
			super(OriginalJDBCTest.this, CATEGORY + "23 preparedStatement query");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			final String sql = "select f1, f2 from " + TABLE_NAME;
			final PreparedStatement smt = (PreparedStatement) context.get(PreparedStatement.class, sql);
			final ResultSet result = smt.executeQuery();
			// As with the plain query, only the first row is reached, and its presence is not
			// checked.
			result.next();
		}
	}

	@Publish
	protected class PreparedStatementDelete extends CaseTester {

		public PreparedStatementDelete() {
			super(OriginalJDBCTest.this, CATEGORY + "24 preparedStatement delete");
		}

		@Override
		protected void testCase(final Context context,
				final TestContext testContext) throws Throwable {
			final String sql = "delete from " + TABLE_NAME;
			final PreparedStatement smt = (PreparedStatement) context.get(PreparedStatement.class, sql);
			// Removes all rows, leaving the table empty for the clear case.
			smt.executeUpdate();
		}
	}
}
