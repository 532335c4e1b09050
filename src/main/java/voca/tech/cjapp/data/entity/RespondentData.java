/*
 * Realm-stored holder for a respondent's answers, read from the JSON key "answers"; the
 * constructor starts with an empty list, so getAnswers is non-null unless setAnswers passes null.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class RespondentData extends RealmObject {


    @SerializedName("answers")
    private RealmList<Answer> answers;

    public RespondentData() {
        setAnswers(new RealmList<Answer>());
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<Answer> answers) {
        this.answers = answers;
    }
}
