/*
 * Feeds GetKey into the object graph from the BaseRefactorUseCaseModule singleton. The get()
 * method and the static accessor share one path, so both apply the same null check.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.key.GetKey;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory implements Factory<GetKey> {
  @Override
  public GetKey get() {
    return provideGetKeyUseCase();
  }

  /**
   * Hands out one shared, stateless factory instead of a new one per call.
   */
  public static AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetKey provideGetKeyUseCase() {
    // A null from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideGetKeyUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory();
  }
}
