/*
 * Runs DataBase and SecureDataBase against one in-memory H2 database: it creates and fills a
 * table, runs a parameterised insert, update and select, and then does a plain select that sees
 * the committed changes.
 */
package org.gallefen.shine.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DataBaseTest {

    private static final String URL = "jdbc:h2:mem:database_test;DB_CLOSE_DELAY=-1";

    @Test
    public void updatesAndQueriesWithAndWithoutParameters() throws Exception {
        DataBase database = new DataBase();
        database.login("org.h2.Driver", URL, "sa", "", true);
        database.executeSQLQuery("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(20))");
        database.executeSQLQuery("INSERT INTO ITEMS VALUES (1, 'one')");
        // The commit makes the table and its first row visible to the connections opened next.
        database.commit();

        SecureDataBase secure = new SecureDataBase();
        secure.login("org.h2.Driver", URL, "sa", "", false);
        // Parameters bind to the ? marks in list order: 2 goes to ID and two to NAME.
        secure.executeSQLQuery("INSERT INTO ITEMS VALUES (?, ?)", new ArrayList(Arrays.asList(2, "two")));
        secure.executeSQLQuery("UPDATE ITEMS SET NAME = ? WHERE ID = ?", new ArrayList(Arrays.asList("uno", 1)));
        ResultSet result = secure.getSQLQueryContent("SELECT NAME FROM ITEMS WHERE ID = ?", new ArrayList(Arrays.asList(2)));
        assertTrue(result.next());
        assertEquals("two", result.getString(1));
        secure.commit();
        // commit also closes the connection, so each object serves one unit of work.
        assertTrue(secure.connection.isClosed());

        database = new DataBase();
        database.login("org.h2.Driver", URL, "sa", "", false);
        result = database.getSQLQueryContent("SELECT NAME FROM ITEMS ORDER BY ID");
        assertTrue(result.next());
        // ID 1 now reads uno, which shows the parameterised update was committed.
        assertEquals("uno", result.getString(1));
        assertTrue(result.next());
        // Exactly two rows exist: the second next call reaches ID 2, and the third finds none.
        assertFalse(result.next());
        database.commit();
    }
}
