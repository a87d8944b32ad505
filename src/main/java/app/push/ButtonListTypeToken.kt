package app.push

import com.google.gson.reflect.TypeToken
import push.PushAction

/**
 * необходим для парсинга коллекции, т.к. type erasures не дать получить рефлексией тип переменной типа коллекции T
 */
internal class ButtonListTypeToken : TypeToken<List<PushAction>>()
