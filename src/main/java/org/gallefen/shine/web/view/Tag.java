/*
 * Serves as the base for the custom tags. doStartTag stores the page's request, response, config,
 * session, context and writer in public fields, sets UTF-8 encoding, and asks process() whether to
 * evaluate the body. When it does, doAfterBody hands the body text to afterProcess, which writes
 * through the stored writer, so subclasses depend on doStartTag having run first.
 */
package org.gallefen.shine.web.view;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class Tag extends BodyTagSupport {

    public ServletRequest request;
    public ServletResponse response;
    public ServletConfig config;
    public ServletContext application;
    public JspWriter out;
    public HttpSession session;
    
    public Tag() {}
    
    
    abstract public boolean process() throws Exception;
    
    abstract public void afterProcess(String content) throws Exception;
    
 
    public int doStartTag() {
	try {
            
	    request       = pageContext.getRequest();
	    response      = pageContext.getResponse();
            
            request.setCharacterEncoding("UTF-8");
            response.setContentType("text/html;charset=UTF-8");
            
	    config        = pageContext.getServletConfig();
	    session       = pageContext.getSession();
	    application   = pageContext.getServletContext();
	    out           = pageContext.getOut();

	    if( process() == false ) return(SKIP_BODY);
		else return (EVAL_BODY_TAG);

	} catch(Exception e) {
	    // Any exception from the setup or from process() is printed to standard error, and the
	    // body is skipped.
	    System.err.println(e);
	}

	return( SKIP_BODY );
    }

 
    public int doAfterBody() {
	try {
	    afterProcess( bodyContent.getString() );
	} catch(Exception e) {System.err.println(e);}
	
	// Returning SKIP_BODY after one pass means afterProcess receives the body only once.
	return (SKIP_BODY);
    }
    
    
    
    
}
