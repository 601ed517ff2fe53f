/*
 * Serves as a Struts action base that sends each request through a fresh, reflectively built
 * instance of the concrete subclass. The request and response go into that instance's public
 * fields. Then startRequestProcess, the method named by the methodname request parameter, and
 * endRequestProcess are called in that order, each with the form. The first of these to return a
 * non-null forward name ends processing, and the instance's tagName is copied to the tagname
 * request attribute.
 */
package org.gallefen.shine.web.controller;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.gallefen.shine.util.reflect.Application;

public class MapletAction extends Action {
    public HttpServletRequest request;
    public HttpServletResponse response;
    public String tagName;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws IOException, ServletException {
        request.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        try {
            String forward = null;
            // Building a new instance per request keeps the public request and response fields
            // from being shared between concurrent requests, since Struts reuses one Action
            // object.
            Application maplet = new Application();
            maplet.newInstance(this.getClass().getName());
            maplet.setFieldValue("request", request);
            maplet.setFieldValue("response", response);
            // getMethod matches on the form's runtime class, so the subclass must declare these
            // methods as public with a parameter of exactly that class.
            forward =
                    (String) maplet.invokeMethod("startRequestProcess", new Object[]{form});
            if (forward != null) {
                try {
                    // Errors while reading tagName are ignored, so the forward still happens.
                    request.setAttribute("tagname", maplet.getFieldValue("tagName"));
                } catch (Exception e) {
                }
                return mapping.findForward(forward);
            }
            forward =
                    (String) maplet.invokeMethod(request.getParameter("methodname"),
                            new Object[]{form});
            if (forward != null) {
                try {
                    request.setAttribute("tagname", maplet.getFieldValue("tagName"));
                } catch (Exception e) {
                }
                return mapping.findForward(forward);
            }
            forward = (String) maplet.invokeMethod("endRequestProcess", new Object[]{form});
            if (forward != null) {
                try {
                    request.setAttribute("tagname", maplet.getFieldValue("tagName"));
                } catch (Exception e) {
                }
                return mapping.findForward(forward);
            }
        } catch (Exception e) {
            System.out.println("---------------------------");
            System.out.println(e);
            System.out.println("---------------------------");
            throw new ServletException(e);
        }
        // Reached only when all three calls return null.
        return mapping.findForward(null);
    }
}
