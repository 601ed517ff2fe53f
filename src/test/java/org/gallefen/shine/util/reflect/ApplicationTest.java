/*
 * Checks Application's reflective handling of an object, first locally and then through an RMI
 * registry where the same kind of calls are made remotely.
 */
package org.gallefen.shine.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class ApplicationTest {

    @Test
    public void createsInvokesAndReadsAnObjectLocally() throws Exception {
        Application application = new Application();
        application.newInstance("java.lang.StringBuilder");
        application.invokeMethod("append", new Object[]{"shine"});
        // append returns the builder and is ignored; length is then 5, the size of shine.
        assertEquals(5, application.invokeMethod("length"));
        // getInstanceAddress returns the class name of the current instance.
        assertEquals("java.lang.StringBuilder", application.getInstanceAddress());

        // Passing a Point picks the copy constructor, so x starts at 3 and y at 4.
        application.newInstance("java.awt.Point", new Object[]{new Point(3, 4)});
        assertTrue(application.getFieldsNames().contains("x"));
        assertTrue(application.getMethodsNames().contains("translate"));
        application.setFieldValue("x", 7);
        assertEquals(7, application.getFieldValue("x"));
        // Setting x changes the held object itself, which then equals a Point at 7, 4.
        assertEquals(new Point(7, 4), application.getObject());
    }

    @Test
    public void drivesAnObjectDistributedOverRMI() throws Exception {
        // Port 20991 is fixed, so this test fails if another process already holds it.
        new Application().distribute(20991, "calc", true);
        // receive takes host:port and the same bound name that was given to distribute.
        ServerApplication remote = new Application().receive("localhost:20991", "calc");
        assertTrue(remote.newInstance("java.lang.StringBuilder"));
        remote.invokeMethod("append", new Object[]{"remote shine"});
        assertEquals("remote shine", remote.invokeMethod("toString"));
        assertEquals("java.lang.StringBuilder", remote.getInstanceAddress());
    }
}
