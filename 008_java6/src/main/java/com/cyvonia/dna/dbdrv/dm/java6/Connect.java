/*
 * Connects to a DM database through its JDBC driver, runs one query, and prints the result as
 * fixed-width text: first a table of column metadata, then column names, type names and every row.
 * main nests connection, statement and result set in try/finally blocks, so each is closed in
 * reverse order of opening even when a later step throws. The printers share a left-justified
 * format of the given width. Type names come from a map filled at class load by reading each
 * java.sql.Types constant through reflection.
 */
package com.cyvonia.dna.dbdrv.dm.java6;

import dm.jdbc.driver.DmDriver;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

public class Connect {
	public static void main(final String[] args) {
		final Driver drv = new DmDriver();

		final Properties props = new Properties();
		props.put("user", "dev");
		props.put("password", "<password>");

		try {
			final Connection conn = drv.connect("jdbc:dm://192.168.1.112:5236", props);
			try {
				final PreparedStatement pstmt = conn.prepareStatement("select 0xaa + 0xbb");
				try {
					final ResultSet rs = pstmt.executeQuery();
					try {
						metadataFor(rs, 20);
						print(rs);
					}
					finally {
						rs.close();
					}
				}
				finally {
					pstmt.close();
				}
			}
			finally {
				conn.close();
			}
		}
		catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	public static final void metadataFor(final ResultSet rs, final int width) throws SQLException {
		// A width of 20 yields "%-20s", padding each value to at least 20 characters; longer
		// values are not cut.
		final String format = new StringBuilder("%-").append(width).append("s").toString();

		final ResultSetMetaData rsmd = rs.getMetaData();
		final int columnCount = rsmd.getColumnCount();
		System.out.format(format, "ColumnName");
		System.out.format(format, "ColumnLabel");
		System.out.format(format, "ColumnClassName");
		System.out.format(format, "ColumnType");
		System.out.format(format, "ColumnTypeName");
		System.out.format(format, "ColumnDisplaySize");
		System.out.format(format, "Precision");
		System.out.format(format, "Scale");
		System.out.println();
		// i counts from zero while j is the 1-based column index that JDBC expects.
		for (int i = 0, j = 1; i < columnCount; ++i, ++j) {
			final String columnName = rsmd.getColumnName(j);
			System.out.format(format, columnName);

			final String columnLabel = rsmd.getColumnLabel(j);
			System.out.format(format, columnLabel);
			final String columnClassName = rsmd.getColumnClassName(j);
			System.out.format(format, columnClassName);
			final int columnType = rsmd.getColumnType(j);
			// Type code 4, for example, prints as "INTEGER(4)"; an unmapped code prints as
			// "null(code)".
			System.out.format(format, new StringBuilder(
					String.valueOf(jdbcTypeName(columnType))).append("(").append(columnType).append(")").toString());
			final String columnTypeName = rsmd.getColumnTypeName(j);
			System.out.format(format, columnTypeName);
			final int columnDisplaySize = rsmd.getColumnDisplaySize(j);
			System.out.format(format, columnDisplaySize);
			final int precision = rsmd.getPrecision(j);
			System.out.format(format, precision);
			final int scale = rsmd.getScale(j);
			System.out.format(format, scale);
			System.out.println();
		}
	}

	static final HashMap<Integer, String> jdbcTypeName = new HashMap<Integer, String>();
	static {
		final Field[] fields = Types.class.getDeclaredFields();
		for (final Field f : fields) {
			try {
				// Static fields are read with a null receiver; if two constants share a value, the
				// later one overwrites the name.
				jdbcTypeName.put(f.getInt(null), f.getName());
			}
			catch (final Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public static final String jdbcTypeName(final int jdbcType) {
		// Returns null for any code that is not a Types constant.
		return jdbcTypeName.get(jdbcType);
	}

	public static final void print(final ResultSet rs) throws SQLException {
		// Uses the same default width of 20 as main passes to metadataFor.
		print(rs, 20);
	}

	public static final void print(final ResultSet rs, final int width) throws SQLException {
		System.out.println("**********************************************");
		final String format = new StringBuilder("%-").append(width).append("s").toString();

		final ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 0, j = 1; i < rsmd.getColumnCount(); ++i, ++j) {
			System.out.format(format, rsmd.getColumnName(j));
		}
		System.out.println();
		for (int i = 0, j = 1; i < rsmd.getColumnCount(); ++i, ++j) {
			System.out.format(format, rsmd.getColumnTypeName(j));
		}
		System.out.println();
		// Consumes the cursor, leaving it after the last row.
		while (rs.next()) {
			for (int i = 0, j = 1; i < rsmd.getColumnCount(); ++i, ++j) {
				// SQL NULL values print as the text "null".
				System.out.format(format, rs.getObject(j));
			}
			System.out.println();
		}
	}
}
