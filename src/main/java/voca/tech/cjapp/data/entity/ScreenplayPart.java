/*
 * Realm-stored step of a screenplay, filled by Gson from the elements of a screenplay's parts
 * JSON. The index field has no serialized name and is set by the screenplay's parser from list
 * position. Tags and the schedule expression have helpers that treat null, "" and the literal text
 * "null" alike as empty. Equality and hashing use the survey id alone, so two parts for the same
 * survey count as duplicates in sets and maps.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ScreenplayPart  extends RealmObject {
    @SerializedName("Id")
    @PrimaryKey
    private int id;

    @SerializedName("ScheduleExpression")
    private String scheduleExpression;

    @SerializedName("SurveyId")
    private int surveyId;

    @SerializedName("SurveyVersion")
    private int surveyVersion;

    @SerializedName("Duration")
    private int duration;

    @SerializedName("StartOnline")
    private boolean startOnline;

    @SerializedName("CompleteOnce")
    private boolean completeOnce;

    /**
     * Filled from the JSON key "AutoStart", though the field and its accessors are named
     * autoStartOff.
     */
    @SerializedName("AutoStart")
    private boolean autoStartOff;

    @SerializedName("Tags")
    private String tags;

    /**
     * A zero-based position, set by ScreenplayInfo.parseJson after parsing. It is not the primary
     * key.
     */
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public int getSurveyVersion() {
        return surveyVersion;
    }

    public void setSurveyVersion(int surveyVersion) {
        this.surveyVersion = surveyVersion;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAutoStartOff() {
        return autoStartOff;
    }

    public void setAutoStartOff(boolean autoStartOff) {
        this.autoStartOff = autoStartOff;
    }

    public boolean isCompleteOnce() {
        return completeOnce;
    }

    public void setCompleteOnce(boolean completeOnce) {
        this.completeOnce = completeOnce;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScheduleExpression() {
        return scheduleExpression;
    }

    public void setScheduleExpression(String scheduleExpression) {
        this.scheduleExpression = scheduleExpression;
    }

    public boolean isStartOnline() {
        return startOnline;
    }

    public void setStartOnline(boolean startOnline) {
        this.startOnline = startOnline;
    }

    public String getTags() {
        // Removes every space but leaves other whitespace, so "a, b" becomes "a,b". Null stays
        // null.
        return (tags == null) ? tags : tags.replace(" ", "");
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isScheduleExpressionEmpty() {
        // The literal string "null" counts as empty too, as a null value may arrive as text.
        return getScheduleExpression() == null || getScheduleExpression().equals("") || getScheduleExpression().equals("null");
    }

    public boolean isTagsEmpty() {
        // Uses the space-stripped tags, so a value made only of spaces also counts as empty.
        return getTags() == null || getTags().equals("") || getTags().equals("null");
    }

    @Override
    public String toString() {
        // Shows the index one-based, so the part at index 0 prints as "#1".
        return String.format("ScreenplayPart [#%s, Id:%s, Survey:%s, %s sec]", getIndex() + 1, getId(), getSurveyId(), getDuration());
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        // Accepts ScreenplayPart and any subclass, so a subclass instance with the same survey id
        // is equal.
        if (!(ScreenplayPart.class.isAssignableFrom(obj.getClass()))) {
            return false;
        }

        ScreenplayPart another = (ScreenplayPart)obj;

        return (getSurveyId() == another.getSurveyId());  // 設問だけ比較(ScheduleExpressionの内容にかかわらず)
    }

    @Override
    public int hashCode() {
        // Returns the survey id, matching equals, so equal parts always hash alike.
        return getSurveyId();
    }
}
