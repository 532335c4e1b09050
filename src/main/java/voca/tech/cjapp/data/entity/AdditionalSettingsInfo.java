/*
 * Stores the settings JSON string as a Realm object and exposes it parsed into AdditionalSettings,
 * parsing whenever the string is set and lazily on the first get.
 */
package voca.tech.cjapp.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import nl.nl2312.xmlrpc.deserialization.MemberName;

public class AdditionalSettingsInfo extends RealmObject {
    @MemberName("JsonAdditionalSettings")
    public String jsonAdditionalSettings;

    /**
     * Realm does not persist this field; it is rebuilt from the JSON string.
     */
    @Ignore
    public AdditionalSettings additionalSettings;

    public String getJsonAdditionalSettings() {
        return jsonAdditionalSettings;
    }

    public void setJsonAdditionalSettings(String jsonAdditionalSettings) {
        this.jsonAdditionalSettings = jsonAdditionalSettings;

        // Reparses at once so the cached settings never lag behind a new string.
        parseJson();
    }

    public AdditionalSettings getAdditionalSettings() {
        if (additionalSettings == null) {
            parseJson();
        }

        return additionalSettings;
    }

    /**
     * Null or empty JSON, or JSON that Gson cannot parse, yields default settings instead of an
     * exception.
     */
    private void parseJson() {
        try {
            additionalSettings = TextUtils.isEmpty(jsonAdditionalSettings) ? new AdditionalSettings() : new Gson().fromJson(jsonAdditionalSettings, AdditionalSettings.class);
        }
        catch (Exception e) {
            additionalSettings = new AdditionalSettings();
        }
    }
}
