/*
 * Loads everything the survey needs: it reads the settings, saves each screenplay part, fetches
 * and stores each part's survey and question pictures, then fetches any missing style and writes
 * its images to disk. When the whole stream completes, it reports a conversation start and opens
 * the survey screen. Loading, errors and navigation go to the view only through viewState, and
 * each subscription is registered with connect. Cancel deletes all stored data and returns to
 * activation.
 */
package voca.tech.cjapp.screen.loaddata

import com.google.gson.Gson
import io.reactivex.Observable
import moxy.InjectViewState
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.api.ServerResponse
import voca.tech.cjapp.data.entity.DeviceEventType
import voca.tech.cjapp.data.entity.Survey
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.extensions.stringIsNotNullOrEmpty
import voca.tech.cjapp.screen.base.BaseMvpPresenter
import voca.tech.cjapp.utils.Log
import java.util.UUID

@InjectViewState
class LoadDataPresenter : BaseMvpPresenter<LoadDataView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadData()
    }

    fun loadData() {
        // Each screenplay part is saved and its survey model fetched, part after part, so the
        // survey infos are stored in screenplay order (the status bar reads them by part index).
        val subscription = Observable.just(DataManager.getSettings())
                .flatMap {
                    // Turns the parts array into one emission per part.
                    Observable.fromIterable(it.screenplay.parts.asIterable())
                }
                .concatMap {
                    DataManager.saveScreenPlayPart(it)
                    // concatMap subscribes to each part's survey request only after the previous
                    // one completes.
                    DataManager.getSurveyModel(it.surveyId)
                }
                .concatMapEager { surveyInfo ->
                    val request = Observable.just(surveyInfo)
                            .cast(ServerResponse::class.java)
                    // The survey info goes first in the merged stream, so later stages still
                    // receive it. concatMapEager can subscribe to several parts early but still
                    // emits them in part order.
                    val observables: ArrayList<Observable<ServerResponse>> = ArrayList()
                    observables.add(request)

                    // The JSON payload is parsed into a Survey, whose questions and responses are
                    // linked in memory before it is saved.
                    val survey = Gson().fromJson(surveyInfo.jsonData, Survey::class.java)
                    for (question in survey.questionsMap!!.values) {
                        // Only a non-empty picture name starts a download, and a null download
                        // result adds nothing.
                        if (question.pictureName != null && question.pictureName != "") {
                            DataManager.downloadQuestionMedia(question.pictureName!!,
                                    question.picturePath!!)?.let {
                                observables.add(it)
                            }
                        }
                        survey.addQuestion(question)
                        for (responseId in question.responsesIds!!.asIterable())
                            // A response id with no entry in responsesMap is logged and skipped,
                            // and the question's remaining responses are still added.
                            try {
                                question.addResponse(survey.responsesMap!![responseId.toString()]!!)
                            } catch (ex: NullPointerException) {
                                Log.v("~~~~ response or its item is null")
                            }
                    }
                    // The survey is saved immediately, before any picture download in the merged
                    // stream is subscribed.
                    DataManager.saveSurvey(survey)

                    Observable.merge(observables)
                }
                .concatMap {
                    // Only survey infos carry a style; media responses pass through unchanged
                    try {
                        val surveyInfo = it as SurveyInfo
                        DataManager.saveSurveyInfo(surveyInfo)

                        // Two parts may share a styleId. concatMap waits until the first part's
                        // style stream, which saved the style, has finished, so the second part
                        // finds the style stored and passes through.
                        if (DataManager.getStyleInfoById(surveyInfo.styleId) == null) {
                            val response = DataManager.getStyleModel(surveyInfo.styleId)
                            return@concatMap response?.flatMap { styleInfo ->
                                DataManager.saveStyle(styleInfo)
                                val observables: ArrayList<Observable<ServerResponse>> = ArrayList()
                                observables.add(Observable.just(styleInfo))
                                // Each of the logo, advertising and background images is written
                                // only when its data string is non-empty. The style info is
                                // emitted together with the write streams.
                                if (styleInfo.logoImageData.stringIsNotNullOrEmpty())
                                    DataManager.saveFileToDisk(styleInfo.logoImageFileName!!, styleInfo.logoImageData!!)?.let {
                                        observables.add(it)
                                    }
                                if (styleInfo.advImageData.stringIsNotNullOrEmpty())
                                    DataManager.saveFileToDisk(styleInfo.advImageFileName!!, styleInfo.advImageData!!)?.let {
                                        observables.add(it)
                                    }
                                if (styleInfo.backgroundImageData.stringIsNotNullOrEmpty())
                                    DataManager.saveFileToDisk(styleInfo.backgroundImageFileName!!, styleInfo.backgroundImageData!!)?.let {
                                        observables.add(it)
                                    }
                                Observable.merge(observables)
                            }
                        } else
                            Observable.just(it)

                    } catch (ex: Exception) {
                        Observable.just(it)
                    }
                }
                .doOnSubscribe { viewState.showLoading() }
                .doOnComplete {
                    // A new GUID labels this conversation, and it is stored only after the notify
                    // call succeeds.
                    val guid = UUID.randomUUID().toString()
                    val eventData = String.format("D: 0,GUID: %s", guid)
                    DataManager.notify(DeviceEventType.ConversationStarted, eventData)?.let {
                        // hideLoading runs whether the notify stream succeeds or fails.
                        it.doOnTerminate { viewState.hideLoading() }
                                ?.subscribe(
                                        {
                                            DataManager.saveConversationGuid(guid)
                                            viewState.openSurveyScreen()
                                        },
                                        {
                                            handleError(it)
                                        }
                                )?.let {
                                    // The inner subscription is registered as well, so it is
                                    // tracked like the outer one.
                                    connect(it)
                                }
                    }
                }
                .subscribe({}, { handleError(it) })

        connect(subscription)
    }

    fun cancelClicked() {
        // Stored data is deleted before the activation screen opens.
        DataManager.deleteAll()
        viewState.openActivationScreen()
    }

    private fun handleError(throwable: Throwable) {
        // Every failure shows the error panel. Retry calls loadData again, which starts over from
        // the settings and saves everything again.
        throwable.printStackTrace()
        viewState.showError()
    }
}
