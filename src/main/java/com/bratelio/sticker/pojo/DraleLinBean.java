package com.bratelio.sticker.pojo;

import java.util.List;

/** A page of featured Tenor results. */
public class DraleLinBean {
    public List<DraleLinResult> results;
    public String next;

    public List<DraleLinResult> getResults() {
        return results;
    }

    public void setResults(List<DraleLinResult> results) {
        this.results = results;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
