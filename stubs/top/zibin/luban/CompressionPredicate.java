/*
 * Stand-in for the Luban image compression library (top.zibin.luban), which no registry serves.
 * Written for this project from its callers: only the members CropCompressUtil calls.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    /**
     * @return true to compress the file at path, false to hand it back unchanged
     */
    boolean apply(String path);
}
