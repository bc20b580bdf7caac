/*
 * Loads an image file fully into memory, decodes it with the first ImageIO reader that recognises
 * its bytes, re-encodes it as JPEG at a chosen quality into a byte array, and copies those bytes
 * to a file. Failures are swallowed: readImage and compressImage return null on any exception, and
 * writeImage just returns. main encodes one input at five qualities from 1.0 down to 0.0.
 */
package com.zentezo.wap.core.image;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public class JPEGAdapter {
	public BufferedImage[] readImage(String url)
	{
		try {
			BufferedInputStream bis = null;
			byte imageData[] = null;
			byte buffer[] = new byte[4096];
			int size=0;
			
			// The whole file is copied into a byte array in 4096-byte chunks before decoding.
			bis = new BufferedInputStream(new FileInputStream(url));
			ByteArrayOutputStream baos = new ByteArrayOutputStream(10000);
			BufferedOutputStream bos = new BufferedOutputStream(baos);
			while( (size = bis.read(buffer)) != -1 ){
				bos.write(buffer, 0, size);
			}
			bos.flush();
			baos.flush();
			bos.close();
			baos.close();
			bis.close();

			// ByteArrayOutputStream keeps its contents after close, so toByteArray still returns
			// the full data.
			imageData = baos.toByteArray();

			ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(imageData));
			ImageReader reader = null;
			// The reader is chosen by inspecting the stream contents, not the file name.
			Iterator   iter = ImageIO.getImageReaders(iis);
			if (iter.hasNext())
				reader =(ImageReader)iter.next();
			else
			{
				throw new IOException("unsupported image format, no reader available");
			}
			reader.setInput(iis);
			// One decoded image is wrapped in a single-element array, the shape compressImage
			// expects.
			BufferedImage[] result = new BufferedImage[1];
			result[0] = reader.read(0);

			return result;
		}
		catch (Exception e)
		{
			// Any failure, including a missing file or an unreadable format, yields null, so
			// callers must check before using the result.
			return null;
		}
	}
	
	public byte[] compressImage(BufferedImage[] imageData, float compressionQuality)
	{
		try {
			Iterator iter = ImageIO.getImageWritersByFormatName("jpg");
			if (!iter.hasNext())
			{
				throw new IOException("no JPEG writer available");
			}
			ImageWriter writer = (ImageWriter)iter.next();

			ImageWriteParam iwparam = new JPEGImageWriteParam(Locale.getDefault());
			// Explicit mode must be set before setCompressionQuality, otherwise ImageWriteParam
			// throws IllegalStateException.
			iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT); 
			// Quality must be in 0.0 to 1.0; any other value throws, and the catch below turns
			// that into a null return.
			iwparam.setCompressionQuality(compressionQuality);
			
			ByteArrayOutputStream os = new ByteArrayOutputStream(10000);
			ImageOutputStream ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);
			// Only the first array element is encoded, with no thumbnails or metadata.
			writer.write(null, new IIOImage(imageData[0],null,null), iwparam);
			
			ios.flush();
			// Flushing before close makes sure every encoded byte has reached os before it is read
			// back.
			writer.dispose();
			ios.close();
			
			os.close();
			return os.toByteArray(); //处理完毕,压缩过的JPEG流
		}catch (Exception e)
		{
			return null;
		}
			
	}
	
	/**
	 * A null array or an unwritable path throws inside the try and is silently ignored.
	 */
	public void writeImage(byte[] image, String fileName)
	{
		try {
			BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(image));
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));
			byte buffer[] = new byte[4096];
			int size=0;
			
			while( (size = bis.read(buffer)) != -1 ){
				bos.write(buffer, 0, size);
			}
			
			bos.flush();
			bos.close();
			bis.close();
			
		}catch (Exception e)
		{
			
		}
	}

	public static void main(String[] args)
	{
		JPEGAdapter adapter = new JPEGAdapter();
		String inputFile = "jpegadapter.jpg";
		String outputFile = "comperssquality";
		float compressQuality[] = {1.0f, 0.9f, 0.6f, 0.2f, 0.0f};
		String outputExt[] = {"-1.0.jpg", "-0.9.jpg", "-0.6.jpg", "-0.2.jpg", "-0.0.jpg"};
		
		BufferedImage image[] = adapter.readImage(inputFile);
		byte imagebyte[] = null;
		
		int length = compressQuality.length;
		for(int i=0;i<length;i++)
		{
			// If readImage returned null, compressImage also returns null and the following write
			// fails silently, so no files are produced.
			imagebyte = adapter.compressImage(image, compressQuality[i]);
			// For example, index 1 writes "comperssquality-0.9.jpg".
			adapter.writeImage(imagebyte, outputFile + outputExt[i]);
		}
	}
	
}
