/*
 * Downloads the body at a stored URL as a UTF-8 string; setContentAddress stores the address that
 * getContent opens.
 */
package org.gallefen.shine.util;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class JavaBrowser {

    private String http_address;

    public boolean setContentAddress(String http_address) throws Exception {
        this.http_address = http_address;
        return true;
    }

    public String getContentAddress() throws Exception {
        return this.http_address;
    }

    public String getContent() throws Exception {

        String content = "";

        URL url = new URL(http_address);
        URLConnection connection = url.openConnection();
        int len = connection.getContentLength();
        // An unknown length (-1) still triggers reading; only a declared length of 0 returns "".
        if (len != 0) {
            InputStreamReader input = new InputStreamReader(connection.getInputStream(), "UTF-8");
            int character;
            while ((character = input.read()) != -1) {
                // The result is built one char at a time.
                content = content + ((char) character);
            }
            input.close();
        }

        return content;
    }
}
