/*
 * Package-private DefaultValuesProvider that declares no members of its own.
 */
package app.reporting;

import com.yandex.metrica.rtm.service.DefaultValuesProvider;

final class AppDefaultValuesProvider implements DefaultValuesProvider {
}
