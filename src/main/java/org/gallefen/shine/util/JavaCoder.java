/*
 * Returns the lowercase hex MD5 digest of the UTF-8 bytes of the text that setContent stored
 * beforehand.
 */
package org.gallefen.shine.util;

import java.security.MessageDigest;

public class JavaCoder {

    private String content;

    public boolean setContent(String content) throws Exception {
        this.content = content;
        return true;
    }

    public String getMD5() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(this.content.getBytes("UTF-8"));
        StringBuilder result = new StringBuilder();
        for (int i = 0; i != digest.length; i++) {
            // %02x writes two digits for every byte: 10 gives 0a and -1 gives ff.
            result.append(String.format("%02x", digest[i]));
        }
        return result.toString();
    }
}
