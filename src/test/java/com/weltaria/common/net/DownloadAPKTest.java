/*
 * Runs DownloadAPK's background step directly on the test thread against files served by
 * TestSupport, once for a served url and once for a missing one, and records the listener calls in
 * order.
 */
package com.weltaria.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tallara.games12306.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadAPKTest {
	@Test
	public void fetchesTheUrlIntoThePathOrReportsTheError() throws Exception {
		String base = TestSupport.serve();
		byte[] apk = new byte[20000];
		// A nonzero last byte makes a short or zero-filled copy fail the array check.
		apk[19999] = 9;
		TestSupport.files.put("/app.apk", apk);
		// The dl folder does not exist yet, so the download must create the missing parent folder
		// for the check below to pass.
		File path = new File(Files.createTempDirectory("apk").toFile(), "dl/app.apk");
		List<String> results = new ArrayList<>();
		DonwLoadListener listener = new DonwLoadListener() {
			public void downLoadSuccess(String msg) { results.add("success"); }
			public void downLoadFail(String msg) { results.add("fail " + msg); }
		};

		new DownloadAPK(path.getPath(), listener).doInBackground(base + "app.apk");
		assertArrayEquals(apk, Files.readAllBytes(path.toPath()));
		new DownloadAPK(path.getPath(), listener).doInBackground(base + "missing.apk");
		// A missing url gives a failure whose message is that url, after the earlier success.
		assertEquals(List.of("success", "fail " + base + "missing.apk"), results);
	}
}
