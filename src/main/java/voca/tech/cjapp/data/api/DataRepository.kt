/*
 * Wraps each CrmSensorService call so the request runs on the RxJava io scheduler and its result
 * arrives on the Android main thread. Each XML-RPC method wraps its arguments in a request object
 * and sends that object's getSerializable() form as the body. The image and video uploads instead
 * take their metadata from the local file name and delete the local file once the server accepts
 * it. Nothing is sent until the returned Observable is subscribed.
 */
package voca.tech.cjapp.data.api

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Date
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import voca.tech.cjapp.AppDelegate
import voca.tech.cjapp.data.api.request.ModelRequest
import voca.tech.cjapp.data.api.request.NotifyRequest
import voca.tech.cjapp.data.api.request.SendImageRequest
import voca.tech.cjapp.data.api.request.SendRespondentDataRequest
import voca.tech.cjapp.data.api.request.SurveyPointRequest
import voca.tech.cjapp.data.entity.DeviceEventType
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.utils.Utils

class DataRepository {

    fun getSettings(securityKey: String?): Observable<SettingsInfo> {
        return ApiFactory.crmSensorService
            .getSettings(SurveyPointRequest(securityKey).getSerializable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getSurveyModel(modelId: Int, securityKey: String?): Observable<SurveyInfo> {
        return ApiFactory.crmSensorService
            .getSurveyModel(ModelRequest(modelId, securityKey).getSerializable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getStyleModel(modelId: Int, securityKey: String?): Observable<StyleInfo> {
        return ApiFactory.crmSensorService
            .getStyleModel(ModelRequest(modelId, securityKey).getSerializable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun notify(
        deviceEventType: DeviceEventType?,
        data: String?,
        securityKey: String?
    ): Observable<BaseResponse> {
        return ApiFactory.crmSensorService
            .notify(NotifyRequest(deviceEventType, data, securityKey).getSerializable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendRespondentData(
        surveyId: Int,
        guid: String?,
        conversationGuid: String?,
        pollingDate: Date?,
        jsonData: String?,
        securityKey: String?
    ): Observable<BaseResponse> {
        return ApiFactory.crmSensorService
            .sendRespondentData(
                SendRespondentDataRequest(
                    surveyId,
                    guid,
                    conversationGuid,
                    pollingDate,
                    jsonData,
                    securityKey
                ).getSerializable()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * fileName must look like "<epoch millis>.<guid>.<conversation guid>.<question id>...". For
     * example, "1500.g1.c1.3.jpg" splits into [1500, g1, c1, 3, jpg], which gives Date(1500),
     * guids g1 and c1, and question 3. A name with fewer than four parts, or a non-numeric first
     * or fourth part, throws while the request is built, before any Observable is returned; a null
     * base64Data also throws NullPointerException at that point.
     */
    fun sendImage(
        fileName: String,
        base64Data: String?,
        securityKey: String?
    ): Observable<BaseResponse> {
        val data = fileName.split(".")
        return ApiFactory.crmSensorService
            .sendImage(
                SendImageRequest(
                    Date(java.lang.Long.parseLong(data[0])),
                    data[1],
                    data[2],
                    Integer.parseInt(data[3]),
                    base64Data!!, securityKey
                ).getSerializable()
            )
            .doOnNext { baseResponse ->
                if (baseResponse.isSuccess()) {
                    // This runs only on a successful reply and, because it comes before observeOn,
                    // on the io thread. It removes the photo with the same name from the pictures
                    // directory; if getExternalFilesDir returns null, the !! turns that into an
                    // error on the stream.
                    val path =
                        (AppDelegate.context.getExternalFilesDir("${AppDelegate.context.filesDir.toString()}/pictures/")!!.path +
                                File.separator +
                                fileName)
                    val photo = File(path)
                    photo.delete()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Parses the same file name layout as sendImage. The creation date part is sent as formatted
     * by Utils.getUtcDate, and a null securityKey is sent as an empty string.
     */
    fun uploadVideo(file: File, securityKey: String?): Observable<ServerResponse> {
        val data = file.name.split(".")
        val videoFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("File", file.name, videoFile)
        val creationDate = RequestBody.create(
            MediaType.parse("text/plain"),
            Utils.getUtcDate(Date(java.lang.Long.parseLong(data[0])))
        )
        val guid = RequestBody.create(MediaType.parse("text/plain"), data[1])
        val convGuid = RequestBody.create(MediaType.parse("text/plain"), data[2])
        val queId = RequestBody.create(MediaType.parse("text/plain"), data[3])
        val key = RequestBody.create(MediaType.parse("text/plain"), securityKey ?: "")
        return ApiFactory.crmSensorService
            .uploadVideoFile(key, guid, convGuid, creationDate, queId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                return@flatMap if (response.isSuccessful) {
                    // This flatMap comes after observeOn, so the delete runs on the main thread. A
                    // non-2xx status becomes an IOException instead of a value, and the local file
                    // is then kept.
                    file.delete()
                    Observable.just(BaseResponse())
                } else Observable.error(IOException("Error when upload video"))
            }
    }

    /**
     * filePath is placed under the /content/ path of the host root, and the body is handed back
     * unread, so the subscriber has to consume and close it.
     */
    fun downloadQuestionMedia(filePath: String): Observable<ResponseBody> {
        return ApiFactory.crmSensorService
            .downloadContentFile(filePath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
