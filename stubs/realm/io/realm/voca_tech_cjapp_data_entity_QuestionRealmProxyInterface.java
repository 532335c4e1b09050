/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: the interface its
 * annotation processor generates for Question, declaring what the entity overrides. See README "Stand-ins". */
package io.realm;

/**
 * Declares a realmGet$ getter and a matching realmSet$ setter of the same type for each of the
 * question's 25 properties; two of them are RealmLists, one of Integer and one of Response
 * entities.
 */
public interface voca_tech_cjapp_data_entity_QuestionRealmProxyInterface {
    int realmGet$alertTimeout();
    String realmGet$audioName();
    String realmGet$audioPath();
    boolean realmGet$canOmit();
    String realmGet$comment();
    RealmList<Integer> realmGet$displayConditionResponses();
    String realmGet$employeePosition();
    boolean realmGet$hasOffer();
    int realmGet$id();
    boolean realmGet$isAlert();
    boolean realmGet$isIntro();
    boolean realmGet$isOutro();
    String realmGet$offerText();
    String realmGet$omitText();
    String realmGet$pictureName();
    String realmGet$picturePath();
    int realmGet$prevQuestionId();
    int realmGet$questionNumber();
    int realmGet$questionsCount();
    RealmList<voca.tech.cjapp.data.entity.Response> realmGet$responses();
    String realmGet$text();
    int realmGet$timeout();
    String realmGet$type();
    String realmGet$videoName();
    String realmGet$videoPath();
    void realmSet$alertTimeout(int alertTimeout);
    void realmSet$audioName(String audioName);
    void realmSet$audioPath(String audioPath);
    void realmSet$canOmit(boolean canOmit);
    void realmSet$comment(String comment);
    void realmSet$displayConditionResponses(RealmList<Integer> displayConditionResponses);
    void realmSet$employeePosition(String employeePosition);
    void realmSet$hasOffer(boolean hasOffer);
    void realmSet$id(int id);
    void realmSet$isAlert(boolean isAlert);
    void realmSet$isIntro(boolean isIntro);
    void realmSet$isOutro(boolean isOutro);
    void realmSet$offerText(String offerText);
    void realmSet$omitText(String omitText);
    void realmSet$pictureName(String pictureName);
    void realmSet$picturePath(String picturePath);
    void realmSet$prevQuestionId(int prevQuestionId);
    void realmSet$questionNumber(int questionNumber);
    void realmSet$questionsCount(int questionsCount);
    void realmSet$responses(RealmList<voca.tech.cjapp.data.entity.Response> responses);
    void realmSet$text(String text);
    void realmSet$timeout(int timeout);
    void realmSet$type(String type);
    void realmSet$videoName(String videoName);
    void realmSet$videoPath(String videoPath);
}
