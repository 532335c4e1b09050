/*
 * Builds a keyed device-event notification whose map adds Guid, Event, EventDate and Data to the
 * base Key entry. The guid and timestamp are fixed when the object is made, so serializing or
 * logging it again repeats the same values.
 */
package voca.tech.cjapp.data.api.request;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import voca.tech.cjapp.data.entity.DeviceEventType;
import voca.tech.cjapp.utils.Utils;

public class NotifyRequest extends SurveyPointRequest implements Serializable {
    private DeviceEventType event;
    private Date eventDate;
    private String data;
    private String guid;

    public NotifyRequest(DeviceEventType event, String data, String key) {
        super(key);
        // A new random id per request, kept in a field so every serialization of this instance
        // sends the same Guid.
        this.guid=UUID.randomUUID().toString();
        this.eventDate=new Date();
        this.event=event;
        this.data=data;
    }

    @Override
    public Object getSerializable() {
        HashMap<String, Object> map = (HashMap<String, Object>)super.getSerializable();
        map.put("Guid", guid);
        // Sends the enum constant name, such as ConversationStarted; a null event throws a
        // NullPointerException here.
        map.put("Event", event.toString());
        map.put("EventDate", Utils.getUtcDate(eventDate));
        map.put("Data", data);

        return map;
    }

    @Override
    public String toString() {
        return String.format("%s, Event:%s, Date:%s, Data:%s, Guid:%s", super.toString(), event, Utils.getUtcDate(eventDate), data, guid);
    }
}
