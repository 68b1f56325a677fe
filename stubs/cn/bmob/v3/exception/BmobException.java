/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Holds a message only; the real BmobException also carries an error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
