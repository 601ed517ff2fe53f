/*
 * Lets callers run SQL without parameters by passing an empty list to the parameterised
 * SecureDataBase methods.
 */
package org.gallefen.shine.util.database;

import java.sql.ResultSet;
import java.util.ArrayList;

public class DataBase extends SecureDataBase {

    public boolean executeSQLQuery(String sql) throws Exception {
        return executeSQLQuery(sql, new ArrayList());
    }

    public ResultSet getSQLQueryContent(String sql) throws Exception {
        return getSQLQueryContent(sql, new ArrayList());
    }
}
