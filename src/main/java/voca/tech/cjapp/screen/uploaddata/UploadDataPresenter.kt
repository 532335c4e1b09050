/*
 * Uploads the stored surveys, then the saved pictures and the newest video, and finally closes the
 * conversation and clears local data before opening the activation screen. uploadData nests these
 * stages so that each starts only from the completion callback of the one before. The survey
 * stream must complete before the media stage begins. Both media uploads must complete before the
 * conversation-complete notification is sent, and that notification must complete before data is
 * deleted. Loading is shown on subscription and hidden after the final deletion or by handleError,
 * which every stage uses for its failures.
 */
package voca.tech.cjapp.screen.uploaddata

import android.util.Base64
import android.util.Base64OutputStream
import io.reactivex.Observable
import moxy.InjectViewState
import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.api.BaseResponse
import voca.tech.cjapp.data.entity.DeviceEventType
import voca.tech.cjapp.screen.base.BaseMvpPresenter
import voca.tech.cjapp.utils.Log
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date

@InjectViewState
class UploadDataPresenter : BaseMvpPresenter<UploadDataView>() {

    /**
     * Stages run strictly in order, because each one is started from the doOnComplete of the one
     * before. An error in any stage goes to handleError and none of the later stages start.
     */
    fun uploadData() {
        connect(
                DataManager.getAllSurveys()
                        .flatMap { Observable.fromIterable(it) }
                        .flatMap {
                            // flatMap sends the surveys concurrently, and each survey is deleted
                            // locally only when its own response reports success, so a survey
                            // whose response is not a success stays stored. A null guid or
                            // conversation guid is sent as "-1", and missing respondent data is
                            // sent as the fixed cancel message.
                            DataManager.sendRespondentData(
                                    it.id,
                                    it.guid ?: "-1",
                                    it.conversationGuid ?: "-1",
                                    Date(it.startTime),
                                    it.respondentsData?.toString()
                                    ?: "user cancelled at Debug Mode before app save any data")
                                    .doOnNext { response ->
                                        if (response.isSuccess()) DataManager.deleteSurvey(it.id)
                                    }
                        }
                        .doOnComplete {

                            // After all surveys are sent, upload stored pictures and the latest video
                            val list = ArrayList<Observable<out Any>>()

                            // The spread operator emits each file in the pictures folder as its
                            // own item, so every picture is encoded and sent separately, under its
                            // file name, with the requests running concurrently.
                            val picturesObservable = Observable.just(AppDelegate.context.getExternalFilesDir(AppDelegate.context.filesDir.toString() + "/pictures/")?.listFiles())
                                    .flatMap { files -> Observable.fromArray(*files) }
                                    .flatMap { file ->
                                        val base64Data: String = try {
                                            val buffer = ByteArrayOutputStream()
                                            // Files are read in 10240-byte pieces, so a
                                            // 25,000-byte picture takes reads of 10240, 10240 and
                                            // 4520 bytes before read returns -1 and ends the loop.
                                            val chunk = ByteArray(10240)
                                            var readBytes: Int
                                            // The stream encodes each chunk as it is written, so
                                            // the raw file is never held whole in memory.
                                            // Base64.DEFAULT also inserts line breaks into the
                                            // encoded text.
                                            val base64Stream = Base64OutputStream(buffer, Base64.DEFAULT)
                                            FileInputStream(file.absolutePath).use { input ->
                                                while (input.read(chunk).also { readBytes = it } != -1) {
                                                    base64Stream.write(chunk, 0, readBytes)
                                                }
                                            }
                                            // Closing flushes the final partial group and its
                                            // padding, so buffer must be read only after this call
                                            // or the end of the encoding is lost.
                                            base64Stream.close()
                                            buffer.toString()
                                        } catch (e: FileNotFoundException) {
                                            // If the file cannot be opened or read, an empty
                                            // string is sent for that picture instead of failing
                                            // the whole picture stream.
                                            e.printStackTrace()
                                            ""
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            ""
                                        }
                                        DataManager.sendImage(file.name, base64Data)
                                    }
                            list.add(picturesObservable)

                            // Without the spread operator, fromArray emits the whole File array as
                            // one item, so the next step sees the folder contents together and can
                            // pick a single file from them.
                            val usersVideo = Observable.just(AppDelegate.context.getExternalFilesDir(AppDelegate.context.filesDir.toString() + "/videos/")?.listFiles())
                                    .flatMap { Observable.fromArray(it) }
                                    .flatMap {
                                        // Only the latest recording is uploaded; an empty folder
                                        // yields a plain BaseResponse so the merge can still
                                        // complete.
                                        if (it.isNotEmpty()) {
                                            DataManager.uploadVideo(it.maxBy { file -> file.lastModified() })
                                        } else {
                                            Observable.just(BaseResponse())
                                        }
                                    }

                            list.add(usersVideo)

                            // merge runs the picture and video uploads at the same time and
                            // completes only when both have completed. An error in either one
                            // reaches handleError, and the closing steps are then skipped.
                            connect(
                                    Observable.merge(list)
                                            .doOnComplete {
                                                // The conversation end is reported with the current
                                                // conversation GUID. The result is nullable, and
                                                // when it is null none of the closing steps below
                                                // are set up.
                                                DataManager.notify(DeviceEventType.ConversationComplete,
                                                        String.format("D: 0,GUID: %s", DataManager.getConversationGuid()))
                                                        ?.doOnComplete {
                                                            Log.d("Conversation closed")
                                                            DataManager.markCodeUsed()
                                                            // deleteAll is called when Observable.just is built,
                                                            // not on subscription, and its result only triggers
                                                            // openActivationScreen. hideLoading runs whether
                                                            // this step succeeds or fails.
                                                            connect(
                                                                    Observable.just(DataManager.deleteAll())
                                                                            .doOnTerminate { viewState.hideLoading() }
                                                                            .subscribe(
                                                                                    { viewState.openActivationScreen() },
                                                                                    { handleError(it) }
                                                                            )
                                                            )
                                                        }
                                                        ?.subscribe(
                                                                { },
                                                                { handleError(it) }
                                                        )
                                                        ?.let { connect(it) }
                                            }
                                            .subscribe(
                                                    { },
                                                    { handleError(it) }
                                            )
                            )
                        }
                        .doOnSubscribe { viewState.showLoading() }
                        .subscribe(
                                { },
                                { handleError(it) }
                        )
        )
    }

    /**
     * All stages share this error path, which prints the throwable, shows the generic error and
     * then hides the loading indicator.
     */
    private fun handleError(throwable: Throwable) {
        throwable.printStackTrace()
        viewState.showDefaultError()
        viewState.hideLoading()
    }

}
