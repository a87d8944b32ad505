/*
 * Contract for reporting a data Bundle, implemented by DataReporterImpl.
 */
package app.reporting;

import android.os.Bundle;

public interface DataReporter {
    void reportData(Bundle bundle);
}
