/*
 * Realm-stored screenplay record whose parts are kept as one JSON string and parsed on demand. The
 * parsed parts are not cached. Each getParts call, and so each isScreenplayMode call, runs Gson
 * again and returns new ScreenplayPart objects, each given its list position as its index.
 */
package voca.tech.cjapp.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nl.nl2312.xmlrpc.deserialization.MemberName;

public class ScreenplayInfo extends RealmObject {

    @MemberName("Id")
    public int id;

    @MemberName("Version")
    public int version;

    @MemberName("Scheme")
    public String scheme;

    @MemberName("PartsJson")
    public String partsJson;

    public ScreenplayInfo() {
    }

    public ScreenplayInfo(int id, int version, String scheme, String parts) {
        setId(id);
        setVersion(version);
        this.scheme = scheme;
        this.partsJson = parts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPartsJson() {
        return partsJson;
    }

    /**
     * Parses afresh on every call, so changes made to returned parts are not kept.
     */
    public List<ScreenplayPart> getParts() {
        return parseJson();
    }

    public List<ScreenplayPart> parseJson() {

        List<ScreenplayPart> parts = null;

        // A null or empty string gives an empty list. So does any exception, such as malformed
        // JSON or a JSON null, which makes Gson return null and parts.size() throw. So callers
        // never receive null.
        try {
            if (TextUtils.isEmpty(getPartsJson())) {
                parts = new ArrayList<ScreenplayPart>();
            } else {
                Gson gson = new Gson();
                parts = gson.fromJson(getPartsJson(), new TypeToken<List<ScreenplayPart>>() {
                }.getType());
            }
            // The index is not set from the JSON. It is set here from list order, so the first
            // part gets 0.
            for (int i = 0; i < parts.size(); i++) {
                ScreenplayPart part = parts.get(i);
                part.setIndex(i);
            }
        } catch (Exception e) {
            parts = new ArrayList<ScreenplayPart>();
        }
        return parts;
    }

    public boolean isScreenplayMode() {
        // Needs both a positive id and at least one parsed part; an id of 0 or an empty or
        // unparsable parts string means not in screenplay mode.
        return getId() > 0 && getParts().size() > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScreenplayInfo)) return false;

        ScreenplayInfo another = (ScreenplayInfo) obj;
        // The scheme is not compared. Records that differ only in scheme are equal, and hashCode
        // uses the same three fields, which keeps the two consistent.
        return (another.getId() == getId() && another.getVersion() == getVersion() && TextUtils.equals(another.getPartsJson(), getPartsJson()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getVersion(), getPartsJson());
    }

    @Override
    public String toString() {
        return String.format("Screenplay [Id:%s, Version:%s]", getId(), getVersion());
    }


}
