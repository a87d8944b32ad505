package app.di7

/**
 * The network component's app module. Its bindings (the HTTP cache, the exception factory, the
 * service factories) are built inline by the providers that take it.
 */
class ClientConfig
