/*
 * Exposes GetTemplates to injection through the module singleton's provider method. Each call to
 * get() repeats that call without caching it. Only one factory object exists, and create() returns
 * it.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.key.GetTemplates;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory implements Factory<GetTemplates> {
  @Override
  public GetTemplates get() {
    return provideGetTemplatesUseCase();
  }

  public static AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Every lookup passes through this null check, so the module method must never return null.
   */
  public static GetTemplates provideGetTemplatesUseCase() {
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideGetTemplatesUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory();
  }
}
