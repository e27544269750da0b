package com.google.android.gms.internal.measurement

import android.content.Context
import br.com.renvavex.plataformamobc.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's API client factory (kind 4): build() builds the Retrofit client for the server's base URL,
 * create() creates a service from it. The base URL is the `base_url` setting, or the system property
 * `mobc.baseUrl` where one is given.
 */
class ApiClientFactory(private val context: Context, private val kind: Int) {
    private var retrofit: Retrofit? = null

    fun build(): ApiClientFactory {
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("mobc.baseUrl") ?: context.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return this
    }

    fun <T> create(service: Class<T>): T = retrofit!!.create(service)
}
