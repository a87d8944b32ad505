/*
 * Creates an instance of the given service interface, typed as S.
 */
package ru.sysavik.client.network_wl.service

interface ServiceFactoryWl {

    fun <S> createService(serviceClass: Class<S>): S

}
