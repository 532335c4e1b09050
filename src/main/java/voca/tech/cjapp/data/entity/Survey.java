/*
 * Models one survey run stored in Realm: its question list, the id of the question now shown, the
 * respondent's answers, phone numbers, identifiers and a start time. initialize starts a fresh
 * run, setCurrentQuestionId moves the position forward past questions whose conditions are not
 * met, and getCurrentQuestion resolves and caches the question at that position. saveCurrentAnswer
 * appends Answer rows to the RespondentData and counts correct answers. getRespondentsData and
 * getDuration turn the stored run into a JSON payload and an elapsed time. Each write opens the
 * default Realm, runs one transaction and closes it again.
 */
package voca.tech.cjapp.data.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.voca_tech_cjapp_data_entity_SurveyRealmProxyInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import voca.tech.cjapp.data.DataManager;

public class Survey extends RealmObject implements voca_tech_cjapp_data_entity_SurveyRealmProxyInterface {

    /**
     * Gson name "Id" and Realm primary key, so two surveys with the same id map to the same stored
     * row.
     */
    @SerializedName("Id")
    @PrimaryKey
    private int id;

    @SerializedName("Type")
    private String type;

    @SerializedName("Version")
    private int version;

    /**
     * Id of the first question; initialize places the run there, and getCurrentQuestion falls back
     * to it while currentQuestionId is 0.
     */
    @SerializedName("IntroId")
    private int introId;

    /**
     * Persisted position in the run; initialize and setCurrentQuestionId write it only inside
     * Realm transactions.
     */
    private int currentQuestionId;

    @SerializedName("QuestionsDic")
    @Ignore
    private HashMap<String, Question> questionsMap;

    @SerializedName("ResponsesDic")
    @Ignore
    private HashMap<String, Response> responsesMap;

    private String consultationPhoneNumber;
    private String ratingPhoneNumber;
    private String guid;

    private String conversationGuid;

    /**
     * Epoch milliseconds set by initialize; 0 means the run has not started, and getDuration then
     * reports 0.
     */
    private long startTime;

    private int totalQuestions;
    /**
     * Count of answers judged correct; initialize resets it to 0 and saveCurrentAnswer raises it.
     */
    private int correctQuestions;

    /**
     * initialize creates this as a managed object, and saveCurrentAnswer requires it to be set, so
     * initialize must run before answers are saved.
     */
    private RespondentData respondentsData;
    private RealmList<Question> questions;

    /**
     * In-memory cache of the question for currentQuestionId. setCurrentQuestionId and initialize
     * clear it so it cannot go stale.
     */
    private @Ignore Question currentQuestion;

    public Survey() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        this.realmSet$version(version);
    }

    public HashMap<String, Question> getQuestionsMap() {
        return this.questionsMap;
    }

    public HashMap<String, Response> getResponsesMap() {
        return this.responsesMap;
    }

    public int getId() {
        return this.realmGet$id();
    }

    /**
     * Follows each unmet question's first response to its target until it reaches a question whose
     * conditions are met or an outro. Example: asked for 5, if 5's conditions are unmet, its first
     * response targets 6 and 6's conditions are met, the position becomes 6. Throws if an id is
     * not in the list or an unmet question has no responses, and a chain that never reaches either
     * stopping case does not end.
     */
    public void setCurrentQuestionId(int questionId) {
        Question question = this.getQuestion(questionId);

        // skip questions whose conditions are not met by following their first response
        while (!question.isConditionsResponsesSelected()
                && !question.isOutro()) {
            question = this.getQuestion(Objects.requireNonNull(question.getResponses().get(0)).getTargetId());
        }

        final Question finalQuestion = question;

        Realm realm = Realm.getDefaultInstance();
        // Only the id is persisted, in a transaction on the default Realm, which is closed right
        // after.
        realm.executeTransaction(__ -> realmSet$currentQuestionId(finalQuestion.getId()));
        realm.close();

        // Drops the cache so the next getCurrentQuestion reads the new position.
        this.currentQuestion = null;
    }

    /**
     * Creates an unmanaged list on first use; later calls append in order, and getQuestion and
     * getOutro return the first match in that order.
     */
    public void addQuestion(Question question) {
        if (this.realmGet$questions() == null)
            this.realmSet$questions(new RealmList<>());

        this.realmGet$questions().add(question);
    }

    /**
     * Rating feedback types use the rating number and every other type shares the consultation
     * number; setPhoneNumber applies the same split.
     */
    public String getPhoneNumber(QuestionType questionType) {
        if (Question.getFeedbackType(questionType) == FeedbackType.Rating)
            return this.realmGet$ratingPhoneNumber();

        return this.realmGet$consultationPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber, QuestionType questionType) {
        switch (Question.getFeedbackType(questionType)) {
            case Rating:
                this.realmSet$ratingPhoneNumber(phoneNumber);
                break;
            default:
                this.realmSet$consultationPhoneNumber(phoneNumber);
                break;
        }
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    /**
     * A new run is set up in one transaction, which Realm cancels as a whole if it throws:
     * position back to the intro, a new managed RespondentData so earlier answers are no longer
     * referenced, a fresh random guid, cleared phone numbers, the current conversation guid, the
     * start time and zeroed counters.
     */
    public void initialize() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(transactionRealm -> {
            this.realmSet$currentQuestionId(this.realmGet$introId());
            this.realmSet$respondentsData(transactionRealm.createObject(RespondentData.class));

            this.realmSet$guid(UUID.randomUUID().toString());
            this.realmSet$ratingPhoneNumber(null);
            this.realmSet$consultationPhoneNumber(null);
            this.realmSet$conversationGuid(DataManager.getConversationGuid());

            this.realmSet$startTime(new Date().getTime());

            this.realmSet$totalQuestions(0);
            this.realmSet$correctQuestions(0);
        });
        realm.close();

        this.currentQuestion = null;
    }

    /**
     * Also true after the user goes back to the intro, and when both ids are 0.
     */
    public boolean isInitialized() {
        return this.realmGet$currentQuestionId() == this.realmGet$introId();
    }

    /**
     * An unset id (0) resolves to the intro. The result is cached until setCurrentQuestionId
     * or initialize changes the position.
     */
    public Question getCurrentQuestion() {
        if (this.currentQuestion == null)
            this.currentQuestion = this.getQuestion(this.realmGet$currentQuestionId() == 0
                    ? this.realmGet$introId()
                    : this.realmGet$currentQuestionId());

        return this.currentQuestion;
    }

    /**
     * Linear scan of the questions list; returns null when no question has the id, and fails if
     * the list was never set.
     */
    public Question getQuestion(Integer questionId) {
        for (Question question : this.realmGet$questions())
            if (question.getId() == questionId)
                return question;
        return null;
    }

    /**
     * May return null when the previous id matches no question.
     */
    public Question getPreviousQuestion(Question question) {
        return getQuestion(question.getPrevQuestionId());
    }

    /**
     * First outro in list order, or null if there is none.
     */
    public Question getOutro() {
        for (Question question : this.realmGet$questions())
            if (question.isOutro()) {
                return question;
            }
        return null;
    }

    /**
     * Adv surveys record nothing, but the current question is still resolved and cached first.
     * Each call appends a new Answer, so saving twice for the same question stores two entries and
     * may count it correct twice.
     */
    public void saveCurrentAnswer(int responseId, String data) {
        Question currentQuestion = this.getCurrentQuestion();
        if (this.isAdv())
            return;

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(__ -> {
            this.realmGet$respondentsData().getAnswers().add(new Answer(currentQuestion.getId(), responseId, data));

            if (currentQuestion.validateResponse(responseId))
                this.realmSet$correctQuestions(this.realmGet$correctQuestions() + 1);
        });
        realm.close();
    }

    /**
     * Adds one Answer per id, all with the same data string, and raises correctQuestions by at
     * most one per call. For example, ids [3, 4] give two answers and one increment when
     * validateResponses accepts them. An empty list adds no answers.
     */
    public void saveCurrentAnswer(List<Integer> responseIds, String data) {
        Question currentQuestion = this.getCurrentQuestion();

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(__ -> {
            for (int responseId : responseIds)
                this.realmGet$respondentsData().getAnswers().add(new Answer(currentQuestion.getId(), responseId, data));

            if (currentQuestion.validateResponses(responseIds))
                this.realmSet$correctQuestions(this.realmGet$correctQuestions() + 1);
        });
        realm.close();
    }

    /**
     * On the intro the current id is returned, so going back from the intro stays put.
     */
    public int getPreviousQuestionId() {
        Question question = getCurrentQuestion();
        return question.isIntro() ? this.realmGet$currentQuestionId() : question.getPrevQuestionId();
    }

    /**
     * Builds {"answers":[{"questionId":..,"responsId":..,"data":..}]} with one object per stored
     * answer, in order. Without respondent data or answers it emits a single placeholder entry
     * with ids 0. A JSONException is only printed, and the string built up to that point is
     * returned.
     */
    public String getRespondentsData() {
        JSONObject res = new JSONObject();
        JSONArray answersArr = new JSONArray();
        try {
            if (this.realmGet$respondentsData() != null && this.realmGet$respondentsData().getAnswers() != null) {
                for (Answer answer : this.realmGet$respondentsData().getAnswers()) {
                    JSONObject answersJSON = new JSONObject();
                    answersJSON.put("questionId", answer.getQuestionId());
                    answersJSON.put("responsId", answer.getResponseId());
                    answersJSON.put("data", answer.getData());
                    answersArr.put(answersJSON);
                }
                res.put("answers", answersArr);
            } else {
                JSONObject answersJSON = new JSONObject();
                answersJSON.put("questionId", 0);
                answersJSON.put("responsId", 0);
                answersJSON.put("data", "the response data is null");
                answersArr.put(answersJSON);
                res.put("answers", answersArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res.toString();
    }

    /**
     * Whole seconds since startTime, truncated, so a start 1,500 ms ago gives 1. Returns 0 when
     * the run never started, when the clock reads earlier than the start, or when the seconds do
     * not fit in an int.
     */
    public int getDuration() {
        long startTime = this.realmGet$startTime();
        if (this.realmGet$startTime() == 0L)
            return 0;

        long endTime = System.currentTimeMillis();
        long diff = endTime - startTime;
        if (diff <= 0)
            return 0;

        long res = diff / 1000L;

        if (res >= Integer.MAX_VALUE)
            return 0;

        return (int) res;
    }

    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        this.realmSet$guid(guid);
    }

    public String getConversationGuid() {
        return realmGet$conversationGuid();
    }

    public void setConversationGuid(String conversationGuid) {
        this.realmSet$conversationGuid(conversationGuid);
    }

    /**
     * Each is* check compares the type string with SurveyType's toString value and throws if type
     * is null; isEqueueNotification matches SurveyType.EqueueList.
     */
    public boolean isPerson() {
        return this.realmGet$type().equals(SurveyType.Person.toString());
    }

    public boolean isPresentation() {
        return this.realmGet$type().equals(SurveyType.Presentation.toString());
    }

    public boolean isNormal() {
        return this.realmGet$type().equals(SurveyType.Normal.toString());
    }

    public boolean isAdv() {
        return this.realmGet$type().equals(SurveyType.Adv.toString());
    }

    public boolean isInteractive() {
        return this.realmGet$type().equals(SurveyType.Interactive.toString());
    }

    public boolean isService() {
        return this.realmGet$type().equals(SurveyType.Service.toString());
    }

    public boolean isResult() {
        return this.realmGet$type().equals(SurveyType.Result.toString());
    }

    public boolean isBadge() {
        return this.realmGet$type().equals(SurveyType.Badge.toString());
    }

    public boolean isEmploymentTest() {
        return this.realmGet$type().equals(SurveyType.EmploymentTest.toString());
    }

    public boolean isEqueueNotification() {
        return this.realmGet$type().equals(SurveyType.EqueueList.toString());
    }

    public boolean isEqueueRegistration() {
        return this.realmGet$type().equals(SurveyType.EqueueRegistration.toString());
    }

    public boolean isChecklist() {
        return this.realmGet$type().equals(SurveyType.Checklist.toString());
    }

    public String toString() {
        // Example: id 12, version 3 and type "Normal" give "Survey [12-v3, Type:Normal]".
        return String.format("Survey [%s-v%s, Type:%s]", this.realmGet$id(), this.realmGet$version(), this.realmGet$type());
    }

    /**
     * Plain accessors that a Realm proxy overrides to use managed storage, which is why the public
     * methods go through them.
     */
    public String realmGet$consultationPhoneNumber() {
        return this.consultationPhoneNumber;
    }

    public String realmGet$conversationGuid() {
        return this.conversationGuid;
    }

    public int realmGet$correctQuestions() {
        return this.correctQuestions;
    }

    public int realmGet$currentQuestionId() {
        return this.currentQuestionId;
    }

    public String realmGet$guid() {
        return this.guid;
    }

    public int realmGet$id() {
        return this.id;
    }

    public int realmGet$introId() {
        return this.introId;
    }

    public RealmList<Question> realmGet$questions() {
        return this.questions;
    }

    public String realmGet$ratingPhoneNumber() {
        return this.ratingPhoneNumber;
    }

    public RespondentData realmGet$respondentsData() {
        return this.respondentsData;
    }

    public long realmGet$startTime() {
        return this.startTime;
    }

    public int realmGet$totalQuestions() {
        return this.totalQuestions;
    }

    public String realmGet$type() {
        return this.type;
    }

    public int realmGet$version() {
        return this.version;
    }

    public void realmSet$consultationPhoneNumber(String consultationPhoneNumber) {
        this.consultationPhoneNumber = consultationPhoneNumber;
    }

    public void realmSet$conversationGuid(String conversationGuid) {
        this.conversationGuid = conversationGuid;
    }

    public void realmSet$correctQuestions(int correctQuestions) {
        this.correctQuestions = correctQuestions;
    }

    public void realmSet$currentQuestionId(int currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$introId(int introId) {
        this.introId = introId;
    }

    public void realmSet$questions(RealmList<Question> questions) {
        this.questions = questions;
    }

    public void realmSet$ratingPhoneNumber(String ratingPhoneNumber) {
        this.ratingPhoneNumber = ratingPhoneNumber;
    }

    public void realmSet$respondentsData(RespondentData respondentsData) {
        this.respondentsData = respondentsData;
    }

    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    public void realmSet$totalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$version(int version) {
        this.version = version;
    }
}
