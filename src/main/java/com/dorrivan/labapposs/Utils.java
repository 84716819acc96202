package com.dorrivan.labapposs;

import java.io.File;

public class Utils {

    /**
     * The time stamp that signed requests carry, in seconds.
     */
    public static String getTS() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The object name a file is uploaded under: the time in milliseconds before its own name, so
     * that uploads don't overwrite each other.
     */
    public static String getUplodFileName(File file) {
        return System.currentTimeMillis() + "_" + file.getName();
    }
}
