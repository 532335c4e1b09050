/*
 * Realm-stored answer option read from JSON by Gson, keyed in Realm by its id. Besides plain
 * accessors, it derives display text and flags from its fields. The flags are substring tests on
 * the tag string, which holds the JSON "comment" value.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Response extends RealmObject {

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("text")
    private String text;

    @SerializedName("index")
    private int index;

    @SerializedName("target")
    private int targetId;

    @SerializedName("surveyTarget")
    private int surveyTarget;

    @SerializedName("comment")
    private String tag;

    @SerializedName("value")
    private int value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getSurveyTarget() {
        return surveyTarget;
    }

    public void setSurveyTarget(int surveyTarget) {
        this.surveyTarget = surveyTarget;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Keeps only the part before the first dash, trimmed: "Good - 5" gives "Good". Text with no
     * dash comes back as is, without trimming.
     */
    public String getTextWithoutLegend() {
        String[] splits = getText().split("-");
        if (splits.length < 2) return getText();
        else return splits[0].trim();
    }

    public boolean isSingleResponse() {
        return (getTag() != null && getTag().contains(SINGLE_RESPONSE));
    }

    public boolean isPreviously() {
        return (getTag() != null && getTag().contains(PREVIOUSLY));
    }

    public boolean isSpecialColor() {
        return (getTag() != null && getTag().contains(SPECIAL_COLOR));
    }

    // Returns the "#RRGGBB" part that follows the "color" marker
    public String getSpecialColor() {
        // The marker "color#" starts at indexOf; adding 5 points at its '#', and adding 12 ends
        // the cut seven characters later. So "x color#FF0000" gives "#FF0000". Call it only after
        // isSpecialColor is true and when six characters follow the marker, or substring throws.
        return getTag().substring(getTag().indexOf(SPECIAL_COLOR) + 5, getTag().indexOf(SPECIAL_COLOR) + 12);
    }

    @Override
    public String toString() {
        return String.format("ServerResponse [Id:%s, Index:%s, Text:%s]", getId(), getIndex(), getText());
    }

    private static final String SINGLE_RESPONSE = "singleResponse";
    private static final String PREVIOUSLY = "previously";
    private static final String SPECIAL_COLOR = "color#";
}
