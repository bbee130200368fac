package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Replacement for the FileDownloader library's listener on deleting a download.
 */
public interface OnDeleteDownloadFileListener {
	void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo);

	void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo);

	void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason);

	class DeleteDownloadFileFailReason extends Exception {
		public DeleteDownloadFileFailReason(String message) {
			super(message);
		}
	}
}
