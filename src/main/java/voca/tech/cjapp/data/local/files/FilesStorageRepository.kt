/*
 * Writes downloaded or Base64-encoded files into a media folder under the app's private files
 * directory, and empties that folder. Both save methods run their disk work on the io scheduler
 * and create the folder first. They then emit one BaseResponse, or an IOException as an error, on
 * the Android main thread. Saving under an existing name overwrites that file.
 */
package voca.tech.cjapp.data.local.files

import android.util.Base64
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Okio
import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.data.api.BaseResponse
import voca.tech.cjapp.data.api.ServerResponse
import voca.tech.cjapp.utils.Log
import java.io.File
import java.io.IOException

class FilesStorageRepository {
    /**
     * Streams the body to disk without loading it into memory; the body is consumed and closed, so
     * it cannot be read again.
     */
    fun saveFileToDisk(responseBody: ResponseBody, fileName: String): Observable<ServerResponse> {
        return Observable.just(responseBody)
                .subscribeOn(Schedulers.io())
                .flatMap<ServerResponse> {
                    try {
                        mkDirIfNeed()
                        val file = File(AppDelegate.context.filesDir.toString() + "/media/$fileName")
                        var bufferedSink: BufferedSink = Okio.buffer(Okio.sink(file))
                        Log.v("~~~~~ ${file.absolutePath}")
                        // Closing flushes the buffer, so without it the end of the file may be
                        // missing. The sink and the body are closed even when the write fails.
                        responseBody.use { bufferedSink.use { it.writeAll(responseBody.source()) } }
                        // Emits once and completes; wrapping in flatMap turns a caught IOException
                        // into an error signal.
                        Observable.just(BaseResponse())
                    } catch (t: IOException) {
                        Observable.error(t)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Decodes the whole string in memory before writing; it inside the sink block is still
     * base64data.
     */
    fun saveFileToDisk(fileName: String, base64data: String): Observable<ServerResponse> {
        return Observable.just(base64data)
                .subscribeOn(Schedulers.io())
                .flatMap<ServerResponse> {
                    try {
                        mkDirIfNeed()
                        val file = File(AppDelegate.context.filesDir.toString() + "/media/$fileName")
                        Log.v("~~~~~ ${file.absolutePath}")
                        val bufferedSink: BufferedSink = Okio.buffer(Okio.sink(file))
                        bufferedSink.use { sink ->
                            val decodedData = Base64.decode(it, Base64.DEFAULT)
                            sink.write(decodedData)
                        }
                        Observable.just(BaseResponse())
                    } catch (t: IOException) {
                        Observable.error(t)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Creates only the last folder level; the files directory itself comes from the app context.
     */
    private fun mkDirIfNeed() {
        val file = File(AppDelegate.context.filesDir.toString() + "/media")
        if (!file.exists()) {
            file.mkdir()
        }
    }

    /**
     * Deletes when called, not on subscription, and only direct entries of media; a missing folder
     * makes listFiles return null, so nothing is deleted.
     */
    fun deleteAll(): Completable {
        val file = File(AppDelegate.context.filesDir.toString() + "/media")
        if (file.listFiles()?.isNotEmpty() == true) {
            file.listFiles().forEach {
                it.delete()
            }
        }
        return Completable.complete()
    }
}
