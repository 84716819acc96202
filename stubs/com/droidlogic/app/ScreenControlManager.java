package com.droidlogic.app;

/**
 * Stand-in for the vendor board's ScreenControlManager (a device API, not served by any
 * registry): the capture answers an ARGB_8888 buffer of the size asked for, all black, since
 * there is no board screen to read.
 */
public class ScreenControlManager {
    private static final ScreenControlManager instance = new ScreenControlManager();

    public static ScreenControlManager getInstance() {
        return instance;
    }

    public byte[] startScreenCapBuffer(int left, int top, int right, int bottom, int width, int height, int type) {
        byte[] buffer = new byte[width * height * 4];
        for (int i = 3; i < buffer.length; i += 4) {
            buffer[i] = (byte) 0xFF;
        }
        return buffer;
    }
}
