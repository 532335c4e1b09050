/*
 * Models one question as a Realm object that Gson can fill from JSON: its text, media names and
 * paths, type, timing, answer options (Response) and a comment string. Public getters and setters
 * go through the realmGet$/realmSet$ accessors, so the same calls serve a plain instance and a
 * Realm-managed one; responsesIds alone bypasses them and is not persisted. Display and layout
 * switches are read as substrings of the comment, and parseMacros moves {{...}} and [[...]] macros
 * out of the text into the alert, position and offer fields. Answers are judged by adding up the
 * values of the chosen responses, and display conditions are checked against Answer rows in the
 * default Realm.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.voca_tech_cjapp_data_entity_QuestionRealmProxyInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Question extends RealmObject implements Serializable,
        voca_tech_cjapp_data_entity_QuestionRealmProxyInterface
{
    /**
     * Marker substrings looked for in the comment field by the boolean is.../show... methods
     * below; matching is case-sensitive and by substring, so one comment can switch on several
     * markers at once.
     */
    private static final String AUCHAN_BAD = "auchanBad";
    
    private static final String AUCHAN_GOOD = "auchanGood";

    private static final String AUCHAN_PRODUCTS = "auchanProducts";

    private static final String AUCHAN_PRODUCTS_IMAGE = "auchanProductsImage";
    
    private static final String AUCHAN_SCALE = "auchanScale";

    private static final String EMPLOYEE_NOTIFY = "employeeNotify";
    
    private static final String GENDER_IMAGE = "genderImage";
    
    private static final String HIDE_LOADING = "hideLoading";
    
    private static final String HIDE_QUESTION = "hideQuestion";

    private static final String HIDE_RESPONSES = "hideResponses";

    private static final String LAYOUT_BUZZOOLA = "buzzoola";

    private static final String LAYOUT_DATE_PICKER = "datePicker";
    
    private static final String LAYOUT_METRICS_SMILES = "metricsSmiles";

    private static final String LAYOUT_NO_HEADER = "noHeader";

    private static final String LAYOUT_NPS_ROSTELECOM = "NPSRostelecom";
    
    private static final String LAYOUT_ORDER_LIST = "ordersList";

    private static final String LAYOUT_RESPONSE_2_SMILES = "response2Smiles";

    private static final String LAYOUT_RESPONSE_3_SMILES = "response3Smiles";

    private static final String LAYOUT_RESPONSE_CAPTIONS = "responseCaptions";

    private static final String LAYOUT_RESPONSE_DME_SMILES = "responseDmeSmiles";

    private static final String LAYOUT_RESPONSE_GUVD_SMILES = "responseGuvdSmiles";
    
    private static final String LAYOUT_RESPONSE_KAZAH_SMILES = "responseKazahSmiles";

    private static final String LAYOUT_RESPONSE_SBERCOLORS = "responseSberColors";

    private static final String LAYOUT_RESPONSE_SMILES = "responseSmiles";

    private static final String LAYOUT_SHOW_BACK_BUTTON = "showBackButton";

    private static final String LAYOUT_SHOW_BACK_BUTTON_IN_RESPONSES = "showBackInResponses";

    private static final String LAYOUT_SHOW_CANCEL_BUTTON = "showCancelButton";
    
    private static final String LAYOUT_SIGNATURE_FORM = "signatureForm";

    private static final String LAYOUT_STAIRWAY_SCALE = "stairwayScale";
    
    private static final String LAYOUT_STARS_FORM = "starsForm";

    private static final String LET_IT_SNOW = "letitsnow";
    
    private static final String QUICK_NOTIFICATION = "quickNotification";

    private static final String SHOW_WAITING = "showWaiting";

    private static final String STAY_FIRST = "stayFirst";
    
    private static final String TOMMY_IMAGE = "tommyHilfigerImage";

    @SerializedName("audioName")
    private String audioName;

    @SerializedName("audioPath")
    private String audioPath;

    @SerializedName("canOmit")
    private boolean canOmit;

    @SerializedName("comment")
    private String comment;

    /**
     * Ids of responses that must all have been answered before this question applies;
     * isConditionsResponsesSelected treats an empty list as no condition.
     */
    @SerializedName("displayConditionResponses")
    private RealmList<Integer> displayConditionResponses;

    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("isIntro")
    private boolean isIntro;

    @SerializedName("isOutro")
    private boolean isOutro;
    
    @SerializedName("omitText")
    private String omitText;

    @SerializedName("pictureName")
    private String pictureName;

    @SerializedName("picturePath")
    private String picturePath;

    @SerializedName("prevQuestionId")
    private int prevQuestionId;

    @SerializedName("questionNumber")
    private int questionNumber;

    @SerializedName("questionsCount")
    private int questionsCount;

    /**
     * Full Response objects, read from the JSON key responsesList and persisted with the question;
     * getResponse, the validation methods and the yes/no checks all search this list.
     */
    @SerializedName("responsesList")
    private RealmList<Response> responses;

    @Ignore
    @SerializedName("responses")
    private RealmList<Integer> responsesIds;

    @SerializedName("text")
    private String text;

    @SerializedName("timeout")
    private int timeout;

    /**
     * Holds a QuestionType constant name as a string; getType converts it back with valueOf, so it
     * must spell one of the constants exactly.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("videoName")
    private String videoName;

    @SerializedName("videoPath")
    private String videoPath;

    // region parsed from Macros

    private boolean isAlert;

    /**
     * Filled by parseMacros from an {{alert:N}} macro in the text; stays at its previous value, 0
     * by default, when that macro is absent or its number cannot be read.
     */
    private int alertTimeout;

    private String employeePosition;

    /**
     * Turned on by parseMacros only when the text holds a [[...]] block with some non-bracket
     * content, which goes to offerText.
     */
    private boolean hasOffer;

    private String offerText;

    // endregion parsed from Macros

    // region Getters&Setters

    public Question()
    {
        // Realm represents managed objects with a proxy subclass; for those this binds the new
        // instance to its Realm context, while a plain new Question() or a Gson-built one skips
        // the call.
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors go through realmGet$/realmSet$ rather than the fields, so a managed proxy, which
     * overrides those methods, reads and writes the stored row instead of these Java fields.
     */
    public int getId()
    {
        return realmGet$id();
    }

    public void setId(int id)
    {
        realmSet$id(id);
    }

    public String getText()
    {
        return realmGet$text();
    }

    public void setText(String text)
    {
        realmSet$text(text);
    }

    public QuestionType getType()
    {
        // Enum.valueOf throws IllegalArgumentException when the stored string is not a constant
        // name, and NullPointerException when the type was never set.
        return QuestionType.valueOf(realmGet$type());
    }

    public void setType(QuestionType type)
    {
        // Stores the constant name; QuestionType does not override toString, so this is exactly
        // what getType's valueOf expects. A null argument throws NullPointerException.
        realmSet$type(type.toString());
    }

    public boolean isIntro()
    {
        return realmGet$isIntro();
    }

    public void setIntro(boolean intro)
    {
        realmSet$isIntro(intro);
    }

    public boolean isOutro()
    {
        return realmGet$isOutro();
    }

    public void setOutro(boolean outro)
    {
        realmSet$isOutro(outro);
    }

    public String getPictureName()
    {
        return realmGet$pictureName();
    }

    public void setPictureName(String pictureName)
    {
        realmSet$pictureName(pictureName);
    }

    public String getPicturePath()
    {
        return realmGet$picturePath();
    }

    public void setPicturePath(String picturePath)
    {
        realmSet$picturePath(picturePath);
    }

    public int getPrevQuestionId()
    {
        return realmGet$prevQuestionId();
    }

    public void setPrevQuestionId(int prevQuestionId)
    {
        realmSet$prevQuestionId(prevQuestionId);
    }

    public String getVideoName()
    {
        return realmGet$videoName();
    }

    public void setVideoName(String videoName)
    {
        realmSet$videoName(videoName);
    }

    public String getVideoPath()
    {
        return realmGet$videoPath();
    }

    public void setVideoPath(String videoPath)
    {
        realmSet$videoPath(videoPath);
    }

    public boolean isCanOmit()
    {
        return realmGet$canOmit();
    }

    public void setCanOmit(boolean canOmit)
    {
        realmSet$canOmit(canOmit);
    }

    public String getOmitText()
    {
        return realmGet$omitText();
    }

    public void setOmitText(String omitText)
    {
        realmSet$omitText(omitText);
    }

    public int getTimeout()
    {
        return realmGet$timeout();
    }

    public void setTimeout(int timeout)
    {
        realmSet$timeout(timeout);
    }

    public String getAudioName()
    {
        return realmGet$audioName();
    }

    public void setAudioName(String audioName)
    {
        realmSet$audioName(audioName);
    }

    public String getAudioPath()
    {
        return realmGet$audioPath();
    }

    public void setAudioPath(String audioPath)
    {
        realmSet$audioPath(audioPath);
    }

    public int getQuestionNumber()
    {
        return realmGet$questionNumber();
    }

    public void setQuestionNumber(int questionNumber)
    {
        realmSet$questionNumber(questionNumber);
    }

    public int getQuestionsCount()
    {
        return realmGet$questionsCount();
    }

    public void setQuestionsCount(int questionsCount)
    {
        realmSet$questionsCount(questionsCount);
    }

    public boolean isAlert()
    {
        return realmGet$isAlert();
    }

    public void setAlert(boolean alert)
    {
        realmSet$isAlert(alert);
    }

    public int getAlertTimeout()
    {
        return realmGet$alertTimeout();
    }

    public void setAlertTimeout(int alertTimeout)
    {
        realmSet$alertTimeout(alertTimeout);
    }

    public String getEmployeePosition()
    {
        return realmGet$employeePosition();
    }

    public void setEmployeePosition(String employeePosition)
    {
        realmSet$employeePosition(employeePosition);
    }

    public String getComment()
    {
        return realmGet$comment();
    }

    public void setComment(String comment)
    {
        realmSet$comment(comment);
    }

    public boolean isHasOffer()
    {
        return realmGet$hasOffer();
    }

    public void setHasOffer(boolean hasOffer)
    {
        realmSet$hasOffer(hasOffer);
    }

    public String getOfferText()
    {
        return realmGet$offerText();
    }

    public void setOfferText(String offerText)
    {
        realmSet$offerText(offerText);
    }

    public List<Integer> getResponsesIds()
    {
        return responsesIds;
    }

    public void setResponsesIds(RealmList<Integer> responsesIds)
    {
        this.responsesIds = responsesIds;
    }

    public RealmList<Response> getResponses()
    {
        return realmGet$responses();
    }

    public void setResponses(RealmList<Response> responses)
    {
        realmSet$responses(responses);
    }

    // endregion Getters&Setters

    public void addResponse(Response response)
    {
        // Creates the list on first use so the add below has a target; later calls grow the
        // existing list, and a response whose id is already present is added again.
        if (realmGet$responses() == null)
        {
            realmSet$responses(new RealmList<>());
        }

        realmGet$responses().add(response);
    }

    /**
     * Linear scan returning the first response with a matching id; null both when there is no list
     * and when no id matches, so callers such as getResponsesTotalValue test for null.
     */
    public Response getResponse(int responseId)
    {
        if (realmGet$responses() == null)
        {
            return null;
        }

        for (Response response : realmGet$responses())
        {
            if (response.getId() == responseId)
            {
                return response;
            }
        }

        return null;
    }

    /**
     * Check question type to IndexAny
     *
     * @return if type is IndexAny then true, else false
     */
    public boolean isIndexAny()
    {
        // NPS is not counted here, unlike in hasLegend and getLegend.
        return getType() == QuestionType.Index ||
               getType() == QuestionType.IndexFive;
    }
    /**
     * Get question type with Index for IndexFive
     *
     * @return adjusted question type
     */
    public QuestionType getTypeAdjusted()
    {
        // Lets callers treat the five-point variant like Index; every other type, NPS included,
        // comes back unchanged.
        if (getType() == QuestionType.IndexFive)
        {
            return QuestionType.Index;
        }

        return getType();
    }

    /**
     * Compares the raw stored string with the constant names instead of calling getType, so an
     * unknown name gives false here rather than an exception; a null type still throws.
     */
    public boolean isOrdinal()
    {
        return realmGet$type().equals(QuestionType.Ordinal.toString()) ||
                realmGet$type().equals(QuestionType.OrdinalReverse.toString());
    }

    public int getTimeoutInMillis()
    {
        // Treats timeout as seconds: 30 becomes 30000. The int product overflows for values above
        // 2147483.
        return realmGet$timeout() * 1000;
    }

    public boolean isConditionsResponsesSelected()
    {
        // No conditions means the check passes; the list itself must be non-null, since isEmpty is
        // called on it directly.
        if (realmGet$displayConditionResponses().isEmpty())
        {
            return true;
        }

        // Every listed response id needs at least one Answer row with that responseId in the
        // default Realm; the first id without one returns false. With conditions [4, 7] and an
        // Answer only for 4, the result is false.
        for (int responseId : realmGet$displayConditionResponses())
        {
            // A Realm instance is opened and closed for each id; the query result is only compared
            // with null after close, never read.
            Realm realm = Realm.getDefaultInstance();
            Answer answer = realm.where(Answer.class).equalTo("responseId", responseId).findFirst();
            realm.close();

            if (answer == null)
            {
                return false;
            }
        }

        return true;
    }

    public boolean checkShortQuestion()
    {
        // Index-type questions are never short; for the rest the limit is 70 characters, so a
        // 70-character text passes and a 71-character one does not. A null text throws.
        if (isIndexAny())
        {
            return false;
        }
        else
        {
            return (realmGet$text().length() <= 70);
        }
    }

    public boolean checkShortResponses()
    {
        int maxLength;

        // The per-caption limit depends on the number of response ids: 2 gives 20, 3 gives 15, and
        // any other count, 0 or 1 included, gives 12. The count comes from responsesIds, while the
        // captions checked below come from the stored responses list.
        switch (responsesIds.size())
        {
            case 2:
            {
                maxLength = 20;
                break;
            }
            case 3:
            {
                maxLength = 15;

                break;
            }
            default:
            {
                maxLength = 12;
            }
        }

        // Stops at the first caption over the limit; with 3 ids a 16-character caption returns
        // false and a 15-character one passes.
        for (Response response : getResponses())
        {
            if (response.getText().length() > maxLength)
            {
                return false;
            }
        }

        return true;
    }

    public boolean checkBigResponses()
    {
        int maxLength;

        // Same scheme as checkShortResponses with wider limits: 2 ids allow 100 characters, 3
        // allow 60, and any other count allows 70, which is more than the three-option limit.
        switch (responsesIds.size())
        {
            case 2:
            {
                maxLength = 100;
                break;
            }
            case 3:
            {
                maxLength = 60;

                break;
            }
            default:
            {
                maxLength = 70;
            }
        }

        // Returns true only when every stored caption fits; an empty responses list passes.
        for (Response response : getResponses())
        {
            if (response.getText().length() > maxLength)
            {
                return false;
            }
        }

        return true;
    }

    public boolean hasLegend()
    {
        // Only Index, IndexFive and NPS questions carry legends; other types return false without
        // looking at the responses.
        if (!(getType() == QuestionType.Index || getType() == QuestionType.IndexFive || getType() == QuestionType.NPS))
        {
            return false;
        }
        else
        {
            // Probes the first, the tenth and the last position; getLegend returns "" for a
            // position at or past the id count, so with 5 ids the checks are positions 0, 9 (out
            // of range) and 4.
            return !getLegend(0).equals("") ||
                    !getLegend(9).equals("") ||
                    !getLegend(responsesIds.size() - 1).equals("");
        }
    }

    public String getLegend(int responseNumber)
    {
        if (!(getType() == QuestionType.Index || getType() == QuestionType.IndexFive || getType() == QuestionType.NPS))
        {
            return "";
        }
        else if (responsesIds.size() <= responseNumber)
        {
            return "";
        }
        else
        {
            // The legend is the piece after the first '-', trimmed: "1 - Bad" gives "Bad", "1 -
            // very - bad" gives only "very", and a caption with no '-' or ending in "-" gives "",
            // since split drops a trailing empty piece.
            String[] splits = realmGet$responses().get(responseNumber).getText().split("-");

            if (splits.length < 2)
            {
                return "";
            }

            return splits[1].trim();
        }
    }

    /**
     * Static mapping from a question type to its feedback category: the two index and two ordinal
     * types count as Rating, every other type, NPS included, as Consultation.
     */
    public static FeedbackType getFeedbackType(QuestionType questionType)
    {
        switch (questionType)
        {
            case Index:
            case IndexFive:
            case Ordinal:
            case OrdinalReverse:
            {
                return FeedbackType.Rating;
            }
            default:
            {
                return FeedbackType.Consultation;
            }
        }
    }

    /**
     * This and every other marker check call contains on the comment directly, so a null comment
     * throws NullPointerException; an empty comment makes all of them false.
     */
    public boolean isStairwayScale()
    {
        return realmGet$comment().contains(LAYOUT_STAIRWAY_SCALE);
    }
    
    public boolean isResponseCaptions()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_CAPTIONS);
    }

    public boolean isResponseSmiles()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_SMILES);
    }

    public boolean isResponse2Smiles()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_2_SMILES);
    }

    public boolean isResponse3Smiles()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_3_SMILES);
    }

    public boolean isResponseDmeSmiles()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_DME_SMILES);
    }

    public boolean isResponseGuvdSmilesGuvd()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_GUVD_SMILES);
    }

    public boolean isResponseKazahSmiles()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_KAZAH_SMILES);
    }

    public boolean showBackButton()
    {
        return realmGet$comment().contains(LAYOUT_SHOW_BACK_BUTTON);
    }

    public boolean showBackButtonInResponses()
    {
        return realmGet$comment().contains(LAYOUT_SHOW_BACK_BUTTON_IN_RESPONSES);
    }

    public boolean isResponseSberColors()
    {
        return realmGet$comment().contains(LAYOUT_RESPONSE_SBERCOLORS);
    }

    public boolean isQuickNotification()
    {
        return realmGet$comment().contains(QUICK_NOTIFICATION);
    }

    public boolean isSignatureForm()
    {
        return realmGet$comment().contains(LAYOUT_SIGNATURE_FORM);
    }

    public boolean isNoHeader()
    {
        return realmGet$comment().contains(LAYOUT_NO_HEADER);
    }

    public boolean isStarsForm()
    {
        return realmGet$comment().contains(LAYOUT_STARS_FORM);
    }

    public boolean showCancelButton()
    {
        return realmGet$comment().contains(LAYOUT_SHOW_CANCEL_BUTTON);
    }

    public boolean letItSnow()
    {
        return realmGet$comment().contains(LET_IT_SNOW);
    }

    public boolean isAuchanScale()
    {
        return realmGet$comment().contains(AUCHAN_SCALE);
    }

    public boolean isAuchanBad()
    {
        return realmGet$comment().contains(AUCHAN_BAD);
    }

    public boolean isAuchanGood()
    {
        return realmGet$comment().contains(AUCHAN_GOOD);
    }

    public boolean isAuchanpProducts()
    {
        // The products-image marker begins with the products marker, so a comment holding the
        // longer one also makes this method return true.
        return realmGet$comment().contains(AUCHAN_PRODUCTS);
    }

    public boolean isAuchanpProductsImage()
    {
        // True only when the longer marker is present; the shorter products marker alone leaves
        // this false.
        return realmGet$comment().contains(AUCHAN_PRODUCTS_IMAGE);
    }

    public boolean isTommyImage()
    {
        return realmGet$comment().contains(TOMMY_IMAGE);
    }

    public boolean isGenderImage()
    {
        return realmGet$comment().contains(GENDER_IMAGE);
    }

    public boolean isHideResponses()
    {
        return realmGet$comment().contains(HIDE_RESPONSES);
    }

    public boolean isMetricsSmiles()
    {
        return realmGet$comment().contains(LAYOUT_METRICS_SMILES);
    }

    public boolean isDatePicker()
    {
        return realmGet$comment().contains(LAYOUT_DATE_PICKER);
    }

    public boolean isOrderList()
    {
        return realmGet$comment().contains(LAYOUT_ORDER_LIST);
    }

    public boolean isEmployeeNotify()
    {
        return realmGet$comment().contains(EMPLOYEE_NOTIFY);
    }

    public boolean isShowWaiting()
    {
        return realmGet$comment().contains(SHOW_WAITING);
    }

    public boolean isHideLoading()
    {
        return realmGet$comment().contains(HIDE_LOADING);
    }

    public boolean isStayFirst()
    {
        return realmGet$comment().contains(STAY_FIRST);
    }

    public boolean isBuzzoola()
    {
        return realmGet$comment().contains(LAYOUT_BUZZOOLA);
    }

    public boolean isHideQuestion()
    {
        return realmGet$comment().contains(HIDE_QUESTION);
    }

    public boolean isNPSrostelecom()
    {
        return realmGet$comment().contains(LAYOUT_NPS_ROSTELECOM);
    }

    @Override
    public String toString()
    {
        // The response count comes from responsesIds, so this throws NullPointerException on an
        // instance whose id list was never set.
        return String.format("Question [Id:%s, Type:%s, Responses:%s]", realmGet$id(), realmGet$type(), responsesIds.size());
    }

    /**
     * Handles macros in a fixed order: alert and position are read from the original text, then
     * the text is cut to its first brace-free run, and only then is a [[...]] offer looked for in
     * what remains; reading the macros first matters, since the cut discards them.
     */
    private void parseMacros()
    {
        // Example: in "Rate us{{alert:15}}" the match is "{{alert:15}}"; dropping one brace at
        // each end leaves "{alert:15}", which org.json parses despite the unquoted key, giving an
        // alert timeout of 15.
        Pattern pattern_alerts = Pattern.compile("\\{\\{alert:(\\d)+\\}\\}");
        Matcher matcher_alerts = pattern_alerts.matcher(realmGet$text());

        if (matcher_alerts.find())
        {
            // The flag is set as soon as the macro is found, so a number that fails to parse still
            // leaves isAlert true with the timeout unchanged.
            realmSet$isAlert(true);

            String answer_parse = realmGet$text().substring(matcher_alerts.start() + 1, matcher_alerts.end() - 1);

            try
            {
                JSONObject jsonObject = new JSONObject(answer_parse);

                realmSet$alertTimeout(jsonObject.getInt("alert"));
            }
            catch (JSONException e)
            {
            }
        }

        // (.)+ is greedy, so the match runs to the last }} in the text; "{{position:cashier}}"
        // yields "{position:cashier}" and the position cashier. A parse failure leaves
        // employeePosition untouched.
        Pattern pattern_position = Pattern.compile("\\{\\{position:(.)+\\}\\}");
        Matcher matcher_position = pattern_position.matcher(realmGet$text());

        if (matcher_position.find())
        {
            String answer_parse = realmGet$text().substring(matcher_position.start() + 1, matcher_position.end() - 1);

            try
            {
                JSONObject jsonObject = new JSONObject(answer_parse);

                realmSet$employeePosition(jsonObject.getString("position"));
            }
            catch (JSONException e)
            {
            }
        }

        // Keeps only the first run of characters without braces: "Rate us{{alert:15}}" becomes
        // "Rate us", and any text after a macro is dropped.
        Pattern pattern_text = Pattern.compile("([^\\{\\}])+");
        Matcher matcher_text = pattern_text.matcher(realmGet$text());

        if (matcher_text.find())
        {
            String answer_text_parse = realmGet$text().substring(matcher_text.start(), matcher_text.end());
            realmSet$text(answer_text_parse);
        }

        // Runs on the already cut text; "Rate us[[Get a gift]]" matches "[[Get a gift]]". At least
        // one character must sit between the brackets, so "[[]]" is not matched.
        Pattern pattern_offer_text = Pattern.compile("\\[\\[(.)+\\]\\]");
        Matcher matcher_offer_text = pattern_offer_text.matcher(realmGet$text());

        if (matcher_offer_text.find())
        {
            String answer_offer_text_parse = realmGet$text().substring(matcher_offer_text.start(), matcher_offer_text.end());

            Pattern pattern_answer_offer_text_parse = Pattern.compile("([^\\[\\]])+");
            Matcher matcher_answer_offer_text_parse = pattern_answer_offer_text_parse.matcher(answer_offer_text_parse);

            // The first bracket-free run inside the block, "Get a gift", becomes offerText and
            // turns hasOffer on; a block holding only brackets sets neither.
            if (matcher_answer_offer_text_parse.find())
            {
                realmSet$hasOffer(true);

                answer_offer_text_parse = answer_offer_text_parse.substring(matcher_answer_offer_text_parse.start(), matcher_answer_offer_text_parse.end());
                realmSet$offerText(answer_offer_text_parse);
            }

            // The text is then cut to its first bracket-free run, "Rate us" in the example; this
            // happens whenever the outer pattern matched, even when no offer text was found.
            Pattern pattern_text_without_offer = Pattern.compile("([^\\[\\]])+");
            Matcher matcher_text_without_offer = pattern_text_without_offer.matcher(realmGet$text());

            if (matcher_text_without_offer.find())
            {
                String textWithoutOffer = realmGet$text().substring(matcher_text_without_offer.start(), matcher_text_without_offer.end());
                realmSet$text(textWithoutOffer);
            }
        }
    }

    /**
     * Wraps one response id in a list so a single choice is judged by the same rule as several.
     */
    public boolean validateResponse(int answer)
    {
        ArrayList<Integer> responses = new ArrayList<>();
        responses.add(answer);

        return validateResponses(responses);
    }

    /**
     * An answer set passes only when it has as many ids as there are responses with a positive
     * value and its values add up to the sum of all values. With A=1, B=1, C=0: [A, B] gives count
     * 2, sum 2, so true; [A, C] sums to 1, so false; [A, A] also passes, since a repeated id
     * counts twice.
     */
    public boolean validateResponses(List<Integer> answers)
    {
        int countResponses = answers.size();
        int countCorrectResponses = getCorrectResponsesCount();

        if (countResponses != countCorrectResponses)
        {
            return false;
        }

        int maxValue = getResponsesMaxValue();
        int summaryValue = getResponsesTotalValue(answers);

        return summaryValue == maxValue;
    }

    private int getCorrectResponsesCount()
    {
        int correctResponsesCount = 0;

        // Counts only responses with a value above 0; zero and negative values are not counted.
        for (Response response: realmGet$responses())
        {
            if (response.getValue() > 0)
            {
                correctResponsesCount++;
            }
        }

        return correctResponsesCount;
    }

    private int getResponsesMaxValue()
    {
        int maxValue = 0;

        // Sums every value, zero and negative ones included, so a negative-valued response lowers
        // the target that validateResponses compares against.
        for (Response response: realmGet$responses())
        {
            maxValue += response.getValue();
        }

        return maxValue;
    }

    public int getResponsesTotalValue(List<Integer> answers)
    {
        int value = 0;

        for (int answer : answers)
        {
            Response response = getResponse(answer);

            if (response != null)
            {
                value += response.getValue();
            }
        }

        return value;
    }

    /**
     * A yes/no question is a Nominal one with exactly two responses, one captioned with a yes word
     * and one with a no word.
     */
    public boolean isYesNoQuestion()
    {
        if (getType() != QuestionType.Nominal)
        {
            return false;
        }

        if (realmGet$responses().size() != 2)
        {
            return false;
        }

        return getYesResponse() != null && getNoResponse() != null;
    }

    public Response getYesResponse()
    {
        for (Response response : realmGet$responses())
        {
            // Exact, case-sensitive comparison with the Russian or English word, so "yes" or "Yes
            // " does not match; the first match is returned, null when none.
            if (response.getText().equals("Да") || response.getText().equals("Yes"))
            {
                return response;
            }
        }

        return null;
    }

    public Response getNoResponse()
    {
        for (Response response : realmGet$responses())
        {
            // Same exact matching as getYesResponse, for the negative captions.
            if (response.getText().equals("Нет") || response.getText().equals("No"))
            {
                return response;
            }
        }

        return null;
    }

    /**
     * These field accessors serve an unmanaged instance; a managed proxy overrides them and reads
     * the stored row instead of these fields.
     */
    @Override
    public int realmGet$alertTimeout()
    {
        return alertTimeout;
    }

    @Override
    public String realmGet$audioName()
    {
        return audioName;
    }

    @Override
    public String realmGet$audioPath()
    {
        return audioPath;
    }

    @Override
    public boolean realmGet$canOmit()
    {
        return canOmit;
    }

    @Override
    public String realmGet$comment()
    {
        return comment;
    }

    @Override
    public RealmList<Integer> realmGet$displayConditionResponses()
    {
        return displayConditionResponses;
    }

    @Override
    public String realmGet$employeePosition()
    {
        return employeePosition;
    }

    @Override
    public boolean realmGet$hasOffer()
    {
        return hasOffer;
    }

    @Override
    public int realmGet$id()
    {
        return id;
    }

    @Override
    public boolean realmGet$isAlert()
    {
        return isAlert;
    }

    @Override
    public boolean realmGet$isIntro()
    {
        return isIntro;
    }

    @Override
    public boolean realmGet$isOutro()
    {
        return isOutro;
    }

    @Override
    public String realmGet$offerText()
    {
        return offerText;
    }

    @Override
    public String realmGet$omitText()
    {
        return omitText;
    }

    @Override
    public String realmGet$pictureName()
    {
        return pictureName;
    }

    @Override
    public String realmGet$picturePath()
    {
        return picturePath;
    }

    @Override
    public int realmGet$prevQuestionId()
    {
        return prevQuestionId;
    }

    @Override
    public int realmGet$questionNumber()
    {
        return questionNumber;
    }

    @Override
    public int realmGet$questionsCount()
    {
        return questionsCount;
    }

    @Override
    public RealmList<Response> realmGet$responses()
    {
        return responses;
    }

    @Override
    public String realmGet$text()
    {
        return text;
    }

    @Override
    public int realmGet$timeout()
    {
        return timeout;
    }

    @Override
    public String realmGet$type()
    {
        return type;
    }

    @Override
    public String realmGet$videoName()
    {
        return videoName;
    }

    @Override
    public String realmGet$videoPath()
    {
        return videoPath;
    }

    /**
     * Setters likewise change only the Java field on an unmanaged instance; on a managed proxy the
     * override writes to the database and needs an open write transaction.
     */
    @Override
    public void realmSet$alertTimeout(int alertTimeout)
    {
        this.alertTimeout = alertTimeout;
    }

    @Override
    public void realmSet$audioName(String audioName)
    {
        this.audioName = audioName;
    }

    @Override
    public void realmSet$audioPath(String audioPath)
    {
        this.audioPath = audioPath;
    }

    @Override
    public void realmSet$canOmit(boolean canOmit)
    {
        this.canOmit = canOmit;
    }

    @Override
    public void realmSet$comment(String comment)
    {
        this.comment = comment;
    }

    @Override
    public void realmSet$displayConditionResponses(RealmList<Integer> displayConditionResponses)
    {
        this.displayConditionResponses = displayConditionResponses;
    }

    @Override
    public void realmSet$employeePosition(String employeePosition)
    {
        this.employeePosition = employeePosition;
    }

    @Override
    public void realmSet$hasOffer(boolean hasOffer)
    {
        this.hasOffer = hasOffer;
    }

    @Override
    public void realmSet$id(int id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$isAlert(boolean isAlert)
    {
        this.isAlert = isAlert;
    }

    @Override
    public void realmSet$isIntro(boolean isIntro)
    {
        this.isIntro = isIntro;
    }

    @Override
    public void realmSet$isOutro(boolean isOutro)
    {
        this.isOutro = isOutro;
    }

    @Override
    public void realmSet$offerText(String offerText)
    {
        this.offerText = offerText;
    }

    @Override
    public void realmSet$omitText(String omitText)
    {
        this.omitText = omitText;
    }

    @Override
    public void realmSet$pictureName(String pictureName)
    {
        this.pictureName = pictureName;
    }

    @Override
    public void realmSet$picturePath(String picturePath)
    {
        this.picturePath = picturePath;
    }

    @Override
    public void realmSet$prevQuestionId(int prevQuestionId)
    {
        this.prevQuestionId = prevQuestionId;
    }

    @Override
    public void realmSet$questionNumber(int questionNumber)
    {
        this.questionNumber = questionNumber;
    }

    @Override
    public void realmSet$questionsCount(int questionsCount)
    {
        this.questionsCount = questionsCount;
    }

    @Override
    public void realmSet$responses(RealmList<Response> responses)
    {
        this.responses = responses;
    }

    @Override
    public void realmSet$text(String text)
    {
        this.text = text;
    }

    @Override
    public void realmSet$timeout(int timeout)
    {
        this.timeout = timeout;
    }

    @Override
    public void realmSet$type(String type)
    {
        this.type = type;
    }

    @Override
    public void realmSet$videoName(String videoName)
    {
        this.videoName = videoName;
    }

    @Override
    public void realmSet$videoPath(String videoPath)
    {
        this.videoPath = videoPath;
    }
}
