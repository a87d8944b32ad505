/*
 * Serves two separate roles through three untyped fields. Built from three providers, it creates
 * view models by pulling one dependency from each provider per call and passing the
 * SavedStateHandle through. Built from a Sink, it pairs an Integer code and a Boolean flag per key
 * and forwards them to Sink.put once both are present. Each method casts the fields to the types
 * of its own role, so the holder must be built with the matching constructor.
 */
package app.factory2;

import sink.Sink;

import analytics.api.MapScreenEvents;

import androidx.lifecycle.SavedStateHandle;
import javax.inject.Provider;

import app.config.AppConfig;
import app.support.SupportViewModel;
import app.elsatix.RedirectViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import supportchatcontroller.SupportChatController;

import repository2.AddressRepository;
import repository2.FeatureToggleRepository;

import ru.sysavik.client.network.NetworkManager;

// The fields hold either three providers or a sink with two pending maps, depending on the constructor used.
public final class FactoryHolder {

    private final Object sink;
    private final Object codes;
    private final Object flags;

    public FactoryHolder(Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        sink = firstProvider;
        codes = secondProvider;
        flags = thirdProvider;
    }

    public FactoryHolder(Sink sink) {
        this.sink = sink;
        codes = new LinkedHashMap();
        flags = new LinkedHashMap();
    }

    /**
     * Forwards a key only when both its code and flag are stored, then drops the code but keeps
     * the flag, so a later putCode alone for that key triggers another put with the old flag.
     * Example: putFlag(k, true) stores the flag and waits; putCode(5, k) then calls sink.put(k, 5,
     * true) and leaves only the flag stored.
     */
    private void flush(Object owner) {
        Object code = ((Map) codes).get(owner);
        Object flag = ((Map) flags).get(owner);
        if ((code != null) && (flag != null)) {
            ((Sink) sink).put(owner, (Integer) code, (Boolean) flag);
            ((Map) codes).remove(owner);
        }
    }

    /**
     * The three create methods read different types from the same fields (codes is a
     * FeatureToggleRepository here but an AddressRepository in createCatalog), so one instance can
     * only serve the methods whose casts match its providers.
     */
    public SupportViewModel createSearch(SavedStateHandle owner) {
        return new SupportViewModel(
                owner,
                (MapScreenEvents) ((Provider) sink).get(),
                (FeatureToggleRepository) ((Provider) codes).get(),
                (SupportChatController) ((Provider) flags).get()
        );
    }

    public FilterManagerViewModel createCatalog(SavedStateHandle owner) {
        return new FilterManagerViewModel(
                owner,
                (MapScreenEvents) ((Provider) sink).get(),
                (AddressRepository) ((Provider) codes).get(),
                (FeatureToggleRepository) ((Provider) flags).get()
        );
    }

    public RedirectViewModel createNetwork(SavedStateHandle owner) {
        return new RedirectViewModel(
                owner,
                (AppConfig) ((Provider) sink).get(),
                (NetworkManager) ((Provider) codes).get(),
                (MapScreenEvents) ((Provider) flags).get()
        );
    }

    /**
     * Takes the value before the key, the reverse of putFlag.
     */
    public void putCode(int value, Object key) {
        ((Map) codes).put(key, value);
        flush(key);
    }

    public void putFlag(Object key, boolean value) {
        ((Map) flags).put(key, value);
        flush(key);
    }

    /**
     * Drops every pending entry without forwarding anything to the sink.
     */
    public void clearAll() {
        ((Map) flags).clear();
        ((Map) codes).clear();
    }
}
