package com.bratelio.sticker.http;

/**
 * Outcome of one backend call. code 10000 is success with the raw response body in content;
 * a negative code is a failure: -&lt;HTTP status&gt;, -1008 (IO), -1006 (other) or -1002 (not sent).
 */
public class Result {
    public static final int CODE_SUCCESS = 10000;

    private int code;
    private String msg;
    private String content;
    private String error;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", msg='" + msg + "', error='" + error + "', info='" + info + "'}";
    }
}
