/*
 * Static helpers over java.io and java.nio for whole-file text writing and reading in a given or
 * default charset, directory creation, renaming, copying, and recursive deletion or copying of
 * trees. Most failures are rethrown as a plain Exception carrying the cause or a message; remove
 * reports only through its boolean. copyDir builds on makeDir and copyFile and recurses into each
 * subdirectory.
 */
package com.zentezo.wap.core.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	/**
	 *
	 * @param aFile String 要写入到的文件
	 * @param content String 要写入的内容
	 * @param encoding String 字符编码
	 */

	public static void createFile(String aFile, String content, String encoding) throws Exception {
		OutputStreamWriter osWriter = null;
		PrintWriter pw = null;
		try {
			// A null encoding uses the platform default charset. An existing file is truncated and
			// replaced.
			if (encoding == null) {
				osWriter = new OutputStreamWriter(new FileOutputStream(aFile));
			} else {
				osWriter = new OutputStreamWriter(new FileOutputStream(aFile), encoding);
			}
			pw = new PrintWriter(osWriter);
			pw.print(content);
		} catch (Exception e) {
			// Wraps any failure, including an unsupported encoding name, so callers see only
			// Exception with the original as its cause.
			throw new Exception(e);
		} finally {
			if (pw != null)
				pw.close();
			if (osWriter != null)
				osWriter.close();
		}
	}

	/**
	 * 把文件从一个地方移动到另外一个地方.
	 *
	 * @param oldPath String 移动前的路径
	 * @param newPath String 移动后的路径
	 */
	public static void move(String oldPath, String newPath) throws Exception {
		File f1 = new File(oldPath);
		File f2 = new File(newPath);
		try {
			// renameTo signals failure by returning false, not by throwing.
			if (!f1.renameTo(f2)) {
				// This is caught just below, and its message is appended to the text naming both
				// paths.
				throw new Exception(" failed");
			}
		} catch (Exception e) {
			throw new Exception("Can not mv" + oldPath + " to " + newPath + e.getMessage());

		}
	}

	public static void makeDir(String dirName) throws Exception {
		File dir = new File(dirName);
		// A path that already exists, whether a directory or not, is accepted with no further
		// check.
		if (!dir.exists()) {
			try {
				if (!dir.mkdirs()) {
					throw new Exception();
				}
			} catch (Exception e) {
				throw new Exception("Can not mkdir :" + dirName + " Maybe include special charactor!");
			}
		}

	}

	public static String readFile(String aFile, String encoding) throws Exception {
		int cnt;
		char[] buf = new char[4096];
		StringBuffer content = new StringBuffer(4096);
		InputStreamReader fr = null;
		BufferedReader reader = null;
		try {
			if (encoding != null) {
				fr = new InputStreamReader(new FileInputStream(aFile), encoding);
			} else {
				fr = new InputStreamReader(new FileInputStream(aFile));

			}
			reader = new BufferedReader(fr);
			// Reads 4096 characters at a time until read returns -1, so the whole file ends up
			// held in memory.
			while ((cnt = reader.read(buf)) > -1) {
				content.append(buf, 0, cnt);
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (fr != null) {
				fr.close();
			}
		}
		return content.toString();
	}

	public static boolean remove(String path) {
		File root = new File(path);
		// Children are deleted depth-first because File.delete fails on a directory that still has
		// entries. The returned value reflects only the root's own deletion, not the children's.
		if (root.isDirectory()) {
			File[] files = root.listFiles();

			for (File file : files) {
				remove(file.getAbsolutePath());
			}
		}
		return root.delete();
	}

	public static void copyFile(String source, String target) throws Exception {
		File sourceFile = new File(source);
		if (!sourceFile.exists()) {
			throw new Exception(source + " file is  not exist");
		}
		// The bytes are copied unchanged, and an existing target is overwritten.
		Files.copy(sourceFile.toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copyDir(String source, String target) throws Exception {
		File sourceDir = new File(source);
		if (!sourceDir.isDirectory()) {
			throw new Exception(source + " is  not a Directory");
		}
		// The target directory is created before any copying. Each subdirectory is handled by
		// recursing with the same name placed under target.
		makeDir(target);
		File[] files = sourceDir.listFiles();
		// 递归处理
		for (File file : files) {
			if (file.isDirectory()) {
				copyDir(file.getAbsolutePath(), target + File.separator + file.getName());
			} else {
				copyFile(file.getAbsolutePath(), target + File.separator + file.getName());
			}
		}
	}

}
