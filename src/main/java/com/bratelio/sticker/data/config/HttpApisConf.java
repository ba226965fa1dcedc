/*
 * Carries the HTTP API settings (host, version, audit flag, timeouts, retry count) as a JsonModels
 * subclass whose field defaults stand until a setter or loaded JSON replaces them. Every getter
 * returns its stored field except getAudit, which defers to the service that ServiceLocator
 * returns for HttpApisConfType whenever that service reports itself enabled.
 */
package com.bratelio.sticker.data.config;

import android.text.TextUtils;

import com.calrolin.common.data.JsonModels;

import api.HttpApisConfType;

import locator.ServiceLocator;

public class HttpApisConf extends JsonModels {
    private static final String TAG = "HttpApisConf";

    private String host = "https://api.example";
    private String version = "v1";
    private int audit = 1;
    private long timeout = 20000L;
    private long uploadStickerTimeout = 15000L;
    private long uploadPackTimeout = 25000L;
    private int retry = 2;

    public int getAudit() {
        // While that service is enabled its mode wins: mode "audit" gives 1, and any other mode
        // gives 0, null included since TextUtils.equals accepts null, whatever the stored field
        // holds.
        if (ServiceLocator.get(HttpApisConfType.class).isEnabled()) {
            return TextUtils.equals(ServiceLocator.get(HttpApisConfType.class).getMode(),
                    "audit") ? 1 : 0;
        }
        return audit;
    }

    public String getHost() {
        return host;
    }

    public int getRetry() {
        return retry;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getUploadPackTimeout() {
        return uploadPackTimeout;
    }

    public long getUploadStickerTimeout() {
        return uploadStickerTimeout;
    }

    public String getVersion() {
        return version;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setUploadPackTimeout(long uploadPackTimeout) {
        this.uploadPackTimeout = uploadPackTimeout;
    }

    public void setUploadStickerTimeout(long uploadStickerTimeout) {
        this.uploadStickerTimeout = uploadStickerTimeout;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints the stored audit field, not getAudit, so the text can differ from what getAudit
        // returns while the service override is on.
        return "HttpApisConf{" + "host='" + host + '\'' + ", version='" + version + '\'' + ", audit="
                + audit + ", timeout=" + timeout + ", uploadPackTimeout=" + uploadPackTimeout
                + ", uploadStickerTimeout=" + uploadStickerTimeout + ", retry=" + retry + '}';
    }
}
