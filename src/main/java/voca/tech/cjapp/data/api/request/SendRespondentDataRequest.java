/*
 * Wraps one respondent's survey answers for upload: the base Key entry plus SurveyId, Guid,
 * ConversationGuid, PollingDate and the answer payload as a JSON string. The caller supplies both
 * ids and the polling date, so resending the same instance repeats them.
 */
package voca.tech.cjapp.data.api.request;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

import voca.tech.cjapp.utils.Utils;

public class SendRespondentDataRequest extends SurveyPointRequest implements Serializable {
    private int surveyId;

    private String guid;
    private String conversationGuid;
    private Date pollingDate;
    private String jsonData;

    public SendRespondentDataRequest(int surveyId, String guid, String conversationGuid, Date pollingDate, String jsonData, String key) {
        super(key);

        this.surveyId = surveyId;
        this.guid = guid;
        this.pollingDate = pollingDate;
        this.jsonData = jsonData;
        this.conversationGuid = conversationGuid;

    }

    @Override
    public Object getSerializable() {
        HashMap<String, Object> map = (HashMap<String, Object>)super.getSerializable();

        map.put("SurveyId", surveyId);

        map.put("Guid", guid);
        map.put("ConversationGuid", conversationGuid);

        // The date goes through Utils.getUtcDate, the same conversion the notification request
        // applies to its event date.
        map.put("PollingDate", Utils.getUtcDate(pollingDate));
        map.put("JsonData", jsonData);

        return map;
    }

    @Override
    public String toString() {
        // The log text leaves out SurveyId, which the serialized map does include.
        return String.format("%s, Guid:%s, ConversationGuid:%s Date:%s, JsonData:%s", super.toString(), guid, conversationGuid, Utils.getUtcDate(pollingDate), jsonData);
    }
}
