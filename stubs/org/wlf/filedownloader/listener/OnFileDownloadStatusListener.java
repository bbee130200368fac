package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Replacement for the FileDownloader library's status listener, called on the main thread.
 */
public interface OnFileDownloadStatusListener {
	void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

	void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

	void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

	void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

	void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

	void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

	void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

	class FileDownloadStatusFailReason extends Exception {
		public FileDownloadStatusFailReason(Throwable cause) {
			super(cause.toString(), cause);
		}
	}
}
