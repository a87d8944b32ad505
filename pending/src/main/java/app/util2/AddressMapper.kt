/*
 * Collects standalone helpers: field writers that lay values into a Parcel as id-tagged records,
 * input-mask helpers, map and cursor lookups, chat search highlighting, DI component factories and
 * conversions between response, profile and address types. Fixed-size writers emit one header int
 * that packs the id with a size in its upper half, then the value. Variable-size writers go
 * through writeHeader, which leaves a zero length slot, and writeFooter, which seeks back and
 * patches in the real byte count. Each writeHeader therefore needs exactly one matching
 * writeFooter on the same parcel, with no other seeking in between; beginHeader and finishHeader
 * expose that pair for a whole object.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.app.AppOpsManagerCompat
import androidx.core.util.ObjectsCompat
import androidx.fragment.app.Fragment
import annotated.AnnotationsOwner
import app.chat.di2.ChatComponent
import app.checkout.LoyaltyProfile
import app.component.ProfileComponent
import app.di14.SearchItem
import app.di3.ReplacementComponent
import app.glide.GlideRequestManager
import app.item.BaseMessageItem
import app.item.InfoMessageItem
import app.item.StyledMessageItem
import app.item.TextMessageItem
import app.item.UnionMessageItem
import attributes.AnnotationsImpl
import attributes.AnnotationsList
import attributes.annotationsListOrNull
import attributes.annotationsOf
import cartitems.di.CartComponent
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.search.Address
import com.yandex.mapkit.search.ToponymObjectMetadata
import helpers.CoroutineHelper
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import resolve.AnnotationResolver
import resolve.ComponentRef
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.network.response.authorization.LoyaltyProfileResponse
import ru.sysavik.express.android.R
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import theme.ChatPalette
import java.io.Closeable
import java.io.IOException

/**
 * Оборачивает аннотации в [AnnotationsImpl]; для пустых аннотаций возвращает пустой результат.
 */
fun Annotations.toAnnotations(): AnnotationsImpl {
  return if (this.isEmpty()) {
    AnnotationsImpl.EMPTY
  } else {
    AnnotationsImpl.create(listOf(AnnotationsList(this)))
  }
}

/**
 * Copies fields by position, so the argument order here must follow the LoyaltyProfile
 * constructor's parameter order; swapping two fields of the same type would still compile.
 */
fun LoyaltyProfileResponse.toLoyaltyProfile(): LoyaltyProfile {
  return LoyaltyProfile(
    this.birthDay,
    this.email,
    this.name,
    this.phone,
    this.loyaltyId,
    this.loyaltyCard,
    this.totalPointBalance,
    this.isNewComarch
  )
}
/** Координаты по широте и долготе в строку. */
fun coordinatesToString(lat: Double, lon: Double) =
  listOf(lat, lon).toString()

/**
 * Координаты по широте и долготе в строку.
 *
 * @return coordinatesToString - текстовое представление координат по широте и долготе.
 */
fun Point.pointToString() =
  coordinatesToString(this.latitude, this.longitude)
/**
 * Возвращает [GlideRequestManager] для загрузки изображений.
 * @param context контекст приложения
 */
fun getRequestManager(context: Context): GlideRequestManager =
  Glide.with(context) as GlideRequestManager

/**
 * Возвращает [GlideRequestManager] для загрузки изображений в [view].
 */
fun getRequestManager(view: ImageView): GlideRequestManager =
  Glide.with(view) as GlideRequestManager

/**
 * The header is the id OR 0x40000, which is 4 shifted left by 16, followed by a four-byte value;
 * true is stored as 1 and false as 0, so id 5 with true writes 0x40005 and then 1.
 */
fun writeBoolean(parcel: Parcel, i: Int, z: Boolean) {
    parcel.writeInt(i or 0x40000)
    parcel.writeInt(if (z) 1 else 0)
}

/**
 * A null bundle writes nothing at all, so the field is absent rather than marked null; every
 * nullable writer in this group skips on null the same way.
 */
fun writeBundle(parcel: Parcel, i: Int, bundle: Bundle?) {
    if (bundle == null) {
        return
    }
    // The returned position is the one writeFooter needs to locate and patch the placeholder
    // length.
    var l = writeHeader(parcel, i)
    parcel.writeBundle(bundle)
    writeFooter(parcel, l)
}

/**
 * The byte is widened to Int, so it takes four bytes exactly like writeInt.
 */
fun writeByte(parcel: Parcel, i: Int, b: Byte) {
    parcel.writeInt(i or 0x40000)
    parcel.writeInt(b.toInt())
}

fun writeByteArray(parcel: Parcel, id: Int, value: ByteArray?) {
    if (value == null)
        return 
    val l = writeHeader(parcel, id)
    parcel.writeByteArray(value)
    writeFooter(parcel, l)
}

/**
 * Doubles and longs use 0x80000, which is 8 shifted left by 16, matching their eight-byte payload.
 */
fun writeDouble(parcel: Parcel, id: Int, value: Double) {
    parcel.writeInt(id or 0x80000)
    parcel.writeDouble(value)
}

fun writeFloat(parcel: Parcel, id: Int, value: Float) {
    parcel.writeInt(id or 0x40000)
    parcel.writeFloat(value)
}

fun writeFloatNullable(parcel: Parcel, id: Int, value: Float?) {
    if (value == null)
        return 
    parcel.writeInt(id or 0x40000)
    parcel.writeFloat(value.toFloat())
}

fun writeStrongBinder(parcel: Parcel, id: Int, binder: IBinder?) {
    if (binder == null)
        return 
    val l = writeHeader(parcel, id)
    parcel.writeStrongBinder(binder)
    writeFooter(parcel, l)
}

fun writeInt(parcel: Parcel, id: Int, value: Int) {
    parcel.writeInt(id or 0x40000)
    parcel.writeInt(value)
}

fun writeIntArray(parcel: Parcel, id: Int, value: IntArray?) {
    if (value == null)
        return 
    val l = writeHeader(parcel, id)
    parcel.writeIntArray(value)
    writeFooter(parcel, l)
}

/**
 * The element count is written before the ints; an empty list still gets a header, a count of 0
 * and a footer.
 */
fun writeIntegerList(parcel: Parcel, id: Int, list: ArrayList<Int>?) {
  list ?: return
  val l = writeHeader(parcel, id)
  val size = list.size
  parcel.writeInt(size)
  for (index in 0 until size)
    parcel.writeInt(list[index])
  writeFooter(parcel, l)
}

/**
 * Unlike the other writers, this one takes no id parameter and always writes the same fixed id.
 */
fun writeList(parcel: Parcel, list: List<*>?) {
  list ?: return
  val l = writeHeader(parcel, 3)
  parcel.writeList(list)
  writeFooter(parcel, l)
}

fun writeLong(parcel: Parcel, id: Int, value: Long) {
  parcel.writeInt(id or 0x80000)
  parcel.writeLong(value)
}

fun writeLongNullable(parcel: Parcel, id: Int, value: Long?) {
  value ?: return
  parcel.writeInt(id or 0x80000)
  parcel.writeLong(value)
}

/**
 * Copies the whole data range of source, from offset 0 to dataSize, whatever source's current
 * position is; the id is fixed here as well.
 */
fun writeParcel(parcel: Parcel, source: Parcel?) {
  source ?: return
  val l = writeHeader(parcel, 2)
  parcel.appendFrom(source, 0, source.dataSize())
  writeFooter(parcel, l)
}

/**
 * The parcelable writes its own body between the header and the footer, and its length is whatever
 * writeToParcel produced.
 */
fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
  parcelable ?: return
  val l = writeHeader(parcel, id)
  parcelable.writeToParcel(parcel, flags)
  writeFooter(parcel, l)
}

fun writeString(parcel: Parcel, id: Int, value: String?) {
  value ?: return
  val l = writeHeader(parcel, id)
  parcel.writeString(value)
  writeFooter(parcel, l)
}

fun writeStringArray(parcel: Parcel, id: Int, value: Array<out String>?) {
  value ?: return
  val l = writeHeader(parcel, id)
  parcel.writeStringArray(value)
  writeFooter(parcel, l)
}

fun writeStringList(parcel: Parcel, id: Int, list: List<String>?) {
  list ?: return
  val l = writeHeader(parcel, id)
  parcel.writeStringList(list)
  writeFooter(parcel, l)
}

/**
 * Each element gets a prefix: a null element becomes a single 0 int, while a non-null one goes
 * through writeParcelableSized, which records its body length. For example, [a, null] writes the
 * count 2, then a's length and body, then 0.
 */
fun writeParcelableArray(parcel: Parcel, id: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
  parcelables ?: return
  val l = writeHeader(parcel, id)
  val size = parcelables.size
  parcel.writeInt(size)
  for (index in 0 until size) {
    val parcelable = parcelables[index]
    if (parcelable == null) {
      parcel.writeInt(0)
    } else {
      writeParcelableSized(parcel, parcelable, flags)
    }
  }
  writeFooter(parcel, l)
}

/**
 * Начинает запись объекта в [Parcel].
 * @return позиция, которую нужно передать в [finishHeader].
 */
fun beginHeader(hidlParcel: Parcel): Int {
  return writeHeader(hidlParcel, 20293)
}

/**
 * Uses the same layout as writeParcelableArray, but every element is written with flags 0.
 */
fun writeParcelableList(parcel: Parcel, id: Int, list: List<Parcelable?>?) {
  list ?: return
  val l = writeHeader(parcel, id)
  val size = list.size
  parcel.writeInt(size)
  for (index in 0 until size) {
    val parcelable = list[index]
    if (parcelable == null) {
      parcel.writeInt(0)
    } else {
      writeParcelableSized(parcel, parcelable, 0)
    }
  }
  writeFooter(parcel, l)
}

/**
 * Бросает [IllegalStateException], если обязательный объект класса [expectedClass] не задан.
 */
fun requireSet(expectedClass: Class<*>, expectedObject: Any?) {
    if (expectedObject == null)
        throw IllegalStateException(expectedClass.canonicalName + " must be set")
}

// Заголовок поля переменной длины; размер дописывается в writeFooter.
private fun writeHeader(parcel: Parcel, i: Int): Int {
    // Setting all of the upper 16 bits marks a field whose size is kept in a separate int; the 0
    // written next is only a placeholder until writeFooter overwrites it.
    parcel.writeInt(i or 0xFFFF0000.toInt())
    parcel.writeInt(0)
    // The returned position is right after the placeholder, which is where the payload starts.
    return parcel.dataPosition()
}
/**
 * Проверяет, что @Provides-метод не вернул null.
 */
fun requireNonNullProvided(`object`: Any?) {
  if (`object` == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

/**
 * Only the four listed codes have names; any other value throws IllegalArgumentException with no
 * message.
 */
fun priorityToName(priority: Int): String {
    return when (priority) {
        105 -> {
            "PASSIVE"
        }
        104 -> {
            "LOW_POWER"
        }
        102 -> {
            "BALANCED_POWER_ACCURACY"
        }
        100 -> {
            "HIGH_ACCURACY"
        }
        else -> throw IllegalArgumentException()
    }
}

/**
 * Проверяет, что метод компонента не вернул null.
 */
fun requireNonNullComponent(`obj`: Any?) {
    if (`obj` == null) throw NullPointerException("Cannot return null from a non-@Nullable component method")
}

private fun writeFooter(parcel: Parcel, position: Int) {
    val dataPosition = parcel.dataPosition()
    // position - 4 is the placeholder written by writeHeader. For example, a header at offset 0
    // returns position 8, and a payload ending at 28 stores 20 at offset 4.
    parcel.setDataPosition(position - 4)
    parcel.writeInt(dataPosition - position)
    // Seeking back to the end is required; otherwise the next write would overwrite the payload
    // that was just measured.
    parcel.setDataPosition(dataPosition)
}

/**
 * Проверяет, что @Provides-метод не вернул null.
 */
fun requireNonNullProvision(`object`: Any?) {
  if (`object` == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}

/**
 * Writes 1 as a placeholder, then seeks back to replace it with the body length end - start, and
 * returns to end so later elements follow the body.
 */
private fun writeParcelableSized(parcel: Parcel, parcelable: Parcelable, flags: Int) {
  val sizePosition = parcel.dataPosition()
  parcel.writeInt(1)
  val start = parcel.dataPosition()
  parcelable.writeToParcel(parcel, flags)
  val end = parcel.dataPosition()
  parcel.setDataPosition(sizePosition)
  parcel.writeInt(end - start)
  parcel.setDataPosition(end)
}
/** Проверяет разрешение с учётом AppOps: 0 — выдано, -1 — отклонено, -2 — отклонено AppOps. */
fun checkOpPermission(context: Context, permission: String): Int {
  var pkg: String?
  val myPid = Process.myPid()
  val myUid = Process.myUid()
  pkg = context.packageName
  // A plain permission denial returns -1 before AppOps is consulted.
  if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
    return -1
  }
  // A permission with no associated app op counts as granted once the normal check has passed.
  val op = AppOpsManagerCompat.permissionToOp(permission)
    ?: return PackageManager.PERMISSION_GRANTED
  // When the context has no package name, the first package of this uid is used instead; no
  // packages at all means denied.
  if (pkg == null) {
    val packages = context.packageManager.getPackagesForUid(myUid)
    if (packages == null || packages.size <= 0) {
      return PackageManager.PERMISSION_DENIED
    }
    pkg = packages[0]
  }
  // Picks one of the two AppOpsManagerCompat calls depending on whether the checked package is the
  // context's own package in the current uid.
  val mode: Int = if (Process.myUid() == myUid && ObjectsCompat.equals(context.packageName, pkg)) {
    AppOpsManagerCompat.a(context, op, pkg, myUid)
  } else {
    AppOpsManagerCompat.b(context, op, pkg)
  }
  // Any mode other than allowed maps to -2.
  return if (mode != AppOpsManagerCompat.MODE_ALLOWED) -2 else PackageManager.PERMISSION_GRANTED
}

fun Closeable?.closeQuietly() {
    if (this != null) {
        // Only IOException is caught, and it is logged without its details; other exceptions still
        // propagate, and a null receiver does nothing.
        try {
            close()
        } catch (e: IOException) {
            Log.e("IOUtil", "closeSecure IOException")
        }
    }
}

/** Устанавливает на поле ввода маску; символ '_' в [mask] — позиция для ввода. */
fun installMaskWatcher(text: TextInputEditText?, mask: String): MaskFormatWatcher {
    if (CoroutineHelper.isMaskEmpty(mask)) {
        throw IllegalArgumentException("String representation of the mask's slots is empty")
    }
    // Each mask character becomes one slot: '_' takes the slot from PredefinedSlots.a, and any
    // other character becomes a hardcoded slot holding itself. So "+7 (___)" yields four fixed
    // slots, three input slots and then one fixed slot.
    val slots = Array<Slot>(mask.length) { index ->
        val char = mask[index]
        if (char == '_') PredefinedSlots.a() else PredefinedSlots.hardcodedSlot(char)
    }
    val winObj = MaskFormatWatcher(MaskImpl(slots, true))
    winObj.a(text)
    return winObj
}

  /**
   * Must receive the value that beginHeader returned for the same parcel, after the object's
   * fields are written; it then patches in the total length.
   */
  fun finishHeader(parcel: Parcel, position: Int) {
    writeFooter(parcel, position)
  }

  /**
   * Holds attribute ids in a fixed order; an index into the array identifies one attribute, so
   * inserting or reordering entries shifts every later index.
   */
  @JvmField val shimmerAttrs: IntArray = intArrayOf(R.attr.shimmer_auto_start, R.attr.shimmer_base_alpha, R.attr.shimmer_base_color, R.attr.shimmer_clip_to_children, R.attr.shimmer_colored, R.attr.shimmer_direction, R.attr.shimmer_dropoff, R.attr.shimmer_duration, R.attr.shimmer_fixed_height, R.attr.shimmer_fixed_width, R.attr.shimmer_height_ratio, R.attr.shimmer_highlight_alpha, R.attr.shimmer_highlight_color, R.attr.shimmer_intensity, R.attr.shimmer_repeat_count, R.attr.shimmer_repeat_delay, R.attr.shimmer_repeat_mode, R.attr.shimmer_shape, R.attr.shimmer_tilt, R.attr.shimmer_width_ratio)

  /**
   * Holds name, id and tag; nameTagAttrs below is the same set without id.
   */
  @JvmField val viewAttrs: IntArray = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

  /** Форматирует строку по маске телефона. */
  fun String.formatPhone(): String {
    // The mask is a constant, so this check has the same outcome on every call.
    if (CoroutineHelper.isMaskEmpty("+7 (___) ___-__-__")) {
      throw IllegalArgumentException("String representation of the mask's slots is empty")
    }
    // 18 is the length of the mask literal; of those slots, ten take input: three, three, two and
    // two.
    val slots = Array<Slot>(18) { index ->
      val char = "+7 (___) ___-__-__"[index]
      if (char == '_') PredefinedSlots.a() else PredefinedSlots.hardcodedSlot(char)
    }
    val formatter = MaskImpl(slots, false)
    // The receiver text is inserted from slot 0, and toString returns the text the mask renders.
    formatter.insertAt(0, this)
    return formatter.toString()
  }

  @JvmField val nameTagAttrs: IntArray = intArrayOf(android.R.attr.name, android.R.attr.tag)

  /**
   * Repeats the four searchViewAttrs ids after its own first entry, so the shared ids are at
   * indexes 1 to 4 here but 0 to 3 there.
   */
  @JvmField val descriptionAttrs: IntArray = intArrayOf(R.attr.dsv_description, R.attr.sv_end_drawable, R.attr.sv_error_enabled, R.attr.sv_hint, R.attr.sv_title)

  @JvmField val inputLayoutAttrs: IntArray = intArrayOf(android.R.attr.enabled, android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions, R.attr.itlv_error_color, R.attr.itlv_error_drawable, R.attr.itlv_error_enabled, R.attr.itlv_error_text_size, R.attr.itlv_focused_place_holder, R.attr.itlv_is_hint_enabled, R.attr.itlv_not_focused_text_color)

  @JvmField val leanbackTextAttrs: IntArray = intArrayOf(android.R.attr.text, R.attr.lb_disable_text, R.attr.lb_enabled, R.attr.lb_white_style)

  @JvmField val costTextAttrs: IntArray = intArrayOf(R.attr.cost_text, R.attr.discounted_cost_text, R.attr.main_text, R.attr.state)

  @JvmField val textEnabledAttrs: IntArray = intArrayOf(android.R.attr.text, R.attr.enabled)

  @JvmField val ratingBarAttrs: IntArray = intArrayOf(R.attr.rpb_cost_text, R.attr.rpb_main_text, R.attr.rpb_status_text)

  @JvmField val pagerIndicatorAttrs: IntArray = intArrayOf(R.attr.spi_dotColor, R.attr.spi_dotMinimumSize, R.attr.spi_dotSelectedColor, R.attr.spi_dotSelectedSize, R.attr.spi_dotSize, R.attr.spi_dotSpacing, R.attr.spi_looped, R.attr.spi_orientation, R.attr.spi_visibleDotCount, R.attr.spi_visibleDotThreshold)

  @JvmField val searchViewAttrs: IntArray = intArrayOf(R.attr.sv_end_drawable, R.attr.sv_error_enabled, R.attr.sv_hint, R.attr.sv_title)

  @JvmField val strokeTextViewAttrs: IntArray = intArrayOf(R.attr.sdtv_stroke_color, R.attr.sdtv_stroke_width)

  @JvmField val selectableViewAttrs: IntArray = intArrayOf(R.attr.ssvBackground, R.attr.ssvBackgroundSelector, R.attr.ssvDefaultSelectItem, R.attr.ssvFirstItemText, R.attr.ssvSecondItemText)

  @JvmField val expandableTextAttrs: IntArray = intArrayOf(R.attr.twet_expanded_text, R.attr.twet_title)

  /** Ищет [Activity] среди контекстов [View]. */
  fun View.getActivity(): Activity? {
    // Unwraps ContextWrapper layers through baseContext until an Activity is found; a context that
    // is neither an Activity nor a wrapper ends the walk with null.
    var context: Context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        val baseContext: Context = context.baseContext
        context = baseContext
    }
    return null
  }

/** Адрес из метаданных топонима [geoObject], если они есть. */
fun getToponymAddress(geoObject: GeoObject): Address? =
  geoObject.metadataContainer.getItem(ToponymObjectMetadata::class.java)?.address

/**
 * Индекс колонки [name] в курсоре [c]; ищет также имя в обратных кавычках и с префиксом таблицы.
 * @throws IllegalArgumentException если колонка не найдена.
 */
fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
  // Tries the exact name first, then the name wrapped in backticks.
  var columnIndex = c.getColumnIndex(name)
  if (columnIndex < 0) {
    columnIndex = c.getColumnIndex("`$name`")
    if (columnIndex < 0) {
      columnIndex = -1
      // The suffix scan runs only on API 25 and below, and only for non-empty names.
      if (Build.VERSION.SDK_INT <= 25 && name.isNotEmpty()) {
        val columnNames = c.columnNames
        val suffix = ".$name"
        val quotedSuffix = ".$name`"
        // Имя колонки вида "table.name" или "`table.name`"
        for ((index, columnName) in columnNames.withIndex()) {
          // The column must be at least two characters longer than the name, one for the dot and
          // one for a table name. For name id, user.id matches, `user.id` matches through the
          // backtick branch, and .id is too short.
          if (columnName.length >= name.length + 2 &&
            (columnName.endsWith(suffix) || columnName[0] == '`' && columnName.endsWith(quotedSuffix))
          ) {
            columnIndex = index
            break
          }
        }
      }
    }
  }
  if (columnIndex >= 0) {
    return columnIndex
  }
  // Collecting the column names for the message can itself fail; that failure is logged and the
  // message says unknown instead.
  val availableColumns = try {
    val columnNames = c.columnNames
    columnNames.joinToString()
  } catch (e: Exception) {
    Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
    "unknown"
  }
  throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
}

fun getComponentName(
  address: Address,
  kind: Address.Component.Kind
): String {
  // Returns the name of the first component whose kinds include kind, or an empty string when no
  // component matches or its name is null.
  return address.components.find { kind in it.kinds }?.name.orEmpty()
}

/**
 * Создаёт [ReplacementComponent] из компонента приложения.
 */
fun Fragment.provideReplacementComponent(): ReplacementComponent {
  // Calls create with the application's appComponent on every invocation; the application must
  // implement AppProviderHolder or the cast throws ClassCastException, and requireActivity throws
  // when the fragment is not attached.
  return ReplacementComponent.create(
    (requireActivity().application as AppProviderHolder).appComponent
  )
}

/**
 * Создаёт [CartComponent] из компонента приложения.
 */
fun Fragment.provideCartComponent(): CartComponent {
  return CartComponent.create(
    (requireActivity().application as AppProviderHolder).appComponent
  )
}

/**
 * Follows the same rules as the other component factories: an attached fragment and an application
 * that implements AppProviderHolder.
 */
fun Fragment.provideProfileComponent(): ProfileComponent {
  return ProfileComponent.create(
    (requireActivity().application as AppProviderHolder).appComponent
  )
}

fun Fragment.provideChatComponent(): ChatComponent {
  return ChatComponent.create(
    (requireActivity().application as AppProviderHolder).appComponent
  )
}

/** Прямоугольник вокруг точки с отступом 50, ограниченный нулём и размерами [width] и [height]. */
fun ScreenPoint.screenRect(width: Int, height: Int): ScreenRect {
    // Each bound is clamped on its own. For point (30, 200) on a 1080 by 400 screen, minX -20
    // becomes 0, minY is 150, maxX is 80 and maxY is 250.
    var minX = x - 50F
    if (minX < 0F) minX = 0F
    var minY = y - 50F
    if (minY < 0F) minY = 0F
    var maxX = x + 50F
    if (maxX > width) maxX = width.toFloat()
    var maxY = y + 50F
    if (maxY > height) maxY = height.toFloat()
    return ScreenRect(ScreenPoint(minX, minY), ScreenPoint(maxX, maxY))
  }

/** Проверяет, является ли [e] или его суперкласс ProcessCanceledException. */
fun isProcessCanceledException(e: Throwable): Boolean {
  // Walks the class and then each superclass, comparing canonical names as strings, so a subclass
  // of that exception also returns true.
  var type: Class<*>? = e.javaClass
  while (type != null) {
    if (type.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
      return true
    }
    type = type.superclass
  }
  return false
}

/** Подсвечивает совпадения [searchText] в тексте сообщения, если оно есть среди найденных. */
fun highlightSearchMatches(
  messageModel: BaseMessageItem,
  searchText: String,
  currentSearchItem: SearchItem,
  allSearchedItems: List<SearchItem>
) {
  // Messages absent from the search results are left unchanged; otherwise the text of the concrete
  // type is highlighted in place.
  if (allSearchedItems.none { it.messageId == messageModel.id }) {
    return
  }
  // Other message types pass through with no effect, and a StyledMessageItem is skipped when its
  // styled text is null.
  when (messageModel) {
    is TextMessageItem ->
      highlightMatches(messageModel.id, messageModel.spannableText, searchText, currentSearchItem)
    is InfoMessageItem ->
      highlightMatches(messageModel.id, messageModel.infoText, searchText, currentSearchItem)
    is StyledMessageItem -> {
      val string = messageModel.styledText
      if (string != null) {
        highlightMatches(messageModel.id, string, searchText, currentSearchItem)
      }
    }
    is UnionMessageItem ->
      highlightMatches(messageModel.id, messageModel.unionText, searchText, currentSearchItem)
  }
}

/**
 * Проверяет, допускает ли HTTP-метод тело запроса.
 * @param method HTTP-метод.
 */
fun permitsRequestBody(method: String): Boolean =
  method != "GET" && method != "HEAD"

/**
 * Replaces rather than appends: the same Annotations instance returns this unchanged, any existing
 * annotations list is removed first, and a new AnnotationsList is added only when annotations has
 * content.
 */
fun AnnotationsImpl.plusAnnotations(annotations: Annotations): AnnotationsImpl {
    var existing = this
    // This is an identity comparison, so an equal but distinct instance still goes through removal
    // and re-adding.
    if (existing.annotationsOf() === annotations) return existing

    val oldList = existing.annotationsListOrNull()
    if (oldList != null) {
        val cleared = existing.minus(oldList)
        if (cleared != null) existing = cleared
    }

    return if (annotations.iterator().hasNext() || !annotations.isEmpty()) {
        existing.plus(AnnotationsList(annotations))
    } else {
        existing
    }
}

fun ComponentRef.resolveAnnotations(annotationsOwner: AnnotationsOwner): AnnotationResolver {
    return AnnotationResolver(this, annotationsOwner, false)
}

private fun highlightMatches(
    messageId: String,
    spannableString: SpannableString,
    searchText: String,
    currentSearchItem: SearchItem
) {
    // An empty pattern would match at every index, so the search loop below needs this guard to
    // end.
    if (searchText.isEmpty()) return
    val text = spannableString.toString()
    var lastIndex = 0
    var occurrenceNumber = 1
    // Первое совпадение
    lastIndex = text.indexOf(searchText, lastIndex)
    if (lastIndex != -1) {
        // matchIndex counts occurrences from 1; only the occurrence whose number and message id
        // both match gets the selected color, and every other match gets the plain highlight.
        val isCurrentMatch = currentSearchItem.matchIndex == 1 &&
            currentSearchItem.messageId != null &&
            messageId == currentSearchItem.messageId

        val color = if (isCurrentMatch)
            ChatPalette.instance().selectedHighlightColor()
        else
            ChatPalette.instance().highlightColor()

        spannableString.setSpan(
            BackgroundColorSpan(color),
            lastIndex,
            lastIndex + searchText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Остальные совпадения
    while (lastIndex != -1) {
        // The search resumes one character after the previous match start, so overlapping matches
        // count: aa in aaa is found at 0 and at 1.
        lastIndex = spannableString.toString().indexOf(searchText, lastIndex + 1)
        occurrenceNumber++

        if (lastIndex != -1) {
            val isCurrentMatch =
                currentSearchItem.matchIndex == occurrenceNumber &&
                    currentSearchItem.messageId != null &&
                    messageId == currentSearchItem.messageId
            val color = if (isCurrentMatch)
                ChatPalette.instance().selectedHighlightColor()
            else
                ChatPalette.instance().highlightColor()
            spannableString.setSpan(
                BackgroundColorSpan(color),
                lastIndex,
                lastIndex + searchText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/**
 * A shopId that does not parse as a Long becomes 0; the three string fields receive the literal
 * text null, not a null reference.
 */
fun PickupAddress.PickupShop.toAddress() = ru.sysavik.client.entity.Address(
    shopId.toLongOrNull() ?: 0L,
    latitude,
    longitude,
    "null",
    "null",
    "null",
    null,
    null,
    null,
    null,
    null
)
