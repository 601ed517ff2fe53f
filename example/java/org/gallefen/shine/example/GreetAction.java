/*
 * Sends the hello and bye request methods to the same greet forward, and the two differ only in
 * the tag name each one sets.
 */
package org.gallefen.shine.example;

import org.apache.struts.action.DynaActionForm;
import org.gallefen.shine.web.controller.MapletAction;

/** The example's Struts action: /greet.do?methodname=hello or bye shows greet.jsp's matching Service tag. */
public class GreetAction extends MapletAction {

    /**
     * Returning null from either hook lets dispatch go on, so the named method's forward is used.
     */
    public String startRequestProcess(DynaActionForm form) {
        return null;
    }

    public String hello(DynaActionForm form) {
        setTagName("hello");
        return "greet";
    }

    public String bye(DynaActionForm form) {
        setTagName("bye");
        return "greet";
    }

    public String endRequestProcess(DynaActionForm form) {
        return null;
    }
}
