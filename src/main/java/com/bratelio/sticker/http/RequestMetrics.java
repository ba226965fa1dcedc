package com.bratelio.sticker.http;

/**
 * Timings of one backend request: the phases HttpTimeRecorder sees on the OkHttp call (in ms),
 * the sign-in wait (recordRead) and the token wait (recordWrite) with their counts, the number
 * of requests in flight when it started and the 401 rounds.
 */
public class RequestMetrics {
    private final String id;

    private long callStart;
    private int attempts;

    private long readBytes;
    private int readCount;
    private long writeBytes;
    private int writeCount;

    long dnsDuration;
    long connectDuration;
    long secureDuration;
    long requestDuration;
    long responseDuration;
    long headersDuration;
    long spanDuration;

    public RequestMetrics(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public long getCallStart() {
        return callStart;
    }

    public void setCallStart(long callStart) {
        this.callStart = callStart;
    }

    public void incrementAttempts() {
        attempts++;
    }

    public int getAttempts() {
        return attempts;
    }

    public void recordRead(long time) {
        readBytes += time;
        readCount++;
    }

    public void recordWrite(long time) {
        writeBytes += time;
        writeCount++;
    }

    public long getReadBytes() {
        return readBytes;
    }

    public int getReadCount() {
        return readCount;
    }

    public long getWriteBytes() {
        return writeBytes;
    }

    public int getWriteCount() {
        return writeCount;
    }

    public long getDnsDuration() {
        return dnsDuration;
    }

    public long getConnectDuration() {
        return connectDuration;
    }

    public long getSecureDuration() {
        return secureDuration;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public long getResponseDuration() {
        return responseDuration;
    }

    public long getHeadersDuration() {
        return headersDuration;
    }

    public long getSpanDuration() {
        return spanDuration;
    }
}
