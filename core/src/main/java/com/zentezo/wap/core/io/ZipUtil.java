package com.zentezo.wap.core.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 对文件打包，解包，压缩，解压缩zip文件.
 */
public class ZipUtil {

	/**
	 * 解压zip包.
	 * @param source String zip源文件
	 * @param directory String 解压输出目录
	 * @param mode int 模式设置  1 : zip包内所有文件解压到目标目录   其他 : 以zip包名称为目录分隔文件夹
	 */
	public static void unZipFile(String source, String directory, int mode) {
		ZipFile zf = null;
		try {
			File f = new File(source);
			// 输出文件目录
			String out_dir = "";
			String zipFileName = f.getName();

			if (mode == 1) {
				out_dir = directory + File.separator;
			} else {
				// This drops the last four characters on the assumption of a ".zip" name, so
				// "a.zip" unpacks into folder "a".
				out_dir = directory + File.separator + zipFileName.substring(0, zipFileName.length() - 4)
						+ File.separator;
			}
			// 创建输出文件目录
			new File(out_dir).mkdirs();
			zf = new ZipFile(source);
			ZipEntry entry;
			// 读取数据缓冲区
			byte[] buf = new byte[1024];
			// 输入流
			DataInputStream in;
			// 输出流
			FileOutputStream out;
			int len = 0;
			// The trailing separator stops a sibling such as "/o2" from matching root "/o". With
			// root "/o/", the entry "../x" resolves to "/x" and is skipped.
			String outRoot = new File(out_dir).getCanonicalPath() + File.separator;
			for (Enumeration e = zf.getEntries(); e.hasMoreElements();) {
				entry = (ZipEntry) e.nextElement();
				// 跳过会写到输出目录之外的条目
				if (!new File(out_dir + entry.getName()).getCanonicalPath().startsWith(outRoot)) {
					continue;
				}
				if (entry.isDirectory()) {
					continue;
				} else {
					in = new DataInputStream(zf.getInputStream(entry));

				}
				String dirString = entry.getName();
				int index = dirString.lastIndexOf(File.separator);
				if (index > 0) {
					String _dir = out_dir + dirString.substring(0, index) + File.separator;
					new File(_dir).mkdirs();
				}
				// Backslashes become "/" so the parent directory is found whichever separator the
				// entry name uses.
				String fname = (out_dir + entry.getName()).replaceAll("\\\\", "/");
				String dir = fname.substring(0, fname.lastIndexOf("/"));
				new File(dir).mkdirs();
				out = new FileOutputStream(out_dir + entry.getName());
				try {
					// 读数据
					while ((len = in.read(buf, 0, 1024)) > 0) {
						// 写入文件
						out.write(buf, 0, len);
					}
				} finally {
					// 关闭流
					in.close();
					out.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			ZipFile.closeQuietly(zf);
		}
	}

	/**
	 * 压缩 文件 或 文件夹.
	 * @param source
	 *            String 压缩目标文件 或 文件夹
	 * @param destination
	 *            String 压缩文件或文件夹输出目录
	 * @param mode
	 *            int 压缩类型 1： 压缩分离 ,不以源文件或文件夹分目压缩包 2 ：以源文件或文件夹分目压缩包,源文件或文件夹名称用于原文件分目 如 src/excel
	 *            压缩为 excel.zip ， 以压缩分离模式 ， 压缩包内无子目录,直接为文件 ， excel 压缩为 excel.zip
	 *            excel.zip： -->/eclipse 以 压缩分离 模式 excel 压缩为 excel.zip ， excel.zip内根目录就是
	 *            excel目录 excel.zip： -->/excel/eclipse
	 */
	public static void zipFile(String source, String destination, int mode) {
		try {
			FileOutputStream out;
			File sourcefile = new File(source);
			String name = sourcefile.getName();
			// Outside mode 1, the extension is stripped and the source name appended. Source
			// "src/excel.txt" with destination "out" gives "out/excel.zip". In mode 1 the result
			// is destination + ".zip".
			if (mode != 1){
				if (name.indexOf(".") > 0) {
					name = name.substring(0, name.lastIndexOf("."));
				}
				destination = destination + File.separator + name;
			}
			int index = destination.lastIndexOf(File.separator);
			if (index > 0) {
				new File(destination.substring(0, index)).mkdirs();
			}
			String zipFile = destination + ".zip";
			out = new FileOutputStream(zipFile);
			ZipOutputStream zos = new ZipOutputStream(out);
			try {
				// 递归压缩文件或文件夹
				putEntry(sourcefile, zos, "");
			} catch (Exception e) {
				// A failure part way through is printed, and the partial archive is still closed
				// and left on disk.
				e.printStackTrace();
			}
			// Closing zos writes the archive directory, so it must come before out is closed.
			zos.close();
			out.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 * 递归压缩文件或文件夹 f 可以是文件夹也可以是文件 f 本身为一个文件夹 或 文件， 则 prefix 就是//形式,表示压缩包的绝对路径，
	 * 如所 f 为 /eclipse 则可以不用只等于 "" ， f 本身为一个目录,就会在压缩包根目录，形成 /eclipse 目录
	 * 其下面再继续按实际目录递归 生成子目录或文件
	 */
	private static void putEntry(File f, ZipOutputStream zos, String prefix) throws Exception {
		if (f.isDirectory()) {
			File[] fns = f.listFiles();
			for (int i = 0; i < fns.length; i++) {
				// The directory's own name becomes the first path part, joined with
				// File.separator. Zipping "src/excel" gives entries under "excel".
				putEntry(fns[i], zos, prefix + f.getName() + File.separator);
			}
		} else if (f.isFile()) {
			// Empty directories produce no entry.
			ZipEntry ze = new ZipEntry(prefix + f.getName());
			zos.putNextEntry(ze);
			// 取文件流导入压缩流
			InputStream in = new FileInputStream(f);
			byte[] buf = new byte[1024];
			int len = 0;
			try {
				while ((len = in.read(buf, 0, 1024)) > 0) {
					zos.write(buf, 0, len);
				}
			} finally {
				// 关闭流，防止内存泄漏
				in.close();
			}
			zos.closeEntry();

		}
	}

}
