/*
 * Tests JPEGAdapter on a gradient JPEG. Reading gives an image array, recompressing at lower
 * quality gives fewer bytes, both outputs are JPEG, and writing stores the bytes unchanged. For
 * missing or undecodable files, readImage returns null rather than throwing.
 */
package com.zentezo.wap.core.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JPEGAdapterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recompressesAtLowerQualityToFewerBytes() throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | (x * y) & 0xFF);
		File src = new File(tmp.getRoot(), "src.jpg");
		ImageIO.write(img, "jpeg", src);

		JPEGAdapter adapter = new JPEGAdapter();
		BufferedImage[] image = adapter.readImage(src.getPath());
		assertEquals(64, image[0].getWidth());
		byte[] high = adapter.compressImage(image, 0.9f);
		byte[] low = adapter.compressImage(image, 0.1f);
		// Quality 0.1 must give a smaller encoding than 0.9.
		assertTrue(low.length < high.length);
		assertEquals("jpeg", PicUtilTest.formatOf(new ByteArrayInputStream(high)));
		assertEquals("jpeg", PicUtilTest.formatOf(new ByteArrayInputStream(low)));

		File out = new File(tmp.getRoot(), "out.jpg");
		adapter.writeImage(low, out.getPath());
		// writeImage stores the given bytes exactly as they are.
		assertArrayEquals(low, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void readImageGivesNullForMissingAndNonPictureFiles() throws Exception {
		JPEGAdapter adapter = new JPEGAdapter();
		assertNull(adapter.readImage(new File(tmp.getRoot(), "none.jpg").getPath()));
		File text = tmp.newFile("text.jpg");
		Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
		assertNull(adapter.readImage(text.getPath()));
	}
}
