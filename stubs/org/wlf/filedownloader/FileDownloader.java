package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener.DeleteDownloadFileFailReason;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Replacement for the FileDownloader library (not served by a registry here). It downloads for real over HTTP:
 * each url into the configured folder, named after its last path segment, on worker threads, and calls the
 * status and change listeners on the main thread. Deleting a download runs on the calling thread.
 */
public class FileDownloader {
	private static final String TAG = "FileDownloader";
	private static final long PROGRESS_INTERVAL_MS = 200;
	private static final List<OnFileDownloadStatusListener> statusListeners = new CopyOnWriteArrayList<>();
	private static final List<OnDownloadFileChangeListener> changeListeners = new CopyOnWriteArrayList<>();
	private static final Map<String, DownloadFileInfo> downloads = new ConcurrentHashMap<>();
	private static FileDownloadConfiguration configuration;
	private static ExecutorService executor;
	private static Handler mainHandler;

	public static void init(FileDownloadConfiguration config) {
		configuration = config;
		executor = Executors.newFixedThreadPool(config.downloadTaskSize);
		mainHandler = new Handler(Looper.getMainLooper());
		statusListeners.clear();
		changeListeners.clear();
		downloads.clear();
	}

	public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
		statusListeners.remove(listener);
		statusListeners.add(listener);
	}

	public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
		statusListeners.remove(listener);
	}

	public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
		changeListeners.remove(listener);
		changeListeners.add(listener);
	}

	public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
		changeListeners.remove(listener);
	}

	public static void start(String url) {
		DownloadFileInfo info = new DownloadFileInfo(url, new File(configuration.fileDownloadDir, Uri.parse(url).getLastPathSegment()));
		downloads.put(url, info);
		post(statusListeners, info, OnFileDownloadStatusListener::onFileDownloadStatusWaiting);
		executor.execute(() -> {
			IOException error = null;
			for (int i = 0; i <= configuration.retryDownloadTimes; i++) {
				try {
					download(info);
					return;
				} catch (IOException e) {
					error = e;
					if (configuration.debugMode) {
						Log.d(TAG, "try " + (i + 1) + " of " + url + " failed: " + e);
					}
				}
			}
			FileDownloadStatusFailReason reason = new FileDownloadStatusFailReason(error);
			post(statusListeners, info, (l, state) -> l.onFileDownloadStatusFailed(url, state, reason));
		});
	}

	private static void download(DownloadFileInfo info) throws IOException {
		post(statusListeners, info, OnFileDownloadStatusListener::onFileDownloadStatusPreparing);
		HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
		conn.setConnectTimeout(configuration.connectTimeout);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + info.getUrl());
			}
			// In this stub each try restarts at byte 0 and truncates the file, unlike the
			// FileDownloader library, which resumes a partly downloaded file.
			info.downloadedSize = 0;
			info.fileSize = conn.getContentLengthLong();
			post(statusListeners, info, OnFileDownloadStatusListener::onFileDownloadStatusPrepared);
			info.file.getParentFile().mkdirs();
			long startTime = System.currentTimeMillis();
			long lastProgress = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(info.file)) {
				post(changeListeners, info, OnDownloadFileChangeListener::onDownloadFileCreated);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					info.downloadedSize += n;
					long now = System.currentTimeMillis();
					if (info.fileSize > 0 && info.downloadedSize < info.fileSize && (lastProgress == 0 || now - lastProgress >= PROGRESS_INTERVAL_MS)) {
						lastProgress = now;
						postProgress(info, startTime);
					}
				}
			}
			info.fileSize = info.downloadedSize;
			postProgress(info, startTime);
			post(statusListeners, info, OnFileDownloadStatusListener::onFileDownloadStatusCompleted);
		} finally {
			conn.disconnect();
		}
	}

	private static void postProgress(DownloadFileInfo info, long startTime) {
		float seconds = Math.max(System.currentTimeMillis() - startTime, 1) / 1000f;
		float speedKb = info.downloadedSize / 1024f / seconds;
		long remaining = (long) ((info.fileSize - info.downloadedSize) / 1024f / Math.max(speedKb, 0.001f));
		post(statusListeners, info, (l, state) -> l.onFileDownloadStatusDownloading(state, speedKb, remaining));
		post(changeListeners, info, (l, state) -> l.onDownloadFileUpdated(state, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE));
	}

	/** Calls the listeners on the main thread with the download's state at this moment. */
	private static <L> void post(List<L> listeners, DownloadFileInfo info, BiConsumer<L, DownloadFileInfo> call) {
		DownloadFileInfo state = info.snapshot();
		mainHandler.post(() -> {
			for (L listener : listeners) {
				call.accept(listener, state);
			}
		});
	}

	public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
		DownloadFileInfo info = downloads.remove(url);
		if (info == null) {
			listener.onDeleteDownloadFileFailed(null, new DeleteDownloadFileFailReason("no download of " + url));
			return;
		}
		listener.onDeleteDownloadFilePrepared(info);
		if (deleteDownloadedFile && info.file.exists() && !info.file.delete()) {
			listener.onDeleteDownloadFileFailed(info, new DeleteDownloadFileFailReason("cannot delete " + info.getFilePath()));
			return;
		}
		for (OnDownloadFileChangeListener changeListener : changeListeners) {
			changeListener.onDownloadFileDeleted(info);
		}
		listener.onDeleteDownloadFileSuccess(info);
	}
}
