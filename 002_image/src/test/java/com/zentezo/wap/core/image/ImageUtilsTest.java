package com.zentezo.wap.core.image;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 16 x 8: the top half holds 16 reds, the bottom half 16 blues. */
    static BufferedImage redsAndBlues() {
        BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 16; x++)
                img.setRGB(x, y, y < 4 ? (200 + x) << 16 : 200 + x);
        return img;
    }

    static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                assertEquals(expected.getRGB(x, y), actual.getRGB(x, y));
    }

    @Test
    public void quantizeKeepsFewColoursAndReducesMany() throws Exception {
        BufferedImage img = redsAndBlues();
        BufferedImage kept = ImageUtils.quantize(img);
        assertEquals(BufferedImage.TYPE_BYTE_INDEXED, kept.getType());
        assertEquals(32, ((IndexColorModel) kept.getColorModel()).getMapSize());
        assertSamePixels(img, kept);

        BufferedImage two = ImageUtils.quantize(img, 2);
        assertEquals(2, ((IndexColorModel) two.getColorModel()).getMapSize());
        // The palette is made from the picture: a mean red and a mean blue.
        for (int x = 0; x < 16; x++) {
            assertEquals(0xFFCF0000, two.getRGB(x, 0));
            assertEquals(0xFF0000CF, two.getRGB(x, 7));
        }
    }

    @Test
    public void writeGifReadsBack() throws Exception {
        BufferedImage img = redsAndBlues();
        String name = new File(tmp.getRoot(), "out.gif").getPath();
        ImageUtils.write(ImageUtils.quantize(img), name);
        assertSamePixels(img, ImageIO.read(new File(name)));
    }
}
