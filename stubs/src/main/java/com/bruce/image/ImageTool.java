/*
 * Stand-in for the com.bruce.image tools, which no registry serves: the body that PngTool, GifTool
 * and JpgTool share. It reads src, draws it at width x height and writes dest in the given format.
 * The size limit that callers pass is not acted on.
 */
package com.bruce.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

class ImageTool {
    static void transferImage(String src, String dest, int width, int height, String format) throws IOException {
        BufferedImage img = ImageIO.read(new File(src));
        if (img == null)
            throw new IOException("Cannot read image " + src);
        BufferedImage img2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img2.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(img, 0, 0, width, height, null);
        g.dispose();
        if (!ImageIO.write(img2, format, new File(dest)))
            throw new IOException("No " + format + " writer");
    }
}
