package com.valdario.memorylane.pinkbutterfly.model;

/**
 * A sound of the list: its name, which names asset sound/<name>.mp3, and whether it is playing.
 */
public class SoundList {

    private String soundName;
    private boolean flagPlay;

    public SoundList(String soundName, boolean flagPlay) {
        this.soundName = soundName;
        this.flagPlay = flagPlay;
    }

    public String getSoundName() {
        return soundName;
    }

    public boolean isFlagPlay() {
        return flagPlay;
    }

    public void setFlagPlay(boolean flagPlay) {
        this.flagPlay = flagPlay;
    }
}
