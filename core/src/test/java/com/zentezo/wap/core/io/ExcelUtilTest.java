/*
 * Writes a two-sheet workbook with ExcelUtil.createXSL and parses it back, checking how each typed
 * cell reads as text. The map links sheet names to rows, and each cell is either a plain string or
 * a value paired with a type code.
 */
package com.zentezo.wap.core.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAndParsesSheets() throws Exception {
		// Type codes: 0 number, 1 string, 2 formula, 3 blank, 4 boolean.
		List row0 = Arrays.asList("text", new String[] { "5", "0" }, new String[] { "TRUE", "4" },
				new String[] { "1+2", "2" }, new String[] { "", "3" }, null, "end");
		Map map = new HashMap();
		map.put("one", Arrays.asList(row0, null, Arrays.asList(null, "b")));
		map.put("two", Arrays.asList(Arrays.asList((Object) new String[] { "x", "1" })));
		String path = new File(tmp.getRoot(), "a.xls").getPath();
		ExcelUtil.createXSL(map, path);

		Map<String, List> sheets = ExcelUtil.parser(path);
		assertEquals(2, sheets.size());
		// The null row is skipped, and the absent first cell of the last row reads as "".
		assertEquals(Arrays.asList(Arrays.asList("text", "5.0", "true", "", "", "", "end"),
				Arrays.asList("", "b")), sheets.get("one"));
		assertEquals(Arrays.asList(Arrays.asList("x")), sheets.get("two"));
		// A missing file parses to an empty map rather than throwing.
		assertTrue(ExcelUtil.parser(new File(tmp.getRoot(), "none.xls").getPath()).isEmpty());
	}

}
