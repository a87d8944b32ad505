/*
 * Wraps a FeatureFactory as an AssistedFactory inside an InstanceFactory, so a graph hands out one
 * adapter whose create builds a new MainViewModel from each handle given.
 */
package app.feature;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class FeatureFactoryProvider implements AssistedFactory {
  private final FeatureFactory featureFactory;

  FeatureFactoryProvider(FeatureFactory featureFactory) {
    this.featureFactory = featureFactory;
  }

  public static Factory create(FeatureFactory featureFactory) {
    return InstanceFactory.create(new FeatureFactoryProvider(featureFactory));
  }

  @Override
  public ViewModel create(SavedStateHandle handle) {
    return featureFactory.create(handle);
  }
}
