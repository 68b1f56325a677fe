/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {
    /**
     * The saved file's path and no exception, or no path and the exception.
     */
    public abstract void done(String savePath, BmobException e);

    /**
     * @param value    the percentage downloaded
     * @param total    the bytes downloaded so far
     */
    public abstract void onProgress(Integer value, long total);
}
