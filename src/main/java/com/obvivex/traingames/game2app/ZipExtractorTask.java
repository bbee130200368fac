/*
 * Process-wide singleton that extracts every entry of a zip under a folder. While it runs, isUnzip
 * is true and mInput names the archive, so other threads can see that an extraction is under way
 * and which file it is on; DownloadBranchesTest sets both by hand to fake an interrupted
 * extraction.
 */
package com.obvivex.traingames.game2app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压资源包：isUnzip 为解压进行中，mInput 为正在解压的文件
 */
public class ZipExtractorTask {
	private static final ZipExtractorTask instance = new ZipExtractorTask();
	public volatile boolean isUnzip = false;
	public volatile File mInput;

	public static ZipExtractorTask getInstance() {
		return instance;
	}

	/** 把 zipPath 的每个条目解压到 folder 下 */
	public synchronized void unzip(String zipPath, String folder) throws Exception {
		// synchronized on the singleton, so a second call waits until the first is done. The flag
		// is cleared in finally even when extraction throws, but mInput keeps the last archive.
		mInput = new File(zipPath);
		isUnzip = true;
		try (ZipFile zip = new ZipFile(mInput)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names resolve relative to folder, so "res-doudizhu/gamesuccess" lands at
				// folder/res-doudizhu/gamesuccess.
				File out = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parents are created here because an archive need not list directory entries; the
				// test zips list none.
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					in.transferTo(os);
				}
			}
		} finally {
			isUnzip = false;
		}
	}
}
