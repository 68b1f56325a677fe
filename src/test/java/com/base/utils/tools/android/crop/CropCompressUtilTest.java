/*
 * Tests CropCompressUtil's asynchronous and blocking compression, which is built on the Luban
 * library. A helper writes a large random-noise PNG into the app's files folder. compress() calls
 * the callback API and pumps the main looper until onSuccess delivers a file or about ten seconds
 * pass. The checks cover a real smaller copy in the luban_disk_cache folder, the original returned
 * for files already under the size limit or named as GIFs, and the blocking variant writing into
 * the same cache.
 */
package com.base.utils.tools.android.crop;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import top.zibin.luban.OnCompressListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropCompressUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A noisy 1600x1200 PNG, well over 100 KB. */
    private File bigImage(String name) throws Exception {
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 1 makes the noise, and so the file size, identical on every run. Random
        // pixels barely compress as PNG, which keeps the file well above 100 KB.
        Random random = new Random(1);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(context.getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private File compress(File file, int size) throws InterruptedException {
        final File[] result = {null};
        final boolean[] started = {false};
        CropCompressUtil.compress(context, file, size, new OnCompressListener() {
            @Override
            public void onStart() {
                started[0] = true;
            }

            @Override
            public void onSuccess(File compressed) {
                result[0] = compressed;
            }

            @Override
            public void onError(Throwable e) {
                // Any compression error fails the test from inside the callback.
                throw new AssertionError(e);
            }
        });
        // Up to 500 rounds of 20 ms, about 10 seconds in all. Each round idles the main looper so
        // callbacks posted there run, then sleeps to let background work progress.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(started[0]);
        assertNotNull(result[0]);
        return result[0];
    }

    @Test
    public void compressWritesASmallerCopyAndSkipsSmallFilesAndGifs() throws Exception {
        File big = bigImage("big.png");
        File compressed = compress(big, 100);
        assertNotEquals(big, compressed);
        assertEquals(new File(context.getCacheDir(), "luban_disk_cache"), compressed.getParentFile());
        assertTrue(compressed.length() < big.length());

        // A limit one KB above the file's own size in KB makes the util hand back the original
        // file. For example, a 900 KB file gets a limit of 901.
        assertEquals(big, compress(big, (int) (big.length() / 1024) + 1));

        File gif = new File(context.getFilesDir(), "moving.GIF");
        FileOutputStream out = new FileOutputStream(gif);
        // 200 KB of zeros is over the 100 KB limit, yet the file is still returned as is, so the
        // upper-case .GIF extension is recognised.
        out.write(new byte[200 * 1024]);
        out.close();
        assertEquals(gif, compress(gif, 100));
    }

    @Test
    public void compressSyncWritesIntoTheCache() throws Exception {
        File compressed = CropCompressUtil.compressSync(context, bigImage("sync.png"));
        // Exactly one entry in the cache folder, equal to the returned file, shows compressSync
        // wrote its single output there.
        String[] written = new File(context.getCacheDir(), "luban_disk_cache").list();
        assertNotNull(written);
        assertEquals(1, written.length);
        assertEquals(new File(new File(context.getCacheDir(), "luban_disk_cache"), written[0]), compressed);
    }
}
