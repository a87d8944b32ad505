/*
 * Property delegates for PreferenceManagerImpl that read and write its sharedPreferences under a
 * fixed key. There are three kinds: a nullable String, a Boolean that falls back to a default when
 * absent, and a ShopService stored as JSON. Setters commit with apply(), which updates memory at
 * once and writes to disk in the background. Only ServicePreference passes a callback, and it
 * invokes that callback after every write.
 */
package preferences

import app.data.PreferenceManagerImpl
import logging.AppLogger
import ru.sysavik.client.entity.service.ShopService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceProperty<R>(
    protected val key: String,
    protected val callback: ((R) -> Unit)?
) : ReadWriteProperty<PreferenceManagerImpl, R> {

    class StringPreference(key: String) : PreferenceProperty<String?>(key, null) {
        override fun getValue(thisRef: PreferenceManagerImpl, property: KProperty<*>): String? {
            return thisRef.sharedPreferences.getString(key, null)
        }

        override fun setValue(thisRef: PreferenceManagerImpl, property: KProperty<*>, value: String?) {
            putValue(thisRef, property, value)
        }

        fun putValue(thisRef: PreferenceManagerImpl, property: KProperty<*>, value: String?) {
            thisRef.sharedPreferences.edit()
                .putString(key, value)
                .apply()
        }
    }

    class BooleanPreference(
        key: String,
        private val defaultValue: Boolean
    ) : PreferenceProperty<Boolean>(key, null) {
        override fun getValue(thisRef: PreferenceManagerImpl, property: KProperty<*>): Boolean {
            return thisRef.sharedPreferences.getBoolean(key, defaultValue)
        }

        override fun setValue(thisRef: PreferenceManagerImpl, property: KProperty<*>, value: Boolean) {
            putValue(thisRef, property, value)
        }

        fun putValue(thisRef: PreferenceManagerImpl, property: KProperty<*>, value: Boolean) {
            thisRef.sharedPreferences.edit()
                .putBoolean(key, value)
                .apply()
        }
    }

    class ServicePreference(
        key: String,
        callback: ((ShopService?) -> Unit)?
    ) : PreferenceProperty<ShopService?>(key, callback) {

        override fun getValue(thisRef: PreferenceManagerImpl, property: KProperty<*>): ShopService? {
            val json = thisRef.sharedPreferences.getString(key, null)
            // Missing or empty stored text reads as null without calling the parser.
            if (json.isNullOrEmpty()) return null

            return try {
                thisRef.shopServiceParser.parse(json)
            } catch (e: Exception) {
                AppLogger.e(e)
                null
            }
        }

        override fun setValue(
            thisRef: PreferenceManagerImpl,
            property: KProperty<*>,
            value: ShopService?
        ) {
            putValue(thisRef, property, value)
        }

        fun putValue(thisRef: PreferenceManagerImpl, property: KProperty<*>, value: ShopService?) {
            val editor = thisRef.sharedPreferences.edit()
            // putString with null removes the key, so a later read returns null.
            if (value == null) {
                editor.putString(key, null)
            } else {
                // The value is written with thisRef.gson but read with shopServiceParser, so both
                // must agree on the JSON shape for values to round-trip.
                editor.putString(key, thisRef.gson.toJson(value, ShopService::class.java))
            }
            editor.apply()
            // Runs after apply(), whose in-memory update is immediate, so a read inside the
            // callback already sees the new value.
            callback?.invoke(value)
        }
    }
}
