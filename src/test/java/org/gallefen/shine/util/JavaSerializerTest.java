/*
 * Round-trips a mixed list of a string, an integer and a nested list through JavaSerializer's flat
 * and XML files, checking that the restored list is equal and in the same order.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaSerializerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storesAndRestoresObjectsInOrder() throws Exception {
        ArrayList objects = new ArrayList(Arrays.asList("first", Integer.valueOf(2), new ArrayList(Arrays.asList("x", "y"))));
        JavaSerializer serializer = new JavaSerializer();

        // newFile creates an empty file first, so storing has to overwrite a file that already
        // exists.
        String flat = folder.newFile("objects.ser").getPath();
        serializer.storeObjectToFlatFile(flat, objects);
        assertEquals(objects, serializer.restoreObjectFromFlatFile(flat));

        String xml = folder.newFile("objects.xml").getPath();
        serializer.storeObjectToXMLFile(xml, objects);
        assertEquals(objects, serializer.restoreObjectFromXMLFile(xml));
    }
}
