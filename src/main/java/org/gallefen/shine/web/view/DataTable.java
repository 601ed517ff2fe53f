/*
 * Renders an SQL query result as a single HTML table, with an optional header row of column names
 * followed by one table row per record. The cell attributes for records alternate between two
 * settings. Connection details, the query and the view settings come from tagged values in the tag
 * body, read through one JavaAnalyzer. A missing database setting prints a notice and stays empty,
 * while a missing view setting falls back to a default. Output goes to the page writer inherited
 * from Tag, and any failure prints the exception and commits if a connection field is set.
 */
package org.gallefen.shine.web.view;

import java.sql.ResultSet;

import org.gallefen.shine.util.JavaAnalyzer;
import org.gallefen.shine.util.database.DataBase;

public class DataTable extends Tag {
    /**
     * Always true, so the body is evaluated and its text passed to afterProcess.
     */
    public boolean process() throws Exception {
        return true;
    }
    
    public void afterProcess(String content) throws Exception{
        // Declared outside the try so the catch block can commit on its connection.
        DataBase dataBase = new DataBase();
        try{
            
            String forname                 = "";
            String uri                     = "";
            String user                    = "";
            String password                = "";
            String sql                     = "";
            String border                  = "";
            String header                  = "";
            String first                   = "";
            String second                  = "";
            // Defaults to "true", so the header row appears unless the body supplies another
            // value.
            String status                  = "true";
         
            JavaAnalyzer an          = new JavaAnalyzer();
            an.setContent(content.trim());

            
            // Each database setting is looked up on its own. A failure prints a notice and keeps
            // the empty default, so login still runs with whatever values were found.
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
	    	// The catch restores "true", so a missing tag keeps the header row.
	    	an.setFilter("<view-header-status>" , "</view-header-status>");
                status  = an.getNextXMLValue().trim();
            }catch(Exception e){
                status  = "true";
            }
            
            try{
	    	an.setFilter("<view-border>" , "</view-border>");
                border  = an.getNextXMLValue().trim();
            }catch(Exception e){
                border  = "";
            }
            
            // Attributes for the header cells, inserted raw into each <td>.
            try{
	    	an.setFilter("<view-header>" , "</view-header>");
                header  = an.getNextXMLValue().trim();
            }catch(Exception e){
                header  = "";
            }


            // Attributes for records at even positions counting from 0, which are the 1st, 3rd and
            // so on. The view-second-records value covers all the others.
            try{
	    	an.setFilter("<view-first-records>" , "</view-first-records>");
                first  = an.getNextXMLValue().trim();
            }catch(Exception e){
                first  = "";
            }
            
            try{
	    	an.setFilter("<view-second-records>" , "</view-second-records>");
                second  = an.getNextXMLValue().trim();
            }catch(Exception e){
                second  = "";
            }
            
            
                                    
            ///////////////////////////////////////////////////////////////////////////////////
            dataBase.login(forname, uri, user, password , false);
            
            ResultSet r  = dataBase.getSQLQueryContent(sql);
            
            // Column count plus one, so the loops stop after the last column. With 4 columns this
            // is 5, and the indexes run 1 to 4.
            int number_of_fields  = r.getMetaData().getColumnCount() + 1;
                        
            out.println("\r\n\t<table " + border + ">");
            

            
            int counter      = 1;
            
            // The comparison ignores case, so "TRUE" or "True" also shows the header, while any
            // other value, such as "false" or "no", hides it.
            if( status.equalsIgnoreCase("true") ){
                out.println("\t\t<tr>");
                while( number_of_fields != counter ) {
                    // Header cells show the metadata column names, escaped, rather than any row
                    // data.
                    out.println("\t\t\t<td " + header + ">" + escapeHtml(r.getMetaData().getColumnName(counter)) + "</td>");
                    counter++;
                }
                out.println("\t\t</tr>");
            }
            
            // Reset to 0 to count records, so the first record counts as even.
            counter      = 0;
            
            while( r.next() ) {

                int newcounter = 1;

                out.println("\t\t<tr>");

                
                // For records 0, 1, 2 and 3 this picks first, second, first, second.
                if( counter % 2 == 0 ){
                    
                    while( number_of_fields != newcounter ) {
                        out.println("\t\t\t<td " + first +">"  + escapeHtml(r.getString(newcounter)) + "</td>");
                        newcounter++;
                    }
                    
                }else{
                    
                    while( number_of_fields != newcounter ) {
                        out.println("\t\t\t<td " + second +">"  + escapeHtml(r.getString(newcounter)) + "</td>");                      
                        newcounter++;
                    }
                    
                }


                out.println("\t\t</tr>");
                counter++;
            }


            
            // Written even when the query returns no records, leaving a table with only the header
            // row or with no rows at all.
            out.println("\t</table>");

        
            // Reached only after every record has been written without an exception.
            dataBase.commit();            
            
        }catch(Exception e){
            out.print(e);
            // Commits only when the connection field is non-null, so a failure that left no
            // connection is just printed.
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
}
