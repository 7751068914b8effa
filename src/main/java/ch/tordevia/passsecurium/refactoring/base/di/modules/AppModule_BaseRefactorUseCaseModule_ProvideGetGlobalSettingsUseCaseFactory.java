/*
 * Provides the GetGlobalSettingsUseCase binding by delegating to
 * AppModule.BaseRefactorUseCaseModule.INSTANCE. Graph code can call the static method directly
 * without a factory, while code that needs a Provider obtains the shared stateless factory from
 * create() and calls get().
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.refactoring.feature.main.GetGlobalSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory implements Factory<GetGlobalSettingsUseCase> {
  @Override
  public GetGlobalSettingsUseCase get() {
    return provideGetGlobalSettingsUseCase();
  }

  public static AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetGlobalSettingsUseCase provideGetGlobalSettingsUseCase() {
    // Rejects a null result at once, so a module method returning null breaks here rather than
    // later.
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideGetGlobalSettingsUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory();
  }
}
