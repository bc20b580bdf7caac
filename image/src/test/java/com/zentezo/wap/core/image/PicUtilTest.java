/*
 * Checks PicUtil.resizeImage against pictures written into a temporary folder. A 40 x 20 source,
 * red on the left and blue on the right, is shrunk and read back to check its size, where each
 * colour lands and its format. formatOf takes the format from the ImageIO reader chosen for the
 * file's bytes, not from the file's extension.
 */
package com.zentezo.wap.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PicUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a 40 x 20 picture, red with a blue right half. */
    private String source(String ext) throws Exception {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.BLUE);
        g.fillRect(20, 0, 20, 20);
        File file = new File(tmp.getRoot(), "src." + ext);
        ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, file);
        return file.getPath();
    }

    /** The format name of a picture in a File or an InputStream. */
    static String formatOf(Object input) throws Exception {
        ImageInputStream in = ImageIO.createImageInputStream(input);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        in.close();
        return reader.getFormatName().toLowerCase();
    }

    @Test
    public void resizeImageKeepsFormatAndRatio() throws Exception {
        // Each pair holds the file extension and the format name that the reader reports.
        String[][] cases = { { "png", "png" }, { "gif", "gif" }, { "jpg", "jpeg" } };
        for (String[] c : cases) {
            String dest = tmp.getRoot().getPath() + "/out/dest." + c[0];
            assertEquals(dest, new PicUtil().resizeImage(source(c[0]), dest, 20));
            BufferedImage img = ImageIO.read(new File(dest));
            assertEquals(20, img.getWidth());
            // A width of 20 from 40 halves the source, so keeping the 2:1 ratio gives a height of
            // 10.
            assertEquals(10, img.getHeight());
            assertEquals(c[1], formatOf(new File(dest)));
            // Points x=4 and x=15 lie well inside each half, away from the blended seam at x=10,
            // and the loose bounds allow for JPEG loss.
            Color left = new Color(img.getRGB(4, 5));
            Color right = new Color(img.getRGB(15, 5));
            assertTrue(left.getRed() > 200 && left.getBlue() < 50);
            assertTrue(right.getBlue() > 200 && right.getRed() < 50);
        }
    }

    @Test
    public void resizeImageDefaultsWidthAndKeepsExistingDest() throws Exception {
        String dest = tmp.getRoot().getPath() + "/out/dest.png";
        new PicUtil().resizeImage(source("png"), dest, 0);
        // A width of 0 yields a picture 176 wide.
        assertEquals(176, ImageIO.read(new File(dest)).getWidth());

        String kept = tmp.newFile("kept.png").getPath();
        assertEquals(kept, new PicUtil().resizeImage(source("png"), kept, 20));
        // kept starts empty, so a length of 0 shows that an existing dest is returned without
        // being written.
        assertEquals(0, new File(kept).length());
    }
}
