package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Replacement for the FileDownloader library's listener on download files being created, updated and deleted.
 */
public interface OnDownloadFileChangeListener {
	void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

	void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

	void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

	enum Type {
		DOWNLOADED_SIZE
	}
}
