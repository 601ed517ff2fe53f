/*
 * Renders each row of an SQL query result as its own HTML table, with one table row per column,
 * taking the connection settings, the query and the markup attributes from tagged values in the
 * tag body. afterProcess reads the fixed settings through one JavaAnalyzer, and getViewField reads
 * the attributes for each column. A missing database setting prints a notice and stays an empty
 * string, while a missing view setting silently falls back to empty. Any later failure prints the
 * exception to the page and commits if a connection field is set.
 */
package org.gallefen.shine.web.view;

import java.sql.ResultSet;

import org.gallefen.shine.util.JavaAnalyzer;
import org.gallefen.shine.util.database.DataBase;

public class DataRow extends Tag {
    
    /**
     * Always true, so Tag.doStartTag evaluates the body and later hands its text to afterProcess.
     */
    public boolean process() throws Exception {
        return true;
    }
    
    public void afterProcess(String content) throws Exception{
        // Created before the try so the catch block can still reach its connection and commit.
        DataBase dataBase = new DataBase();
        try{
            
            String forname                 = "";
            String uri                     = "";
            String user                    = "";
            String password                = "";
            String sql                     = "";
            String border                  = "";
            String between                 = "";

            // The same analyzer serves every fixed setting, and each lookup sets a new start and
            // end tag pair before reading the next value.
            JavaAnalyzer an          = new JavaAnalyzer();
            an.setContent(content.trim());

            
            // A failed lookup prints its notice and carries on, so login below still runs with an
            // empty string in place of the missing value.
            try{
	    	an.setFilter("<database-driver>" , "</database-driver>");
                forname  = an.getNextXMLValue().trim();
            }catch(Exception e){
                out.print("database-driver not find. ");
            }

            try{
	    	an.setFilter("<database-url>", "</database-url>");
                uri  = an.getNextXMLValue().trim();
            }catch(Exception e){
                out.print("database-url not find. ");
            }


            try{
	    	an.setFilter("<database-username>" , "</database-username>");
                user  = an.getNextXMLValue().trim();
            }catch(Exception e){
                out.print("database-username not find. ");
            }


            try{
	    	an.setFilter("<database-password>" , "</database-password>");
                password  = an.getNextXMLValue().trim();
            }catch(Exception e){
                out.print("database-password not find. ");
            }
            
            try{
	    	an.setFilter("<database-query-sql>" , "</database-query-sql>");
                sql  = an.getNextXMLValue().trim();
            }catch(Exception e){
                out.print("database-query-sql not find. ");
            }
            
            
            ////////////////////////////////////////////////////////////////////////////////////
            
            try{
	    	// Inserted raw into the opening table tag: a body value of border="1" gives <table
	    	// border="1">.
	    	an.setFilter("<view-border>" , "</view-border>");
                border  = an.getNextXMLValue().trim();
            }catch(Exception e){
                border  = "";
            }
            


            try{
	    	an.setFilter("<view-between>" , "</view-between>");
                between  = an.getNextXMLValue().trim();
            }catch(Exception e){
                between  = "";
            }
            
                                    
            ///////////////////////////////////////////////////////////////////////////////////
            dataBase.login(forname, uri, user, password , false);
            
            ResultSet r  = dataBase.getSQLQueryContent(sql);
            
            // One past the column count, so the inner loop stops after the last column. With 3
            // columns this is 4, and the index runs 1, 2, 3, matching JDBC's 1-based column
            // indexes.
            int number_of_fields  = r.getMetaData().getColumnCount() + 1;

            while( r.next() ) {
                
                int newcounter = 1;
                
                // A fresh table opens for every record, so 10 records produce 10 separate tables.
                out.println("\r\n\t<table " + border + ">");

                
                /// view field loop ...

                while( number_of_fields != newcounter ) {
                    // The cell attributes for column i come from a <view-field-i> tag, such as
                    // <view-field-2> for the second column. The cell value is escaped, but the
                    // attributes are inserted as written.
                    out.println("\t\t<tr>\r\n\t\t\t<td " + getViewField(newcounter, content) +">"  + escapeHtml(r.getString(newcounter)) + "</td>\r\n\t\t</tr>");
                    newcounter++;
                }
                
                
                out.println("\t</table>");
                
                /// separator after each record ......
                out.print("\t" + between);
                
            }

            // Reached only when every record has been written without an exception.
            dataBase.commit();            
            
        }catch(Exception e){
            out.print(e);
            // Commits only when the connection field is non-null, so a failure that left no
            // connection is simply reported.
            if (dataBase.connection != null) dataBase.commit();
        }
    }
    
    /**
     * Each character is mapped once, so already-escaped input is escaped again: "&lt;" becomes
     * "&amp;lt;". A null input returns null.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Parses the whole body again on each call, so 5 columns over 10 records means 50 parses. Any
     * failure, including a missing tag, yields an empty string and the cell renders as <td >.
     */
    private String getViewField(int i , String content) throws Exception{
        try{
            JavaAnalyzer an  = new JavaAnalyzer();
            an.setContent(content.trim());
            an.setFilter("<view-field-" + i + ">" , "</view-field-" + i + ">");            
            return an.getNextXMLValue().trim();
        }catch(Exception e){
            return "";
        }
    }
}
