package com.sytatia.jds.Model;

/**
 * One forum post: its question with author, time and image URL, and its latest answer, whose
 * fields are blank when the post has none.
 */
public class ForumListModel extends ForumListDetailsModel {

    String postId, question, questionName, questionTime, questionUrl;

    public ForumListModel(String postId, String question, String questionName, String questionTime,
                          String questionUrl, String answer, String answerName,
                          String answerLocation, String answerTime, String imageUrl) {
        super(answer, answerName, answerLocation, answerTime, imageUrl);
        this.postId = postId;
        this.question = question;
        this.questionName = questionName;
        this.questionTime = questionTime;
        this.questionUrl = questionUrl;
    }

    public String getPostId() {
        return postId;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }
}
