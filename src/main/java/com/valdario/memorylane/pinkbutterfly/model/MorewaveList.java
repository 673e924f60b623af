package com.valdario.memorylane.pinkbutterfly.model;

/**
 * A butterfly of the list: the address of its GIF, and whether it is unlocked.
 */
public class MorewaveList {

    private String path;
    private boolean flag;

    public MorewaveList(String path, boolean flag) {
        this.path = path;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public boolean isFlag() {
        return flag;
    }
}
