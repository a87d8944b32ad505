/*
 * Builds a PaymentProcessor through Factory.create, which passes context, Gson and config
 * providers to a PaymentProcessorBuilder and returns what it builds.
 */
package app.payments

import app.config.ConfigProvider
import appcomponent.ContextProvider
import appcomponent.GsonProvider
import appcomponent.MapperProvider

interface PaymentProcessor : MapperProvider {

  @Suppress("MaxLineLength")
  class Factory private constructor() {
    companion object {
      @Suppress("MaxLineLength")
      fun create(
        contextProvider: ContextProvider,
        gsonProvider: GsonProvider,
        configProvider: ConfigProvider
      ): PaymentProcessor {
        val builder = PaymentProcessorBuilder()
        builder.withContextProvider(contextProvider)
        builder.withGsonProvider(gsonProvider)
        builder.withConfigProvider(configProvider)
        return builder.build()
      }
    }
  }
}
