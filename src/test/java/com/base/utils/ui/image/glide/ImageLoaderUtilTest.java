/*
 * Tests the Glide-backed ImageLoaderUtil singleton and GlideImageLoaderStrategy against images
 * served by a local TestImages server. setUp starts a server and an Activity for each test, and
 * tearDown stops the server. Each load targets its own 100x100 ImageView attached to the content
 * view, and the test waits for the drawable before reading its bitmap. Result sizes show which
 * transform ran: circle loads come back 48x48, while the rounded-corner load keeps 64x48. A second
 * test runs the full cache clear on the main thread and on a worker thread.
 */
package com.base.utils.ui.image.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.utils.TestImages;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderUtilTest {
    private TestImages.Server server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new TestImages.Server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each load gets a fresh view so requests never share a target, since Glide cancels an earlier
     * request when its view is reused.
     */
    private ImageView newImageView() {
        ImageView imageView = new ImageView(activity);
        // Glide then leaves the plain loads as decoded, so their pixels can be read.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(imageView, new FrameLayout.LayoutParams(100, 100));
        // The view is attached at a fixed 100x100 so Glide has a laid-out target to size the load
        // for.
        return imageView;
    }

    private Bitmap loaded(ImageView imageView) throws InterruptedException {
        // Waits until the view holds a drawable, then converts it to a Bitmap so its pixels and
        // size can be checked.
        return TestImages.bitmap(TestImages.awaitDrawable(imageView));
    }

    @Test
    public void eachLoadPutsItsImageIntoTheView() throws Exception {
        ImageLoaderUtil loader = ImageLoaderUtil.getInstance();
        String red = server.url("red.png");

        ImageView plain = newImageView();
        loader.loadImage(red, plain);
        assertEquals(TestImages.RED, loaded(plain).getPixel(10, 10));

        ImageView withPlaceholder = newImageView();
        // The overload taking two extra 0 arguments must still deliver the same red pixels as the
        // plain load.
        loader.loadImage(red, 0, 0, withPlaceholder);
        assertEquals(TestImages.RED, loaded(withPlaceholder).getPixel(10, 10));

        ImageView gif = newImageView();
        loader.loadGifImage(server.url("red.gif"), 0, 0, gif);
        // Only the type is checked: a GifDrawable shows the GIF path decoded an animation rather
        // than a still bitmap.
        assertTrue(TestImages.awaitDrawable(gif) instanceof GifDrawable);

        // The circles are cut square from the 64x48 image; the corners keep its size.
        ImageView circle = newImageView();
        loader.loadCircleImage(red, 0, 0, circle);
        assertEquals(48, loaded(circle).getWidth());
        assertEquals(48, loaded(circle).getHeight());

        ImageView border = newImageView();
        loader.loadCircleBorderImage(red, 0, 0, border, 2f, Color.WHITE);
        assertEquals(48, loaded(border).getWidth());

        ImageView shadow = newImageView();
        // This overload takes two more values, 3 and gray, and must still yield the 48-pixel
        // square.
        loader.loadCircleBorderImage(red, 0, 0, shadow, 2f, Color.WHITE, 3, Color.GRAY);
        assertEquals(48, loaded(shadow).getWidth());

        ImageView corners = newImageView();
        new GlideImageLoaderStrategy().loadCornersImage(red, 8, 0, 0, corners);
        assertEquals(64, loaded(corners).getWidth());
        assertEquals(48, loaded(corners).getHeight());
    }

    @Test
    public void clearsRunOnAndOffTheMainThread() throws Exception {
        // The first clear runs on the test's main thread. The second runs on a worker, where any
        // exception is captured into failure, because a throw on another thread would not fail the
        // test by itself.
        ImageLoaderUtil.getInstance().clearImageAllCache(activity);
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageLoaderUtil.getInstance().clearImageAllCache(activity);
                } catch (Throwable t) {
                    failure.set(t);
                }
            }
        });
        worker.start();
        // join waits for the worker to finish, so failure is read only after the clear has
        // completed.
        worker.join();
        assertNull(failure.get());
    }
}
