/*
 * Adds a model id to the base keyed request, so the serialized map carries both a Key entry and a
 * ModelId entry.
 */
package voca.tech.cjapp.data.api.request;

import java.io.Serializable;
import java.util.HashMap;

public class ModelRequest extends SurveyPointRequest implements Serializable {
    private int modelId;
    public ModelRequest(int modelId, String key) {
        super(key);
        this.modelId=modelId;
    }

    @Override
    public Object getSerializable() {
        // Reuses the base map so the Key entry is kept; the cast depends on the base class
        // returning a HashMap.
        HashMap<String, Object> map = (HashMap<String, Object>)super.getSerializable();
        map.put("ModelId", modelId);
        return map;
    }

    @Override
    public String toString() {
        return String.format("%s, ModelId:%s", super.toString(), modelId);
    }
}
