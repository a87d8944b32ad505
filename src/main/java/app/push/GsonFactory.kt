/*
 * Supplies a new, default-configured Gson instance on every invocation.
 */
package app.push

import com.google.gson.Gson

internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson = Gson()
}
