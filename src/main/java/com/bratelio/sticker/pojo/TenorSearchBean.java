package com.bratelio.sticker.pojo;

import java.util.List;

/** A page of Tenor search results. */
public class TenorSearchBean {
    public List<TenorSearchResult> results;
    public String next;

    public List<TenorSearchResult> getResults() {
        return results;
    }

    public void setResults(List<TenorSearchResult> results) {
        this.results = results;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
