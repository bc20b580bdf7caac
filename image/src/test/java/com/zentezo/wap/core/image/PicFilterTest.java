/*
 * Checks that a PicFilter built from a picture name and an extension accepts a file name holding
 * both, and turns down names missing either.
 */
package com.zentezo.wap.core.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PicFilterTest {
    @Test
    public void acceptsNamesHoldingPictureNameAndExtension() {
        PicFilter filter = new PicFilter("xin", "jpg");
        assertTrue(filter.accept(null, "xin_small.jpg"));
        assertFalse(filter.accept(null, "xin.png"));
        assertFalse(filter.accept(null, "small.jpg"));
    }
}
