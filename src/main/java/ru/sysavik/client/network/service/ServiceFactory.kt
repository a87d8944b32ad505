/*
 * Returns an implementation of S for the given interface class.
 */
package ru.sysavik.client.network.service

interface ServiceFactory {

    fun <S> createService(serviceClass: Class<S>): S
}
