/*
 * Serves two roles depending on its constructor: with two Providers it builds view models by
 * pulling one dependency from each, and with a PackageFragmentProvider it resolves Java classes to
 * class descriptors. Both fields are untyped, and each method casts them to the type it needs, so
 * calling a method whose casts don't match the constructor used throws ClassCastException. Class
 * resolution climbs nested classes to the outermost one, finds that one through its package
 * fragment, then steps back down through each inner-classes scope.
 */
package app.orders.vpn;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.MapScreenEvents;

import cache.ResolverCache;

import callbacks.PhoneScreenCallbacks;

import checks.Intrinsics;

import collections.CollectionUtils;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;

import app.profile.enterbirthday.EnterBirthdayViewModel;

import profile.findcard.FindCardViewModel;

import fragments.JavaPackageFragment;

import inject.Provider;

import lookup.LookupLocation;

import names.FqName;

import picker.Selector;

import providers.PackageFragmentProvider;

import repository2.FeatureToggleRepository;
import repository2.ProfileRepository;

import runtime.RuntimeJavaClass;

import scopes.MemberScope;

import structure.JavaClass;
import structure.OriginKind;

public final class ViewModelComponentFactory {

    // Holds either a package fragment provider with its resolver cache, or two dependency providers
    private final Object componentProvider;

    /**
     * Holds ResolverCache.EMPTY under the first constructor and the second Provider under the
     * other.
     */
    private final Object dependencyProvider;

    public ViewModelComponentFactory(PackageFragmentProvider componentProvider) {
        ResolverCache dependencyProvider = ResolverCache.EMPTY;
        this.componentProvider = componentProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public ViewModelComponentFactory(Provider componentProvider, Provider dependencyProvider) {
        this.componentProvider = componentProvider;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Each create method calls get() on both providers on every call; the component provider
     * supplies the first dependency and the dependency provider the second.
     */
    public final PrimaryViewModel createPrimaryViewModel(SavedStateHandle handle) {
        FeatureToggleRepository featureToggleRepository = (FeatureToggleRepository) ((Provider) this.componentProvider).get();
        MapScreenEvents mapScreenEvents = (MapScreenEvents) ((Provider) this.dependencyProvider).get();
        return new PrimaryViewModel(handle, featureToggleRepository, mapScreenEvents);
    }

    public final EnterBirthdayViewModel createEnterBirthdayViewModel(SavedStateHandle handle) {
        PhoneScreenCallbacks phoneScreenCallbacks = (PhoneScreenCallbacks) ((Provider) this.componentProvider).get();
        ProfileRepository profileRepository = (ProfileRepository) ((Provider) this.dependencyProvider).get();
        return new EnterBirthdayViewModel(handle, phoneScreenCallbacks, profileRepository);
    }

    public final FindCardViewModel createFindCardViewModel(SavedStateHandle handle) {
        Selector selector = (Selector) ((Provider) this.componentProvider).get();
        PhoneScreenCallbacks phoneScreenCallbacks = (PhoneScreenCallbacks) ((Provider) this.dependencyProvider).get();
        return new FindCardViewModel(handle, selector, phoneScreenCallbacks);
    }

    public final PackageFragmentProvider getPackageFragmentProvider() {
        return (PackageFragmentProvider) this.componentProvider;
    }

    public final ClassDescriptor resolveClass(JavaClass javaClass) {
        ClassDescriptor resolved;
        MemberScope innerScope;
        ClassifierDescriptor classifier;
        FqName fqName = javaClass.getFqName();
        if (fqName != null) {
            javaClass.getOriginKind();
            if (OriginKind.SOURCE == null) {
                ((ResolverCache) this.dependencyProvider).getClass();
                return null;
            }
        }
        // A nested class is resolved by first resolving its outer class recursively, then finding
        // its simple name in that class's inner-classes scope; this path runs even when fqName is
        // null.
        RuntimeJavaClass outerClass = javaClass.getOuterClass();
        if (outerClass != null) {
            ClassDescriptor outerDescriptor = resolveClass(outerClass);
            ClassDescriptor innerDescriptor = null;
            if (outerDescriptor == null || (innerScope = outerDescriptor.getInnerClassesScope()) == null) {
                classifier = null;
            } else {
                classifier = innerScope.findClassifier(javaClass.getName(), LookupLocation.FROM_JAVA_LOADER);
            }
            // Any failure along the way (outer class unresolved, no inner scope, or a classifier
            // that is not a ClassDescriptor) yields null.
            if (classifier instanceof ClassDescriptor) {
                innerDescriptor = (ClassDescriptor) classifier;
            }
            return innerDescriptor;
        }
        if (fqName == null) {
            resolved = null;
        } else {
            PackageFragmentProvider fragmentProvider = (PackageFragmentProvider) this.componentProvider;
            // A top-level class is looked up in its package: for a.b.C the parent is a.b, and only
            // the first fragment the provider returns for that package is searched.
            FqName parentFqName = fqName.parent();
            Intrinsics.checkNotNullValue(parentFqName, "fqName.parent()");
            // That fragment must be a JavaPackageFragment or the cast throws; no fragment at all
            // gives null.
            JavaPackageFragment fragment = (JavaPackageFragment) CollectionUtils.firstOrNull(fragmentProvider.getPackageFragments(parentFqName));
            resolved = fragment != null ? fragment.findClass(javaClass) : null;
        }
        return resolved;
    }
}
