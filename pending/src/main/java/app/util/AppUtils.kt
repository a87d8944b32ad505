/*
 * Gathers stateless helpers in a companion object. They map network responses for cart, basket
 * item, profile and shop into app entities, map a profile back into a request, open the store page
 * and notification settings, and format text and durations. They also answer questions about
 * Kotlin reflection descriptors and names. Several of the descriptor helpers build on one another:
 * packageFragments fills its list through collectPackageFragmentsInto, and shouldHideConstructor
 * calls requiresMangling, which can recurse through type parameter upper bounds. The instance side
 * downloads and decodes push message images for ImageLoader and logs AppsFlyer conversion and
 * attribution callbacks.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.h1_2
import androidx.fragment.app.Fragment
import androidx.room.RoomDatabase
import app.checkout.Profile
import app.di5.AppComponent
import com.appsflyer.AppsFlyerConversionListener
import java.io.EOFException
import java.io.InputStream
import java.net.URL
import kotlin.random.Random
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.typeUtil.representativeUpperBound
import logging.Logger
import logs.AppLogger
import mapper.toProduct
import galvenor.messages.MessageHandlingState
import model.pricing.MeasureUnit
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okio.Buffer
import push.PushMessage
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.Coupon
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.client.network.request.ProfileRequest
import ru.sysavik.client.network.response.authorization.ProfileResponse
import ru.sysavik.client.network.response.cart.BasketItemResponse
import ru.sysavik.client.network.response.cart.CartResponse
import ru.sysavik.express.android.R
import shop.model.ShopByXmlId
import ui.util.ClickableLinkSpan

/**
 * The instance holds no fields, so a single shared object can serve both the image loader and the
 * attribution listener roles.
 */
class AppUtils : ImageLoader, AppsFlyerConversionListener {

    companion object {

        /**
         * Arguments are passed by position, so their order must match the Cart constructor. The
         * previous price is taken from the first offer of the nested product response and falls
         * back to oldPrice when offers is null or empty or that price is null. The discount is
         * taken from the same offer only when it is above 0.0, so 0.0 or a negative value falls
         * back to discountPrice. Missing weight and volume become 0.0.
         */
        @JvmStatic
        fun BasketItemResponse.toCartItem() = Cart(
            isElementRestrictionError,
            list,
            position,
            basketId,
            productId,
            offerId,
            name,
            quantity,
            grammar,
            grammarStep,
            positionPrice,
            price,
            productResponse.offers?.firstOrNull()?.previousPrice ?: oldPrice,
            productResponse.offers?.firstOrNull()?.discount?.takeIf { it > 0.0 } ?: discountPrice,
            type,
            available,
            isQuantityChanged,
            productResponse.toProduct(),
            positionWeight ?: 0.0,
            positionVolume ?: 0.0
        )

        /**
         * A null basketItems stays null, while a null unavailableItems becomes an empty list.
         * Coupons keep only id, code and name. The error type is matched against MeasureUnit
         * constant names case-sensitively because ignoreCase is false; a null or non-matching
         * value yields null.
         */
        @JvmStatic
        fun CartResponse.toCartData(): CartData {
            return with(data) {
                CartData(
                    priceUpdated,
                    isBasketRestrictionError,
                    basketRestrictionErrorMessage,
                    elementRestrictionErrorMessage,
                    basketItems?.map { it.toCartItem() },
                    price,
                    fullPrice,
                    itemCount,
                    coupons.map { Coupon(it.id, it.code, it.name) },
                    bonusPoints,
                    bonusPointsPercentage,
                    enumValues<MeasureUnit>().find {
                        it.name.equals(basketErrorType, false)
                    },
                    discount,
                    couponsDiscount,
                    unavailableItems?.map { it.toCartItem() } ?: emptyList()
                )
            }
        }

        /**
         * A null address list becomes an empty list; otherwise each entry is converted one by one,
         * keeping the list order.
         */
        @JvmStatic
        fun ProfileResponse.toProfile() = Profile(
            id,
            name,
            secondName,
            lastName,
            email,
            phone,
            birthDay,
            loyaltyCard,
            notificationSMS,
            notificationPush,
            notificationEmail,
            address?.map { h1_2.p(it) } ?: emptyList(),
            isAdult,
            loyaltyId
        )

        /**
         * An empty name or email is sent as null rather than as an empty string. Every whitespace
         * character is removed from the loyalty card, so "1234 5678" becomes "12345678", and a
         * null card stays null.
         */
        @JvmStatic
        fun Profile.toProfileRequest() = ProfileRequest(
            name.takeIf { it.isNotEmpty() },
            email.takeIf { it.isNotEmpty() },
            loyaltyCard?.filterNot { it.isWhitespace() },
            isUserAdult
        )

        /**
         * The two unnamed arguments, false and "", are positional, so they must stay in their
         * slots among the named ones. The delivery limit price is always Double.MAX_VALUE,
         * imUpdateAt is always 0L, and a null hideAssemblyStrategy becomes false.
         */
        @JvmStatic
        fun ShopByXmlId.toShop(shopService: ShopService) = Shop(
            id = id,
            shopId = externalId,
            name = name,
            xmlId = xmlId,
            shopService = shopService,
            active = isActive,
            pickup = isPickup,
            delivery = isDelivery,
            false,
            opening = opening,
            closing = closing,
            phone = phone,
            coordinate = coordinates,
            email = email,
            storeFormat = storeFormat,
            formattedAddress = formattedAddress,
            subjectRegion = subjectRegion,
            district = district,
            region = region,
            filial = filial,
            okrug = okrug,
            index = index,
            city = city,
            settlement = settlement,
            street = street,
            house = house,
            korpus = korpus,
            room = room,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            "",
            deliveryType = deliveryType,
            deliveryWorkFrom = deliveryWorkFrom,
            deliveryWorkTill = deliveryWorkTill,
            deliveryLimitWeight = deliveryLimitWeight,
            deliveryLimitPrice = Double.MAX_VALUE,
            imVersion = imVersion,
            imUpdateAt = 0L,
            additionalPromisedDeliveryTime = additionalPromisedDeliveryTime,
            isHideAssemblyStrategy = hideAssemblyStrategy ?: false
        )

        /**
         * requireActivity throws if the fragment is not attached. The cast throws
         * ClassCastException if the application does not implement AppProviderHolder.
         */
        @JvmStatic
        fun Fragment.getAppComponent(): AppComponent =
            AppComponent.AppComponentFactory.create(
                (requireActivity().application as AppProviderHolder).getAppComponent()
            )

        /**
         * Tries the store app's market scheme first and falls back to the web page. If no activity
         * can handle either intent, the call does nothing.
         */
        @JvmStatic
        fun openPlayStore(context: Context) {
            val uri = Uri.parse("market://details?id=ru.sysavik.express.android")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val fallback =
                Uri.parse("https://play.google.com/store/apps/details?id=ru.sysavik.express.android")
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                val fallbackIntent = Intent(Intent.ACTION_VIEW, fallback)
                if (fallbackIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(fallbackIntent)
                }
            }
        }

        /**
         * From Android O the public action and package extra are used. Older releases get the same
         * action as a literal string plus the package name and uid as plain extras.
         */
        @JvmStatic
        fun openNotificationSettings(context: Context) {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }

            context.startActivity(intent)
        }

        /**
         * Appends a space and the loyalty agreement link text to the given text. The clickable
         * span covers the whole link text, and the exclusive flags keep text added at its edges
         * out of the link. Without LinkMovementMethod the span would never receive clicks, and the
         * transparent highlight hides the press background.
         */
        @JvmStatic
        fun setLinkText(textView: TextView, @StringRes textId: Int, onClick: () -> Unit) {
            val text = textView.context.getString(textId)
            val source = textView.context.getString(R.string.loyalty_agreement_link)
            val textBuilder = SpannableStringBuilder(text)
                .append(" ")
            val spannable = SpannableString(source)
            spannable.setSpan(
                ClickableLinkSpan(onClick),
                0,
                source.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textBuilder.append(spannable)
            textView.setLinkTextColor(ContextCompat.getColor(textView.context, R.color.black_100))
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = textBuilder
            textView.highlightColor = Color.TRANSPARENT
        }

        /**
         * Shifts 0..6 up by one to 1..7. Any other input, including 7 and negative values, gives
         * 0.
         */
        @JvmStatic
        fun Int.toOneBased(): Int {
            return when (this) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }

        /**
         * Passing false as the second argument loads the class without running its static
         * initializers. Only ClassNotFoundException becomes null; other errors such as
         * LinkageError propagate.
         */
        @JvmStatic
        fun ClassLoader.loadClassOrNull(
            fqName: String
        ): Class<*>? {
            return try {
                Class.forName(fqName, false, this)
            } catch (ex: ClassNotFoundException) {
                null
            }
        }

        @JvmStatic
        fun log(task: Task, queue: TaskQueue, message: String) {
            // The message is left-aligned in 22 columns, so queue "q", message "scheduled" and
            // task "t" log as "q scheduled" followed by 13 spaces, then ": t". It is logged at
            // FINE level, so it appears only when the logger allows that level.
            val logger = TaskRunner.logger
            logger.fine(queue.name + " " + String.format("%-22s", message) + ": " + task.name)
        }

        @JvmStatic
        fun boundsErrorMessage(from: Number, until: Number): String =
            "Random range is empty: [$from, $until)."

        /**
         * Appends to the caller's list without clearing it. Optimized providers add their
         * fragments directly; other providers return a collection that is copied in.
         */
        @JvmStatic
        fun PackageFragmentProvider.collectPackageFragmentsInto(
            fqName: FqName,
            packageFragments: ArrayList<PackageFragmentDescriptor>
        ) {
            if (this is PackageFragmentProviderOptimized) {
                collectPackageFragments(fqName, packageFragments)
            } else {
                packageFragments.addAll(getPackageFragments(fqName))
            }
        }

        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(
            context: Context,
            klass: Class<T>,
            name: String?
        ): RoomDatabase.Builder<T> {
            // A null, empty or blank name throws IllegalArgumentException before any builder is
            // created.
            require(!name.isNullOrBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            return RoomDatabase.Builder(context, klass, name)
        }

        // Renders a duration in nanoseconds as a right-aligned value in s, ms or µs.
        @JvmStatic
        fun formatDuration(ns: Long): String {
            // Adds or subtracts half a unit before integer division, which truncates, so values
            // round half away from zero. The limits sit at 999_500 so that anything rounding to
            // 1000 moves to the next unit. For example, 999_499 ns gives 999 µs, 999_500 ns gives
            // 1 ms, and 1_499_999 ns gives (1_499_999 + 500_000) / 1_000_000 = 1 ms. The seconds
            // strings end with a space to match the width of "ms" and "µs".
            val value = when {
                ns <= -999_500_000L -> "${(ns - 500_000_000) / 1_000_000_000} s "
                ns <= -999_500L -> "${(ns - 500_000) / 1_000_000} ms"
                ns <= 0L -> "${(ns - 500) / 1_000} \u00b5s"
                ns < 999_500L -> "${(ns + 500) / 1_000} \u00b5s"
                ns < 999_500_000L -> "${(ns + 500_000) / 1_000_000} ms"
                else -> "${(ns + 500_000_000) / 1_000_000_000} s "
            }
            // Pads on the left to six characters, so "1 ms" becomes "  1 ms". Longer values are
            // not cut.
            return String.format("%6s", value)
        }

        @JvmStatic
        fun md.e_2.parameterCount(): Int = k().size

        @JvmStatic
        fun NameResolver.getClassId(index: Int): ClassId =
            ClassId.fromString(getQualifiedClassName(index), isLocalClassName(index))

        @JvmStatic
        fun NameResolver.getName(index: Int): Name = Name.m(getString(index))

        /**
         * Unwraps first, so a flexible type hidden inside a wrapper still counts.
         */
        @JvmStatic
        fun KotlinType.isFlexible(): Boolean = unwrap() is FlexibleType

        @JvmStatic
        fun PackageFragmentProvider.isPackageEmpty(fqName: FqName): Boolean =
            if (this is PackageFragmentProviderOptimized) isEmpty(fqName) else packageFragments(fqName).isEmpty()

        // Inspects up to 16 code points of the first 64 bytes and rejects control characters other than whitespace.
        @JvmStatic
        fun Buffer.isProbablyUtf8(): Boolean {
            try {
                val prefix = Buffer()
                // Looks at no more than the first 64 bytes. copyTo copies without consuming the
                // receiver, so the caller can still read the full buffer. An empty buffer exits
                // the loop at once and returns true.
                val byteCount = if (size > 64L) 64L else size
                copyTo(prefix, 0L, byteCount)
                for (i in 0 until 16) {
                    if (prefix.exhausted()) break
                    // If the 64-byte cut splits a multi-byte sequence, readUtf8CodePoint throws
                    // EOFException, which makes the result false.
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }
        }

        private fun KotlinType.isTypeParameterRequiringMangling(): Boolean {
            // Types that are not type parameters never require mangling here. A type parameter is
            // judged by its representative upper bound, which can recurse back through
            // requiresMangling.
            val descriptor = constructor.declarationDescriptor as? TypeParameterDescriptor ?: return false
            return descriptor.representativeUpperBound.requiresMangling()
        }

        @JvmStatic
        fun Random.Default.nextIntIn(range: IntRange): Int = when {
            range.isEmpty() -> throw IllegalArgumentException("Cannot get random in empty range: $range")
            range.last < Int.MAX_VALUE -> nextInt(range.first, range.last + 1)
            range.first > Int.MIN_VALUE -> nextInt(range.first - 1, range.last) + 1
            else -> nextInt()
        }

        @JvmStatic
        fun PackageFragmentProvider.packageFragments(fqName: FqName): ArrayList<PackageFragmentDescriptor> {
            val packageFragments = ArrayList<PackageFragmentDescriptor>()
            collectPackageFragmentsInto(fqName, packageFragments)
            return packageFragments
        }

        // Wraps the name in backticks when it is a keyword or contains characters other than letters, digits and '_'.
        @JvmStatic
        fun Name.render(): String {
            val string = asString()
            // Character.isLetterOrDigit also accepts non-ASCII letters, so such a name stays
            // unescaped, while "my-name" renders as `my-name`.
            val shouldBeEscaped = string in KeywordStringsGenerated.KEYWORDS ||
                string.any { !Character.isLetterOrDigit(it) && it != '_' }
            return if (shouldBeEscaped) "`" + asString() + "`" else asString()
        }

        @JvmStatic
        fun renderFqName(pathSegments: List<Name>): String = buildString {
            for (element in pathSegments) {
                // Checks the builder's own length, so no dot comes before the first segment. An
                // empty list gives "".
                if (length > 0) {
                    append(".")
                }
                append(element.render())
            }
        }

        private fun KotlinType.requiresMangling(): Boolean {
            // Without a declaration descriptor, the first branch is skipped and only the
            // type-parameter check can make the result true.
            val descriptor = constructor.declarationDescriptor
            return (descriptor != null && pe.j_2.b(descriptor) &&
                te.a_2.g(descriptor as ClassDescriptor) != od.m_2.f_3) ||
                isTypeParameterRequiringMangling()
        }

        @JvmStatic
        fun shouldHideConstructor(descriptor: rd.b_2): Boolean {
            // Returns false unless the descriptor casts to rd.d_2 and passes all three early
            // exits. After that, the result is true when any value parameter's type requires
            // mangling.
            val constructorDescriptor = descriptor as? rd.d_2 ?: return false
            if (rd.q_2.g(constructorDescriptor.f())) return false
            if (pe.j_2.b(constructorDescriptor.constructedClass)) return false
            if (pe.h_2.B(constructorDescriptor.constructedClass)) return false
            return constructorDescriptor.valueParameters.any { it.type.requiresMangling() }
        }
    }

    fun isAvailable(): Boolean = throw NullPointerException()

    override fun loadBitmap(
        context: Context,
        message: PushMessage,
        state: MessageHandlingState
    ): Bitmap? {
        // With a null URL, the log line notes that no image is needed, and the method returns null
        // before any network access.
        val imageUrl = message.imageUrl
        val imageLoadString = buildString {
            append("Image loading started, imageUrl=")
            append(imageUrl)

            if (imageUrl == null) {
                append(" (Image upload is not required)")
            }
        }
        Logger.log(this, imageLoadString)

        if (imageUrl == null) return null

        val connection = URL(imageUrl).openConnection()
        // Both the read and connect timeouts are 30000 ms. Connection and read failures are not
        // caught here and propagate to the caller.
        connection.readTimeout = 30000
        connection.connectTimeout = 30000

        // This is blocking network I/O on the calling thread, so it must not run on Android's main
        // thread. use closes the stream even if reading fails.
        val imageInputStream: InputStream = connection.getInputStream()
        val resultBytes = imageInputStream.use {
            it.readBytes()
        }

        Logger.log(this, "Loading complete, image size - ${resultBytes.size}")

        // decodeByteArray returns null when the bytes are not a decodable image, so the result can
        // be null even after a successful download.
        val imageBitmap = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.size)
        Logger.log(this, "Image successfully decoded, bitmap=$imageBitmap")

        return imageBitmap
    }

    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
        // Logs one line for each attribute; a null map logs nothing. The list that map produces is
        // discarded.
        conversionData?.map {
            AppLogger.info("Conversation attribute:  ${it.key} = ${it.value}")
        }
    }

    override fun onConversionDataFail(errorMessage: String?) {
        AppLogger.error("Error onAttributionFailure :  $errorMessage")
    }

    /**
     * These entries are logged at debug level, unlike the conversion data, which is logged at info
     * level.
     */
    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
        attributionData?.map {
            AppLogger.debug("onAppOpen attribute: ${it.key} = ${it.value}")
        }

    }

    override fun onAttributionFailure(errorMessage: String?) {
        AppLogger.error("Error onAttributionFailure :  $errorMessage")
    }

}
