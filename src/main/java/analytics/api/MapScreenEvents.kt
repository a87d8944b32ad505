package analytics.api

import app.analytics.AppScreen

/**
 * Контракт аналитики экрана карты.
 *
 * Как использовать:
 * ```
 * analytics.logMapOpened()
 * analytics.logPickupOpened(source = "map")
 * ```
 */
interface MapScreenEvents {
    /**
     * Логирует открытие каталога.
     */
    fun logCatalogOpened()

    /**
     * Логирует закрытие каталога.
     */
    fun logCatalogClosed()

    /**
     * Логирует обновление каталога.
     */
    fun logCatalogRefreshed()

    /**
     * Логирует выбор категории в каталоге.
     *
     * @param categoryId Идентификатор категории.
     */
    fun logCatalogCategorySelected(categoryId: String)

    /**
     * Логирует параметры поиска в каталоге.
     */
    fun logCatalogSearchParams(
        query: String,
        city: String,
        category: String,
        sortType: String,
        shopSet: String
    )

    /**
     * Логирует прокрутку каталога.
     */
    fun logCatalogScrolled()

    /**
     * Логирует применение фильтра в каталоге.
     */
    fun logCatalogFilterApplied(
        filterName: String,
        property: String,
        city: String,
        category: String,
        sortType: String,
        shopSet: String,
        streetAddress: String
    )

    /**
     * Логирует сброс фильтров в каталоге.
     */
    fun logCatalogFilterReset()

    /**
     * Логирует открытие карты.
     */
    fun logMapOpened()

    /**
     * Логирует выбор города на карте.
     */
    fun logMapCitySelected(city: String, source: String)

    /**
     * Логирует переключение пина.
     */
    fun logMapPinToggled(filterName: String, enabled: Boolean)

    /**
     * Логирует центрирование карты на пользователе.
     */
    fun logMapRecentered()

    /**
     * Логирует поиск на карте.
     */
    fun logMapSearchQuery(query: String)

    /**
     * Логирует очистку поиска на карте.
     */
    fun logMapSearchCleared()

    /**
     * Логирует действие "найти меня".
     */
    fun logMapLocateMe()

    /**
     * Логирует выбор магазина на карте.
     */
    fun logMapStoreSelected(storeId: String, source: String)

    /**
     * Логирует открытие экрана доставки.
     */
    fun logDeliveryOpened()

    /**
     * Логирует выбор адреса доставки.
     */
    fun logDeliveryAddressChosen(addressId: String, source: String)

    /**
     * Логирует удаление адреса доставки.
     */
    fun logDeliveryAddressRemoved()

    /**
     * Логирует выбор времени доставки.
     */
    fun logDeliveryTimeSelected(time: String, date: String, source: String)

    /**
     * Логирует отображение цены доставки.
     */
    fun logDeliveryPriceShown(price: String, deliveryId: String, currency: String, source: String)

    /**
     * Логирует скрытие цены доставки.
     */
    fun logDeliveryPriceHidden()

    /**
     * Логирует выбор способа доставки, название сервиса.
     */
    fun logDeliveryServiceChosen(serviceId: Int, serviceName: String, source: String)

    /**
     * Логирует подтверждение доставки.
     */
    fun logDeliveryConfirmed()

    /**
     * Логирует открытие экрана самовывоза.
     */
    fun logPickupOpened(source: String)

    /**
     * Логирует выбор магазина в самовывозе.
     */
    fun logPickupStoreChosen(storeId: String)

    /**
     * Логирует переключение фильтра в самовывозе.
     */
    fun logPickupFilterToggled(filterName: String, isEnabled: Boolean)

    /**
     * Логирует закрытие экрана самовывоза.
     */
    fun logPickupClosed()

    /**
     * Логирует просмотр деталей магазина.
     */
    fun logPickupStoreDetails(storeId: String, action: String, result: String)

    /**
     * Логирует показ списка в самовывозе.
     */
    fun logPickupListShown()

    /**
     * Логирует скрытие списка в самовывозе.
     */
    fun logPickupListHidden()

    /**
     * Логирует переключение на карту в самовывозе.
     */
    fun logPickupMapShown(state: String)

    /**
     * Логирует показ информации о шторке услуги.
     */
    fun logServiceInfoShown(curtainType: String, content: String, source: String)

    /**
     * Логирует закрытие шторки услуги.
     */
    fun logServiceInfoClosed()

    /**
     * Логирует переключение шторки услуги.
     */
    fun logServiceInfoToggled(type: String, isEnabled: Boolean)

    /**
     * Логирует детали шторки услуги.
     */
    fun logServiceInfoDetails(
        storeId: String,
        serviceId: String,
        type: String,
        city: String,
        address: String,
        isAvailable: Boolean
    )

    /**
     * Логирует открытие шторки городов.
     */
    fun logCitiesCurtainOpened(city: String, optionTap: String?, selectedLocationId: String?)

    /**
     * Логирует поиск в шторке городов.
     */
    fun logCitiesCurtainSearch(query: String)

    /**
     * Логирует результат поиска в шторке городов.
     */
    fun logCitiesCurtainResult(city: String?, query: String, index: String, hasResults: Boolean)

    /**
     * Логирует выбор элемента в шторке городов.
     */
    fun logCitiesCurtainItem(cityName: String, locationId: String, queryFrom: String?, index: String)

    /**
     * Логирует применение фильтра в шторке городов.
     */
    fun logCitiesCurtainFilter(filterName: String, filterValue: String?)

    /**
     * Логирует выбор города в шторке.
     */
    fun logCitiesCurtainSelect(cityName: String, locationId: String?)

    /**
     * Логирует очистку фильтров в шторке городов.
     */
    fun logCitiesCurtainClear()

    /**
     * Логирует закрытие шторки городов.
     */
    fun logCitiesCurtainDismiss()

    /**
     * Логирует показ списка адресов.
     */
    fun logAddressListShown(cityName: String, curtainType: String, street: String, queryFrom: String?)

    /**
     * Логирует выбор адреса в списке.
     */
    fun logAddressListItem(cityName: String?)

    /**
     * Логирует поиск адреса.
     */
    fun logAddressListSearch(queryTap: String?)

    /**
     * Логирует закрытие списка адресов.
     */
    fun logAddressListClosed()

    /**
     * Логирует открытие избранного.
     */
    fun logFavoritesOpened()

    /**
     * Логирует пустой список избранного.
     */
    fun logFavoritesEmpty()

    /**
     * Логирует выбор элемента в избранном.
     */
    fun logFavoritesSelected(id: String)

    /**
     * Логирует закрытие избранного.
     */
    fun logFavoritesClosed()

    /**
     * Логирует сводку заказа.
     */
    fun logOrderSummary(
        tabName: String,
        error: String,
        orderSum: String,
        bonuses: List<String>,
        cardScanned: Boolean,
        sourceOrder: String?
    )

    /**
     * Логирует редактирование заказа.
     */
    fun logOrderEdited()

    /**
     * Логирует отмену заказа.
     */
    fun logOrderCancelled()

    /**
     * Логирует оплату заказа.
     */
    fun logOrderPaid(tabName: String, cardName: String, tab: String)

    /**
     * Логирует переключение корзины.
     */
    fun logCartToggled(state: String, isChecked: Boolean)

    /**
     * Логирует добавление товара в корзину.
     */
    fun logCartItemAdded(productId: String, productName: String, calculatedPrice: String?)

    /**
     * Логирует очистку корзины.
     */
    fun logCartCleared()

    /**
     * Логирует оформление корзины.
     */
    fun logCartCheckout(city: String, orderId: String, receiptId: String, shopId: String)

    /**
     * Логирует открытие профиля.
     */
    fun logProfileOpened(source: String)

    /**
     * Логирует сохранение профиля.
     */
    fun logProfileSaved(firstName: String)

    /**
     * Логирует выход из профиля.
     */
    fun logProfileLogout()

    /**
     * Логирует редактирование профиля.
     */
    fun logProfileEdit(tabName: String)

    /**
     * Логирует открытие поиска.
     */
    fun logSearchOpened(query: String, sku: String?)

    /**
     * Логирует результат поиска.
     */
    fun logSearchResult(sku: String, error: String, query: String, hasError: Boolean)

    /**
     * Логирует очистку поиска.
     */
    fun logSearchCleared()

    /**
     * Логирует выбор подсказки поиска.
     */
    fun logSearchSuggestion(suggestionCarousel: String)

    /**
     * Логирует показ баннера.
     */
    fun logBannerShown(banner: String, source: String)

    /**
     * Логирует открытие баннера.
     */
    fun logBannerClicked(banner: String)

    /**
     * Логирует закрытие баннера.
     */
    fun logBannerClosed(result: String, bannerName: String)

    /**
     * Логирует скрытие баннера.
     */
    fun logBannerHidden(advertCategory: String)

    /**
     * Логирует показ промо.
     */
    fun logPromoShown(promoId: String, promoType: String, isVisible: Boolean)

    /**
     * Логирует открытие промо.
     */
    fun logPromoClicked(promoTitle: String)

    /**
     * Логирует закрытие промо.
     */
    fun logPromoClosed(promoTitle: String)

    /**
     * Логирует применение промо.
     */
    fun logPromoApplied(promoId: String, error: String)

    /**
     * Логирует открытие оформления заказа.
     */
    fun logCheckoutOpened()

    /**
     * Логирует шаг оформления.
     */
    fun logCheckoutStep(deliveryType: String)

    /**
     * Логирует переключение в чекауте.
     */
    fun logCheckoutToggled(city: String, isChecked: Boolean)

    /**
     * Логирует отправку заказа.
     */
    fun logCheckoutSubmitted(
        tabName: String,
        deliveryType: String,
        orderComment: String,
        orderId: String,
        isPaid: Boolean,
        source: String
    )

    /**
     * Логирует открытие отзыва.
     */
    fun logReviewOpened(itemId: String)

    /**
     * Логирует отправку отзыва.
     */
    fun logReviewSubmitted(reviewId: String, rating: String, comment: String)

    /**
     * Логирует редактирование отзыва.
     */
    fun logReviewEdited(reviewId: String, rating: String)

    /**
     * Логирует удаление отзыва.
     */
    fun logReviewDeleted(reviewId: String)

    /**
     * Логирует открытие истории.
     */
    fun logHistoryOpened(tabName: String)

    /**
     * Логирует выбор пункта истории.
     */
    fun logHistoryItem(orderId: String, receiptId: String)

    /**
     * Логирует фильтр истории.
     */
    fun logHistoryFilter(dates: String, errorLabel: String, error: String)

    /**
     * Логирует повтор заказа из истории.
     */
    fun logHistoryRepeat(position: Int, shopId: String, cityName: String)

    /**
     * Логирует открытие настроек.
     */
    fun logSettingsOpened()

    /**
     * Логирует закрытие настроек.
     */
    fun logSettingsClosed()

    /**
     * Логирует изменение настроек.
     */
    fun logSettingsChanged(settingName: String, newValue: String)

    /**
     * Логирует сохранение настроек.
     */
    fun logSettingsSaved(location: String, error: String?, errorType: String?)

    /**
     * Логирует открытие уведомлений.
     */
    fun logNotificationsOpened()

    /**
     * Логирует пустые уведомления.
     */
    fun logNotificationsEmpty()

    /**
     * Логирует экран уведомлений.
     */
    fun logNotificationsScreen(screen: AppScreen)

    /**
     * Логирует переключение уведомлений.
     */
    fun logNotificationsToggled(isEnabled: Boolean, shownTime: String, value: String, reaction: String)

    /**
     * Логирует открытие справки.
     */
    fun logHelpOpened()

    /**
     * Логирует поиск в справке.
     */
    fun logHelpSearch(query: String, faq: String, hit: String, hasResults: Boolean)

    /**
     * Логирует закрытие справки.
     */
    fun logHelpClosed()

    /**
     * Логирует обращение в поддержку.
     */
    fun logHelpContact()

    /**
     * Логирует открытие онбординга.
     */
    fun logOnboardingOpened()

    /**
     * Логирует переход далее онбординга.
     */
    fun logOnboardingNext()

    /**
     * Логирует пропуск онбординга.
     */
    fun logOnboardingSkipped()

    /**
     * Логирует завершение онбординга.
     */
    fun logOnboardingDone(source: String)

    /**
     * Логирует старт приложения.
     */
    fun logAppStarted()

    /**
     * Логирует смену экрана приложения.
     */
    fun logAppScreenChanged(screen: String)

    /**
     * Логирует изменение флагов.
     */
    fun logAppFlagChanged(flags: String, enabled: Boolean)

    /**
     * Логирует переключение сети.
     */
    fun logAppNetworkChanged(isOnline: Boolean)

    /**
     * Логирует уход приложения в фон.
     */
    fun logAppBackgrounded()

    /**
     * Логирует попытку входа.
     */
    fun logLoginAttempt(email: String, phone: String, error: String, errorReason: String)

    /**
     * Логирует результат входа.
     */
    fun logLoginResult(provider: String, price: String, needId: String)

    /**
     * Логирует отмену входа.
     */
    fun logLoginCancelled()

    /**
     * Логирует регистрацию через соцсеть.
     */
    fun logLoginSocial(errorText: String, method: String, providerIndex: String)

    /**
     * Логирует инициацию восстановления аккаунта.
     */
    fun logLoginRecovery(errorRequest: String, method: String, user: String)

    /**
     * Логирует регистрацию.
     */
    fun logRegistrationAttempt(email: String, emailError: String, emailAlternative: String, phoneError: String, phoneAlternative: String, fields: String, errors: List<*>)

    /**
     * Логирует шаг регистрации.
     */
    fun logRegistrationStep()

    /**
     * Логирует возврат к предыдущему шагу регистрации.
     */
    fun logRegistrationBack()

    /**
     * Логирует завершение регистрации.
     */
    fun logRegistrationDone()

    /**
     * Логирует отмену регистрации.
     */
    fun logRegistrationCancelled()

    /**
     * Логирует открытие оплаты.
     */
    fun logPaymentOpened()

    /**
     * Логирует закрытие оплаты.
     */
    fun logPaymentClosed()

    /**
     * Логирует переключение оплаты.
     */
    fun logPaymentToggled(isEnabled: Boolean)

    /**
     * Логирует добавление оплаты.
     */
    fun logPaymentAdded()

    /**
     * Логирует результат оплаты.
     */
    fun logPaymentResult(errorCode: Int, deliveryCity: String, error: String, deliveryAddress: String, tabName: String, isLogin: Boolean)

    /**
     * Логирует сканирование карты.
     */
    fun logCardScanned(cardId: String)

    /**
     * Логирует очистку карты.
     */
    fun logCardCleared()

    /**
     * Логирует переключение карты.
     */
    fun logCardToggled(cardId: String, isEnabled: Boolean)

    /**
     * Логирует сохранение карты.
     */
    fun logCardSaved(id: String, today: String)

    /**
     * Логирует удаление карты.
     */
    fun logCardDeleted(cardId: String)

    /**
     * Логирует открытие кошелька.
     */
    fun logWalletOpened(deliveryAddress: String)

    /**
     * Логирует выбор кошелька.
     */
    fun logWalletItem(walletType: String, walletProfileNumber: String)

    /**
     * Логирует пустой кошелек.
     */
    fun logWalletEmpty()

    /**
     * Логирует выбор кошелька в списке.
     */
    fun logWalletSelected(errorAction: String)

    /**
     * Логирует пополнение кошелька.
     */
    fun logWalletTopUp(phone: String, price: String)

    /**
     * Логирует открытие подарков.
     */
    fun logGiftOpened(storage: String)

    /**
     * Логирует закрытие подарков.
     */
    fun logGiftClosed()

    /**
     * Логирует применение подарка.
     */
    fun logGiftApplied()

    /**
     * Логирует удаление подарка.
     */
    fun logGiftRemoved()

    /**
     * Логирует отправку подарка.
     */
    fun logGiftShared()

    /**
     * Логирует показ ошибки.
     */
    fun logErrorShown()

    /**
     * Логирует повтор после ошибки.
     */
    fun logErrorRetry(error: String, errorAction: String)

    /**
     * Логирует закрытие ошибки.
     */
    fun logErrorDismissed(error: String)

    /**
     * Логирует детали ошибки.
     */
    fun logErrorDetails(errorLabel: String, error: String)

    /**
     * Логирует показ пустого состояния.
     */
    fun logEmptyStateShown()

    /**
     * Логирует действие пустого состояния.
     */
    fun logEmptyStateAction(error: String, hasAction: Boolean)

    /**
     * Логирует скрытие пустого состояния.
     */
    fun logEmptyStateHidden()

    /**
     * Логирует отображение пустого состояния.
     */
    fun logEmptyStateToggled(screen: String, isVisible: Boolean)

    /**
     * Логирует показ загрузки.
     */
    fun logLoadingShown()

    /**
     * Логирует отмену загрузки.
     */
    fun logLoadingCancelled(screen: String)

    /**
     * Логирует скрытие загрузки.
     */
    fun logLoadingHidden()

    /**
     * Логирует время загрузки.
     */
    fun logLoadingTimed(duration: Int, screen: String, articleId: String, errorState: String, timeMetrics: String)

    /**
     * Логирует показ повторной загрузки.
     */
    fun logRetryShown()

    /**
     * Логирует экран повторной загрузки.
     */
    fun logRetryScreen(screen: AppScreen)

    /**
     * Логирует нажатие повторной загрузки.
     */
    fun logRetryClicked()

    /**
     * Логирует закрытие повторной загрузки.
     */
    fun logRetryDismissed()

    /**
     * Логирует показ заставки.
     */
    fun logSplashShown()

    /**
     * Логирует пропуск заставки.
     */
    fun logSplashSkipped(byUser: Boolean)

    /**
     * Логирует завершение заставки.
     */
    fun logSplashDone()

    /**
     * Логирует время заставки.
     */
    fun logSplashTimed(duration: Int, screen: String, controlElement: String, block: String, control: String, isCompleted: Boolean)

    /**
     * Логирует открытие экрана.
     */
    fun logScreenOpened(screen: AppScreen)

    /**
     * Логирует закрытие экрана.
     */
    fun logScreenClosed()

    /**
     * Логирует время показа экрана.
     */
    fun logScreenTimed(position: Int, error: String, errorHeader: String, screenFrom: String, screenType: String, duration: String)

    /**
     * Логирует действие экрана.
     */
    fun logScreenAction(action: String, actionLabel: String)

    /** Payment-method picker: Done (cart sum, cart bonus). */
    fun logPaymentMethodDone(cartSum: String, cartBonus: String)

    /** The VPN warning is shown, closed, or confirmed (cart sum, cart bonus). */
    fun onVpnConnectedDialogShown(cartSum: String, cartBonus: String)

    fun onVpnConnectedCloseButtonClick(cartSum: String, cartBonus: String)

    fun onVpnConnectedOkButtonClick(cartSum: String, cartBonus: String)

    /**
     * Логирует выбор вкладки, название вкладки.
     */
    fun logTabSelected(tabName: String)

    /**
     * Логирует повторный выбор вкладки, название вкладки.
     */
    fun logTabReselected(tabName: String)

    /**
     * Логирует скрытие вкладки.
     */
    fun logTabHidden()

    /**
     * Логирует бейдж вкладки, название вкладки, значение.
     */
    fun logTabBadge(tabName: String, badge: String)

    /**
     * Логирует показ диалога.
     */
    fun logDialogShown(screen: String)

    /**
     * Логирует действие диалога.
     */
    fun logDialogAction(action: String, text: String, result: String, auth: String, isConfirmed: Boolean, needId: String)

    /**
     * Логирует закрытие диалога.
     */
    fun logDialogDismissed()

    /**
     * Логирует переключение диалога.
     */
    fun logDialogToggled(source: String, isShown: Boolean)

    /**
     * Логирует шаринг.
     */
    fun logShareSheet(screenFrom: String, userStatus: String, location: String, screenFromUserProperty: String, customLocation: String)

    /**
     * Логирует результат шаринга.
     */
    fun logShareTarget(from: String, screen: String, error: String, isSuccess: Boolean)

    /**
     * Логирует отмену шаринга.
     */
    fun logShareCancelled()

    /**
     * Логирует завершение шаринга.
     */
    fun logShareDone(source: String)

    /**
     * Логирует запрос разрешения.
     */
    fun logPermissionRequested(permissionGranted: String)

    /**
     * Логирует результат разрешения.
     */
    fun logPermissionResult(permissionStatus: String, permissionSource: String)

    /**
     * Логирует отклонение разрешения.
     */
    fun logPermissionDenied()

    /**
     * Логирует детали разрешения.
     */
    fun logPermissionDetails(permission: String, status: String, error: String, errorCaller: String, message: String, errorState: String, errorStatus: String, attempt: Int)

    /**
     * Логирует запрос геолокации.
     */
    fun logLocationRequested()

    /**
     * Логирует разрешение геолокации.
     */
    fun logLocationGranted()

    /**
     * Логирует отказ геолокации.
     */
    fun logLocationDenied()

    /**
     * Логирует детали геолокации.
     */
    fun logLocationDetails(status: String, screenFrom: String, shownTime: String, screen: String, isGranted: Boolean, state: String, count: Int)

    /**
     * Логирует показ фильтра поиска.
     */
    fun logSearchFilterShown(filterTitle: String, filterList: String, filterValue: String, filterCategory: String?)

    /**
     * Логирует переключение фильтра поиска.
     */
    fun logSearchFilterToggled(label: String, isChecked: Boolean)

    /**
     * Логирует сброс фильтра поиска.
     */
    fun logSearchFilterReset()

    /**
     * Логирует применение фильтра поиска.
     */
    fun logSearchFilterApplied(hasResults: Boolean)

    /**
     * Логирует открытие сортировки.
     */
    fun logSortOpened()

    /**
     * Логирует выбор сортировки.
     */
    fun logSortSelected(sortBy: String)

    /**
     * Логирует закрытие сортировки.
     */
    fun logSortClosed()

    /**
     * Логирует применение сортировки.
     */
    fun logSortApplied(type: String, cityName: String)

    /**
     * Логирует открытие меню.
     */
    fun logMenuOpened()

    /**
     * Логирует закрытие меню.
     */
    fun logMenuClosed()

    /**
     * Логирует скрытие меню.
     */
    fun logMenuHidden()

    /**
     * Логирует выбор пункта меню.
     */
    fun logMenuItem(source: String, menuItem: String)

    /**
     * Логирует показ подсказки.
     */
    fun logTooltipShown(tooltipName: String)

    /**
     * Логирует закрытие подсказки.
     */
    fun logTooltipDismissed(isSkipped: String, isSubmitted: String)

    /**
     * Логирует показ оценки.
     */
    fun logRatingShown(rating: String, ratingBy: String, ratingName: String, hasReview: String, ratingType: Int?)

    /**
     * Логирует отправку оценки.
     */
    fun logRatingSubmitted(source: String, price: String, category: String, type: String)

    /**
     * Логирует открытие обратной связи.
     */
    fun logFeedbackOpened()

    /**
     * Логирует отправку обратной связи.
     */
    fun logFeedbackSent(productType: String, storeType: String, hasEmail: Boolean)

    /**
     * Логирует отмену обратной связи.
     */
    fun logFeedbackCancelled(feedbackId: String)

    /**
     * Логирует переключение обратной связи.
     */
    fun logFeedbackToggled(preCheckout: String, isShown: Boolean)

    /**
     * Логирует открытие "О приложении".
     */
    fun logAboutOpened()

    /**
     * Логирует закрытие "О приложении".
     */
    fun logAboutClosed()

    /**
     * Логирует версию приложения.
     */
    fun logAboutVersion(versionCode: Int, packageName: String, flavor: String)

    /**
     * Логирует переход по ссылке в "О приложении".
     */
    fun logAboutLinkClicked()

    /**
     * Логирует открытие контактов.
     */
    fun logContactsOpened()

    /**
     * Логирует закрытие контактов.
     */
    fun logContactsClosed()

    /**
     * Логирует пустой список контактов.
     */
    fun logContactsEmpty()

    /**
     * Логирует выбор контакта.
     */
    fun logContactsSelected(contactId: String, number: String)

    /**
     * Логирует открытие сообщения.
     */
    fun logMessageOpened(orderId: String)

    /**
     * Логирует отправку сообщения.
     */
    fun logMessageSent(messageId: String)

    /**
     * Логирует прочтение сообщения.
     */
    fun logMessageRead()

    /**
     * Логирует удаление сообщения.
     */
    fun logMessageDeleted(messageId: String, messageText: String)
}
