// Stand-in for the Yandex MapKit runtime (com.yandex.runtime.Error), which no registry serves here.
package com.yandex.runtime

/** The failure a search or suggest listener receives. The stand-in's local search never fails. */
interface Error
