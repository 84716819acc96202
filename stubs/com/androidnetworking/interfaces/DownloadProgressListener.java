package com.androidnetworking.interfaces;

/**
 * Stand-in for Fast Android Networking's progress callback (not served by any registry).
 */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
