/*
 * Static helpers read an image into a BufferedImage, resize it onto an RGB canvas, reduce it to an
 * indexed palette and write it out. Reading opens either an HTTP stream or a local file and goes
 * through an ImageIO file cache in a caller-given temp directory. Writing picks a format from the
 * file extension: GIF goes through Gif89Encoder, and every other format goes through the first
 * ImageIO writer registered for that extension. Each shared reader or writer is locked while in
 * use and reset afterwards, so one instance can be reused across calls.
 */
package com.zentezo.wap.core.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.NoSuchElementException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileCacheImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import net.jmge.gif.Gif89Encoder;

public class ImageUtils {
    static {
        // Runs once when the class is loaded, so the property is in place before any method here
        // uses AWT classes.
        System.setProperty("java.awt.headless","true");
    }

    /**
     * Every member is static; the constructor is protected, so the class can be subclassed but is
     * not meant to be created directly.
     */
    protected ImageUtils() {
    }

    /**
     * Get the extension of a file.
     */
    private final static String getExtension(String fileName) {
        int lastSeparator = fileName.lastIndexOf(File.separatorChar);
        int lastDot = fileName.lastIndexOf('.');

        // A dot before the last separator belongs to a directory name. With '/' as separator,
        // "dir.v1/file" gives "" and "a/b.png" gives "png".
        if (lastDot == -1 || (lastSeparator != -1 && lastDot < lastSeparator))
            return "";

        return fileName.substring(lastDot+1);
    }

    /**
     * Get an ImageReader for the specified extension.
     */
    public final static ImageReader getReader(String ext) throws IOException {
        try {
            // ImageIO returns an iterator, and next() throws NoSuchElementException when no plugin
            // matches; that exception becomes an IOException naming the extension.
            return ImageIO.getImageReadersByFormatName(ext).next();
        } catch(NoSuchElementException e) {
            throw new IOException("No image reader found for extension "+ext);
        }
    }

    /**
     * Get an ImageWriter for the specified extension.
     */
    public final static ImageWriter getWriter(String ext) throws IOException {
        try {
            return ImageIO.getImageWritersByFormatName(ext).next();
        } catch (NoSuchElementException e) {
            throw new IOException("No image writer found for extension "+ext);
        }
    }

    /**
     * Read the specified filename into a BufferedImage.
     */
    public final static BufferedImage read(String url,String strTempDir) throws IOException {
        String ext = getExtension(url);
        // The reader is chosen from the extension of the path or URL, not from the file contents.
        return read(getReader(ext),url,strTempDir);
    }

    /**
     * Read the specified filename into a BufferedImage, using specified reader.
     */
    public final static BufferedImage read(ImageReader reader,String url,String strTempDir) throws IOException {
        ImageInputStream in = null;
        InputStream source = null;
        if ( url.toUpperCase().indexOf("HTTP://") == 0 ) {
            source = new URL(url).openStream();
        } else {
            source = new FileInputStream(new File(url));
        }
        // Closing the cache stream leaves the source open, so the source is closed below, also
        // when the cache stream cannot be made.
        try {
            in = new FileCacheImageInputStream(source, new File(strTempDir));

            // The lock keeps concurrent callers that share one reader from interleaving setInput
            // and read; reset in the finally clears the input so the reader can be reused.
            synchronized(reader) {
                try {
                    reader.setInput(in);
                    // Only the first image, index 0, is decoded, so later frames of a multi-frame
                    // file are ignored.
                    return reader.read(0);
                } finally {
                    in.close();
                    reader.reset();
                }
            }
        } finally {
            source.close();
        }
    }

    /**
     * Write the image into the specified filename.
     */
    public final static void write(BufferedImage img, String fileName) throws IOException {
        String ext = getExtension(fileName);
        // Matching on the upper-cased extension makes "gif" and "GIF" both take the Gif89Encoder
        // path.
        if ( ext.toUpperCase().endsWith("GIF") ) {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
            try {
                Gif89Encoder ge = new Gif89Encoder();
                ge.addFrame(img);
                ge.encode(out);
            } finally {
                out.close();
            }
        } else {
            write(getWriter(ext), img, fileName);
        }
    }

    /**
     * Write the image into the specified filename, using the specified writer.
     */
    public final static void write(ImageWriter writer, BufferedImage img, String fileName) throws IOException {
        // The file is created before the lock is taken; the finally closes it and resets the
        // writer even when encoding fails.
        ImageOutputStream out = new FileImageOutputStream(new File(fileName));
        synchronized(writer) {
            try {
                writer.setOutput(out);
                writer.write(img);
                out.flush();
            } finally {
                out.close();
                writer.reset();
            }
        }
    }

    /**
     * Scale the image to the specified width and height. If bicubic is true, a
     * BICUBIC algorithm is used. Otherwise a NEAREST NEIHGBOUR is used.
     */
    public final static BufferedImage scale(BufferedImage img, int width, int height, boolean bicubic) throws IOException {
        // A request for the current size returns the same instance rather than a copy.
        if ((img.getWidth() == width) && (img.getHeight() == height)) return img;

        // TYPE_INT_RGB has no alpha channel, so any transparency in the source is lost.
        BufferedImage img2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img2.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, bicubic?RenderingHints.VALUE_INTERPOLATION_BICUBIC:RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // The whole source is stretched to exactly width by height, so the aspect ratio is kept
        // only if the caller computes matching sizes.
        g.drawImage(img, 0,0,width,height,null);
        return img2;
    }

    /**
     * Quantize the image to 256 colors
     */
    public final static BufferedImage quantize(BufferedImage img) throws IOException {
        return quantize(img, 256);
    }

    /**
     * Quantize the image to the specified number of colors
     */
    public final static BufferedImage quantize(BufferedImage img, int nbColors) throws IOException {
        // The palette is stored in 8-bit indices, so only 1 to 256 colours fit.
        if (nbColors <= 0 || nbColors > 256) throw new IllegalArgumentException("Invalid number of colors");

        // With forceRGB true, the grabber converts every pixel to a default-RGB int, laid out row
        // by row.
        PixelGrabber grabber = new PixelGrabber(img,0,0,img.getWidth(),img.getHeight(),true);
        try {
            if(!grabber.grabPixels()) {
                throw new IOException("Cannot grab pixels");
            }
        } catch (InterruptedException e) {
            throw new IOException("Cannot grab pixels");
        }
        int pixels[] = (int [])grabber.getPixels();

        // Quantize.quantizeImage receives the pixel array and the colour count, and the returned
        // array becomes the palette.
        int cmap[] = Quantize.quantizeImage(pixels, nbColors);
        // An 8-bit model with cmap.length entries, no alpha, and -1 meaning no transparent index.
        IndexColorModel model = new IndexColorModel(8, cmap.length,cmap,0,false,-1,DataBuffer.TYPE_BYTE);
        BufferedImage img2= new BufferedImage(img.getWidth(),img.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, model);
        byte data[] = new byte[pixels.length];

        // The low byte of each pixels entry is used as its palette index, keeping the same
        // row-major order as the grab.
        for (int i=0; i< data.length; i++) data[i] = (byte)pixels[i];
        img2.getRaster().setDataElements(0,0,img.getWidth(),img.getHeight(),data);

        return img2;
    }

    /**
     * Sample chain: read, scale to 80 by 48 with bicubic interpolation, reduce to 256 colours, and
     * write a GIF.
     */
    public static void main(String args[]) throws Exception {
        BufferedImage img = read("http://localhost:9090/pet/images/1.gif","./tmp");
        BufferedImage img2 = scale(img,80,48,true);
        BufferedImage img3 = quantize(img2);
        write(img3,"out.gif");
    }
}
