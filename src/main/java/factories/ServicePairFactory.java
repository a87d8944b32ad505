/*
 * Builds one of three repositories per get(), chosen by kind, each from one value of each of two
 * untyped providers cast to the constructor's parameter types; each call makes a new instance.
 */
package factories;

import app.preferences.PreferenceManager;
import app.repository.GalveNorRepository;
import app.repository.PaymentRepositoryImpl;
import app.repository.WorkTimeRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.sysavik.client.network.service.GalveNorService;
import ru.sysavik.client.network.service.PaymentService;
import ru.sysavik.client.network.service.WorkTimeService;

/**
 * Switching factory of the repositories component: kind picks what get() builds (1 builds GalveNorRepository, 2 builds PaymentRepositoryImpl, 3 builds WorkTimeRepository);
 * any other kind is a wiring fault.
 */
public final class ServicePairFactory implements Factory {
    public final int kind;
    /**
     * The two providers swap roles by kind: for 1 and 2 the first gives the service and the second
     * the PreferenceManager, but for 3 the first gives the PreferenceManager and the second the
     * WorkTimeService.
     */
    private final Provider<?> firstProvider;
    private final Provider<?> secondProvider;

    public ServicePairFactory(Provider<?> firstProvider, Provider<?> secondProvider, int kind) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 1:
                return new GalveNorRepository(
                        (GalveNorService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get());
            case 2:
                return new PaymentRepositoryImpl(
                        (PaymentService) firstProvider.get(),
                        (PreferenceManager) secondProvider.get());
            case 3:
                return new WorkTimeRepository(
                        (PreferenceManager) firstProvider.get(),
                        (WorkTimeService) secondProvider.get());
            default:
                // The constructor does not check kind; an unknown one throws only here.
                throw new AssertionError(kind);
        }
    }
}
