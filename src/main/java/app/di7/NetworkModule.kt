package app.di7

import ru.sysavik.client.network.service.ServiceFactory

/**
 * The network component's services module: each Retrofit service comes from the service factory
 * bound to its base URL.
 */
class NetworkModule {

    fun <S> provideService(serviceFactory: ServiceFactory, serviceClass: Class<S>): S =
        serviceFactory.createService(serviceClass)
}
