/*
 * Fixes MapletPortlet's two phases. processAction copies the request parameters into render
 * parameters. It also stores, as the page render parameter, the first non-null result of
 * startRequestProcess, the method named by methodname, and endRequestProcess. render includes that
 * page when one is present, and otherwise the base page configured for the current mode.
 */
package org.gallefen.shine.web.controller;

import static org.junit.Assert.assertEquals;

import java.util.ListResourceBundle;
import java.util.Locale;

import javax.portlet.PortletMode;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

public class MapletPortletTest {

    public static class Greeting extends MapletPortlet {
        /**
         * processAction must fill this field from the name parameter, since the stop case below
         * depends on it.
         */
        public String name;

        public String startRequestProcess() {
            return "stop".equals(name) ? "/start.jsp" : null;
        }

        public String hello() {
            setTagName("hello");
            // Render parameters set here are kept alongside the copied ones, as the greeting check
            // shows.
            response.setRenderParameter("greeting", "Hello " + request.getParameter("name"));
            return "/hello.jsp";
        }

        public String quiet() {
            return null;
        }

        public String endRequestProcess() {
            return "/end.jsp";
        }
    }

    private MockActionRequest request;

    private MockActionResponse processAction(String methodname, String name) throws Exception {
        request = new MockActionRequest();
        request.addParameter("methodname", methodname);
        request.addParameter("name", name);
        MockActionResponse response = new MockActionResponse();
        new Greeting().processAction(request, response);
        return response;
    }

    @Test
    public void processActionCopiesParametersAndSetsThePage() throws Exception {
        MockActionResponse response = processAction("hello", "Ada");
        assertEquals("/hello.jsp", response.getRenderParameter("page"));
        // name arrives even though no method set it, which shows that request parameters are
        // copied.
        assertEquals("Ada", response.getRenderParameter("name"));
        assertEquals("Hello Ada", response.getRenderParameter("greeting"));
        // The tag name set by hello appears as the tagname attribute on the action request.
        assertEquals("hello", request.getAttribute("tagname"));

        assertEquals("/start.jsp", processAction("hello", "stop").getRenderParameter("page"));
        assertEquals("/end.jsp", processAction("quiet", "Ada").getRenderParameter("page"));
    }

    @Test
    public void renderIncludesThePageOrTheModesBasePage() throws Exception {
        MockPortletConfig config = new MockPortletConfig();
        config.addInitParameter("base-view-page-address", "/view.jsp");
        config.addInitParameter("base-edit-page-address", "/edit.jsp");
        config.addInitParameter("base-help-page-address", "/help.jsp");
        // GenericPortlet.render reads the title from javax.portlet.title in this bundle, so the
        // bundle is supplied.
        config.setResourceBundle(Locale.ENGLISH, new ListResourceBundle() {
            protected Object[][] getContents() {
                return new Object[][]{{"javax.portlet.title", "Greeting"}};
            }
        });
        Greeting portlet = new Greeting();
        portlet.init(config);
        String[][] modes = {{"view", "/view.jsp"}, {"edit", "/edit.jsp"}, {"help", "/help.jsp"}};
        for (String[] mode : modes) {
            // Each mode is checked twice: with no page parameter its base page is included, and
            // with one set, that page is included instead.
            MockRenderRequest request = new MockRenderRequest(new PortletMode(mode[0]));
            MockRenderResponse response = new MockRenderResponse();
            portlet.render(request, response);
            assertEquals(mode[1], response.getIncludedUrl());

            request.setParameter("page", "/hello.jsp");
            response = new MockRenderResponse();
            portlet.render(request, response);
            assertEquals("/hello.jsp", response.getIncludedUrl());
        }
    }
}
