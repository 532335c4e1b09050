/*
 * Device events, sent by name as the Event field of notifications.
 */
package voca.tech.cjapp.data.entity;

public enum DeviceEventType {
    ConversationStarted,
    ConversationComplete
}
