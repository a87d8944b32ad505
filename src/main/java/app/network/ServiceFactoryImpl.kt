/*
 * Builds a Retrofit service on each createService call from the stored base URL, a Gson converter,
 * and an ExecutorCallAdapterFactory that gets a main-thread executor and the HTTP exception
 * factory.
 */
package app.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory
import ru.sysavik.client.network.service.ServiceFactory

class ServiceFactoryImpl(
    private val baseUrl: String,
    private val clientBuilder: OkHttpClient.Builder,
    private val gson: Gson,
    private val exceptionHandlingFactory: HttpAdvancedExceptionHandlingFactory
) : ServiceFactory {

    override fun <S> createService(serviceClass: Class<S>): S {
        // clientBuilder.build() runs on every call, so each service gets its own OkHttpClient
        // built from the shared builder's settings at that moment.
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(
                ExecutorCallAdapterFactory(
                    ExecutorCallAdapterFactory.MainThreadExecutor(),
                    exceptionHandlingFactory
                )
            )
            .client(clientBuilder.build())
        return builder.build().create(serviceClass)
    }
}
