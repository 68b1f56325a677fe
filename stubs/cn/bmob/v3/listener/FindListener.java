/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    /**
     * The rows and no exception, or no rows and the exception.
     */
    public abstract void done(List<T> list, BmobException e);
}
