/*
 * Mutable holder pairing a file with a retry limit. The setters return this, so new
 * UploadRequest().setFile(f).setMaxRetries(3) builds one in a single chain.
 */
package com.pribetix.toktokhit.model;

import java.io.File;

public class UploadRequest {
    private int maxRetries;
    private File file;

    public File getFile() {
        return file;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public UploadRequest setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

}
