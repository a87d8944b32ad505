/*
 * Base view model that is its own coroutine scope on the main dispatcher, with a supervisor job so
 * one failing child does not cancel the others. An exception handler routes uncaught failures into
 * one-shot LiveData events by type. By default HTTP, parse, server and unexpected errors reach
 * httpErrorEvents, network errors reach errorEvents, and others are only logged. onCleared cancels
 * every coroutine started in this scope.
 */
package core.base

import androidx.lifecycle.ViewModel
import app.network.error.NetworkException
import app.network.error.ParseException
import app.network.error.UnexpectedException
import logging.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import livedata.SingleLiveEvent
import ru.sysavik.client.network.exception.HttpException

open class BaseViewModel : ViewModel(), CoroutineScope {

    class ExceptionHandler(private val viewModel: BaseViewModel) :
            CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            BaseViewModel.handleException(viewModel, exception)
        }
    }

    companion object {
        fun handleException(viewModel: BaseViewModel, e: Throwable) {
            AppLogger.instance.e(e)
            // Branches are tried in order, so an exception matching several types goes to the
            // first one that matches.
            when (e) {
                is HttpException ->  viewModel.handleHttpException(e)
                is NetworkException -> viewModel.handleCustomException(e)
                is HttpException.ServerError -> {
                    viewModel.handleServerError(e)
                }
                is ParseException -> {
                    viewModel.handleDomainException(e)
                }
                is UnexpectedException -> viewModel.httpErrors.value = e
                else -> {
                    viewModel.handleUnknownError(e)
                }
            }
        }
    }

    private val job = SupervisorJob()
    /**
     * The handler only sees exceptions that no one caught, such as those from launch; exceptions
     * from async stay in its Deferred.
     */
    private val scope: CoroutineContext = job + Dispatchers.Main + ExceptionHandler(this)

    private val httpErrors: SingleLiveEvent<Throwable> =
            SingleLiveEvent()

    private val messages: SingleLiveEvent<String> = SingleLiveEvent()
    private val errors: SingleLiveEvent<Throwable> = SingleLiveEvent()

    /**
     * Lets subclasses post to the same events that errorEvents exposes.
     */
    protected val otherErrors: SingleLiveEvent<Throwable> get() = errors

    val httpErrorEvents: SingleLiveEvent<Throwable> = httpErrors
    val messageEvents: SingleLiveEvent<String>
        get() = messages
    val errorEvents: SingleLiveEvent<Throwable> = errors

    override val coroutineContext: CoroutineContext
        get() = this.scope

    override fun onCleared() {
        // Cancels the supervisor job and with it every coroutine started in this view model.
        coroutineContext.cancel()
    }

    protected fun postMessage(message: String) {
        // BaseFragment shows this text through messageEvents.
        messages.value = message
    }


    protected open fun handleHttpException(exception: HttpException) {
        httpErrors.value = exception
    }

    protected open fun handleCustomException(exception: NetworkException) {
        errors.value = exception
    }

    protected open fun handleDomainException(exception: ParseException) {
        httpErrors.value = exception
    }

    protected open fun handleServerError(exception: HttpException.ServerError) {
        httpErrors.value = exception
    }

    protected open fun handleUnknownError(throwable: Throwable) {
    }
}
