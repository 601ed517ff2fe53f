/*
 * Passes its body through unchanged only when the request attribute "tagname" equals this tag's
 * name, and skips the body otherwise.
 */
package org.gallefen.shine.web.view;

public class Service extends Tag {

    private String name;
    
   
    public boolean process() throws Exception {
        try{
            // A missing attribute makes equals throw, which the catch turns into false.
            String shine_tag_name  = (String)request.getAttribute("tagname");
            
		
            if( shine_tag_name.equals(name) ){
                return true;
            }else{
                return false;
            }
	
        }catch(Exception e){
            return false;
        }
    } 

    public void afterProcess(String content) throws Exception {
        out.print(content);
    }   


    public void setName(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }   
}
