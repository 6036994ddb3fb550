package com.cyvonia.dna.dbdrv.sqlserver.jdbc4;

import com.microsoft.sqlserver.jdbc.SQLServerDriver;

import java.sql.Driver;

public final class SQLServerDriverJDBC4 {

	public static Driver driver;

	static {

		// the JDBC4 driver is only provided on Java 1.6 and 1.7
		final String jv = System.getProperty("java.version");
		if (jv.startsWith("1.6") || jv.startsWith("1.7")) {
			driver = new SQLServerDriver();
		} else {
			driver = null;
		}
	}

	private SQLServerDriverJDBC4() {
	}
}
