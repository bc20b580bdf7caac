/*
 * Tests FileUtil inside a fresh temporary folder. It covers writing and reading text in a named or
 * null encoding, byte-exact copying, and recursive copy, move and removal of trees. It also checks
 * the exceptions raised for failed copies, moves and directory creation.
 */
package com.zentezo.wap.core.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private static byte[] allBytes() {
		// Every byte value from 0 to 255 appears once, so any text decoding or re-encoding during
		// a copy would change the result.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		return bytes;
	}

	@Test
	public void createsAndReadsFiles() throws Exception {
		FileUtil.createFile(path("a.txt"), "中文", "UTF-8");
		assertEquals("中文", FileUtil.readFile(path("a.txt"), "UTF-8"));
		// 中文 takes three bytes per character in UTF-8, so a length of six shows the named encoding
		// was used.
		assertEquals(6, new File(path("a.txt")).length());
		FileUtil.createFile(path("b.txt"), "plain", null);
		assertEquals("plain", FileUtil.readFile(path("b.txt"), null));
	}

	@Test
	public void copiesBytes() throws Exception {
		Files.write(new File(path("a.bin")).toPath(), allBytes());
		FileUtil.createFile(path("b.bin"), "old content", null);
		// The target already exists, and the copy must replace it.
		FileUtil.copyFile(path("a.bin"), path("b.bin"));
		assertArrayEquals(allBytes(), Files.readAllBytes(new File(path("b.bin")).toPath()));
		try {
			FileUtil.copyFile(path("none"), path("c.bin"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith("file is  not exist"));
		}
	}

	@Test
	public void copiesMovesAndRemovesTrees() throws Exception {
		// One call creates both levels of the nested path.
		FileUtil.makeDir(path("src/sub"));
		Files.write(new File(path("src/sub/a.bin")).toPath(), allBytes());
		FileUtil.createFile(path("src/b.txt"), "b", null);

		FileUtil.copyDir(path("src"), path("copy"));
		assertArrayEquals(allBytes(), Files.readAllBytes(new File(path("copy/sub/a.bin")).toPath()));
		assertEquals("b", FileUtil.readFile(path("copy/b.txt"), null));

		// Move must take the whole tree and leave no source behind.
		FileUtil.move(path("copy"), path("moved"));
		assertFalse(new File(path("copy")).exists());
		assertEquals("b", FileUtil.readFile(path("moved/b.txt"), null));

		// remove deletes a tree that still holds files and returns true.
		assertTrue(FileUtil.remove(path("moved")));
		assertFalse(new File(path("moved")).exists());
	}

	@Test
	public void reportsFailedMoveAndMkdir() throws Exception {
		FileUtil.createFile(path("file"), "", null);
		try {
			FileUtil.move(path("none"), path("other"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Can not mv"));
		}
		try {
			// A parent that is a plain file makes directory creation fail with an exception, not a
			// false return.
			FileUtil.makeDir(path("file/dir"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Can not mkdir"));
		}
	}

}
