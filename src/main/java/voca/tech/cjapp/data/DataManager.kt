/*
 * A single process-wide facade that routes app calls to four repositories: network, preferences,
 * Realm database and file storage. Nothing works until init has run, which AppDelegate.onCreate
 * does. Before that every field is null, and most methods return null or a fallback value, or do
 * nothing, instead of failing. Each network call that takes a security key reads it fresh from
 * preferences. downloadQuestionMedia is the one method that chains two repositories, feeding a
 * download into a disk write.
 */
package voca.tech.cjapp.data

import io.reactivex.Completable
import io.reactivex.Observable

import java.io.File
import java.util.Date

import voca.tech.cjapp.data.api.BaseResponse
import voca.tech.cjapp.data.api.DataRepository
import voca.tech.cjapp.data.api.ServerResponse
import voca.tech.cjapp.data.entity.DeviceEventType
import voca.tech.cjapp.data.entity.ScreenplayPart
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.data.local.files.FilesStorageRepository
import voca.tech.cjapp.data.local.prefs.PreferencesRepository
import voca.tech.cjapp.data.local.realm.RealmRepository
import voca.tech.cjapp.utils.Log

object DataManager {

    /**
     * Each repository stays null until init runs. No method creates them lazily, and calling init
     * again replaces all four with new instances.
     */
    private var sDataRepository: DataRepository? = null
    private var sPreferenceRepository: PreferencesRepository? = null
    private var sRealmRepository: RealmRepository? = null
    private var sFilesStorageRepository: FilesStorageRepository? = null

    /**
     * Called from AppDelegate.onCreate after Realm has been initialised and given its default
     * configuration.
     */
    fun init() {
        sDataRepository = DataRepository()
        sPreferenceRepository = PreferencesRepository()
        sRealmRepository = RealmRepository()
        sFilesStorageRepository = FilesStorageRepository()
    }

    /**
     * Gathers the clear-out Completables of the preferences, Realm and file repositories, leaving
     * out the network one. Nothing is subscribed here; the caller decides how to run them.
     */
    fun deleteAll(): List<Completable> {
        Log.v("~~~  ")
        try {
            return listOf(
                    sPreferenceRepository!!.deleteAll(),
                    sRealmRepository!!.deleteAll(),
                    sFilesStorageRepository!!.deleteAll())
        } catch (e: NullPointerException) {
            // Any null repository makes one of the !! above throw before the list is built, so the
            // caller gets an empty list and nothing is cleared.
            Log.v("~~~  some of repositories is null")
            return emptyList()
        }
    }

    /**
     * Network methods
     */
    fun loadSettings(securityKey: String?): Observable<SettingsInfo>? {
        Log.v("~~~  Getting settings")
        return sDataRepository?.getSettings(securityKey)
    }

    fun getSurveyModel(modelId: Int): Observable<SurveyInfo>? {
        Log.v("~~~  Getting survey - $modelId")
        // The key is looked up on every request; with no preferences repository a null key is
        // passed on to the network call.
        return sDataRepository?.getSurveyModel(modelId, sPreferenceRepository?.getSecurityKey())
    }

    fun getStyleModel(modelId: Int): Observable<StyleInfo>? {
        Log.v("~~~  Getting style - $modelId")
        return sDataRepository?.getStyleModel(modelId, sPreferenceRepository?.getSecurityKey())
    }

    fun notify(deviceEventType: DeviceEventType, data: String): Observable<BaseResponse>? {
        Log.v("~~~  Notify - $deviceEventType : $data")
        return sDataRepository?.notify(deviceEventType, data, sPreferenceRepository?.getSecurityKey())
    }

    fun sendRespondentData(surveyId: Int, guid: String?, conversationGuid: String?,
                           pollingDate: Date?, jsonData: String?): Observable<BaseResponse> {
        Log.v("~~~  ")
        // Unlike the other network methods this never returns null: with no network repository it
        // emits one empty BaseResponse, so callers can subscribe without a null check.
        return sDataRepository?.sendRespondentData(
                surveyId, guid, conversationGuid, pollingDate,
                jsonData, sPreferenceRepository?.getSecurityKey())
                ?: Observable.just(BaseResponse())
    }

    fun sendImage(fileName: String?, base64Data: String?): Observable<BaseResponse>? {
        Log.v("~~~  ")
        // Once the network repository exists, a null fileName throws NullPointerException here,
        // before any Observable is returned; the same holds for file in uploadVideo.
        return sDataRepository?.sendImage(fileName!!, base64Data,
                sPreferenceRepository?.getSecurityKey())
    }

    fun uploadVideo(file: File?): Observable<ServerResponse>? {
        Log.v("~~~  ")
        return sDataRepository?.uploadVideo(file!!, sPreferenceRepository?.getSecurityKey())
    }

    fun downloadQuestionMedia(fileName: String, filePath: String): Observable<ServerResponse>? {
        Log.v("~~~  ")
        // Each item emitted by the download is passed with fileName to saveFileToDisk, and
        // subscribers receive the ServerResponse of that save stream.
        return sDataRepository?.downloadQuestionMedia(filePath)?.flatMap { sFilesStorageRepository?.saveFileToDisk(it, fileName) }
    }

    /**
     * Preferences methods
     */
    fun saveSecurityKey(securityKey: String) {
        Log.v("~~~  ")
        sPreferenceRepository?.saveSecurityKey(securityKey)
    }

    fun getSecurityKey(): String? {
        Log.v("~~~  ")
        return sPreferenceRepository?.getSecurityKey()
    }

    fun getUnfinishedSurveyId(): Int {
        Log.v("~~~  ")
        // Falls back to -1 when the preferences repository has not been created.
        return sPreferenceRepository?.getUnfinishedSurveyId() ?: -1
    }

    fun setUnfinishedSurveyId(surveyId: Int) {
        sPreferenceRepository?.setUnfinishedSurveyId(surveyId)
    }

    fun saveConversationGuid(conversationGuid: String?) {
        Log.v("~~~  ")
        sPreferenceRepository?.saveConversationGuid(conversationGuid)
    }

    @JvmStatic
    fun getConversationGuid(): String? {
        Log.v("~~~  ")
        return sPreferenceRepository?.getConversationGuid()
    }

    fun markCodeUsed() {
        Log.v("~~~  ")
        sPreferenceRepository?.markCodeUsed()
    }

    fun saveUsedKey(keys: Set<String>) {
        Log.v("~~~~ ")
        sPreferenceRepository?.saveUsedKeys(keys)
    }

    fun isCodeUsed(code: String?): Boolean {
        Log.v("~~~  ")
        // Without preferences every code counts as unused; isConversationFinished below falls back
        // to false the same way.
        return sPreferenceRepository?.isCodeUsed(code) ?: false
    }

    fun isConversationFinished(): Boolean {
        Log.v("~~~  ")
        return sPreferenceRepository?.isConversationFinished() ?: false
    }

    fun setConversationFinished(conversationFinished: Boolean) {
        sPreferenceRepository?.setConversationFinished(conversationFinished)
    }

    /**
     * Realm methods
     */
    fun getSettings(): SettingsInfo? {
        Log.v("~~~  ")
        return sRealmRepository?.settingsInfo
    }

    fun getAllSurveyInfoList(): Observable<ArrayList<SurveyInfo>>? {
        return sRealmRepository?.allSurveyInfo
    }

    fun saveSettings(settingsInfo: SettingsInfo?) {
        Log.v("~~~  ")
        sRealmRepository?.saveSettingsInfo(settingsInfo)
    }

    fun getStyleInfoById(id: Int): StyleInfo? {
        Log.v("~~~  ")
        return sRealmRepository?.getStyleInfoById(id)
    }

    fun getSurvey(id: Int): Survey {
        Log.v("~~~  ")
        // Returns a new, empty Survey rather than null when the Realm repository is missing or
        // when its getSurvey returns null.
        return sRealmRepository?.getSurvey(id) ?: Survey()
    }

    fun getStyleInfo(surveyId: Int): StyleInfo? {
        Log.v("~~~  ")
        return sRealmRepository?.getStyleInfo(surveyId)
    }

    fun getAllSurveyInfo(): List<SurveyInfo>? {
        Log.v("~~~  ")
        return sRealmRepository?.surveysList
    }

    fun getScreenplayPartByIndex(index: Int): ScreenplayPart? {
        Log.v("~~~  ")
        return sRealmRepository?.getScreenplayPartByIndex(index)
    }

    fun getScreenplayPartBySurveyId(surveyId: Int): ScreenplayPart? {
        Log.v("~~~  ")
        return sRealmRepository?.getScreenplayPartBySurveyId(surveyId)
    }

    fun getAllSurveys(): Observable<ArrayList<Survey>> {
        Log.v("~~~  ")
        // With no Realm repository, emits one empty list so subscribers still receive a single
        // onNext.
        return sRealmRepository?.allSurveys ?: Observable.just(arrayListOf())
    }

    fun saveScreenPlayPart(part: ScreenplayPart?) {
        Log.v("~~~  ")
        sRealmRepository?.saveScreenPlayPart(part)
    }

    fun saveSurvey(survey: Survey?) {
        Log.v("~~~  ")
        sRealmRepository?.saveSurvey(survey)
    }

    fun saveStyle(styleInfo: StyleInfo?) {
        Log.v("~~~  ")
        sRealmRepository?.saveStyle(styleInfo)
    }

    fun saveSurveyInfo(surveyInfo: SurveyInfo?) {
        Log.v("~~~  ")
        sRealmRepository?.saveSurveyInfo(surveyInfo)
    }

    fun deleteSurvey(id: Int) {
        Log.v("~~~  ")
        sRealmRepository?.deleteSurvey(id)
    }

    /**
     * Files methods
     */
    fun saveFileToDisk(fileName: String, base64data: String): Observable<ServerResponse>? {
        Log.v("~~~  ")
        // This overload takes the name first and the base64 text second. downloadQuestionMedia
        // passes the downloaded item first and the name second.
        return sFilesStorageRepository?.saveFileToDisk(fileName, base64data)
    }
}
