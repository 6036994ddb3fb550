package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.misc.SXElement;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The transaction of a context, on a connection of the data source that
 * work/dna-server.xml names:
 * 
 * <pre>
 * &lt;dna&gt;
 *   &lt;datasource url=&quot;jdbc:...&quot; user=&quot;...&quot; password=&quot;...&quot;/&gt;
 * &lt;/dna&gt;
 * </pre>
 * 
 * The first work that needs the database opens the connection; the context
 * commits (or, after a failure, rolls back) the transaction and closes the
 * connection when it resolves it.
 */
final class DBAdapterImpl {

	private final ApplicationImpl application;

	private Connection connection;

	/**
	 * whether the work of the transaction changes data, and whether it failed
	 */
	private boolean updating;

	volatile boolean failed;

	DBAdapterImpl(final ApplicationImpl application) {
		this.application = application;
	}

	/**
	 * Begins the transaction if none is under way; forUpdate tells that the
	 * work changes data, so that the transaction ends in a commit.
	 */
	synchronized void updateTrans(final boolean forUpdate) throws SQLException {
		if (this.connection == null) {
			final SXElement source = this.application.getDNAConfig("datasource");
			if (source == null || source.getAttribute("url") == null) {
				throw new SQLException(
						"no datasource url in work/dna-server.xml under "
								+ this.application.getDNARoot());
			}
			final Connection connection = DriverManager.getConnection(source
					.getAttribute("url"), source.getAttribute("user"), source
					.getAttribute("password", ""));
			connection.setAutoCommit(false);
			this.connection = connection;
		}
		this.updating |= forUpdate;
	}

	/**
	 * The connection of the transaction under way (begun if none is).
	 */
	synchronized Connection testGetConnection() throws SQLException {
		if (this.connection == null) {
			this.updateTrans(false);
		}
		return this.connection;
	}

	/**
	 * Ends the transaction under way, if any, and closes its connection.
	 */
	synchronized void resolveTrans(final boolean failed) throws SQLException {
		final Connection connection = this.connection;
		final boolean commit = this.updating && !failed && !this.failed;
		this.connection = null;
		this.updating = false;
		this.failed = false;
		if (connection == null) {
			return;
		}
		try {
			if (commit) {
				connection.commit();
			} else {
				connection.rollback();
			}
		} finally {
			connection.close();
		}
	}
}
