/*
 * Wraps one JDBC connection: login loads the driver and opens the connection, executeSQLQuery and
 * getSQLQueryContent each prepare a statement, bind every parameter as a string and run it, and
 * commit closes the latest statement and the connection. The connection and the latest statement
 * are shared fields. So login must come first, each new query overwrites the statement field, and
 * commit closes only the statement that is stored last.
 */
package org.gallefen.shine.util.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Objects;

public class SecureDataBase {
    public Connection connection;
    public PreparedStatement statement;
    private boolean show_sql;

    /**
     * Returns true whenever no exception is raised. The show_sql flag set here decides whether
     * every later query echoes its SQL to standard output.
     */
    public boolean login(String class_driver, String url, String user, String pass, boolean show_sql) throws Exception {
        Class.forName(class_driver);
        connection = DriverManager.getConnection(url, user, pass);
        this.show_sql = show_sql;
        return true;
    }

    public boolean executeSQLQuery(String sql, ArrayList parameters) throws Exception {
        if (this.show_sql) {
            System.out.println("---------------------------");
            System.out.println(sql);
            System.out.println("---------------------------");
        }
        statement = connection.prepareStatement(sql);
        int i = 0;
        try {
            // Parameters bind by position, starting at 1, and each one is bound as a string; a
            // null element becomes a SQL null through Objects.toString. An exception while binding
            // silently ends the loop, and the statement still runs with the values bound so far.
            for (; i != parameters.size(); i++) {
                statement.setString((i + 1), Objects.toString(parameters.get(i), null));
            }
        } catch (Exception e) {
        }
        statement.executeUpdate();
        return true;
    }

    /**
     * Prepares and binds exactly as executeSQLQuery does, but runs executeQuery. The returned
     * ResultSet belongs to the stored statement, so commit closing that statement also closes the
     * result set.
     */
    public ResultSet getSQLQueryContent(String sql, ArrayList parameters) throws Exception {
        if (this.show_sql) {
            System.out.println("---------------------------");
            System.out.println(sql);
            System.out.println("---------------------------");
        }
        statement = connection.prepareStatement(sql);
        int i = 0;
        try {
            for (; i != parameters.size(); i++) {
                statement.setString((i + 1), Objects.toString(parameters.get(i), null));
            }
        } catch (Exception e) {
        }
        return statement.executeQuery();
    }

    /**
     * Closes the statement when a query has run since login, then closes the connection. No
     * Connection.commit call is made here, so what is persisted depends on the connection's
     * auto-commit mode.
     */
    public boolean commit() throws Exception {
        if (statement != null) {
            statement.close();
        }
        connection.close();
        return true;
    }
}
