/*
 * Tests the image browser activities: ActivityImageBrowseInt, fed drawable resource ids, and
 * ActivityImageBrowseUrl, fed URLs from the TestImages server. Each test puts its list in the
 * launch intent, sets up the activity with Robolectric, and finds the ViewPager, the RecyclerView
 * of indicator dots and the PinchImageView inside each FragmentImageBrowse page. The checks cover
 * page count, background colour, dots that follow the current page and hide for a single image,
 * tap-to-close, and a two-finger spread that enlarges the image matrix. The two indicator
 * drawables double as page images, so selected and normal states can be told apart by their centre
 * pixel.
 */
package com.base.utils.ui.image.pinch;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.utils.R;
import com.base.utils.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

    /**
     * A down and an up at the same point, 50 ms apart, form a tap with no movement, which a page
     * treats as a request to close.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void intBrowserPagesDotsFollowAndTapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseInt.class);
        intent.putIntegerArrayListExtra(ActivityImageBrowseInt.KEY_IMAGE, new ArrayList<>(Arrays.asList(
                R.drawable.ic_indicator_point_select, R.drawable.ic_indicator_point_normal)));
        // KEY_BACKGROUND carries a colour resource id, and the root's ColorDrawable must match the
        // resolved colour.
        intent.putExtra(ActivityImageBrowseInt.KEY_BACKGROUND, R.color.prompt_success);
        ActivityImageBrowseInt activity = Robolectric.buildActivity(ActivityImageBrowseInt.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_image_browse_view_pager);
        RecyclerView dots = (RecyclerView) activity.findViewById(R.id.activity_image_browse_recycler_view);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.prompt_success),
                ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.activity_image_browse_root).getBackground()).getColor());

        ImageView first = (ImageView) dots.getChildAt(0).findViewById(R.id.item_image_browse_indicator_point_image_view);
        ImageView second = (ImageView) dots.getChildAt(1).findViewById(R.id.item_image_browse_indicator_point_image_view);
        // Sampled before paging: dot 0 shows the selected drawable and dot 1 the normal one. Their
        // centre pixels must differ, or the later swap check would prove nothing.
        int selected = TestImages.centrePixel(first.getDrawable());
        int normal = TestImages.centrePixel(second.getDrawable());
        assertTrue(selected != normal);

        pager.setCurrentItem(1);
        // Idling runs the pager's page-change handling. The RecyclerView is then measured and laid
        // out by hand so its children show the rebound dots, with dot 0 now normal and dot 1
        // selected.
        shadowOf(activity.getMainLooper()).idle();
        dots.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
        assertEquals(normal, TestImages.centrePixel(((ImageView) dots.getChildAt(0).findViewById(R.id.item_image_browse_indicator_point_image_view)).getDrawable()));
        assertEquals(selected, TestImages.centrePixel(((ImageView) dots.getChildAt(1).findViewById(R.id.item_image_browse_indicator_point_image_view)).getDrawable()));

        // Fragment 1 is the second page, built from the normal indicator drawable, so its centre
        // pixel equals the normal dot's.
        PinchImageView page = (PinchImageView) ((FragmentImageBrowse) activity.getSupportFragmentManager().getFragments().get(1))
                .getView().findViewById(R.id.image_browse_pinch_image_view);
        assertEquals(normal, TestImages.centrePixel(page.getDrawable()));
        tap(page);
        // Tapping the page closes the whole activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a two-pointer event centred on (300,300), with pointer 0 spread pixels up-left and
     * pointer 1 spread pixels down-right. For a spread of 100 the pointers sit at (200,200) and
     * (400,400), and their distance is 2√2 times the spread.
     */
    private static MotionEvent pointers(long time, int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -spread : spread);
            coords[i].y = 300 + (i == 0 ? -spread : spread);
        }
        // The trailing arguments set meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X of the image matrix is the horizontal zoom, so comparing it before and after
        // shows whether the gesture zoomed.
        return values[android.graphics.Matrix.MSCALE_X];
    }

    @Test
    public void twoFingersZoomThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseInt.class);
        intent.putIntegerArrayListExtra(ActivityImageBrowseInt.KEY_IMAGE, new ArrayList<>(Arrays.asList(R.drawable.ic_indicator_point_select)));
        ActivityImageBrowseInt activity = Robolectric.buildActivity(ActivityImageBrowseInt.class, intent).setup().get();
        PinchImageView page = (PinchImageView) activity.findViewById(R.id.image_browse_pinch_image_view);
        float before = scale(page);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, 140, 0));
        // Pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT is ORed into the action, telling
        // the view that the second finger went down.
        page.dispatchTouchEvent(pointers(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        for (int i = 1; i <= 5; i++) {
            // Over five moves 20 ms apart the spread grows 130, 160 … 250, so the finger distance
            // grows from 100 to 250 units, 2.5 times. The test then demands a scale above 1.5
            // times the start.
            page.dispatchTouchEvent(pointers(10 + 20 * i, MotionEvent.ACTION_MOVE, 100 + 30 * i));
        }
        assertTrue(scale(page) > before * 1.5f);
        // The pinch must not be taken for the closing tap.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneImageShowsNoDots() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseInt.class);
        intent.putIntegerArrayListExtra(ActivityImageBrowseInt.KEY_IMAGE, new ArrayList<>(Arrays.asList(R.drawable.ic_indicator_point_select)));
        ActivityImageBrowseInt activity = Robolectric.buildActivity(ActivityImageBrowseInt.class, intent).setup().get();
        // With a single image the indicator RecyclerView is GONE rather than showing one dot.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_image_browse_recycler_view).getVisibility());
    }

    @Test
    public void urlBrowserLoadsEachPage() throws Exception {
        TestImages.Server server = new TestImages.Server();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityImageBrowseUrl.class);
            intent.putStringArrayListExtra(ActivityImageBrowseUrl.KEY_IMAGE, new ArrayList<>(Arrays.asList(
                    server.url("red.png"), server.url("blue.png"))));
            ActivityImageBrowseUrl activity = Robolectric.buildActivity(ActivityImageBrowseUrl.class, intent).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_image_browse_view_pager);
            assertEquals(2, pager.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                ImageView page = (ImageView) activity.getSupportFragmentManager().getFragments().get(i)
                        .getView().findViewById(R.id.image_browse_pinch_image_view);
                // awaitDrawable blocks until the URL load sets a drawable. Page 0 must be red and
                // page 1 blue, proving each page loaded its own URL in list order.
                assertNotNull(TestImages.awaitDrawable(page));
                assertEquals(i == 0 ? TestImages.RED : TestImages.BLUE, TestImages.centrePixel(page.getDrawable()));
            }
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
