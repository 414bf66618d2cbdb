package com.telvovio.libnative;

public class JniFfmpeg {


    static{
        // Loads libffmpeg when the class is first used; a missing library fails class
        // initialization.
        System.loadLibrary("ffmpeg");
    }

    public static native int initFFmpeg();

    public static native int start();

    public static native byte[] output(byte[] a, int size);

    public static native int stop();

    public static native int getyLen();

    public static native int getuLen();

    public static native int getvLen();
}
