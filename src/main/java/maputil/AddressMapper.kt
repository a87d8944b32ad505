package maputil

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect

/**
 * Map geometry for the address screens.
 */
object AddressMapper {

    /**
     * The focus rect around the pin tip: 50 on each side of the point, kept inside a window of
     * [width] by [height].
     */
    fun createFocusRect(point: ScreenPoint, width: Int, height: Int): ScreenRect = ScreenRect(
        ScreenPoint((point.x - 50F).coerceAtLeast(0F), (point.y - 50F).coerceAtLeast(0F)),
        ScreenPoint((point.x + 50F).coerceAtMost(width.toFloat()), (point.y + 50F).coerceAtMost(height.toFloat()))
    )
}
