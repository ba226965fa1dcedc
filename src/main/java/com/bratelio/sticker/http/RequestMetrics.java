package com.bratelio.sticker.http;

/**
 * Timings of one backend request: the phases HttpTimeRecorder sees on the OkHttp call (in ms),
 * the sign-in wait (recordLoginWait) and the token wait (recordTokenWait) with their counts, the
 * number of requests in flight when it started and the 401 rounds.
 */
public class RequestMetrics {
    private final String id;

    private long callStart;
    private int attempts;

    private long loginWaitTime;
    private int loginWaitCount;
    private long tokenWaitTime;
    private int tokenWaitCount;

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

    public void recordLoginWait(long time) {
        loginWaitTime += time;
        loginWaitCount++;
    }

    public void recordTokenWait(long time) {
        tokenWaitTime += time;
        tokenWaitCount++;
    }

    public long getLoginWaitTime() {
        return loginWaitTime;
    }

    public int getLoginWaitCount() {
        return loginWaitCount;
    }

    public long getTokenWaitTime() {
        return tokenWaitTime;
    }

    public int getTokenWaitCount() {
        return tokenWaitCount;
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
