/*
 * Extracts successive substrings found between a start and an end marker in a stored string, using
 * a cursor that moves forward after each match. Call setContent and setFilter before either
 * getter. position starts at 0 and only the getters move it, so it carries over when the content
 * or markers change.
 */
package org.gallefen.shine.util;

public class JavaAnalyzer {

    private String content;
    private String start, end;
    private int position = 0;

    /**
     * Example: content "<a>1</a><a>2</a>" with markers "<a>" and "</a>" returns "1" and adds 3+1+4
     * to position, making it 8, so the next call returns "2".
     */
    public String getNextXMLValue() throws Exception {
        String content = this.content.substring(this.position, this.content.length());
        if (content.indexOf(this.start) == -1) throw new Exception(this.start + " not found");
        int start_point = content.indexOf(this.start) + this.start.length();
        String cut_content = content.substring(start_point, content.length());
        // If no end marker follows the start, end_point is -1 and the substring call throws.
        int end_point = cut_content.indexOf(end);
        String result_content = cut_content.substring(0, end_point);
        this.position += (start_point + result_content.length() + end.length());
        return result_content;
    }
    
    public String getNextTextValue() throws Exception {
        String content = this.content.substring(this.position, this.content.length());
        if (content.indexOf(this.start) == -1) throw new Exception(this.start + " not found");
        int start_point = content.indexOf(this.start) + this.start.length();
        String cut_content = content.substring(start_point, content.length());
        int end_point = cut_content.indexOf(end);
        String result_content = cut_content.substring(0, end_point);
        // The cursor stops at the end marker instead of passing it, so the marker is scanned again
        // on the next call.
        this.position += (start_point + result_content.length());
        return result_content;
    }

    public boolean setContent(String content) throws Exception {
        this.content = content;
        return true;
    }

    public String getContent() throws Exception {
        return this.content;
    }

    public boolean setFilter(String start, String end) throws Exception {
        this.start = start;
        this.end = end;
        return true;
    }
}
