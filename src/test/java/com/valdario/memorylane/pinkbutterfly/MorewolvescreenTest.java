/*
 * Robolectric tests for the More screen and its download flow, backed by a local HTTP server from
 * TestSupport that serves the butterfly GIFs. The tests check the lock overlays for free and
 * premium users. They check that an unlocked cell is downloaded through DownloadedActivity and
 * becomes the choice, that a locked cell only opens the preview, and that failed or refused
 * downloads save nothing. The helpers find cells in the three-per-row list, tap them, return an
 * activity result in the system's place, and compare saved files byte for byte.
 */
package com.valdario.memorylane.pinkbutterfly;

import static com.valdario.memorylane.pinkbutterfly.TestSupport.app;
import static com.valdario.memorylane.pinkbutterfly.TestSupport.assertStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.sun.net.httpserver.HttpServer;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class MorewolvescreenTest {

    private static HttpServer gifHost;

    @BeforeClass
    public static void startGifHost() throws Exception {
        // One server serves the whole class: it starts before the first test and stops after the
        // last.
        gifHost = TestSupport.startGifHost();
    }

    @AfterClass
    public static void stopGifHost() {
        gifHost.stop(0);
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Drops thumbnail loads that earlier tests left waiting on a main looper since reset;
        // AQuery would otherwise wait for them instead of loading again.
        AjaxCallback.cancel();
    }

    private static View cell(Morewolvescreen more, int item, boolean lock) {
        // Item n sits in list row n / 3 at column n % 3; for example, item 4 is row 1, column 1,
        // the middle cell of the second row.
        View row = ((ListView) more.findViewById(R.id.lstThumb)).getChildAt(item / 3);
        // Each cell has a thumbnail view and a lock overlay view, and lock picks which one is
        // returned.
        int[] ids = lock ? new int[] { R.id.lock_image1, R.id.lock_image2, R.id.lock_image3 }
                : new int[] { R.id.image1, R.id.image2, R.id.image3 };
        return row.findViewById(ids[item % 3]);
    }

    /** Taps a cell; the adapter hands the tap to the screen through its Handler. */
    private static void tap(Morewolvescreen more, int item, boolean lock) {
        cell(more, item, lock).performClick();
        // Idling the main looper delivers the message the adapter posted, so the screen has
        // reacted by the time tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the system's part for DownloadedActivity, started for a result, and hands the result back. */
    private static void download(Morewolvescreen more, int expectedResult) throws Exception {
        Intent request = assertStarted(DownloadedActivity.class);
        Activity download = Robolectric.buildActivity(DownloadedActivity.class, request).setup().get();
        // DownloadedActivity finishes by itself once the fetch ends, so the test idles until it is
        // finishing.
        TestSupport.idleUntil(download::isFinishing);
        assertTrue(download.isFinishing());
        assertEquals(expectedResult, shadowOf(download).getResultCode());
        // The download's result code and intent are handed back to the More screen for this
        // request, as the system would deliver them.
        shadowOf(more).receiveResult(request, expectedResult, shadowOf(download).getResultIntent());
    }

    private static void assertDownloaded(String name) throws Exception {
        // The copy saved in the album's Gif folder must match the host's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(TestSupport.HOST_FILES, name).toPath()),
                Files.readAllBytes(new File(TestSupport.album("Gif"), name).toPath()));
    }

    @Test
    public void freeUsersSeeLocksAndThumbnailsInRowsOfThree() throws Exception {
        Morewolvescreen more = Robolectric.setupActivity(Morewolvescreen.class);
        assertEquals(3, ((ListView) more.findViewById(R.id.lstThumb)).getChildCount());
        for (int item = 0; item < 9; item++) {
            // For a free user, items 0 to 2 are unlocked and their overlay is gone, while items 3
            // to 8 show it.
            assertEquals(item < 3 ? View.GONE : View.VISIBLE, cell(more, item, true).getVisibility());
        }
        ImageView thumbnail = (ImageView) cell(more, 4, false);
        // Thumbnails load from the host asynchronously; the request log is printed if none
        // arrives.
        TestSupport.idleUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(TestSupport.hostRequests.toString(), thumbnail.getDrawable());
    }

    @Test
    public void premiumUsersSeeNoLocks() {
        TestSupport.setPremium();
        Morewolvescreen more = Robolectric.setupActivity(Morewolvescreen.class);
        for (int item = 0; item < 9; item++) {
            assertEquals(View.GONE, cell(more, item, true).getVisibility());
        }
    }

    @Test
    public void unlockedItemIsDownloadedOnceAndBecomesTheChoice() throws Exception {
        Morewolvescreen more = Robolectric.setupActivity(Morewolvescreen.class);
        // Item 1 is butterfly2.gif, which is not on the card yet, so the tap starts a download.
        tap(more, 1, false);
        download(more, Activity.RESULT_OK);
        assertDownloaded("butterfly2.gif");
        assertEquals("butterfly2.gif", PersistentUser.getButtonsoundgif(app()));
        assertStarted(Homescreen.class);
        assertTrue(more.isFinishing());

        // The choice is reset but the downloaded file is kept, so the second tap must choose
        // butterfly2.gif and go Home without another download.
        PersistentUser.setButtonsoundgif(app(), "butterfly1.gif");
        more = Robolectric.setupActivity(Morewolvescreen.class);
        tap(more, 1, false);
        assertStarted(Homescreen.class);
        assertEquals("butterfly2.gif", PersistentUser.getButtonsoundgif(app()));
    }

    @Test
    public void lockedItemIsPreviewedButNeverChosen() throws Exception {
        Morewolvescreen more = Robolectric.setupActivity(Morewolvescreen.class);
        // Tapping the lock overlay of item 4 still downloads butterfly5.gif, so the preview has a
        // file to show.
        tap(more, 4, true);
        download(more, Activity.RESULT_OK);
        assertDownloaded("butterfly5.gif");

        // The preview that More launched gets position 4, shows the GIF and says "locked" once,
        // while the stored choice stays butterfly1.gif.
        Morewolvesecondscreen locked = TestSupport.follow(Morewolvesecondscreen.class);
        assertEquals(4, locked.getIntent().getIntExtra("position", -1));
        assertTrue(((ImageView) locked.findViewById(R.id.second_gif)).getDrawable() instanceof GifDrawable);
        ArrayList<View> lockedText = new ArrayList<>();
        locked.getWindow().getDecorView().findViewsWithText(lockedText, "locked", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, lockedText.size());
        assertEquals("butterfly1.gif", PersistentUser.getButtonsoundgif(app()));

        locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStarted(Morewolvescreen.class);
        assertTrue(locked.isFinishing());
    }

    @Test
    public void failedDownloadSavesNothingAndStaysOnMore() throws Exception {
        Morewolvescreen more = Robolectric.setupActivity(Morewolvescreen.class);
        tap(more, 1, false);
        // hostDown is set only around this download and reset in finally, because the server is
        // shared by the whole class.
        TestSupport.hostDown = true;
        try {
            download(more, Activity.RESULT_CANCELED);
        } finally {
            TestSupport.hostDown = false;
        }
        assertFalse(new File(TestSupport.album("Gif"), "butterfly2.gif").exists());
        assertEquals("butterfly1.gif", PersistentUser.getButtonsoundgif(app()));
        // A cancelled result leaves no file, keeps the old choice, starts nothing and keeps More
        // open.
        assertNull(TestSupport.nextStarted());
        assertFalse(more.isFinishing());
    }

    private static Activity startDownload(String fileName) {
        return Robolectric.buildActivity(DownloadedActivity.class,
                new Intent(app(), DownloadedActivity.class).putExtra("fileName", fileName)).setup().get();
    }

    @Test
    public void downloadClosesCancelledWhenItCannotSave() throws Exception {
        // With storage removed, the activity is already finishing with a cancelled result after
        // setup, so no idling is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity download = startDownload("butterfly2.gif");
        assertTrue(download.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A name with a parent-directory step must stay inside the Gif folder: nothing lands in
        // its parent, and the host never receives the name.
        download = startDownload("../x.gif");
        TestSupport.idleUntil(download::isFinishing);
        assertTrue(download.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertFalse(new File(TestSupport.album("Gif").getParentFile(), "x.gif").exists());
        assertFalse(TestSupport.hostRequests.toString(), TestSupport.hostRequests.toString().contains("x.gif"));
    }
}
