package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Stand-in for Fast Android Networking's download callback (not served by any registry).
 */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
