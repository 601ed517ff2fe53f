/*
 * Exercises the JSP view tags DataTable, DataRow and Service outside a container. Rows go into a
 * named in-memory H2 database once per class. Each test gives a tag a body of XML-like settings
 * (driver, URL, credentials, SQL and HTML attribute fragments), runs it through render, and
 * compares the page output after whitespace is collapsed. The error test also checks that the data
 * tags close their database sessions.
 */
package org.gallefen.shine.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class TagTest {

    /**
     * These are the connection settings the data tags read from their body. DB_CLOSE_DELAY=-1
     * keeps the in-memory database alive between connections, so the tags see the rows filled in
     * here.
     */
    static final String DATABASE = "<database-driver>org.h2.Driver</database-driver>"
            + "<database-url>jdbc:h2:mem:tag_test;DB_CLOSE_DELAY=-1</database-url>"
            + "<database-username>sa</database-username><database-password></database-password>";

    @BeforeClass
    public static void fillRows() throws Exception {
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:tag_test;DB_CLOSE_DELAY=-1", "sa", "");
        connection.createStatement().execute("CREATE TABLE PEOPLE (NAME VARCHAR(20), NOTE VARCHAR(20))");
        // The first note holds < and & so that the tests can check HTML escaping.
        connection.createStatement().execute("INSERT INTO PEOPLE VALUES ('ada', 'a<b&c'), ('bob', 'x'), ('cy', 'y')");
        connection.close();
    }

    /** Runs the tag as a JSP container would, with the body given, and returns the page. */
    static String render(Tag tag, String body, MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(new MockServletContext(), request, response);
        tag.setPageContext(page);
        // The body is given only when doStartTag asks for it, and doAfterBody then writes the
        // page. doEndTag is never called.
        if (tag.doStartTag() != Tag.SKIP_BODY) {
            tag.setBodyContent(new MockBodyContent(body, response));
            tag.doAfterBody();
        }
        page.getOut().flush();
        // Each run of whitespace is collapsed to one space, so the expected strings can ignore the
        // tags' line breaks and indentation.
        return response.getContentAsString().replaceAll("\\s+", " ").trim();
    }

    @Test
    public void dataTableShowsAHeaderAndAlternatingRows() throws Exception {
        String view = "<view-border>border=\"1\"</view-border><view-header>class=\"h\"</view-header>"
                + "<view-first-records>class=\"odd\"</view-first-records>"
                + "<view-second-records>class=\"even\"</view-second-records>";
        String query = "<database-query-sql>SELECT NAME, NOTE FROM PEOPLE ORDER BY NAME</database-query-sql>";
        // The view settings are copied as-is into the markup. Border goes on the table and the
        // header class on each column-name cell. The two record classes alternate, so the first
        // and third rows are odd.
        assertEquals("<table border=\"1\"> <tr> <td class=\"h\">NAME</td> <td class=\"h\">NOTE</td> </tr>"
                + " <tr> <td class=\"odd\">ada</td> <td class=\"odd\">a&lt;b&amp;c</td> </tr>"
                + " <tr> <td class=\"even\">bob</td> <td class=\"even\">x</td> </tr>"
                + " <tr> <td class=\"odd\">cy</td> <td class=\"odd\">y</td> </tr> </table>",
                render(new DataTable(), DATABASE + query + view, new MockHttpServletRequest()));

        query = "<database-query-sql>SELECT NAME FROM PEOPLE WHERE NAME = 'bob'</database-query-sql>";
        // With the header turned off and no view settings, the tags still write a space where the
        // attributes would go.
        assertEquals("<table > <tr> <td >bob</td> </tr> </table>", render(new DataTable(),
                DATABASE + query + "<view-header-status>false</view-header-status>", new MockHttpServletRequest()));
    }

    @Test
    public void dataRowShowsEachRecordAsATable() throws Exception {
        String body = DATABASE + "<database-query-sql>SELECT NAME, NOTE FROM PEOPLE WHERE NAME <> 'cy' ORDER BY NAME</database-query-sql>"
                + "<view-border>border=\"0\"</view-border><view-between><hr/></view-between>"
                + "<view-field-2>class=\"note\"</view-field-2>";
        // Each record becomes its own table with one row per field. view-field-2 styles only the
        // second column, and the view-between markup follows every record, including the last.
        assertEquals("<table border=\"0\"> <tr> <td >ada</td> </tr> <tr> <td class=\"note\">a&lt;b&amp;c</td> </tr> </table> <hr/>"
                + " <table border=\"0\"> <tr> <td >bob</td> </tr> <tr> <td class=\"note\">x</td> </tr> </table> <hr/>",
                render(new DataRow(), body, new MockHttpServletRequest()));
    }

    @Test
    public void dataTagsReportMissingSettingsAndFailingQueries() throws Exception {
        String page = render(new DataTable(), "<database-driver>org.h2.Driver</database-driver>", new MockHttpServletRequest());
        // Without a URL the tag writes a message into the page instead of throwing.
        assertTrue(page.startsWith("database-url not find. "));
        page = render(new DataRow(), DATABASE + "<database-query-sql>SELECT * FROM MISSING</database-query-sql>",
                new MockHttpServletRequest());
        // For a failing query, the page starts with the H2 exception's class name.
        assertTrue(page, page.startsWith("org.h2.jdbc.JdbcSQLSyntaxErrorException"));
        render(new DataTable(), DATABASE + "<database-query-sql>SELECT * FROM MISSING</database-query-sql>",
                new MockHttpServletRequest());
        // Both failing renders must have closed their connections, so no session is left except
        // the one doing the count.
        assertEquals(0, openSessions("jdbc:h2:mem:tag_test"));
    }

    /** The database's open sessions, besides the one that counts them. */
    public static long openSessions(String url) throws Exception {
        Connection connection = DriverManager.getConnection(url, "sa", "");
        ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        count.next();
        // The count includes this connection's own session, hence the subtraction of one.
        long sessions = count.getLong(1) - 1;
        connection.close();
        return sessions;
    }

    @Test
    public void serviceShowsItsBodyForItsTagNameOnly() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        Service service = new Service();
        service.setName("hello");
        // Service prints its body only when the request attribute tagname equals its name. With no
        // attribute set, or another value, the page is empty.
        assertEquals("", render(service, "<p>Hello</p>", request));
        request.setAttribute("tagname", "bye");
        assertEquals("", render(service, "<p>Hello</p>", request));
        request.setAttribute("tagname", "hello");
        assertEquals("<p>Hello</p>", render(service, "<p>Hello</p>", request));
    }
}
