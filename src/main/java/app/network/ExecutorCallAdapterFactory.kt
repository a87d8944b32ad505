/*
 * Retrofit calls get once per service method, and each method returning Call<T> gets an adapter
 * that wraps every call in ExceptionMappingCall. An enqueued call hands both outcomes to
 * callbackExecutor: a success as it came, an HTTP error or a thrown failure after mapping. execute
 * maps the same way but throws on the caller's thread. mapFailure and toHttpException serve both
 * paths, so a new mapping rule reaches either.
 */
package app.network

import android.os.Handler
import android.os.Looper
import app.network.error.NetworkException
import app.network.error.ParseException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.client.network.response.NeedUpdateErrorResponse
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor

/**
 * Makes every failed call of a service fail with the app's own exceptions, delivered on
 * [callbackExecutor]: an HTTP error status becomes the [HttpException] that [exceptionHandlingFactory]
 * gives for the status and the request path (an answer carrying an update type becomes
 * [HttpException.NeedUpdate], a conflict, 409, [HttpException.EmailAlreadyExist]: the e-mail is
 * another user's), a transport failure becomes [NetworkException] and a body that can't be read
 * becomes [ParseException].
 */
class ExecutorCallAdapterFactory(
    private val callbackExecutor: Executor,
    private val exceptionHandlingFactory: HttpAdvancedExceptionHandlingFactory
) : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Any other return type gets null, which makes Retrofit try the next registered factory.
        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        // For Call<CartResponse> this is CartResponse, the type the converter reads the body into;
        // a wildcard such as Call<out CartResponse> also yields CartResponse.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<Any>): Call<Any> = ExceptionMappingCall(call)
        }
    }

    /**
     * Posts to the main thread, where the app's callbacks run.
     */
    class MainThreadExecutor : Executor {
        /**
         * The handler is bound to the main looper, so each posted command runs on the main thread
         * after the messages already queued there.
         */
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private inner class ExceptionMappingCall(private val delegate: Call<Any>) : Call<Any> {

        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // The success check also runs inside the executor's task, so the callback sees
                    // both outcomes on the same thread; the call it gets back is this wrapper, not
                    // the delegate.
                    callbackExecutor.execute {
                        if (response.isSuccessful) {
                            callback.onResponse(this@ExceptionMappingCall, response)
                        } else {
                            callback.onFailure(this@ExceptionMappingCall, toHttpException(response))
                        }
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callbackExecutor.execute {
                        callback.onFailure(this@ExceptionMappingCall, mapFailure(t))
                    }
                }
            })
        }

        /**
         * No thread switch here: a thrown failure is rethrown after mapping, and a non-2xx
         * response is thrown as an HttpException instead of being returned.
         */
        override fun execute(): Response<Any> {
            val response = try {
                delegate.execute()
            } catch (t: Throwable) {
                throw mapFailure(t)
            }
            if (!response.isSuccessful) {
                throw toHttpException(response)
            }
            return response
        }

        /**
         * The clone wraps the delegate's clone, so a retried call keeps the exception mapping.
         */
        override fun clone(): Call<Any> = ExceptionMappingCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }

    /**
     * Gson read errors become ParseException and I/O errors become NetworkException; any other
     * throwable passes through unchanged.
     */
    private fun mapFailure(t: Throwable): Throwable = when (t) {
        is JsonParseException -> ParseException(t)
        is IOException -> NetworkException(t)
        else -> t
    }

    /**
     * The message is the one of the error body ("message", else "error"), or the status line.
     */
    private fun toHttpException(response: Response<*>): HttpException {
        val path = response.raw().request.url.encodedPath
        // An error body can be read only once, so it is kept as a string and parsed twice below; a
        // missing body gives an empty string.
        val json = response.errorBody()?.string().orEmpty()
        val error = ErrorResponseParser(json)()
        val message = error?.message ?: error?.error ?: response.message()
        // A body that doesn't parse as NeedUpdateErrorResponse gives null here instead of an
        // exception.
        val updateType = runCatching {
            Gson().fromJson(json, NeedUpdateErrorResponse::class.java)?.data?.type
        }.getOrNull()
        // The update check comes before the status table, so an update type in the body wins over
        // whatever status came with it.
        if (updateType != null) {
            return HttpException.NeedUpdate(message, HttpException.NeedUpdate.UpdateType.valueOf(updateType.name))
        }
        // 500 and 501 to 599 go to separate handlers, and the path lets each handler choose an
        // exception for the endpoint; a status outside this table, for example 403, ends as
        // HttpException.Undefined.
        val exception = when (response.code()) {
            400 -> exceptionHandlingFactory.handleBadRequestException(path, message)
            401 -> exceptionHandlingFactory.handleUnauthorizedException(path, message)
            404 -> exceptionHandlingFactory.handleNotFoundException(path, message)
            409 -> HttpException.EmailAlreadyExist(message)
            422 -> exceptionHandlingFactory.handleUnprocessableException(path, message)
            500 -> exceptionHandlingFactory.handleInternalErrorException(path, message)
            in 501..599 -> exceptionHandlingFactory.handleServerErrorException(path, message)
            else -> null
        }
        return exception ?: HttpException.Undefined(message)
    }
}
