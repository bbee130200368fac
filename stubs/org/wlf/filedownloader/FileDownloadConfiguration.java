package org.wlf.filedownloader;

import android.content.Context;

/**
 * Replacement for the FileDownloader library's settings (the library is not served by a registry here):
 * the folder downloads go to, how many run at once, retries after a failure, debug logging, connect timeout.
 */
public class FileDownloadConfiguration {
	String fileDownloadDir;
	int downloadTaskSize = 2;
	int retryDownloadTimes = 0;
	boolean debugMode = false;
	int connectTimeout = 15000;

	public static class Builder {
		private final FileDownloadConfiguration configuration = new FileDownloadConfiguration();

		public Builder(Context context) {
			configuration.fileDownloadDir = context.getFilesDir().getAbsolutePath();
		}

		public Builder configFileDownloadDir(String dir) {
			configuration.fileDownloadDir = dir;
			return this;
		}

		public Builder configDownloadTaskSize(int size) {
			configuration.downloadTaskSize = size;
			return this;
		}

		public Builder configRetryDownloadTimes(int times) {
			configuration.retryDownloadTimes = times;
			return this;
		}

		public Builder configDebugMode(boolean debug) {
			configuration.debugMode = debug;
			return this;
		}

		public Builder configConnectTimeout(int millis) {
			configuration.connectTimeout = millis;
			return this;
		}

		public FileDownloadConfiguration build() {
			return configuration;
		}
	}
}
