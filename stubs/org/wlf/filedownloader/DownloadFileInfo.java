package org.wlf.filedownloader;

import java.io.File;

/**
 * Replacement for the FileDownloader library's record of one download: its url, file and sizes.
 */
public class DownloadFileInfo {
	private final String url;
	final File file;
	long downloadedSize;
	long fileSize = -1;

	DownloadFileInfo(String url, File file) {
		this.url = url;
		this.file = file;
	}

	/** The state at this moment, handed to listeners on the main thread. */
	DownloadFileInfo snapshot() {
		DownloadFileInfo copy = new DownloadFileInfo(url, file);
		copy.downloadedSize = downloadedSize;
		copy.fileSize = fileSize;
		return copy;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return file.getName();
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}

	public long getDownloadedSizeLong() {
		return downloadedSize;
	}

	public long getFileSizeLong() {
		return fileSize;
	}
}
