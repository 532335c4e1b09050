package voca.tech.cjapp.data.api.request.interceptors

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Interceptor
import okhttp3.Response
import voca.tech.cjapp.data.api.request.ApiErrorResponse
import voca.tech.cjapp.data.api.request.ResponseStatus

// Turns responses with codes 400..599 into a ServerError carrying the parsed error body
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() in 400..599) {
            val errorResponse = if (response.body() != null) {
                // Reading the source consumes the body, and this response is never returned
                // afterwards.
                val responseData: String? = response.body()!!.source().readUtf8()
                val gson = Gson()
                // An empty or non-JSON body, such as an HTML error page, gives the default error.
                val obj: ApiErrorResponse? = try {
                    gson.fromJson(responseData, ApiErrorResponse::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                obj ?: ApiErrorResponse()
            } else {
                ApiErrorResponse(ResponseStatus.SUCCESS)
            }
            // Throwing here means callers receive ServerError instead of a Response.
            throw ServerError(response.code(), errorResponse)
        }
        return response
    }
}
