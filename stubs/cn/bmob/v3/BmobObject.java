/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3;

/**
 * A row of a table; the query fills the fields of its subclasses from the row's JSON.
 */
public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
