/*
 * Gson reads the JSON strings "success" and "fail" into these values.
 */
package voca.tech.cjapp.data.api.request

import com.google.gson.annotations.SerializedName

enum class ResponseStatus {
    @SerializedName("success")
    SUCCESS,
    @SerializedName("fail")
    FAIL
}
