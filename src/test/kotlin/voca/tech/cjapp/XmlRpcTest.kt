/*
 * Checks DataRepository's calls against the local survey server, and the response interceptors on
 * their own. The repository tests subscribe and then wait, because each answer arrives after the
 * call returns. The helper answered puts the interceptor under test in front of a second
 * interceptor that builds the reply itself. No request reaches the network there, and each status
 * code and body can be chosen.
 */
package voca.tech.cjapp

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import voca.tech.cjapp.data.api.DataRepository
import voca.tech.cjapp.data.api.ResultMessageInterceptor
import voca.tech.cjapp.data.api.request.interceptors.ErrorInterceptor
import voca.tech.cjapp.data.api.request.ResponseStatus
import voca.tech.cjapp.data.api.request.interceptors.ServerError
import voca.tech.cjapp.data.entity.SettingsInfo
import java.io.IOException

/** The app's XML-RPC calls through DataRepository against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class XmlRpcTest : AppTestSupport() {

    @Test
    fun getSettings_sendsMethodAndKey_andFillsSettingsWithItsScreenplay() {
        var settings: SettingsInfo? = null
        // The key selects the device file whose settings come back.
        DataRepository().getSettings("DEBUG-2024").subscribe { settings = it }
        waitUntil("the settings") { settings != null }
        // the stand-in answers GetSettings with the settings of the device whose Key was sent
        assertEquals(2, settings!!.deviceId)
        assertTrue(settings!!.isDebugModeEnabled)
        assertEquals(1, settings!!.screenplay.id)
        // The screenplay's parts arrive as JSON text inside the settings and are parsed into a
        // list, here surveys 101 and 102 in order.
        assertEquals(listOf(101, 102), settings!!.screenplay.parts.map { it.surveyId })
    }

    @Test
    fun fault_becomesAnIOExceptionWithTheFaultString() {
        var error: Throwable? = null
        // No survey 999 exists, so the server answers with an XML-RPC fault, which must surface as
        // an IOException carrying the fault string.
        DataRepository().getSurveyModel(999, "PLAIN-2024").subscribe({}, { error = it })
        waitUntil("the fault") { error != null }
        assertTrue(error is IOException)
        assertEquals("No survey 999", error!!.message)
    }

    @Test
    fun missingContent_becomesAServerErrorWithTheErrorBody() {
        var error: Throwable? = null
        // A 404 with a JSON body becomes a ServerError whose status and message are read from that
        // body.
        DataRepository().downloadQuestionMedia("missing.png").subscribe({}, { error = it })
        waitUntil("the 404") { error != null }
        assertEquals(404, (error as ServerError).errorCode)
        assertEquals(ResponseStatus.FAIL, (error as ServerError).errorResponse.status)
        assertEquals("No content named missing.png", (error as ServerError).errorResponse.message)
    }

    @Test
    fun failureWithoutAResultMessage_isPassedOnUnread() {
        val failure = "<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" +
                "<member><name>Success</name><value><boolean>0</boolean></value></member>" +
                "</struct></value></param></params></methodResponse>"
        // Success false without a ResultMessage must reach the caller byte for byte, neither
        // rejected nor rewritten.
        assertEquals(failure, answered(ResultMessageInterceptor, 200, failure).body()!!.string())
    }

    @Test
    fun errorStatus_withAnEmptyOrHtmlBody_becomesAServerError() {
        for ((code, body) in listOf(400 to "", 500 to "<html><body>Internal Server Error</body></html>")) {
            // An empty body and an HTML page each fail with ServerError and keep the HTTP code,
            // 400 and 500.
            val error = assertThrows(ServerError::class.java) { answered(ErrorInterceptor(), code, body) }
            assertEquals(code, error.errorCode)
        }
    }

    /** A call through [interceptor] that the server answers with [code] and [body]. */
    private fun answered(interceptor: Interceptor, code: Int, body: String): Response =
        OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.parse("text/xml"), body)).build()
        }.build().newCall(Request.Builder().url(server.url()).build()).execute()
}
