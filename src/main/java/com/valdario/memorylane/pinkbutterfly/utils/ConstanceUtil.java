/*
 * Fills the two shared vectors from constants. The sound list gets one stopped entry per name. The
 * butterfly list gets BUTTERFLY_COUNT entries, each with the host path plus butterfly<n>.gif as
 * its address. Both lists are cleared first, so repeated calls never duplicate entries.
 */
package com.valdario.memorylane.pinkbutterfly.utils;

import android.content.Context;

import com.valdario.memorylane.pinkbutterfly.holder.AllMorewaveList;
import com.valdario.memorylane.pinkbutterfly.holder.AllSoundList;
import com.valdario.memorylane.pinkbutterfly.model.MorewaveList;
import com.valdario.memorylane.pinkbutterfly.model.SoundList;

import java.util.Vector;

/**
 * Fills the shared lists. Each call replaces the list's content.
 */
public final class ConstanceUtil {

    /**
     * Each name has its asset sound/<name>.mp3.
     */
    private static final String[] SOUND_NAMES = { "Rain", "Birds", "Wind" };

    /**
     * Where DownloadedActivity fetches butterfly<n>.gif from.
     */
    private static final String GIF_HOST_PATH = "http://www.gif-host.example/BUTTERFLY_LWP/butterfly_gifs/";
    /**
     * There are nine butterflies, numbered 1 to 9; a free user gets the first three unlocked, so
     * butterfly4 to butterfly9 stay locked.
     */
    private static final int BUTTERFLY_COUNT = 9;
    private static final int FREE_BUTTERFLY_COUNT = 3;

    public static void setVectorData() {
        Vector<SoundList> sounds = AllSoundList.getAllSoundList();
        sounds.clear();
        for (String name : SOUND_NAMES) {
            sounds.add(new SoundList(name, false));
        }
    }

    public static void setWavesForPaidUser() {
        setWaves(BUTTERFLY_COUNT);
    }

    public static void setWavesFreeuserData(Context context) {
        setWaves(FREE_BUTTERFLY_COUNT);
    }

    /**
     * The first unlockedCount butterflies are unlocked, the rest locked.
     */
    private static void setWaves(int unlockedCount) {
        Vector<MorewaveList> waves = AllMorewaveList.getAllMorewaveList();
        waves.clear();
        // Numbering starts at 1, so list index i-1 holds butterfly<i>.gif; for example, index 4
        // holds butterfly5.gif.
        for (int i = 1; i <= BUTTERFLY_COUNT; i++) {
            waves.add(new MorewaveList(GIF_HOST_PATH + "butterfly" + i + ".gif", i <= unlockedCount));
        }
    }
}
