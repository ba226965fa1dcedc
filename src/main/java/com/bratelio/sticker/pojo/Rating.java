package com.bratelio.sticker.pojo;

/** A pack's rating as the backend serves it. */
public class Rating {
    private float averageScore;
    private int numRatings;

    public float getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(float averageScore) {
        this.averageScore = averageScore;
    }

    public int getNumRatings() {
        return numRatings;
    }

    public void setNumRatings(int numRatings) {
        this.numRatings = numRatings;
    }
}
