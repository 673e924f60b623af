package com.valdario.memorylane.pinkbutterfly;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
