/*
 * Holds one device-settings reply from the server as a Realm-stored object, with each field filled
 * from the XML-RPC struct member named in its annotation. Besides flat values, two members arrive
 * as nested objects, ScreenplayInfo and AdditionalSettingsInfo. Through ServerResponse the result
 * code, message and success flag can be read like any other reply. The constructor presets a
 * successful result, and the only helper, getLocalFileName, reduces a URL to its last path
 * segment.
 */
package voca.tech.cjapp.data.entity;

import io.realm.RealmObject;

import nl.nl2312.xmlrpc.deserialization.MemberName;

import voca.tech.cjapp.data.api.ServerResponse;

public class SettingsInfo extends RealmObject implements ServerResponse {

    /**
     * The annotation value, not the Java name, is matched against the struct member, so the two
     * may differ: "AdbEnabled" fills isAdbOnServerEnabled and "AudioHighQuality" fills
     * audioRecordHighQuality.
     */
    @MemberName("ResultCode")
    public int resultCode;
    @MemberName("ResultMessage")
    public String resultMessage;
    @MemberName("Success")
    public boolean success;
    @MemberName("AdvModeEnabled")
    public boolean advModeEnabled;
    @MemberName("AdvTimeout")
    public int advTimeout;
    @MemberName("AdbEnabled")
    public boolean isAdbOnServerEnabled;
    /**
     * The address lists and the upload interval are kept as the raw strings received; no parsing
     * of them happens in this class.
     */
    @MemberName("ContentAddressList")
    public String contentAddressList;
    @MemberName("ContentUploadInterval")
    public String contentUploadInterval;
    @MemberName("AudioRecordDuration")
    public int audioRecordDuration;
    @MemberName("AudioRecordEnabled")
    public boolean audioRecordEnabled;
    @MemberName("AudioHighQuality")
    public boolean audioRecordHighQuality;
    @MemberName("AudioRecordMode")
    public String audioRecordMode;
    @MemberName("AutoRebootEnabled")
    public boolean autoRebootEnabled;
    @MemberName("ConnectionInterval")
    public int connectionInterval;
    @MemberName("LogSendInterval")
    public int logSendInterval;
    @MemberName("EmployeeVirtualAuthEnabled")
    public boolean employeeVirtualAuthEnabled;
    @MemberName("EmployeeVirtualSessionDuration")
    public int employeeVirtualSessionDuration;
    @MemberName("ServiceAddress")
    public String serviceAddress;
    @MemberName("SoftwareFilePath")
    public String softwareFilePath;
    @MemberName("SoftwareVersionName")
    public String softwareVersionName;
    @MemberName("TurnOffScreenEnabled")
    public boolean turnOffScreenEnabled;
    @MemberName("UseDuplexChannel")
    public boolean useDuplexChannel;
    @MemberName("DetectConversation")
    public boolean detectConversation;
    @MemberName("ConversationStartThreshold")
    public int conversationStartThreshold;
    @MemberName("ConversationStopThreshold")
    public int conversationStopThreshold;
    @MemberName("ElectronicQueueEnabled")
    public boolean electronicQueueEnabled;
    @MemberName("EQueueCallType")
    public String equeueCallType;
    @MemberName("PreviousEmployeeModelId")
    public int previousEmployeeModelId;
    @MemberName("PreviousCardNumber")
    public int previousCardNumber;
    @MemberName("ServerTime")
    public String serverTime;
    @MemberName("ExternalConversationControl")
    public boolean externalConversationControl;
    @MemberName("ProximityThreshold")
    public int proximityThreshold;
    /**
     * The only floating-point setting; every other numeric member here is an int.
     */
    @MemberName("FramePeriod")
    public double framePeriod;
    @MemberName("MotionThreshold")
    public int motionThreshold;
    @MemberName("ImageCaptureEnabled")
    public boolean imageCaptureEnabled;
    @MemberName("SleepModeEnabled")
    public boolean sleepModeEnabled;
    @MemberName("SleepTimeout")
    public int sleepTimeout;
    @MemberName("WakeTimeout")
    public int wakeTimeout;
    @MemberName("SleepExitTimeout")
    public int sleepExitTimeout;
    @MemberName("DataAddressList")
    public String dataAddressList;
    @MemberName("SurveyId")
    public int surveyId;
    @MemberName("SurveyVersion")
    public int surveyVersion;
    @MemberName("SurveyName")
    public String surveyName;
    @MemberName("UnitTimeZone")
    public String unitTimezone;
    @MemberName("OperatingHoursOpen")
    public int operatingHoursOpen;
    @MemberName("OperatingHoursClose")
    public int operatingHoursClose;
    @MemberName("QuestionTimeout")
    public int questionTimeout;
    @MemberName("TestPlanLastMod")
    public String testPlanLastMod;
    /**
     * Filled from a nested struct rather than a scalar, and returned as-is by getScreenplay.
     */
    @MemberName("Screenplay")
    public ScreenplayInfo screenplay;
    @MemberName("TestPlanNextStart")
    public String testPlanNextStart;
    @MemberName("PinCode")
    public String pinCode;
    @MemberName("BeforeSurveyAdvPath")
    public String beforeSurveyAdvPath;
    @MemberName("AfterSurveyAdvPath")
    public String afterSurveyAdvPath;
    @MemberName("DebugModeEnabled")
    public boolean debugModeEnabled;
    @MemberName("DeviceType")
    public String deviceType;
    @MemberName("SurveillanceModeEnabled")
    public boolean surveillanceModeEnabled;
    @MemberName("VideoRecordEnabled")
    public boolean videoRecordEnabled;
    @MemberName("SleepModeAdvPath")
    public String sleepModeAdvPath;
    /**
     * Also filled from a nested struct, like screenplay.
     */
    @MemberName("AdditionalSettings")
    public AdditionalSettingsInfo additionalSettingsInfo;
    @MemberName("DeviceId")
    public int deviceId;
    @MemberName("DeviceUniqueId")
    public int deviceUniqueId;
    @MemberName("DeviceDescription")
    public String deviceDescription;
    @MemberName("VideoControl")
    public String videoControl;

    /**
     * Preset to a successful result (code 0, message "Success", success true), so an instance
     * built without server data reports success through the ServerResponse getters;
     * testPlanNextStart starts as an empty string instead of null.
     */
    public SettingsInfo() {
        testPlanNextStart = "";
        resultCode = 0;
        resultMessage = "Success";
        success = true;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public int getWakeTimeout() {
        return wakeTimeout;
    }

    public ScreenplayInfo getScreenplay() {
        return screenplay;
    }

    /**
     * Uses no field of this object: it splits on "/" and returns the last piece, so
     * "media/promo/clip.mp4" gives "clip.mp4" and a string with no slash comes back whole.
     * Trailing empty pieces are dropped by split, so "a/b/" gives "b", but a string of only
     * slashes splits to an empty array and the index -1 throws; a null url throws as well.
     */
    public String getLocalFileName(String url) {
        String[] urlArray = url.split("/");
        return urlArray[urlArray.length -1];
    }

    public boolean isDebugModeEnabled() {
        return debugModeEnabled;
    }

    /**
     * The three ServerResponse methods return the stored fields unchanged.
     */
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

}
