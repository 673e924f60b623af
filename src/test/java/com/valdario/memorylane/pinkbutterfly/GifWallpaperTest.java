/*
 * Robolectric test of the live wallpaper with native graphics. A proxy SurfaceHolder hands out
 * canvases over a 200 by 100 bitmap and counts the frames posted. The test chooses a GIF through
 * PersistentUser and Homescreen, then drives the engine through its create, surface and visibility
 * callbacks. It checks corner pixels and frame counts as the GIF is shown, hidden, replaced and
 * deleted.
 */
package com.valdario.memorylane.pinkbutterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Real pixels, to see the GIF scaled over the background. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class GifWallpaperTest {

    private final Bitmap surface = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    private final AtomicInteger frames = new AtomicInteger();

    /** The system's surface: a canvas over a bitmap, counting the frames posted. */
    private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
            (proxy, method, args) -> {
                // Each lockCanvas returns a new Canvas over the same bitmap, so the last frame's
                // pixels stay for assertFilled to read; every other method returns null.
                if (method.getName().equals("lockCanvas")) {
                    return new Canvas(surface);
                }
                if (method.getName().equals("unlockCanvasAndPost")) {
                    frames.incrementAndGet();
                }
                return null;
            });

    /** Chooses the GIF and lets Home store its path, as the app does. */
    private static File choose(String name) throws Exception {
        File gif = TestSupport.putGif(name);
        PersistentUser.setButtonsoundgif(TestSupport.app(), name);
        // Starting Homescreen is what writes the absolute path under key_GifImage that the engine
        // reads, so the preference changes only when this runs.
        Robolectric.setupActivity(Homescreen.class);
        return gif;
    }

    private void assertFilled(int color) {
        // One pixel near the top-left and one near the bottom-right of the 200 by 100 surface must
        // match, so the GIF has to cover the whole area and not just its own size.
        assertEquals(Integer.toHexString(color), Integer.toHexString(surface.getPixel(2, 2)));
        assertEquals(Integer.toHexString(color), Integer.toHexString(surface.getPixel(197, 97)));
    }

    @Test
    public void drawsTheChosenGifWhileVisible() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose("butterfly1.gif");
        WallpaperService.Engine engine = Robolectric.setupService(GifWallpaper.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 200, 100);
        engine.onVisibilityChanged(true);
        assertFilled(0xffe91e63);
        int drawn = frames.get();
        // Half a second of main looper time at 50 ms per frame gives room for several scheduled
        // redraws, and any increase shows the loop is running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(frames.get() > drawn);

        engine.onVisibilityChanged(false);
        File second = choose("butterfly2.gif");
        drawn = frames.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // While hidden, no frame is posted, and choosing the second GIF does not redraw on its
        // own.
        assertEquals(drawn, frames.get());
        engine.onVisibilityChanged(true);
        assertFilled(0xff9c27b0);

        engine.onVisibilityChanged(false);
        second.delete();
        engine.onVisibilityChanged(true);
        // With the file gone, loadGif leaves mGif null, so only the black background is drawn.
        assertFilled(Color.BLACK);
        engine.onDestroy();
    }
}
