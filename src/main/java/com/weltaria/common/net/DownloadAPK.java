/*
 * A background task that downloads one URL, given as the first execute argument, to the local path
 * fixed at construction, publishing percent progress as it reads. Success or failure goes to the
 * DonwLoadListener straight from the worker thread. onPostExecute and onProgressUpdate only call
 * the base methods, and the task's result is always null.
 */
package com.weltaria.common.net;

import android.os.AsyncTask;

import com.weltaria.common.UserApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadAPK extends AsyncTask<String, Integer, String> {

    private final static String TAG = "DownloadAPK AsyncTask";
    private File file;
    private DonwLoadListener donwLoadListener;
    private String localUrl;

    public DownloadAPK(String localUrl,DonwLoadListener donwLoadListener) {
        this.localUrl = localUrl;
        this.donwLoadListener = donwLoadListener;
    }

    @Override
    protected String doInBackground(String... params) {
        UserApp.LogD(TAG, "下载地址:" +params[0]);
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            // Taken from the response headers; it is -1 when the server sends no length.
            int length = conn.getContentLength();
            in = new BufferedInputStream(conn.getInputStream());
            file = new File(localUrl);
            // An existing file is kept, but FileOutputStream opens it in truncate mode, so its old
            // contents are replaced.
            if (!file.exists()) {
                // Parent directories are made first, since createNewFile cannot create a file in a
                // missing folder.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            byte data[] = new byte[4096];
            int len;
            long curLength = 0;
            while ((len = in.read(data)) != -1) {
                curLength += len;
                // Example: with length 8192 and 4096 bytes read, progress is 4096*100/8192 = 50.
                // Multiplying as a long before dividing keeps small chunks from rounding down to
                // 0.
                int progress = (int) ((curLength * 100) / length);
                publishProgress(progress);
                out.write(data, 0, len);
                // Each chunk is flushed as soon as it is written.
                out.flush();
            }
            out.flush();
            UserApp.LogD(TAG, "保存地址:" +localUrl);
            // Reached only after the stream ends; the listener runs on the worker thread, not the
            // UI thread.
            donwLoadListener.downLoadSuccess("下载成功");
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a malformed URL or a failed connection, reaches the
            // listener with its message, which may be null.
            donwLoadListener.downLoadFail(e.getMessage());
        } finally {
            // Closing happens on both paths, and a close failure also calls downLoadFail, so the
            // listener may get more than one callback for one download.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    donwLoadListener.downLoadFail(e.getMessage());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    donwLoadListener.downLoadFail(e.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
