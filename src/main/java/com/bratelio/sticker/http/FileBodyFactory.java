package com.bratelio.sticker.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies for file uploads (multipart parts).
 */
public final class FileBodyFactory {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private FileBodyFactory() {
    }

    public static RequestBody fromFile(File file) {
        return RequestBody.create(file, OCTET_STREAM);
    }
}
