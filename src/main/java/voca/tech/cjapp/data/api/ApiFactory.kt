/*
 * Builds and caches the single Retrofit proxy of CrmSensorService that every request goes through.
 * The proxy is created lazily on the first read of crmSensorService, but create() rebuilds it
 * every time it is called. A change to the server URL system property therefore only takes effect
 * after create() runs.
 */
package voca.tech.cjapp.data.api

import nl.nl2312.xmlrpc.XmlRpcConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import voca.tech.cjapp.data.api.request.interceptors.ErrorInterceptor
import java.util.concurrent.TimeUnit

object ApiFactory {

    /**
     * Timeouts are in milliseconds and are converted to Long when passed to the OkHttp builder.
     */
    private val READ_TIMEOUT = 60000

    private val CONNECTION_TIMEOUT = 15000

    private val WRITE_TIMEOUT = 120000

    /** System property naming the survey server address; the default is the production server. */
    const val SERVER_URL_PROPERTY = "cjapp.server.url"

    @Volatile
    private var sService: CrmSensorService? = null

    @JvmStatic
    val crmSensorService: CrmSensorService
        get() {
            if (sService == null) {
                synchronized(ApiFactory::class.java) {
                    sService = ApiFactory.buildRetrofit().create(CrmSensorService::class.java)
                }
            }
            return sService!!
        }

    @JvmStatic
    fun create() {
        sService = ApiFactory.buildRetrofit().create(CrmSensorService::class.java)
    }

    private fun buildRetrofit(): Retrofit {

        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.readTimeout(READ_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.connectTimeout(CONNECTION_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.writeTimeout(WRITE_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
        // This is an application interceptor, so it receives the response after the network
        // interceptor below has run, and it sees each call once even when OkHttp follows
        // redirects.
        httpClientBuilder.addInterceptor(ResultMessageInterceptor)
        httpClientBuilder.addNetworkInterceptor(ErrorInterceptor())

        val httpClient = httpClientBuilder.build()


        // The base URL is read when the client is built and falls back to the default when the
        // property is unset; replies are decoded by the XML-RPC converter and come back as RxJava
        // 2 Observables.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(SERVER_URL_PROPERTY, "https://cjapp.voca.tech:8443")!!)
            .client(httpClient)
            .addConverterFactory(XmlRpcConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
