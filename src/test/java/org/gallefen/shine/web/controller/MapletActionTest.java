/*
 * Drives MapletAction.execute with a hand-built mapping and a mock request to fix its dispatch
 * order: startRequestProcess, then the method named by the methodname parameter, then
 * endRequestProcess, stopping at the first one that returns a forward name. The tag name a method
 * sets appears as the tagname request attribute, and an unknown method name raises
 * ServletException.
 */
package org.gallefen.shine.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class MapletActionTest {

    public static class GreetForm extends ActionForm {
        public String name;
    }

    public static class Greeting extends MapletAction {
        public String startRequestProcess(GreetForm form) {
            // Returning start when the name is stop ends dispatch before hello runs, as the
            // missing greeting attribute shows.
            return "stop".equals(form.name) ? "start" : null;
        }

        public String hello(GreetForm form) {
            setTagName("hello");
            // request and response are the objects handed to execute, so the test can read what
            // the method sets on them.
            request.setAttribute("greeting", "Hello " + form.name);
            response.setHeader("greeted", form.name);
            return "greet";
        }

        public String quiet(GreetForm form) {
            setTagName("quiet");
            // Returning null hands the choice of forward on to endRequestProcess.
            return null;
        }

        public String endRequestProcess(GreetForm form) {
            return "end";
        }
    }

    private MockHttpServletRequest request;
    private MockHttpServletResponse response;

    private ActionForward execute(String methodname, String name) throws Exception {
        ActionMapping mapping = new ActionMapping();
        mapping.setModuleConfig(new ModuleConfigImpl(""));
        // Each forward name maps to /name.jsp, so the returned path shows which step made the
        // choice.
        for (String forward : new String[]{"start", "greet", "end"}) {
            mapping.addForwardConfig(new ActionForward(forward, "/" + forward + ".jsp", false));
        }
        GreetForm form = new GreetForm();
        form.name = name;
        // Every call builds a fresh request and response; the fields keep the latest ones for the
        // assertions.
        request = new MockHttpServletRequest("GET", "/greet.do");
        request.addParameter("methodname", methodname);
        response = new MockHttpServletResponse();
        return new Greeting().execute(mapping, form, request, response);
    }

    @Test
    public void dispatchesToTheFirstMethodThatNamesAForward() throws Exception {
        assertEquals("/greet.jsp", execute("hello", "Ada").getPath());
        assertEquals("hello", request.getAttribute("tagname"));
        assertEquals("Hello Ada", request.getAttribute("greeting"));
        assertEquals("Ada", response.getHeader("greeted"));

        assertEquals("/start.jsp", execute("hello", "stop").getPath());
        assertNull(request.getAttribute("greeting"));

        assertEquals("/end.jsp", execute("quiet", "Ada").getPath());
        assertEquals("quiet", request.getAttribute("tagname"));

        try {
            execute("missing", "Ada");
            fail("no method is named missing");
        } catch (ServletException expected) {
        }
    }
}
