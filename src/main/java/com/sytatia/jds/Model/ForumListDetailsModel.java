/*
 * Holds one answer to a forum post as five strings, set once by the constructor and read through
 * getters. ForumListModel extends it with the question's fields.
 */
package com.sytatia.jds.Model;

/**
 * One answer of a forum post, with its author, location, time and image URL.
 */
public class ForumListDetailsModel {

    /**
     * Package-private; any of them may be an empty string, as for a post that has no answer yet.
     */
    String answer, answerName, answerLocation, answerTime, imageUrl;

    public ForumListDetailsModel(String answer, String answerName, String answerLocation,
                                 String answerTime, String imageUrl) {
        this.answer = answer;
        this.answerName = answerName;
        this.answerLocation = answerLocation;
        this.answerTime = answerTime;
        this.imageUrl = imageUrl;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerName() {
        return answerName;
    }

    public String getAnswerLocation() {
        return answerLocation;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
