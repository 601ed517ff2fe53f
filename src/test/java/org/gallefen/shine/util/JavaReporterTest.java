/*
 * Fills an in-memory H2 table with two rows, runs the items.jrxml report over it through
 * JavaReporter, and checks the HTML, XML and PDF exports and the viewer frame. Every report call
 * gets its own connection from connect, and all of them share the one named database.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

import javax.swing.JFrame;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaReporterTest {

    /**
     * The path is relative to the working directory, so the tests must run from the project root.
     */
    static final String JRXML = "src/test/resources/items.jrxml";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static Connection connect() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so the rows made in fillRows are still there when each test connects again.
        return DriverManager.getConnection("jdbc:h2:mem:reporter_test;DB_CLOSE_DELAY=-1", "sa", "");
    }

    /**
     * Runs once per class. A second run in the same JVM would fail on CREATE TABLE, because the
     * table still exists.
     */
    @BeforeClass
    public static void fillRows() throws Exception {
        Connection connection = connect();
        connection.createStatement().execute("CREATE TABLE REPORT_ITEMS (NAME VARCHAR(20))");
        connection.createStatement().execute("INSERT INTO REPORT_ITEMS VALUES ('apple'), ('pear')");
        connection.close();
    }

    @Test
    public void exportsHTMLXMLAndPDF() throws Exception {
        JavaReporter reporter = new JavaReporter();
        File html = new File(folder.getRoot(), "items.html");
        File xml = new File(folder.getRoot(), "items.xml");
        File pdf = new File(folder.getRoot(), "items.pdf");
        assertTrue(reporter.exportHTMLReport(connect(), new HashMap(), JRXML, html.getPath()));
        assertTrue(reporter.exportXMLReport(connect(), new HashMap(), JRXML, xml.getPath(), false));
        assertTrue(reporter.exportPDFReport(connect(), new HashMap(), JRXML, pdf.getPath()));

        for (File file : new File[]{html, xml}) {
            String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            // Both text exports must contain both row values, which shows the query reached every
            // row.
            assertTrue(content.contains("apple") && content.contains("pear"));
        }
        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared with the
        // PDF file header as text.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void showsTheReportInAJasperViewerWindow() throws Exception {
        // JasperViewer is a JFrame, so this test needs a display. The frame is disposed so that no
        // window is left open.
        JFrame frame = new JavaReporter().getJasperReportFrame(connect(), new HashMap(), JRXML);
        assertTrue(frame instanceof JasperViewer);
        frame.dispose();
    }
}
