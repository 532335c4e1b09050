/*
 * Holds one survey as both a Realm-stored object and a server response. MemberName annotations map
 * XML-RPC struct members onto the public fields. The ServerResponse getters expose the result
 * code, message and success flag. surveyId is the primary key, so stored records are identified by
 * survey id.
 */
package voca.tech.cjapp.data.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import nl.nl2312.xmlrpc.deserialization.MemberName;

import voca.tech.cjapp.data.api.ServerResponse;

@SuppressWarnings("SpellCheckingInspection")
public class SurveyInfo extends RealmObject implements Serializable, Comparable<SurveyInfo>, ServerResponse {

    @MemberName("Hash")
    public String hash;

    @MemberName("JsonData")
    public String jsonData;

    @MemberName("Name")
    public String name;

    @MemberName("ResultCode")
    public int resultCode;

    @MemberName("ResultMessage")
    public String resultMessage;

    @MemberName("StyleId")
    public int styleId;

    @MemberName("Success")
    public boolean success;

    /**
     * Realm keys records by this id, so surveyId must be unique among stored surveys.
     */
    @PrimaryKey
    @MemberName("SurveyId")
    public int surveyId;

    @MemberName("SurveyVersion")
    public int surveyVersion;

    @MemberName("Type")
    public String type;

    /**
     * Defaults to a success result (code 0, message "Success"), so an instance built locally
     * reports success until these fields are set otherwise.
     */
    public SurveyInfo() {
        resultCode = 0;
        resultMessage = "Success";
        success = true;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SurveyInfo{" +
                "surveyId=" + surveyId +
                ", surveyVersion=" + surveyVersion +
                ", jsonData='" + jsonData + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", styleId=" + styleId +
                ", hash='" + hash + '\'' +
                ", resultCode=" + resultCode +
                ", resultMessage='" + resultMessage + '\'' +
                ", success=" + success +
                '}';
    }

    /**
     * Sorts by name with case-sensitive String.compareTo, so "Zeta" comes before "alpha". Both
     * names must be non-null.
     */
    @Override
    public int compareTo(SurveyInfo o) {
        return getName().compareTo(o.getName());
    }
}
