/*
 * Reads, overwrites and deletes files named by a path string, with text read and written as UTF-8.
 * Reading and writing pass on I/O exceptions, while delete reports failure by returning false.
 */
package org.gallefen.shine.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SystemRoot {

    public String getContentFile(String address) throws Exception {
        return new String(Files.readAllBytes(Paths.get(address)), "UTF-8");
    }

    public boolean writeContentFile(String address, String content) throws Exception {
        Files.write(Paths.get(address), content.getBytes("UTF-8"));
        return true;
    }

    public boolean delete(String address) throws Exception {
        return new File(address).delete();
    }
}
