/*
 * Drives the Sound screen under Robolectric: playing and pausing rows, a sound running out, the
 * banner for free and premium users, the per-sound options that set system defaults and share, and
 * the no-storage message. The shadow application only records started services, so after each
 * action deliverToPlayer feeds every queued command to the one service made in setUp. It then
 * idles the main looper so broadcasts reach the screen. Each sound lasts one second, which lets a
 * two-second idle end it.
 */
package com.valdario.memorylane.pinkbutterfly;

import static com.valdario.memorylane.pinkbutterfly.TestSupport.app;
import static com.valdario.memorylane.pinkbutterfly.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.valdario.memorylane.pinkbutterfly.audio.MyMediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundscreenTest {

    /**
     * A new instance per test from setUp, so playback state never carries between tests.
     */
    private MyMediaPlayerService player;

    @Before
    public void setUp() {
        // Must be set before any screen opens; without writable storage the screen shows only a
        // message and starts no service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each sound plays for one second; Robolectric has no codecs to tell.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setupService runs onCreate, so onStartCommand can be called on it directly later.
        player = Robolectric.setupService(MyMediaPlayerService.class);
    }

    /** Opens the Sound screen from Home, which fills the sound list. */
    private Soundscreen open() {
        Robolectric.setupActivity(Homescreen.class).findViewById(R.id.tab_sound).performClick();
        // follow fails unless the intent Home just started names Soundscreen, then builds the
        // screen from it.
        Soundscreen screen = TestSupport.follow(Soundscreen.class);
        // Delivers any command the screen sent while starting, before a test reads the rows.
        deliverToPlayer();
        return screen;
    }

    /** The system's part: hands each started command to the service, then runs the broadcasts. */
    private void deliverToPlayer() {
        Intent command;
        // Drains the queue; each command gets flags 0 and start id 1.
        while ((command = shadowOf(app()).getNextStartedService()) != null) {
            player.onStartCommand(command, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(Soundscreen screen, int position) {
        // getChildAt counts laid-out children, not adapter positions, so indexes match list
        // positions only while the list is at the top.
        return ((ListView) screen.findViewById(R.id.sound_listview)).getChildAt(position);
    }

    private void click(Soundscreen screen, int position, int button) {
        row(screen, position).findViewById(button).performClick();
        deliverToPlayer();
    }

    /** Which row shows Pause, -1 for none; every other row shows Play. */
    private int playingRow(Soundscreen screen) {
        int playing = -1;
        // Only rows 0 to 2 are inspected.
        for (int i = 0; i < 3; i++) {
            boolean pause = row(screen, i).findViewById(R.id.sound_pusebuttom).getVisibility() == View.VISIBLE;
            // Fails when a row shows both Play and Pause or neither.
            assertEquals(!pause, row(screen, i).findViewById(R.id.sound_playbuttom).getVisibility() == View.VISIBLE);
            if (pause) {
                playing = i;
            }
        }
        return playing;
    }

    @Test
    public void playPauseAndTheEndOfASound() {
        Soundscreen screen = open();
        assertTrue(screen.findViewById(R.id.tab_sound).isSelected());
        assertFalse(screen.findViewById(R.id.tab_morewolves).isSelected());
        assertEquals(-1, playingRow(screen));

        click(screen, 0, R.id.sound_playbuttom);
        assertEquals(0, playingRow(screen));
        // Starting row 2 while row 0 plays leaves only row 2 on Pause.
        click(screen, 2, R.id.sound_playbuttom);
        assertEquals(2, playingRow(screen));
        click(screen, 2, R.id.sound_pusebuttom);
        assertEquals(-1, playingRow(screen));

        click(screen, 1, R.id.sound_playbuttom);
        assertEquals(1, playingRow(screen));
        // Two seconds exceeds the one-second length set in setUp, so the sound completes and row 1
        // returns to Play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-1, playingRow(screen));

        click(screen, 1, R.id.sound_playbuttom);
        // A second screen is built and destroyed; once its commands are delivered, the first
        // screen shows no playing row.
        Robolectric.buildActivity(Soundscreen.class).setup().destroy();
        deliverToPlayer();
        assertEquals(-1, playingRow(screen));
    }

    @Test
    public void freeUsersGetTheBannerPremiumUsersNone() {
        // A free user's banner layout holds one child.
        assertEquals(1, ((ViewGroup) open().findViewById(R.id.layout_banner_sound)).getChildCount());
        TestSupport.setPremium();
        // After the flag is set, a newly opened screen hides the banner entirely.
        assertEquals(View.GONE, open().findViewById(R.id.layout_banner_sound).getVisibility());
    }

    private void choose(Soundscreen screen, int option) {
        row(screen, 0).findViewById(R.id.imageview_sound_reset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rain", shadowOf(dialog).getTitle());
        // Options 0 to 2 set the ringtone, notification and alarm defaults; option 3 shares.
        shadowOf(dialog).clickOnItem(option);
    }

    /** The media row that the default of this type names. */
    private long defaultRow(int type) {
        // By id: Robolectric's storage lies outside /storage, so a reused row's URI names the
        // internal volume where a device names the external one; the stand-in serves both.
        return ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(app(), type));
    }

    private long lastRowFor(File file, int expectedRows) {
        Cursor rows = app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, "_data = ?", new String[] { file.getAbsolutePath() }, "_id");
        assertEquals(expectedRows, rows.getCount());
        // Rows are sorted by ascending _id, so the last one is the newest insert.
        rows.moveToLast();
        long id = rows.getLong(0);
        rows.close();
        return id;
    }

    @Test
    public void optionsSetTheDefaultsAndShare() throws Exception {
        // Registered before the screen opens, so the app's inserts and queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Soundscreen screen = open();
        File copy = new File(TestSupport.album("Sound"), "Rain.mp3");
        int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        for (int option = 0; option < types.length; option++) {
            choose(screen, option);
            // Each option adds a row for the copy and points its default at the newest: option 0
            // leaves 1 row, option 2 leaves 3.
            assertEquals(lastRowFor(copy, option + 1), defaultRow(types[option]));
        }
        try (AssetFileDescriptor asset = app().getAssets().openFd("sound/Rain.mp3")) {
            // The copy in the album has the asset's full length.
            assertEquals(asset.getLength(), copy.length());
        }

        long ringtone = defaultRow(RingtoneManager.TYPE_RINGTONE);
        choose(screen, 0);
        // Choosing the ringtone again adds no row, the count stays 3, and the default keeps its
        // earlier id.
        lastRowFor(copy, 3);
        assertEquals(ringtone, defaultRow(RingtoneManager.TYPE_RINGTONE));

        choose(screen, 3);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose stream is the copy's file URI.
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutWritableStorageOnlyTheMessageShows() {
        // Removed and read-only storage are both treated as unwritable.
        for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED_READ_ONLY }) {
            ShadowEnvironment.setExternalStorageState(state);
            Soundscreen screen = Robolectric.setupActivity(Soundscreen.class);
            assertEquals("Low memory size", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertNull(((ListView) screen.findViewById(R.id.sound_listview)).getAdapter());
            // No service is started, so nothing plays.
            assertNull(shadowOf(app()).getNextStartedService());
        }
    }
}
