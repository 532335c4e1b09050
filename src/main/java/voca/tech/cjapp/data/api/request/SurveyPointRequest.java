/*
 * Base of the keyed server requests: it stores the security key and builds the map that subclasses
 * extend with their own entries.
 */
package voca.tech.cjapp.data.api.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class SurveyPointRequest implements Serializable {
    private String securityKey;

    public SurveyPointRequest(String key) {
        // A null or empty key becomes an empty string, so the Key entry is never null.
        this.securityKey = TextUtils.isEmpty(key) ? "" : key;
    }

    public Object getSerializable() {
        // A new map is built on each call, so subclasses can add entries without touching maps
        // returned earlier.
        HashMap<String, String> map = new HashMap<>();
        map.put("Key", securityKey);

        return map;
    }

    @Override
    public String toString() {
        return String.format("Key:%s", securityKey);
    }
}
