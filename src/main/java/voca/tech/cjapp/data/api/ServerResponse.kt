/*
 * Common reply shape with a numeric code, a message and a success flag.
 */
package voca.tech.cjapp.data.api

interface ServerResponse {
    fun getResultCode(): Int

    fun getResultMessage(): String

    fun isSuccess(): Boolean
}
