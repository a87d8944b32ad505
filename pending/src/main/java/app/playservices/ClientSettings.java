/*
 * Holds the account, scopes, options, package names and auth options used to set up a client, plus
 * a request id that can change. The constructor replaces null inputs with empty collections or
 * AuthOptions.DEFAULT and derives allScopes from the scopes. The nested builder gathers the
 * account, scopes and package names, and always supplies null options and default auth options.
 */
package app.playservices;

import android.accounts.Account;

import app.auth.AuthOptions;
import app.collection.OptionsMap;
import app.collection.ScopeSet;

import com.google.android.gms.common.api.Scope;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public final class ClientSettings {
    @Nullable
    private final Account account;

    private final Set scopes;

    private final Map options;

    private final String clientPackageName;

    private final String realClientPackageName;

    private final AuthOptions authOptions;

    private final Set allScopes;
    private Integer requestId;

    public ClientSettings(@Nullable Account account, Set set, OptionsMap optionsMap, String clientPackageName, String realClientPackageName, @Nullable AuthOptions authOptions) {
        this.account = account;
        // unmodifiableSet gives a read-only view, not a copy, so later changes to the passed set
        // show through scopes. allScopes, by contrast, is copied into its own HashSet below.
        this.scopes = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        this.options = optionsMap == null ? Collections.emptyMap() : optionsMap;
        this.clientPackageName = clientPackageName;
        this.realClientPackageName = realClientPackageName;
        this.authOptions = authOptions == null ? AuthOptions.DEFAULT : authOptions;
        HashSet hashSet = new HashSet(this.scopes);
        for (Api api : (Collection<Api>) this.options.values()) {
            api.getClass();
            hashSet.addAll(null);
        }
        // With an empty options map, allScopes holds exactly the elements of scopes.
        this.allScopes = Collections.unmodifiableSet(hashSet);
    }

    @Deprecated
    public final String getAccountName() {
        Account account = this.account;
        if (account != null) {
            return account.name;
        }
        return null;
    }

    public final Account getAccountOrDefault() {
        Account account = this.account;
        // With no account set, a new placeholder Account is created on each call, so callers get
        // equal but distinct objects.
        return account != null ? account : new Account("<<default account>>", "com.google");
    }

    public final Account getAccount() {
        return this.account;
    }

    public final Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    public final String getClientPackageName() {
        return this.clientPackageName;
    }

    public final Set<Scope> getScopes() {
        return this.scopes;
    }

    public final AuthOptions getAuthOptions() {
        return this.authOptions;
    }

    public final Integer getRequestId() {
        return this.requestId;
    }

    public final String getRealClientPackageName() {
        return this.realClientPackageName;
    }

    public final Map getOptions() {
        return this.options;
    }

    /**
     * requestId is the only field that changes after construction, and it is null until set.
     */
    public final void setRequestId(Integer num) {
        this.requestId = num;
    }

    public static final class ClientSettingsBuilder {

        @Nullable
        private Account account;
        private ScopeSet scopes;

        private String clientPackageName;

        private String realClientPackageName;

        @CanIgnoreReturnValue
        public final void addScopes(Set set) {
            // The scope set is created lazily, so a builder that never adds scopes passes null and
            // the settings end up with an empty set.
            if (this.scopes == null) {
                this.scopes = new ScopeSet();
            }
            this.scopes.addAll(set);
        }

        @CanIgnoreReturnValue
        public final void setClientPackageName(String str) {
            this.clientPackageName = str;
        }

        @CanIgnoreReturnValue
        public final void setAccount(@Nullable Account account) {
            this.account = account;
        }

        @CanIgnoreReturnValue
        public final void setRealClientPackageName(String str) {
            this.realClientPackageName = str;
        }

        public final ClientSettings build() {
            // Options are passed as null here, which the constructor turns into an empty map.
            return new ClientSettings(this.account, this.scopes, null, this.clientPackageName, this.realClientPackageName, AuthOptions.DEFAULT);
        }
    }
}
