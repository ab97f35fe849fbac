// Stand-in for Apache OFBiz's ConnectionFactory (no registry serves OFBiz): opens a
// JDBC connection for a named datasource with the url, user and password that
// entityengine.properties gives for that name.
package org.ofbiz.entity.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionFactory {

	public static Connection getConnection(String helperName) throws SQLException {
		Properties settings = new Properties();
		try (InputStream in = ConnectionFactory.class.getResourceAsStream("/entityengine.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection(settings.getProperty(helperName + ".url"), settings.getProperty(helperName + ".user"), settings.getProperty(helperName + ".password"));
	}
}
