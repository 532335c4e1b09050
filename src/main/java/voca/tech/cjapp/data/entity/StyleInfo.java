/*
 * Holds one display style that came from the server over XML-RPC and is stored in Realm: brand
 * colors, logo placement, question and response text colors, font choice and display flags, plus
 * the result code, success flag and message of the ServerResponse it arrived in. Each MemberName
 * maps a server member onto a field. Every field is read and written through its
 * realmGet$/realmSet$ pair, so a managed Realm proxy can route the access to storage. The logo,
 * advert and background images are found as files in a media folder under the app's files
 * directory, named per style id, while the matching *ImageData fields keep the raw data strings.
 */
package voca.tech.cjapp.data.entity;

import android.content.Context;
import android.graphics.Typeface;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.voca_tech_cjapp_data_entity_StyleInfoRealmProxyInterface;

import java.io.File;

import nl.nl2312.xmlrpc.deserialization.MemberName;

import voca.tech.cjapp.AppDelegate;
import voca.tech.cjapp.data.api.ServerResponse;

public class StyleInfo extends RealmObject implements RealmModel, ServerResponse,
        voca_tech_cjapp_data_entity_StyleInfoRealmProxyInterface {
    /**
     * Base names for the three style images; the file name helpers put the style id in front of
     * them when it is positive.
     */
    public final static String FILENAME_LOGO_IMAGE = "logo.jpg";
    public final static String FILENAME_ADV_IMAGE = "adv.jpg";
    public final static String FILENAME_BACKGROUND_IMAGE = "bg.jpg";

    /**
     * Fallback colors as hex strings, in the same "#RRGGBB" form the color fields hold.
     */
    public final static String DEFAULT_MAINCOLOR = "#F96219";
    public final static String DEFAULT_BACKCOLOR = "#FFFFFF";
    public final static String DEFAULT_QUESTION_COLOR = "#000000";

    /**
     * Font value meaning no custom font; useCustomFont compares font against it case-sensitively.
     */
    public final static String DEFAULT_FONT = "Default";

    /**
     * A style id of 0 or below makes the image file name helpers return the bare base names, so
     * every style without an id shares the same files.
     */
    @MemberName("StyleId")
    public int styleId;
    @MemberName("Name")
    public String name;
    @MemberName("Key")
    public String key;
    /**
     * Expected to hold one of the LOGO_ALIGNMENT_* strings declared below.
     */
    @MemberName("LogoAlignment")
    public String logoAlignment;
    @MemberName("LogoTopMargin")
    public int logoTopMargin;
    @MemberName("LogoLeftMargin")
    public int logoLeftMargin;
    @MemberName("LogoRightMargin")
    public int logoRightMargin;
    @MemberName("MainColor")
    public String mainColor;
    @MemberName("UseOnlyMainColor")
    public boolean useOnlyMainColor;
    @MemberName("HeaderBackColor")
    public String headerBackColor;
    /**
     * Raw image data as sent by the server; the image file and path helpers work from styleId only
     * and never read these strings.
     */
    @MemberName("LogoImageData")
    public String logoImageData;
    @MemberName("AdvImageData")
    public String advImageData;
    @MemberName("BackgroundImageData")
    public String backgroundImageData;
    @MemberName("QuestionTextColor")
    public String questionTextColor;
    @MemberName("ResponseTextColor")
    public String responseTextColor;
    @MemberName("QuestionBackground")
    public boolean questionBackground;
    @MemberName("Font")
    public String font;
    @MemberName("ShowLogoInQuestions")
    public boolean showLogoInQuestions;
    @MemberName("ShowQuestionNumber")
    public boolean showQuestionNumber;
    @MemberName("HideCrmSensorInfo")
    public boolean hideCrmSensorInfo;
    /**
     * These three fields carry the ServerResponse outcome; the constructor starts them as a
     * successful result (code 0, "Success", true) until deserialization overwrites them.
     */
    @MemberName("ResultCode")
    public int resultCode;
    @MemberName("Success")
    public boolean success;
    @MemberName("ResultMessage")
    public String resultMessage;

    public final static String LOGO_ALIGNMENT_RIGHT = "Right";
    public final static String LOGO_ALIGNMENT_LEFT = "Left";
    public final static String LOGO_ALIGNMENT_CENTER = "Center";

    public StyleInfo() {
        // Binds a Realm proxy to its object context before the setters below run, so on a proxy
        // they act on that context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // On a fresh instance, strings start as "" and numbers and flags as 0 and false, so equals
        // calls such as the one in useCustomFont don't meet null; styleId is not set here and
        // keeps Java's default 0.
        setName("");
        realmSet$key("");
        realmSet$logoAlignment("");
        realmSet$logoTopMargin(0);
        realmSet$logoLeftMargin(0);
        realmSet$logoRightMargin(0);
        realmSet$mainColor("");
        realmSet$useOnlyMainColor(false);
        setHeaderBackColor("");
        realmSet$logoImageData("");
        realmSet$advImageData("");
        realmSet$backgroundImageData("");
        realmSet$questionTextColor("");
        realmSet$responseTextColor("");
        realmSet$questionBackground(false);
        realmSet$font("");
        realmSet$showLogoInQuestions(false);
        realmSet$showQuestionNumber(false);
        realmSet$hideCrmSensorInfo(false);

        realmSet$resultCode(0);
        realmSet$resultMessage("Success");
        realmSet$success(true);
    }

    public int getStyleId() {
        return realmGet$styleId();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getMainColor() {
        return realmGet$mainColor();
    }

    /**
     * Expands only the exact short form "#FFF" to "#FFFFFF"; any other value, such as "#fff" or
     * "#000", is stored unchanged. The argument must be non-null because equals is called on it.
     */
    public void setHeaderBackColor(String headerBackColor) {
        String hexcolor = headerBackColor.equals("#FFF") ? "#FFFFFF" : headerBackColor;

        realmSet$headerBackColor(hexcolor);
    }

    public String getLogoImageData() {
        return realmGet$logoImageData();
    }

    public String getAdvImageData() {
        return realmGet$advImageData();
    }

    /**
     * Checks the file at the same path getBackgroundImageFilePath builds and ignores
     * backgroundImageData. For styleId 7 it tests <filesDir>/media/Style-7_bg.jpg.
     */
    public boolean hasBackgroundImage() {
        return new File(String.format("%s/%s", AppDelegate.getContext().getFilesDir() + "/media", this.getBackgroundImageFileName())).exists();
    }

    public String getBackgroundImageFilePath() {
        // Only builds the path; it does not check that the file exists.
        String fileMediaPath = String.format("%s/%s", AppDelegate.getContext().getFilesDir() + "/media", this.getBackgroundImageFileName());

        return fileMediaPath;
    }

    public String getBackgroundImageData() {
        return realmGet$backgroundImageData();
    }

    public String getQuestionTextColor() {
        return realmGet$questionTextColor();
    }

    public String getResponseTextColor() {
        return realmGet$responseTextColor();
    }

    public boolean useCustomFont() {
        // A fresh instance has font "" and so counts as custom here. font must be non-null.
        return !realmGet$font().equals(DEFAULT_FONT);
    }

    /**
     * Loads fonts/<font>.ttf from the app assets, e.g. font "Roboto" gives "fonts/Roboto.ttf".
     * Returns null when Typeface.createFromAsset throws a RuntimeException, so callers must handle
     * a null typeface.
     */
    public Typeface getCustomFont(Context context) {
        String customFontFilePath = String.format("fonts/%s.ttf", realmGet$font());

        Typeface customFont = null;

        try {
            customFont = Typeface.createFromAsset(context.getAssets(), customFontFilePath);
        } catch (RuntimeException e) {
            // missing or unreadable font asset: fall back to no custom font
        }

        return customFont;
    }

    /**
     * Worked example: styleId 12 gives "Style-12_logo.jpg" and styleId 0 gives "logo.jpg"; the
     * advert and background helpers follow the same scheme.
     */
    public String getLogoImageFileName() {
        if (realmGet$styleId() > 0) {
            return String.format("Style-%s_%s", realmGet$styleId(), FILENAME_LOGO_IMAGE);
        }
        return FILENAME_LOGO_IMAGE;
    }

    public String getLogoImageFilePath() {
        // Joins the files directory, "media" and the logo file name, e.g.
        // "<filesDir>/media/Style-12_logo.jpg".
        String fileMediaPath = String.format("%s/%s", AppDelegate.getContext().getFilesDir() + "/media", this.getLogoImageFileName());

        return fileMediaPath;
    }

    public String getAdvImageFileName() {
        if (realmGet$styleId() > 0) {
            return String.format("Style-%s_%s", realmGet$styleId(), FILENAME_ADV_IMAGE);
        }
        return FILENAME_ADV_IMAGE;
    }

    public String getBackgroundImageFileName() {
        if (realmGet$styleId() > 0) {
            return String.format("Style-%s_%s", realmGet$styleId(), FILENAME_BACKGROUND_IMAGE);
        }
        return FILENAME_BACKGROUND_IMAGE;
    }

    public int getResultCode() {
        return realmGet$resultCode();
    }

    public String getResultMessage() {
        return realmGet$resultMessage();
    }

    public boolean isSuccess() {
        return realmGet$success();
    }

    @Override
    public String toString() {
        // Includes the full image data strings, so the text can be long.
        return "StyleInfo{" +
                "styleId=" + realmGet$styleId() +
                ", name='" + realmGet$name() + '\'' +
                ", key='" + realmGet$key() + '\'' +
                ", logoAlignment='" + realmGet$logoAlignment() + '\'' +
                ", logoTopMargin=" + realmGet$logoTopMargin() +
                ", logoLeftMargin=" + realmGet$logoLeftMargin() +
                ", logoRightMargin=" + realmGet$logoRightMargin() +
                ", mainColor='" + realmGet$mainColor() + '\'' +
                ", useOnlyMainColor=" + realmGet$useOnlyMainColor() +
                ", headerBackColor='" + realmGet$headerBackColor() + '\'' +
                ", logoImageData='" + realmGet$logoImageData() + '\'' +
                ", advImageData='" + realmGet$advImageData() + '\'' +
                ", backgroundImageData='" + realmGet$backgroundImageData() + '\'' +
                ", questionTextColor='" + realmGet$questionTextColor() + '\'' +
                ", responseTextColor='" + realmGet$responseTextColor() + '\'' +
                ", questionBackground=" + realmGet$questionBackground() +
                ", font='" + realmGet$font() + '\'' +
                ", showLogoInQuestions=" + realmGet$showLogoInQuestions() +
                ", showQuestionNumber=" + realmGet$showQuestionNumber() +
                ", hideCrmSensorInfo=" + realmGet$hideCrmSensorInfo() +
                ", resultCode=" + realmGet$resultCode() +
                ", resultMessage='" + realmGet$resultMessage() + '\'' +
                ", success=" + realmGet$success() +
                '}';
    }

    /**
     * Plain field accessors; a Realm proxy subclass overrides them to use its managed storage,
     * which is why the public getters and setters above go through them and not the fields.
     */
    public String realmGet$advImageData() {
        return this.advImageData;
    }

    public String realmGet$backgroundImageData() {
        return this.backgroundImageData;
    }

    public String realmGet$font() {
        return this.font;
    }

    public String realmGet$headerBackColor() {
        return this.headerBackColor;
    }

    public boolean realmGet$hideCrmSensorInfo() {
        return this.hideCrmSensorInfo;
    }

    public String realmGet$key() {
        return this.key;
    }

    public String realmGet$logoAlignment() {
        return this.logoAlignment;
    }

    public String realmGet$logoImageData() {
        return this.logoImageData;
    }

    public int realmGet$logoLeftMargin() {
        return this.logoLeftMargin;
    }

    public int realmGet$logoRightMargin() {
        return this.logoRightMargin;
    }

    public int realmGet$logoTopMargin() {
        return this.logoTopMargin;
    }

    public String realmGet$mainColor() {
        return this.mainColor;
    }

    public String realmGet$name() {
        return this.name;
    }

    public boolean realmGet$questionBackground() {
        return this.questionBackground;
    }

    public String realmGet$questionTextColor() {
        return this.questionTextColor;
    }

    public String realmGet$responseTextColor() {
        return this.responseTextColor;
    }

    public int realmGet$resultCode() {
        return this.resultCode;
    }

    public String realmGet$resultMessage() {
        return this.resultMessage;
    }

    public boolean realmGet$showLogoInQuestions() {
        return this.showLogoInQuestions;
    }

    public boolean realmGet$showQuestionNumber() {
        return this.showQuestionNumber;
    }

    public int realmGet$styleId() {
        return this.styleId;
    }

    public boolean realmGet$success() {
        return this.success;
    }

    public boolean realmGet$useOnlyMainColor() {
        return this.useOnlyMainColor;
    }

    public void realmSet$advImageData(String advImageData) {
        this.advImageData = advImageData;
    }

    public void realmSet$backgroundImageData(String backgroundImageData) {
        this.backgroundImageData = backgroundImageData;
    }

    public void realmSet$font(String font) {
        this.font = font;
    }

    public void realmSet$headerBackColor(String headerBackColor) {
        this.headerBackColor = headerBackColor;
    }

    public void realmSet$hideCrmSensorInfo(boolean hideCrmSensorInfo) {
        this.hideCrmSensorInfo = hideCrmSensorInfo;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$logoAlignment(String logoAlignment) {
        this.logoAlignment = logoAlignment;
    }

    public void realmSet$logoImageData(String logoImageData) {
        this.logoImageData = logoImageData;
    }

    public void realmSet$logoLeftMargin(int logoLeftMargin) {
        this.logoLeftMargin = logoLeftMargin;
    }

    public void realmSet$logoRightMargin(int logoRightMargin) {
        this.logoRightMargin = logoRightMargin;
    }

    public void realmSet$logoTopMargin(int logoTopMargin) {
        this.logoTopMargin = logoTopMargin;
    }

    public void realmSet$mainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$questionBackground(boolean questionBackground) {
        this.questionBackground = questionBackground;
    }

    public void realmSet$questionTextColor(String questionTextColor) {
        this.questionTextColor = questionTextColor;
    }

    public void realmSet$responseTextColor(String responseTextColor) {
        this.responseTextColor = responseTextColor;
    }

    public void realmSet$resultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void realmSet$resultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void realmSet$showLogoInQuestions(boolean showLogoInQuestions) {
        this.showLogoInQuestions = showLogoInQuestions;
    }

    public void realmSet$showQuestionNumber(boolean showQuestionNumber) {
        this.showQuestionNumber = showQuestionNumber;
    }

    public void realmSet$styleId(int styleId) {
        this.styleId = styleId;
    }

    public void realmSet$success(boolean success) {
        this.success = success;
    }

    public void realmSet$useOnlyMainColor(boolean useOnlyMainColor) {
        this.useOnlyMainColor = useOnlyMainColor;
    }
}
