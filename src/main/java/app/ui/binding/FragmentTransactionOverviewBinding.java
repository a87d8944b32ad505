/*
 * Inflates the transaction overview screen, whose root is a ScrollView, and exposes seventeen of
 * its children. These are TextViews for values such as url, method, status, sizes and times, plus
 * three ConstraintLayout Groups. inflate walks twenty-nine ids in a fixed order and requires every
 * one to resolve. These include four barriers, a guideline and seven label or heading TextViews
 * that it then discards, so the binding also checks that the layout still carries them. The first
 * id that resolves to nothing is named in the NullPointerException thrown at the end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import ru.sysavik.client.network.R;

public final class FragmentTransactionOverviewBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootLayout;

    /**
     * A ConstraintLayout Group. Changing its visibility changes that of every view it references,
     * so a block of rows can be shown or hidden with one call instead of touching each view.
     */
    @NonNull
    public final Group cipherSuiteGroup;

    /**
     * The cipherSuite TextView looked up just before the group is not kept. Only this value view
     * and its group can be reached from code.
     */
    @NonNull
    public final TextView cipherSuiteValue;

    /**
     * duration, method and protocol are plain TextViews that inflate requires and stores as found.
     */
    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView method;

    @NonNull
    public final TextView protocol;

    /**
     * The size and time fields hold only the value views. The matching Label TextViews are checked
     * in inflate and then dropped.
     */
    @NonNull
    public final TextView requestSize;

    @NonNull
    public final TextView requestTime;

    @NonNull
    public final TextView response;

    @NonNull
    public final TextView responseSize;

    @NonNull
    public final TextView responseTime;

    /**
     * The second of the three Groups kept here. The ssl TextView looked up next to it is not
     * stored.
     */
    @NonNull
    public final Group sslGroup;

    @NonNull
    public final TextView sslValue;

    @NonNull
    public final TextView status;

    /**
     * The third Group. The tlsVersion TextView looked up before tlsVersionValue is likewise
     * discarded after its null check.
     */
    @NonNull
    public final Group tlsGroup;

    @NonNull
    public final TextView tlsVersionValue;

    @NonNull
    public final TextView totalSize;

    @NonNull
    public final TextView url;

    /**
     * Parameters follow field declaration order, which matches the order in which inflate finds
     * the kept views. inflate passes them by position, so two swapped TextView arguments would
     * still compile but bind the wrong views.
     */
    private FragmentTransactionOverviewBinding(@NonNull ScrollView rootLayout,
            @NonNull Group cipherSuiteGroup, @NonNull TextView cipherSuiteValue,
            @NonNull TextView duration, @NonNull TextView method, @NonNull TextView protocol,
            @NonNull TextView requestSize, @NonNull TextView requestTime,
            @NonNull TextView response, @NonNull TextView responseSize,
            @NonNull TextView responseTime, @NonNull Group sslGroup, @NonNull TextView sslValue,
            @NonNull TextView status, @NonNull Group tlsGroup, @NonNull TextView tlsVersionValue,
            @NonNull TextView totalSize, @NonNull TextView url) {
        this.rootLayout = rootLayout;
        this.cipherSuiteGroup = cipherSuiteGroup;
        this.cipherSuiteValue = cipherSuiteValue;
        this.duration = duration;
        this.method = method;
        this.protocol = protocol;
        this.requestSize = requestSize;
        this.requestTime = requestTime;
        this.response = response;
        this.responseSize = responseSize;
        this.responseTime = responseTime;
        this.sslGroup = sslGroup;
        this.sslValue = sslValue;
        this.status = status;
        this.tlsGroup = tlsGroup;
        this.tlsVersionValue = tlsVersionValue;
        this.totalSize = totalSize;
        this.url = url;
    }

    @NonNull
    public ScrollView getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentTransactionOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // Inflated against parent for layout parameters but not attached to it. parent may be
        // null, in which case the root's layout_ attributes are ignored.
        View view = inflater.inflate(R.layout.chucker_fragment_transaction_overview, parent, false);
        // The four barriers are looked up only to confirm they exist, and none is passed to the
        // constructor. A layout that drops one fails here even though no field would hold it.
        int id = R.id.barrierRequestSize;
        Barrier barrierRequestSize = view.findViewById(id);
        if (barrierRequestSize != null) {
            // Each barrier is checked in turn. If barrierRequestSize is found but
            // barrierRequestTime is not, the error names barrierRequestTime.
            id = R.id.barrierRequestTime;
            Barrier barrierRequestTime = view.findViewById(id);
            if (barrierRequestTime != null) {
                id = R.id.barrierResponseSize;
                Barrier barrierResponseSize = view.findViewById(id);
                if (barrierResponseSize != null) {
                    id = R.id.barrierResponseTime;
                    Barrier barrierResponseTime = view.findViewById(id);
                    if (barrierResponseTime != null) {
                        // cipherSuite is required but discarded. Only its group and value view
                        // reach the binding.
                        id = R.id.cipherSuite;
                        TextView cipherSuite = view.findViewById(id);
                        if (cipherSuite != null) {
                            // cipherSuiteGroup is the first kept view in the chain. Every lookup
                            // before it exists only to make inflate fail on a layout missing that
                            // helper.
                            id = R.id.cipherSuiteGroup;
                            Group cipherSuiteGroup = view.findViewById(id);
                            if (cipherSuiteGroup != null) {
                                id = R.id.cipherSuiteValue;
                                TextView cipherSuiteValue = view.findViewById(id);
                                if (cipherSuiteValue != null) {
                                    // From here on, the kept views appear in field order, so the
                                    // constructor call can pass the locals in the same sequence.
                                    id = R.id.duration;
                                    TextView duration = view.findViewById(id);
                                    if (duration != null) {
                                        id = R.id.method;
                                        TextView method = view.findViewById(id);
                                        if (method != null) {
                                            // overviewGuideline must exist but is not stored.
                                            // Removing it from the layout would make every inflate
                                            // throw with its resource name.
                                            id = R.id.overviewGuideline;
                                            Guideline overviewGuideline = view.findViewById(id);
                                            if (overviewGuideline != null) {
                                                id = R.id.protocol;
                                                TextView protocol = view.findViewById(id);
                                                if (protocol != null) {
                                                    // requestSize is kept, and its label is checked
                                                    // right after it. A layout missing both reports the
                                                    // value view, not the label.
                                                    id = R.id.requestSize;
                                                    TextView requestSize = view.findViewById(id);
                                                    if (requestSize != null) {
                                                        // The label views are checked and dropped. Each is
                                                        // looked up right after its value, so a missing
                                                        // label is reported before the next value is
                                                        // checked.
                                                        id = R.id.requestSizeLabel;
                                                        TextView requestSizeLabel = view.findViewById(id);
                                                        if (requestSizeLabel != null) {
                                                            id = R.id.requestTime;
                                                            TextView requestTime = view.findViewById(id);
                                                            if (requestTime != null) {
                                                                id = R.id.requestTimeLabel;
                                                                TextView requestTimeLabel = view.findViewById(id);
                                                                if (requestTimeLabel != null) {
                                                                    // response is kept as a plain TextView. Its lookup
                                                                    // sits between the request and response size checks,
                                                                    // matching the field order.
                                                                    id = R.id.response;
                                                                    TextView response = view.findViewById(id);
                                                                    if (response != null) {
                                                                        // responseSize and responseTime follow the same
                                                                        // pattern as their request counterparts: the value
                                                                        // is kept and the label is only verified.
                                                                        id = R.id.responseSize;
                                                                        TextView responseSize = view.findViewById(id);
                                                                        if (responseSize != null) {
                                                                            id = R.id.responseSizeLabel;
                                                                            TextView responseSizeLabel = view.findViewById(id);
                                                                            if (responseSizeLabel != null) {
                                                                                id = R.id.responseTime;
                                                                                TextView responseTime = view.findViewById(id);
                                                                                if (responseTime != null) {
                                                                                    id = R.id.responseTimeLabel;
                                                                                    TextView responseTimeLabel = view.findViewById(id);
                                                                                    if (responseTimeLabel != null) {
                                                                                        // ssl, like cipherSuite and tlsVersion, is a
                                                                                        // required TextView that does not become a field.
                                                                                        id = R.id.ssl;
                                                                                        TextView ssl = view.findViewById(id);
                                                                                        if (ssl != null) {
                                                                                            // sslGroup is typed Group. If the id points at a
                                                                                            // view of another type, the generic findViewById
                                                                                            // throws ClassCastException at this assignment
                                                                                            // instead of returning null.
                                                                                            id = R.id.sslGroup;
                                                                                            Group sslGroup = view.findViewById(id);
                                                                                            if (sslGroup != null) {
                                                                                                id = R.id.sslValue;
                                                                                                TextView sslValue = view.findViewById(id);
                                                                                                if (sslValue != null) {
                                                                                                    // status is one of the few kept views with no
                                                                                                    // companion label or group checked next to it.
                                                                                                    id = R.id.status;
                                                                                                    TextView status = view.findViewById(id);
                                                                                                    if (status != null) {
                                                                                                        id = R.id.tlsGroup;
                                                                                                        Group tlsGroup = view.findViewById(id);
                                                                                                        if (tlsGroup != null) {
                                                                                                            // tlsVersion must exist but is dropped. Only
                                                                                                            // tlsGroup and tlsVersionValue are passed on.
                                                                                                            id = R.id.tlsVersion;
                                                                                                            TextView tlsVersion = view.findViewById(id);
                                                                                                            if (tlsVersion != null) {
                                                                                                                id = R.id.tlsVersionValue;
                                                                                                                TextView tlsVersionValue = view.findViewById(id);
                                                                                                                if (tlsVersionValue != null) {
                                                                                                                    // totalSize is kept, and no separate label for it is
                                                                                                                    // looked up.
                                                                                                                    id = R.id.totalSize;
                                                                                                                    TextView totalSize = view.findViewById(id);
                                                                                                                    if (totalSize != null) {
                                                                                                                        // url is the twenty-ninth and last id. Construction
                                                                                                                        // happens only when it resolves, so any earlier miss
                                                                                                                        // skips straight to the throw with id still set.
                                                                                                                        id = R.id.url;
                                                                                                                        TextView url = view.findViewById(id);
                                                                                                                        if (url != null) {
                                                                                                                            // The cast assumes the layout root is a ScrollView.
                                                                                                                            // Any other root type throws ClassCastException here
                                                                                                                            // instead of the missing-view error.
                                                                                                                            return new FragmentTransactionOverviewBinding((ScrollView) view, cipherSuiteGroup, cipherSuiteValue, duration, method, protocol, requestSize, requestTime, response, responseSize, responseTime, sslGroup, sslValue, status, tlsGroup, tlsVersionValue, totalSize, url);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check leaves the nesting and lands here. For example, if tlsGroup resolves
        // but tlsVersion does not, id still equals R.id.tlsVersion and the message ends with
        // package:id/tlsVersion.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
