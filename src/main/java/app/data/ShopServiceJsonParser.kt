/*
 * Parses a JSON object string into a ShopService built from its code, id, xmlId and areaId string
 * fields.
 */
package app.data

import com.google.gson.JsonParser
import ru.sysavik.client.entity.service.ShopService

object ShopServiceJsonParser {
    @JvmStatic
    fun parse(jsonString: String): ShopService {
        val json = JsonParser.parseString(jsonString).asJsonObject
        // Every key is required: a missing key gives a null element, and asString on it throws.
        val code = json["code"].asString
        val id = json["id"].asString
        val xmlId = json["xmlId"].asString
        val areaId = json["areaId"].asString
        return ShopService.create(code, id, xmlId, areaId)
    }
}
