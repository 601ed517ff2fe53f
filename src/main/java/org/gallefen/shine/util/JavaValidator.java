/*
 * Checks user-entered strings against simple rules and returns false instead of throwing on bad
 * input. The rules cover list membership ignoring case, non-empty text, length and numeric ranges,
 * ages, and the rough shape of web and email addresses. Most checks catch exceptions, so null
 * yields false. isWebSiteAddress and isEmail have no catch and throw on null.
 */
package org.gallefen.shine.util;

import java.util.ArrayList;

public class JavaValidator {

    public boolean isStringIn(String text, ArrayList choise) throws Exception {
        try {
            for (int i = 0; i != choise.size(); i++) {
                // Both sides are lowercased, so "YES" matches "yes". A null element throws and is
                // caught as false.
                if (text.toLowerCase().equals(choise.get(i).toString().toLowerCase())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean isNotNull(String text) throws Exception {
        try {
            if (text.length() == 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isName(String name) throws Exception {
        try {
            // Bounds are inclusive: 3 and 50 characters pass, 2 and 51 fail.
            if (name.length() < 3 || name.length() > 50) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isPostalCode(String code) throws Exception {
        try {
            if (code.length() < 5 || code.length() > 20) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isPhone(String phone) throws Exception {
        // Any text Float accepts passes, so "1e5" counts as a number; its length must be 3 to 20.
        if (isNumber(phone) && isLenIn(phone, "3", "20")) {
            return true;
        }
        return false;
    }

    public boolean isLenIn(String text, String min, String max) throws Exception {
        try {
            // Bounds arrive as strings, and an unparseable bound returns false.
            if (text.length() < Integer.parseInt(min) || text.length() > Integer.parseInt(max)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public boolean isNumber(String text) throws Exception {
        try {
            Float.parseFloat(text);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isNumberIn(String text, String base, String end) throws Exception {
        try {
            float number = Float.parseFloat(text);
            // Both ends are inclusive: "5" lies within "1" to "5".
            if (number <= Float.parseFloat(end) && (number >= Float.parseFloat(base))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isAge(String text) throws Exception {
        try {
            int age = Integer.parseInt(text);
            // Decimal text such as "30.5" fails integer parsing and returns false.
            if (age > 150 || age < 1) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isWebSiteAddress(String url) throws Exception {
        // Needs a dot that is neither the first nor the last character: "a.b" passes, while ".com"
        // and "site." fail.
        if (url.lastIndexOf(".") > 0 && url.lastIndexOf(".") < url.length() - 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmail(String email) throws Exception {

        if (email.lastIndexOf("@") > 0 && email.lastIndexOf("@") < email.length() - 3) {
            if (email.lastIndexOf(".") > 0 && email.lastIndexOf(".") < email.length() - 1) {
                if (email.lastIndexOf(".") > email.lastIndexOf("@")) {
                    return true;
                } else {

                    return false;
                }
            } else {

                return false;
            }
        } else {

            return false;
        }

    }
}
