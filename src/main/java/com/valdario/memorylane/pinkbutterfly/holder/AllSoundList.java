package com.valdario.memorylane.pinkbutterfly.holder;

import com.valdario.memorylane.pinkbutterfly.model.SoundList;

import java.util.Vector;

/**
 * The sound list that the screens and the player share; ConstanceUtil fills it in place.
 */
public class AllSoundList {

    private static final Vector<SoundList> allSoundList = new Vector<SoundList>();

    public static Vector<SoundList> getAllSoundList() {
        return allSoundList;
    }
}
