/*
 * Peeks at each response that has a body with a content type, reading a copy of the fully buffered
 * body so the converter later still gets the whole stream. The response itself is returned
 * unchanged.
 */
package voca.tech.cjapp.data.api

import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import voca.tech.cjapp.utils.Log

// Logs the ResultMessage of XML-RPC responses that report Success = 0.
internal object ResultMessageInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val response = chain.proceed(original)

        if (response.body() != null && response.body()?.contentType() != null) {
            val source = response.body()!!.source()
            // Buffers the entire body; clone() below reads a copy and leaves this buffer intact
            // for the downstream reader.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer

            val charset = response.body()?.contentType()
                ?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
            var responseStream = buffer.clone().readString(charset)
            // Removing all spaces and line breaks lets the fixed tags match however the XML is
            // formatted. It also strips spaces inside the message, so "Key not found" is logged as
            // "Keynotfound".
            responseStream = responseStream.replace(" ", "").replace("\n", "").replace("\r", "")

            if (responseStream.contains("<name>Success</name><value><boolean>0</boolean></value>")) {
                val key = "<name>ResultMessage</name><value><string>"
                val keyIndex = responseStream.indexOf(key)
                val keyEnd = "</string>"
                val keyEndIndex = responseStream.indexOf(keyEnd, keyIndex)
                // A failure without a string ResultMessage has nothing to log.
                if (keyIndex >= 0 && keyEndIndex >= 0) {
                    val resultMessage = responseStream.substring(keyIndex + key.length, keyEndIndex)
                    Log.e(resultMessage)
                }
            }
        }

        return response
    }
}
