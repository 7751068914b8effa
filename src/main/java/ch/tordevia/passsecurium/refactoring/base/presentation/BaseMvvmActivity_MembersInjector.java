/*
 * Fills the two injected fields of a BaseMvvmActivity: injectMembers takes one ViewModelFactory
 * and one Gson from the stored providers and writes each into the activity's own field through the
 * static setters, which can also be called directly with values the caller already holds.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvvmActivity_MembersInjector<T extends ViewModel> implements MembersInjector<BaseMvvmActivity<T>> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<Gson> gsonProvider;

  public BaseMvvmActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<Gson> gsonProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  public static <T extends ViewModel> MembersInjector<BaseMvvmActivity<T>> create(
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<Gson> gsonProvider) {
    return new BaseMvvmActivity_MembersInjector<T>(viewModelFactoryProvider, gsonProvider);
  }

  @Override
  public void injectMembers(BaseMvvmActivity<T> instance) {
    // Each call asks the providers afresh, so whether activities share one factory or one Gson
    // depends on how each provider is scoped, not on this class.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static <T extends ViewModel> void injectViewModelFactory(BaseMvvmActivity<T> instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static <T extends ViewModel> void injectGson(BaseMvvmActivity<T> instance, Gson gson) {
    instance.gson = gson;
  }
}
