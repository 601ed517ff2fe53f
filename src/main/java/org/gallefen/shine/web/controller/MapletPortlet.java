/*
 * Acts as a portlet base. Its render modes include a JSP chosen by the page render parameter or,
 * when that is absent, by an init parameter for each mode. Its action phase runs the same sequence
 * as the Struts action (start method, named method, end method) on a fresh reflective instance of
 * the concrete subclass. Request parameters are first copied into public fields of that instance
 * with the same names. The first non-null page name becomes the page render parameter that the
 * next render includes.
 */
package org.gallefen.shine.web.controller;

import java.io.IOException;
import java.util.Enumeration;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.UnavailableException;

import org.gallefen.shine.util.reflect.Application;

public class MapletPortlet extends GenericPortlet {
    public String tagName;
    public ActionRequest request;
    public ActionResponse response;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void init(PortletConfig portletConfig) throws UnavailableException, PortletException {
        super.init(portletConfig);
    }

    public void doView(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException,
            PortletException {
        // The page render parameter set by processAction takes priority; without it, the path in
        // the base-view-page-address init parameter is included. doEdit and doHelp follow the same
        // rule with their own init parameters.
        if (renderRequest.getParameter("page") == null) {
            getPortletContext().getRequestDispatcher(getInitParameter("base-view-page-address")).include(renderRequest,
                    renderResponse);
        } else {
            getPortletContext().getRequestDispatcher(renderRequest.getParameter("page")).include(renderRequest,
                    renderResponse);
        }
    }

    public void doEdit(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException,
            PortletException {
        if (renderRequest.getParameter("page") == null) {
            getPortletContext().getRequestDispatcher(getInitParameter("base-edit-page-address")).include(renderRequest,
                    renderResponse);
        } else {
            getPortletContext().getRequestDispatcher(renderRequest.getParameter("page")).include(renderRequest,
                    renderResponse);
        }
    }

    public void doHelp(RenderRequest renderRequest, RenderResponse renderResponse) throws IOException,
            PortletException {
        if (renderRequest.getParameter("page") == null) {
            getPortletContext().getRequestDispatcher(getInitParameter("base-help-page-address")).include(renderRequest,
                    renderResponse);
        } else {
            getPortletContext().getRequestDispatcher(renderRequest.getParameter("page")).include(renderRequest,
                    renderResponse);
        }
    }

    public void processAction(ActionRequest request, ActionResponse response) throws IOException, PortletException {
        try {
            String page = null;
            Application portlet = new Application();
            // A fresh instance on each action keeps request-specific public fields apart, since
            // the container shares one portlet object across requests.
            portlet.newInstance(this.getClass().getName());
            portlet.setFieldValue("request", request);
            portlet.setFieldValue("response", response);
            // Must run before startRequestProcess so that the called methods see the submitted
            // values in their fields.
            setFormParam(portlet, request, response);
            // Unlike in MapletAction, these methods take no arguments, so the subclass must
            // declare them as public no-argument methods.
            page = (String) portlet.invokeMethod("startRequestProcess");
            if (page != null) {
                response.setRenderParameter("page", page);
                // A failure while reading tagName here reaches the outer catch and becomes a
                // PortletException.
                request.setAttribute("tagname", portlet.getFieldValue("tagName"));
            } else {
                page = (String) portlet.invokeMethod(request.getParameter("methodname"));
                if (page != null) {
                    response.setRenderParameter("page", page);
                    request.setAttribute("tagname", portlet.getFieldValue("tagName"));
                } else {
                    page = (String) portlet.invokeMethod("endRequestProcess");
                    if (page != null) {
                        response.setRenderParameter("page", page);
                        request.setAttribute("tagname", portlet.getFieldValue("tagName"));
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("---------------------------");
            System.out.println(e);
            System.out.println("---------------------------");
            throw new PortletException(e);
        }
    }

    /**
     * Each parameter whose name matches a public field gets its first value assigned, and all of
     * its values are copied to render parameters. A name with no matching field, or a field type
     * that cannot hold a String, makes setFieldValue throw first. That parameter is then skipped,
     * including its render-parameter copy.
     */
    public void setFormParam(Application portlet, ActionRequest request, ActionResponse response) {
        try {
            Enumeration url_param_name = request.getParameterNames();
            while (url_param_name.hasMoreElements()) {
                String param_name = url_param_name.nextElement().toString();
                try {
                    portlet.setFieldValue(param_name, request.getParameter(param_name));
                    response.setRenderParameter(param_name, request.getParameterValues(param_name));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // Only a failure while enumerating the parameter names reaches here; it is printed and
            // not rethrown, so processAction continues.
            System.out.println("---------------------------");
            System.out.println(e);
            System.out.println("---------------------------");
        }
    }

}
