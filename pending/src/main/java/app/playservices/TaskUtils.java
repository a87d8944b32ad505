/*
 * Turns a googleApi call into a Task. asTask wraps the converter in an ExceptionConverter,
 * registers a TaskCallback holding a fresh completion source, and returns that source's task.
 * Loading the class constructs an Initializer once.
 */
package app.playservices;

import app.api.Result;
import app.convert.ResponseConverter;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class TaskUtils {
    static {
        new Initializer();
    }

    public interface ResultWrapper<R extends Result, T> {
    }

    public static Task asTask(com.google.android.gms.common.api.internal.a_2 googleApi, ResponseConverter responseTransformation) {
        ExceptionConverter exceptionConverter = new ExceptionConverter(responseTransformation);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        googleApi.b(new TaskCallback(googleApi, taskCompletionSource, exceptionConverter));
        return taskCompletionSource.getTask();
    }
}
