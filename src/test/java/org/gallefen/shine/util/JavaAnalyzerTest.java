/*
 * Checks that JavaAnalyzer returns one match per call for a start and end filter, both for XML
 * tags and for plain text delimiters.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JavaAnalyzerTest {

    @Test
    public void readsSuccessiveXMLAndTextValues() throws Exception {
        JavaAnalyzer analyzer = new JavaAnalyzer();
        analyzer.setContent("<a>1</a><b>2</b><a>3</a>");
        analyzer.setFilter("<a>", "</a>");
        assertEquals("1", analyzer.getNextXMLValue());
        // The b element between the two a elements is skipped, so the second call returns 3, not
        // 2.
        assertEquals("3", analyzer.getNextXMLValue());

        analyzer = new JavaAnalyzer();
        analyzer.setContent("x=1;y=22;z=333;");
        analyzer.setFilter("=", ";");
        assertEquals("1", analyzer.getNextTextValue());
        assertEquals("22", analyzer.getNextTextValue());
        assertEquals("333", analyzer.getNextTextValue());
        // After the third value no = is left, and the call must throw rather than return anything.
        try {
            analyzer.getNextTextValue();
            fail("no value is left");
        } catch (Exception expected) {
        }
    }
}
