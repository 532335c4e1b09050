/*
 * Gson model of a server error body; defaults mean FAIL with an empty message.
 */
package voca.tech.cjapp.data.api.request

import com.google.gson.annotations.SerializedName

data class ApiErrorResponse(@SerializedName("status") var status: ResponseStatus = ResponseStatus.FAIL,
                                 @SerializedName("message") var message: String = "")
