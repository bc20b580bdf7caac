/*
 * Tests ImageUtils colour quantizing, reading from files and HTTP with a cache folder, writing by
 * file extension, and scaling, all on a small picture of reds above blues. Quantized output must
 * be indexed and, when the palette has room, identical to the source. Reads and writes are checked
 * for leftover file handles through /proc/self/fd, including on failure paths. Bad format names
 * and colour counts must raise exceptions. A throwaway HTTP server on a free port serves a PNG for
 * the URL case.
 */
package com.zentezo.wap.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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

    /** This process's open handles on the file, read from Linux's /proc/self/fd. */
    static int handles(File file) throws IOException {
        int n = 0;
        for (File fd : new File("/proc/self/fd").listFiles())
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) n++;
        return n;
    }

    @Test
    public void quantizeKeepsFewColoursAndReducesMany() throws Exception {
        BufferedImage img = redsAndBlues();
        // The default colour count leaves room for all 32 colours, so the palette holds each one
        // and every pixel keeps its value.
        BufferedImage kept = ImageUtils.quantize(img);
        assertEquals(BufferedImage.TYPE_BYTE_INDEXED, kept.getType());
        assertEquals(32, ((IndexColorModel) kept.getColorModel()).getMapSize());
        assertSamePixels(img, kept);

        // In Quantize, blue is measured before red, and both span 0 to 215. Only a strictly wider
        // range replaces the first, so the box is sorted by blue. The running weight reaches half
        // of 128 after the 16 reds, so the cut falls between reds and blues.
        BufferedImage two = ImageUtils.quantize(img, 2);
        assertEquals(2, ((IndexColorModel) two.getColorModel()).getMapSize());
        // The palette is made from the picture: a mean red and a mean blue.
        for (int x = 0; x < 16; x++) {
            // Each box's mean is (200 + ... + 215) / 16 = 207.5, truncated to 207, which is 0xCF;
            // getRGB adds full alpha.
            assertEquals(0xFFCF0000, two.getRGB(x, 0));
            assertEquals(0xFF0000CF, two.getRGB(x, 7));
        }
    }

    @Test
    public void writeGifReadsBack() throws Exception {
        BufferedImage img = redsAndBlues();
        String name = new File(tmp.getRoot(), "out.gif").getPath();
        ImageUtils.write(ImageUtils.quantize(img), name);
        // GIF keeps an indexed picture exactly, so the read-back pixels equal the original's.
        assertSamePixels(img, ImageIO.read(new File(name)));
        assertEquals(0, handles(new File(name)));
    }

    @Test
    public void readsFromFileAndHttp() throws Exception {
        BufferedImage img = redsAndBlues();
        File file = new File(tmp.getRoot(), "a.png");
        ImageIO.write(img, "png", file);
        String cache = tmp.newFolder("cache").getPath();
        assertSamePixels(img, ImageUtils.read(file.getPath(), cache));
        assertEquals(0, handles(file));
        // A file that does not decode is released too, and so is the reader.
        File bad = new File(tmp.getRoot(), "bad.png");
        Files.write(bad.toPath(), "not a picture".getBytes());
        // Passing the reader in lets the test check afterwards that its input was cleared.
        ImageReader reader = ImageUtils.getReader("png");
        try {
            ImageUtils.read(reader, bad.getPath(), cache);
            fail();
        } catch (IOException e) {
        }
        assertEquals(0, handles(bad));
        assertNull(reader.getInput());
        // So is the file when the cache folder is missing.
        try {
            ImageUtils.read(file.getPath(), new File(tmp.getRoot(), "none").getPath());
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals(0, handles(file));

        final byte[] png = Files.readAllBytes(file.toPath());
        // Port 0 lets the system pick a free port, and the handler sends the PNG bytes for any
        // path.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/pet/a.png";
            assertSamePixels(img, ImageUtils.read(url, cache));
        } finally {
            // Stopping the server in finally keeps it from outliving a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void writesByExtension() throws Exception {
        BufferedImage img = redsAndBlues();
        String png = new File(tmp.getRoot(), "a.png").getPath();
        ImageUtils.write(img, png);
        assertSamePixels(img, ImageIO.read(new File(png)));
        String jpg = new File(tmp.getRoot(), "a.jpg").getPath();
        ImageUtils.write(img, jpg);
        // JPEG is lossy, so only the format and width are checked, not the pixels.
        assertEquals("jpeg", PicUtilTest.formatOf(new File(jpg)));
        assertEquals(16, ImageIO.read(new File(jpg)).getWidth());

        assertEquals("png", ImageUtils.getReader("png").getFormatName());
        try {
            ImageUtils.getReader("xyz");
            fail();
        } catch (IOException e) {
        }
        try {
            ImageUtils.getWriter("xyz");
            fail();
        } catch (IOException e) {
        }
        // The only dot lies in the folder name, so the name has no extension.
        try {
            ImageUtils.write(img, new File(tmp.newFolder("dir.png"), "a").getPath());
            fail();
        } catch (IOException e) {
        }
    }

    @Test
    public void scalesWithBothInterpolations() throws Exception {
        // The scaling input is the indexed quantized picture, so the result type shows the output
        // is converted to RGB.
        BufferedImage img = ImageUtils.quantize(redsAndBlues());
        // Scaling to the current size returns the same instance.
        assertSame(img, ImageUtils.scale(img, 16, 8, true));
        BufferedImage nearest = ImageUtils.scale(img, 32, 16, false);
        assertEquals(BufferedImage.TYPE_INT_RGB, nearest.getType());
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 16; x++)
                assertEquals(img.getRGB(x, y), nearest.getRGB(2 * x + 1, 2 * y + 1));
        BufferedImage bicubic = ImageUtils.scale(img, 32, 16, true);
        assertEquals(32, bicubic.getWidth());
        assertEquals(16, bicubic.getHeight());
        // Rows 2 and 13 lie well inside the red and blue halves, so bicubic blending keeps those
        // channels near the 200 to 215 range.
        assertTrue(new Color(bicubic.getRGB(10, 2)).getRed() > 190);
        assertTrue(new Color(bicubic.getRGB(10, 13)).getBlue() > 190);
    }

    @Test
    public void quantizeRefusesBadColourCounts() throws Exception {
        // 0 and 257 lie just outside 1 to 256; a byte index can address at most 256 palette
        // entries.
        for (int count : new int[] { 0, 257 }) {
            try {
                ImageUtils.quantize(redsAndBlues(), count);
                fail();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
