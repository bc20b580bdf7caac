/*
 * Stand-in for net.jmge.gif.Gif89Encoder, which no registry serves. Only the members that
 * ImageUtils calls are here; encode hands on to the JDK's ImageIO GIF writer.
 */
package net.jmge.gif;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Gif89Encoder {
    private BufferedImage frame;

    public void addFrame(BufferedImage img) {
        frame = img;
    }

    /**
     * Writes the frame as a GIF and flushes the stream, leaving it open.
     */
    public void encode(OutputStream out) throws IOException {
        if (!ImageIO.write(frame, "gif", out))
            throw new IOException("No GIF writer for this image");
        out.flush();
    }
}
