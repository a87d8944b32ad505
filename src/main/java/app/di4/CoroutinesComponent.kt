/*
 * Supplies the DispatcherOwner component. create() returns a new CacheSubcomponentFactory as that
 * component.
 */
package app.di4

import app.dispatch2.DispatcherOwner

interface CoroutinesComponent: DispatcherOwner {
    object Factory {
        fun create(): CoroutinesComponent {

            return CacheSubcomponentFactory()
        }
    }
}
