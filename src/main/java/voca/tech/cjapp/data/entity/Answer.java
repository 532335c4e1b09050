/*
 * Realm-stored answer to one question, linking a question id to a response id with optional text
 * data; Gson maps it from the keys questionId, responsId and data.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Answer extends RealmObject {
    @SerializedName("questionId")
    private int questionId;

    /**
     * The JSON key is spelled responsId, while the field is named responseId.
     */
    @SerializedName("responsId")
    private int responseId;

    @SerializedName("data")
    private String data;

    /**
     * Realm needs this no-arg constructor to create instances.
     */
    public Answer() { }

    public Answer(int questionId, int responseId) {
        // Answers built this way carry null data.
        this(questionId, responseId, null);
    }

    public Answer(int questionId, int responseId, String data) {
        this.questionId = questionId;
        this.responseId = responseId;
        this.data = data;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
