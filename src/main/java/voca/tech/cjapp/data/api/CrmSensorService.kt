/*
 * Retrofit description of the survey server API. The six XML-RPC calls all POST to one endpoint
 * and differ only by the method name given in @XmlRpc. Their untyped bodies are the serialized
 * request objects that DataRepository builds, and the replies are converted into the entity or
 * BaseResponse types. Video upload and content download are plain HTTP calls instead.
 */
package voca.tech.cjapp.data.api

import io.reactivex.Observable
import nl.nl2312.xmlrpc.XmlRpc
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import voca.tech.cjapp.data.entity.SettingsInfo
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.SurveyInfo

interface CrmSensorService {

    @XmlRpc("GetSettings")
    @POST("SurveyPointService.rem")
    fun getSettings(@Body request: Any): Observable<SettingsInfo>

    @XmlRpc("GetSurveyModel")
    @POST("SurveyPointService.rem")
    fun getSurveyModel(@Body request: Any): Observable<SurveyInfo>

    @XmlRpc("GetStyleModel")
    @POST("SurveyPointService.rem")
    fun getStyleModel(@Body request: Any): Observable<StyleInfo>

    @XmlRpc("Notify")
    @POST("SurveyPointService.rem")
    fun notify(@Body request: Any): Observable<BaseResponse>

    @XmlRpc("SendRespondentsData")
    @POST("SurveyPointService.rem")
    fun sendRespondentData(@Body request: Any): Observable<BaseResponse>

    @XmlRpc("SendImage")
    @POST("SurveyPointService.rem")
    fun sendImage(@Body request: Any): Observable<BaseResponse>

    /**
     * The leading slash resolves the path against the host root rather than the base URL's path.
     * Returning Response lets the caller check the HTTP status itself instead of receiving an
     * error.
     */
    @Multipart
    @POST("/upload/video")
    fun uploadVideoFile(
        @Part("Key") securityKey: RequestBody,
        @Part("Guid") respondentGuid: RequestBody,
        @Part("ConversationGuid") conversationGuid: RequestBody,
        @Part("CreationDate") creationDate: RequestBody,
        @Part("QuestionId") questionId: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<Response<ResponseBody>>

    /**
     * Retrofit URL-encodes the path value, so a name containing "/" is sent as a single segment.
     */
    @GET("/content/{fileName}")
    fun downloadContentFile(@Path("fileName") fileName: String): Observable<ResponseBody>

}
