package com.fa.csmcgui.webapp.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SpcSystemConnector {

	// closes rs, statement, then connection, each one even if an earlier close fails
	public static void closeConnection(Connection connection, PreparedStatement statement, ResultSet rs) {
		// Null resources are skipped, and a later close failure is added as suppressed to the
		// first one.
		try (connection; statement; rs) {
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
