/*
 * Builds ApiService proxies on top of Retrofit instances cached per base URL. api lazily targets
 * Config.server_domain, and getApi targets any URL. Both go through getRetrofit, which creates a
 * Retrofit only the first time a URL is seen. Every Retrofit built here uses an OkHttpClient with
 * the given interceptors and 15-second timeouts, the RxJava2 call adapter and the fastjson
 * converter.
 */
package com.evtetia.zyb.http

import com.evtetia.base.Config
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

object RxHttp {
    /**
     * SYNCHRONIZED makes concurrent first reads build one instance. It shares the cached Retrofit,
     * so getApi(Config.server_domain) reuses the same Retrofit and OkHttpClient.
     */
    val api: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RxHttp.getRetrofit(Config.server_domain).create(ApiService::class.java)
    }

    /**
     * Each call creates a new proxy object, but the underlying Retrofit comes from the cache.
     */
    fun getApi(url: String): ApiService {
        return getRetrofit(url).create(ApiService::class.java)
    }

    private val mRetrofitMap: HashMap<String, Retrofit> = HashMap<String, Retrofit>()

    /**
     * Locks on the RxHttp object, so two threads asking for a new URL at once still create only
     * one Retrofit for it.
     */
    @Synchronized
    internal fun getRetrofit(serviceUrl: String): Retrofit {
        val retrofit = if (mRetrofitMap.containsKey(serviceUrl)) {
            mRetrofitMap[serviceUrl]
        } else {
            val rt = createRetrofit(serviceUrl)
            mRetrofitMap[serviceUrl] = rt
            rt
        }
        // The !! cannot throw, because the map only ever stores the non-null rt values put into it
        // above.
        return retrofit!!
    }

    //读和连接超时，单位秒
    private val readTimeOut = 15L
    /**
     * Both timeouts are in seconds and are applied to every client in getOkHttpClient.
     */
    private val connectTimeOut = 15L
    /**
     * CommonInterceptor adds the timestamp and LoggingInterceptor logs each request and answer;
     * HttpLoggingInterceptor's level is NONE. Raise it to see more traffic.
     */
    private fun createRetrofit(serviceUrl: String): Retrofit {
        //指定为JSON
        return Retrofit.Builder().baseUrl(serviceUrl)
                .client(getOkHttpClient(CommonInterceptor(), LoggingInterceptor(), HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)))
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .addConverterFactory(
                        FastJsonConverterFactory.create()) //支持fastjson
                .build()
    }

    private fun createRetrofit(baseUrl: String, vararg interceptors: Interceptor): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient(*interceptors))
                .build()
    }


    private fun getOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        // Interceptors are added in argument order as application interceptors. The first one
        // listed sees each request first and each response last.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        builder.readTimeout(readTimeOut, TimeUnit.SECONDS)
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
        return builder.build()
    }
}
