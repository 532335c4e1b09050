/*
 * Reads and writes the app's local Realm entities: screenplay info and parts, settings, surveys,
 * survey info and styles. Each reader opens the default Realm instance and runs a query on one
 * field, returning the first match or all rows. Three getters wrap results in RxJava Observables
 * delivered on the Android main thread. Each write or delete runs in its own transaction inside a
 * `use` block, which closes that instance afterwards.
 */
package voca.tech.cjapp.data.local.realm

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import voca.tech.cjapp.data.entity.ScreenplayInfo
import voca.tech.cjapp.data.entity.ScreenplayPart
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.data.entity.SurveyInfo
import java.util.ArrayList

/**
 * Contains Path to READ, WRITE and DELETE data in Realm.
 */
class RealmRepository {

    /**
     * Observable.just gets an already computed value, so the query runs when the getter is read,
     * on the caller's thread; subscribeOn and observeOn only move subscription and delivery.
     */
    val screenplayInfo: Observable<ScreenplayInfo>
        get() = Observable.just(Realm.getDefaultInstance().where(ScreenplayInfo::class.java).findFirst())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    val settingsInfo: SettingsInfo?
        get() = Realm.getDefaultInstance().where(SettingsInfo::class.java).findFirst()

    fun getSurvey(id: Int): Survey {
        // The !! throws NullPointerException when no Survey has this id.
        return Realm.getDefaultInstance().where(Survey::class.java).equalTo("id", id).findFirst()!!
    }

    fun getStyleInfo(surveyId: Int): StyleInfo? {
        // Two-step lookup: take the styleId of the SurveyInfo with this surveyId, then fetch the
        // StyleInfo with that styleId, so surveyId 3 whose info holds styleId 7 yields style 7;
        // throws if no SurveyInfo matches, returns null if no style does.
        return Realm.getDefaultInstance().where(StyleInfo::class.java).equalTo("styleId", Realm.getDefaultInstance().where(SurveyInfo::class.java).equalTo("surveyId", surveyId).findFirst()!!.styleId).findFirst()
    }

    fun getStyleInfoById(id: Int): StyleInfo? {
        return Realm.getDefaultInstance().where(StyleInfo::class.java).equalTo("styleId", id).findFirst()
    }

    val surveysList: RealmResults<SurveyInfo>
        get() = Realm.getDefaultInstance().where(SurveyInfo::class.java).findAll()

    /**
     * Copying into an ArrayList emits a fixed list rather than the live results.
     */
    val allSurveyInfo: Observable<ArrayList<SurveyInfo>>
        get() = Observable.just(ArrayList(Realm.getDefaultInstance().where(SurveyInfo::class.java).findAll()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getScreenplayPartByIndex(index: Int): ScreenplayPart? {
        return Realm.getDefaultInstance().where(ScreenplayPart::class.java).equalTo("index", index).findFirst()
    }

    fun getScreenplayPartBySurveyId(surveyId: Int): ScreenplayPart? {
        return Realm.getDefaultInstance().where(ScreenplayPart::class.java).equalTo("surveyId", surveyId).findFirst()
    }

    val allSurveys: Observable<ArrayList<Survey>>
        get() = Observable.just(ArrayList(Realm.getDefaultInstance().where(Survey::class.java).findAll()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun deleteAll(): Completable {
        // The wipe happens synchronously in this call; the returned Completable is already
        // complete.
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            realm.deleteAll()
        } }
        return Completable.complete()
    }

    fun saveSettingsInfo(settingsInfo: SettingsInfo?) {
        // insertOrUpdate adds the object or overwrites the stored one with the same primary key; a
        // null argument fails the cast.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(settingsInfo as RealmModel) } }
    }

    fun saveScreenPlayPart(part: ScreenplayPart?) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(part as RealmModel) } }
    }

    fun saveSurvey(survey: Survey?) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(survey as RealmModel) } }
    }

    fun saveStyle(styleInfo: StyleInfo?) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(styleInfo as RealmModel) } }
    }

    fun saveSurveyInfo(surveyInfo: SurveyInfo?) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.insertOrUpdate(surveyInfo as RealmModel) } }
    }

    fun deleteSurvey(id: Int) {
        // If no Survey has this id, the !! throws inside the transaction, which Realm then
        // cancels.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.where(Survey::class.java).equalTo("id", id).findFirst()!!.deleteFromRealm() } }
    }
}
