/*
 * Converts between legacy binary Excel workbooks, read through HSSF, and plain collections. parser
 * walks every sheet, row and cell and turns each cell into a string, giving a map from sheet name
 * to a list of rows, each a list of strings. createXSL goes the other way: it builds one sheet per
 * map key and one row per list entry. Each cell is given either as a plain string or as a
 * two-element array holding the value text and a numeric cell-type code. Errors in either
 * direction are printed and swallowed, so callers get partial results rather than exceptions.
 */
package com.zentezo.wap.core.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelUtil {

	/**
	 * excel 解析成map
	 * 
	 * @param path
	 *            路径
	 * @return
	 */
	public static Map<String, List> parser(String path) {
		// This is a HashMap, so the returned sheets come back in no fixed order rather than in
		// workbook order. If opening or reading fails, the stack trace is printed and the sheets
		// read so far are returned.
		Map sheets = new HashMap();
		try {
			HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(path));

			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				if (null != workbook.getSheetAt(i)) {
					List list = getSheet(workbook.getSheetAt(i));
					sheets.put(workbook.getSheetName(i), list);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sheets;

	}

	/*
	 * 转化excel 中的 sheet
	 */
	@SuppressWarnings("static-access")
	private static List<List> getSheet(HSSFSheet sheet) {
		List rows = new ArrayList();
		try {

			// Null rows are skipped rather than padded, so once gaps exist a row's list index is
			// not its sheet row number. Writing the list back with createSheet closes those gaps.
			for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {

				if (null != sheet.getRow(i)) {

					rows.add(getRow(sheet.getRow(i)));
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rows;

	}

	/*
	 * 转化excel 中的 row
	 */
	private static List<String> getRow(HSSFRow row) {
		// Missing cells become "", so list index i equals column index i for every column from 0
		// through getLastCellNum inclusive.
		List cells = new ArrayList();
		try {
			for (short i = 0; i <= row.getLastCellNum(); i++) {

				if (null != row.getCell(i)) {
					HSSFCell cell = row.getCell(i);

					switch (cell.getCellType()) {
					case HSSFCell.CELL_TYPE_NUMERIC:

						// Numbers are rendered as Double text, so a cell holding 3 reads back as
						// "3.0".
						cells.add(i, String.valueOf(new Double(cell
								.getNumericCellValue())));

						break;
					case HSSFCell.CELL_TYPE_STRING:

						cells.add(i, cell.getStringCellValue());
						break;

					case HSSFCell.CELL_TYPE_BLANK:

						cells.add(i, cell.getStringCellValue());
						break;
					case HSSFCell.CELL_TYPE_BOOLEAN:

						cells.add(i, String.valueOf(cell
								.getBooleanCellValue()));
						break;
					case HSSFCell.CELL_TYPE_ERROR:

						cells.add(i, String.valueOf(cell
								.getErrorCellValue()));
						break;
					default:

						cells.add(i, "");
						break;
					}
				} else {
					cells.add(i, "");

				}

			}

		} catch (Exception ex) {

			// A failure part way through a row is printed, and the cells read so far are still
			// returned.
			ex.printStackTrace();
		}

		return cells;

	}

	/**
	 * 
	 * @Title: createXSL
	 * @Description: 把map转換成excel文件
	 * @param @param map map集合
	 * @param @param path 生成excel路径 
	 * @return void 返回类型 
	 * @throws
	 */
	public static void createXSL(Map map, String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			createXSL(map, out);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Writes the whole workbook to the stream and then closes it; the path overload also closes
	 * the same stream through try-with-resources.
	 */
	private static void createXSL(Map map, OutputStream out) {
		HSSFWorkbook workbook = new HSSFWorkbook();

		for (String sheetName : (Set<String>) map.keySet()) {
			List sheetList = (List) map.get(sheetName);

			createSheet(workbook.createSheet(sheetName), sheetList);
		}

		try {
			workbook.write(out);

			out.close();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * A null entry creates no row, but i still advances, so later rows keep their positions.
	 */
	private static void createSheet(HSSFSheet sheet, List rowMap) {
		for (int i = 0; i < rowMap.size(); i++) {
			Object object = rowMap.get(i);
			if (object != null) {
				List rowList = (List) object;

				createRow(sheet.createRow(i), rowList);

			} else {
				continue;
			}
		}
	}

	private static void createRow(HSSFRow row, List cellList) {
		for (short i = 0; i < cellList.size(); i++) {
			Object object = cellList.get(i);
			if (object != null) {
				HSSFCell cell = row.createCell(i);

				// Marks the cell's text for UTF-16 storage so that non-Latin strings keep their
				// characters.
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);

				if (object instanceof String[]) {

					String[] str = (String[]) object;
					// The array is read as [value, typeCode]. If the code is missing or not an
					// integer, the cell keeps the error type; for example, {"x","oops"} becomes an
					// error cell.
					int type = HSSFCell.CELL_TYPE_ERROR;
					// str.length==2
					try {
						type = Integer.parseInt(str[1]);
					} catch (Exception ex) {
					}

					cell.setCellType(type);

					switch (type) {

					case HSSFCell.CELL_TYPE_STRING:

						cell.setCellValue(str[0]);
						break;
					case HSSFCell.CELL_TYPE_BLANK:

						break;
					case HSSFCell.CELL_TYPE_FORMULA:

						cell.setCellFormula(str[0]);

						break;
					case HSSFCell.CELL_TYPE_NUMERIC:

						cell.setCellValue(Double.parseDouble(str[0]));

						break;
					case HSSFCell.CELL_TYPE_BOOLEAN:

						cell.setCellValue(new Boolean(str[0]).booleanValue());

						break;
					case HSSFCell.CELL_TYPE_ERROR:

						// The stored error code is the first byte of the value's bytes in the
						// platform default charset.
						cell.setCellErrorValue(str[0].getBytes()[0]);

						break;

					default:

						cell.setCellValue(str[0]);

						break;
					}

				} else {

					// Any other non-null element is cast to String, so elements must be String or
					// String[].
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);

					cell.setCellValue((String) object);
				}

			} else {

				continue;

			}

		}

	}

}
