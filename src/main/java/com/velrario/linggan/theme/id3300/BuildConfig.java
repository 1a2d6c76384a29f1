package com.velrario.linggan.theme.id3300;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
