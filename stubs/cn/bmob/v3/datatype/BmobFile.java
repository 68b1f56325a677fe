/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3.datatype;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A file kept by the server: its name and its URL, absolute or relative to the server.
 */
public class BmobFile {
    /**
     * The real BmobFile also offers getters such as getFilename and getFileUrl, and uploads; this
     * one keeps both fields private and only downloads.
     */
    private final String filename;
    private final String url;

    public BmobFile(String filename, String url) {
        this.filename = filename;
        this.url = url;
    }

    /**
     * Downloads into saveFile on a worker thread; progress and the result come on the main thread.
     */
    public void download(final File saveFile, final DownloadFileListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Bmob.url(url)).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new BmobException(connection.getResponseCode() + " " + filename);
                    }
                    long length = connection.getContentLength();
                    saveFile.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(saveFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0 && (int) (done * 100 / length) != percent) {
                            percent = (int) (done * 100 / length);
                            final int value = percent;
                            final long total = done;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(value, total);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.done(saveFile.getAbsolutePath(), null);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.done(null, e instanceof BmobException ? (BmobException) e
                                    : new BmobException(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        }).start();
    }
}
