package com.bratelio.sticker.pojo;

import java.util.List;

/** Tenor's suggested search terms. */
public class TenorSearchSuggestion {
    public List<String> results;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
