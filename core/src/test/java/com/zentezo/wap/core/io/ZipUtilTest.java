/*
 * Tests ZipUtil round trips. A folder or a single file is packed in two destination modes, the
 * entry names are listed, the archive is unpacked in two modes, and the zip's file handle must be
 * released afterwards. A second test shows that entries whose names climb out of the target with
 * ../ are skipped.
 */
package com.zentezo.wap.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private static List<String> entries(String zip) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipFile zf = new ZipFile(zip);
		for (Enumeration<? extends ZipEntry> e = zf.entries(); e.hasMoreElements();) {
			names.add(e.nextElement().getName());
		}
		zf.close();
		// Entry order inside the zip is not asserted, so the names are sorted before comparing.
		Collections.sort(names);
		return names;
	}

	/** This process's open handles on the file, read from Linux's /proc/self/fd. */
	private static int handles(File file) throws IOException {
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) n++;
		return n;
	}

	@Test
	public void zipsAndUnzipsInBothModes() throws Exception {
		FileUtil.makeDir(path("src/excel/sub"));
		FileUtil.createFile(path("src/excel/a.txt"), "a", null);
		FileUtil.createFile(path("src/excel/sub/b.txt"), "b", null);

		// Mode 1 writes destination + ".zip"; another mode writes destination/<name>.zip.
		ZipUtil.zipFile(path("src/excel"), path("out/pack"), 1);
		ZipUtil.zipFile(path("src/excel"), path("out"), 2);
		ZipUtil.zipFile(path("src/excel/a.txt"), path("out"), 2);
		// A folder's entries keep the folder's own name as a prefix, while a lone file is stored
		// under its bare name. The single file's .zip name drops its .txt extension.
		assertEquals("[excel/a.txt, excel/sub/b.txt]", entries(path("out/pack.zip")).toString());
		assertEquals("[excel/a.txt, excel/sub/b.txt]", entries(path("out/excel.zip")).toString());
		assertEquals("[a.txt]", entries(path("out/a.zip")).toString());

		// Mode 1 unpacks into the directory; another mode into a folder named after the zip.
		ZipUtil.unZipFile(path("out/pack.zip"), path("un"), 1);
		// Both unpacks go into un without clashing, because mode 2 adds a pack folder.
		ZipUtil.unZipFile(path("out/pack.zip"), path("un"), 2);
		assertEquals("b", FileUtil.readFile(path("un/excel/sub/b.txt"), null));
		assertEquals("b", FileUtil.readFile(path("un/pack/excel/sub/b.txt"), null));
		// No descriptor on the zip stays open after both unpacks.
		assertEquals(0, handles(new File(path("out/pack.zip"))));
	}

	@Test
	public void skipsEntriesOutsideTheDirectory() throws Exception {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path("evil.zip")));
		zos.putNextEntry(new ZipEntry("../x"));
		zos.write('x');
		zos.putNextEntry(new ZipEntry("ok.txt"));
		zos.write('o');
		zos.close();

		// The ../x entry would land at the temporary root as x. It is skipped, and the later
		// ok.txt entry is still extracted.
		ZipUtil.unZipFile(path("evil.zip"), path("out"), 1);
		assertEquals("o", FileUtil.readFile(path("out/ok.txt"), null));
		assertFalse(new File(path("x")).exists());
	}

}
