/*
 * Runs JDBC through contexts against an in-memory H2 database named in a dna-server.xml written
 * under a temporary root. Each context gets its statements and its connection on one transaction,
 * which disposing the context or resolving a situation ends. committed opens a second context to
 * count only what has really been committed. Each test uses its own f2 value, a, b or c, because
 * all of them share one table and one session.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JDBC through the core: contexts get connections and statements from the
 * pass-through service, on the transaction that the context ends.
 */
class OJDBCServiceTest {

	@TempDir
	static File root;

	static Session session;

	@BeforeAll
	static void dataSource() throws Throwable {
		// The config goes to work/dna-server.xml under the root. DB_CLOSE_DELAY=-1 keeps H2's
		// in-memory database alive after its last connection closes, so the table made here
		// survives into the tests.
		final File work = new File(root, "work");
		work.mkdirs();
		Files.write(new File(work, "dna-server.xml").toPath(),
				("<dna><datasource url=\"jdbc:h2:mem:ojdbc;DB_CLOSE_DELAY=-1\" user=\"sa\"/></dna>")
						.getBytes(StandardCharsets.UTF_8));
		// Points the application at the temporary root before this class first obtains it.
		System.setProperty(ApplicationImpl.ROOT_PATH_PROPERTY, root.getPath());
		session = ApplicationImpl.getInstance().newSession(null, null);
		final ContextSPI context = session.newContext(false);
		context.get(Statement.class).executeUpdate(
				"create table ojdbc_test (recid binary(16) primary key, f1 varchar(20), f2 varchar(20))");
		// Disposing ends the context's transaction, which keeps the new table for the later
		// contexts.
		context.dispose();
	}

	static int count(final Context context, final String f2) throws SQLException {
		// The SQL text goes to context.get together with the type, which hands back a prepared
		// statement for that text.
		final PreparedStatement query = context.get(PreparedStatement.class,
				"select count(*) from ojdbc_test where f2 = ?");
		query.setString(1, f2);
		final ResultSet result = query.executeQuery();
		result.next();
		return result.getInt(1);
	}

	static int committed(final String f2) throws SQLException {
		// A separate context runs on its own transaction, so it counts only rows already
		// committed.
		final ContextSPI other = session.newContext(false);
		try {
			return count(other, f2);
		} finally {
			other.dispose();
		}
	}

	static void insert(final Context context, final String f1, final String f2) throws SQLException {
		final PreparedStatement insert = context.get(PreparedStatement.class,
				"insert into ojdbc_test(recid, f1, f2) values (?, ?, ?)");
		// recid is binary(16), so it is filled with the 16 bytes of a new RECID from the context.
		insert.setBytes(1, context.newRECID().toBytes());
		insert.setString(2, f1);
		insert.setString(3, f2);
		assertEquals(1, insert.executeUpdate());
	}

	@Test
	void theWorkOfAContextIsOneTransactionCommittedWhenTheContextEnds() throws Throwable {
		final ContextSPI context = session.newContext(false);
		insert(context, "1", "a");
		assertEquals(1, context.get(Statement.class).executeUpdate("update ojdbc_test set f1 = '2' where f2 = 'a'"));
		final CallableStatement call = context.get(CallableStatement.class,
				"select f1 from ojdbc_test where f2 = ?");
		call.setString(1, "a");
		final ResultSet result = call.executeQuery();
		assertTrue(result.next());
		assertEquals("2", result.getString(1));
		assertEquals(1, count(context, "a"));
		// The same context sees its own insert and update, but nothing is committed until it is
		// disposed.
		assertEquals(0, committed("a"));

		context.dispose();
		assertEquals(1, committed("a"));
	}

	@Test
	void theTransactionIsTheContextsToEnd() throws Throwable {
		final ContextSPI context = session.newContext(false);
		try {
			final Connection connection = context.get(Connection.class);
			insert(context, "1", "b");
			// The connection handed out refuses to end or change the transaction itself. commit,
			// rollback, turning on auto-commit, close and abort all throw. They throw even when
			// the connection is reached again through a statement or through the metadata.
			assertThrows(SQLException.class, () -> connection.commit());
			assertThrows(SQLException.class, () -> connection.rollback());
			assertThrows(SQLException.class, () -> connection.setAutoCommit(true));
			assertThrows(SQLException.class, () -> connection.close());
			assertThrows(SQLException.class, () -> connection.abort(Runnable::run));
			assertThrows(SQLException.class, () -> connection.createStatement().getConnection().commit());
			assertThrows(SQLException.class,
					() -> context.get(DatabaseMetaData.class).getConnection().close());
			assertEquals(1, count(context, "b"));
			assertEquals(0, committed("b"));
		} finally {
			context.dispose();
		}
		assertEquals(1, committed("b"));
	}

	@Test
	void aFailureAnywhereInASituationRollsItsTransactionBack() throws Throwable {
		// newContext(true) gives a situation, and its sub-situation works on the same transaction:
		// count in the layer sees both rows.
		final SituationSPI situation = (SituationSPI) session.newContext(true);
		try {
			final SituationSPI layer = situation.newSubSituation(null);
			insert(situation, "1", "c");
			insert(layer, "2", "c");
			assertEquals(2, count(layer, "c"));
			layer.exception(new IllegalStateException("a listener failed"));
			// The failure reported on the layer makes resolveTrans roll back the whole
			// transaction, both rows included.
			situation.resolveTrans();
			assertEquals(0, committed("c"));

			insert(layer, "3", "c");
			// The failure does not carry over, so the next resolveTrans commits the one new row.
			situation.resolveTrans();
			assertEquals(1, committed("c"));
		} finally {
			situation.dispose();
		}
	}
}
