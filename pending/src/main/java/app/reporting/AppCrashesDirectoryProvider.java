/*
 * Declares no members, so it inherits whatever CrashesDirectoryProvider itself supplies.
 */
package app.reporting;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

public final class AppCrashesDirectoryProvider implements CrashesDirectoryProvider {
}
