/*
 * Fixes the accept and reject cases of each JavaValidator check. Every input is passed as a
 * string, and bounds are given as strings too.
 */
package org.gallefen.shine.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JavaValidatorTest {

    private final JavaValidator validator = new JavaValidator();

    @Test
    public void acceptsValidInput() throws Exception {
        // Matching ignores case: Red is accepted against red, while green below is refused.
        assertTrue(validator.isStringIn("Red", new ArrayList(Arrays.asList("blue", "red"))));
        assertTrue(validator.isNotNull("a"));
        // Ada is accepted and Al is refused, so a two-letter name is too short.
        assertTrue(validator.isName("Ada"));
        assertTrue(validator.isPostalCode("12345"));
        assertTrue(validator.isPhone("021555"));
        // Length bounds are inclusive: abc, with length 3, passes a 1 to 3 range, while abcd
        // fails.
        assertTrue(validator.isLenIn("abc", "1", "3"));
        // A leading minus sign and a decimal point are allowed, but a trailing letter as in 1x is
        // not.
        assertTrue(validator.isNumber("-2.5"));
        // 10 equals the lower bound and passes; 20.5, just above the upper bound of 20, fails.
        assertTrue(validator.isNumberIn("10", "10", "20"));
        // Age accepts 150 but refuses 0 and 151.
        assertTrue(validator.isAge("150"));
        // localhost, which has no dot, and example., which ends in a dot, are both refused.
        assertTrue(validator.isWebSiteAddress("www.example.org"));
        assertTrue(validator.isEmail("ada@example.org"));
    }

    @Test
    public void rejectsInvalidInput() throws Exception {
        assertFalse(validator.isStringIn("green", new ArrayList(Arrays.asList("blue", "red"))));
        // null input yields false rather than an exception.
        assertFalse(validator.isStringIn(null, new ArrayList(Arrays.asList("blue"))));
        assertFalse(validator.isNotNull(""));
        assertFalse(validator.isNotNull(null));
        assertFalse(validator.isName("Al"));
        assertFalse(validator.isPostalCode("1234"));
        assertFalse(validator.isPhone("12"));
        assertFalse(validator.isPhone("12a45"));
        assertFalse(validator.isLenIn("abcd", "1", "3"));
        assertFalse(validator.isNumber("1x"));
        assertFalse(validator.isNumberIn("20.5", "10", "20"));
        assertFalse(validator.isAge("0"));
        assertFalse(validator.isAge("151"));
        assertFalse(validator.isWebSiteAddress("localhost"));
        assertFalse(validator.isWebSiteAddress("example."));
        assertFalse(validator.isEmail("ada.example.org"));
        assertFalse(validator.isEmail("ada.x@example"));
    }
}
