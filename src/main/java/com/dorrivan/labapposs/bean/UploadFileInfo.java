package com.dorrivan.labapposs.bean;

/**
 * What a finished upload hands on: the object's ETag, its address and its path in the bucket.
 */
public class UploadFileInfo {
    private final String etag;
    private final String url;
    private final String relativePath;

    public UploadFileInfo(String etag, String url, String relativePath) {
        this.etag = etag;
        this.url = url;
        this.relativePath = relativePath;
    }

    public String getEtag() {
        return etag;
    }

    public String getRelativePath() {
        return relativePath;
    }
}
