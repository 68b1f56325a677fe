/*
 * Helpers for image-loading tests. png builds solid-colour PNG bytes, and Server serves those and
 * a fixed GIF over HTTP on a free local port. awaitDrawable drives the Robolectric main looper
 * until a view shows an image, and bitmap and centrePixel read the colour that arrived. A test
 * starts a Server, loads server.url(name) into a view, waits with awaitDrawable, compares
 * centrePixel against RED or BLUE, and calls stop.
 */
package com.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test images: a server on 127.0.0.1 for red.png, blue.png and red.gif, and pixel reading.
 */
public class TestImages {
    public static final int RED = Color.RED;
    public static final int BLUE = Color.BLUE;
    /** A 1x1 GIF whose one pixel is red. */
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    public static byte[] png(int colour, int width, int height) {
        // ARGB_8888 keeps every channel. PNG is lossless and ignores the quality value, so the
        // decoded pixel equals colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bitmap behind a drawable from resources or from Glide. */
    public static Bitmap bitmap(Drawable drawable) {
        // Glide wraps an image shown in a square view, and the wrapper hands on its current one.
        drawable = drawable.getCurrent();
        // A drawable that is neither a GlideBitmapDrawable nor a BitmapDrawable after getCurrent
        // fails with a ClassCastException.
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap()
                : ((BitmapDrawable) drawable).getBitmap();
    }

    public static int centrePixel(Drawable drawable) {
        Bitmap bitmap = bitmap(drawable);
        // Integer halves pick the centre, so a 64x48 image is read at (32, 24).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Runs the main looper until the view holds a drawable, for up to ten seconds. */
    public static Drawable awaitDrawable(ImageView view) throws InterruptedException {
        // 500 rounds of 20 ms make up the ten seconds. Idling each round runs whatever has been
        // posted to the main thread, and the sleep gives background loading time to finish.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getDrawable();
    }

    public static class Server {
        private final HttpServer server;
        private final Map<String, byte[]> files = new HashMap<>();

        public Server() throws IOException {
            files.put("/red.png", png(RED, 64, 48));
            files.put("/blue.png", png(BLUE, 64, 48));
            files.put("/red.gif", GIF);
            // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 uses
            // the default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    // Only the path is looked up, so any query string is ignored, and unknown
                    // paths get a 404.
                    byte[] body = files.get(exchange.getRequestURI().getPath());
                    // For a 404, a length of -1 sends no body; for a 200, the exact length is
                    // declared.
                    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    OutputStream out = exchange.getResponseBody();
                    if (body != null) {
                        out.write(body);
                    }
                    // Closing the stream ends the exchange in both cases.
                    out.close();
                }
            });
            server.start();
        }

        public String url(String name) {
            // name is given without a leading slash: url("red.png") yields the path /red.png,
            // which matches the stored key.
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        }

        public void stop() {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
