/*
 * Delivers UpdateKey to dependents through the BaseRefactorUseCaseModule singleton. Each get()
 * call asks the module again, and the null check applies on both paths.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.key.UpdateKey;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory implements Factory<UpdateKey> {
  @Override
  public UpdateKey get() {
    return provideUpdateKeyUseCase();
  }

  public static AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory create() {
    // Shared instance, created once on first access through the holder idiom.
    return InstanceHolder.INSTANCE;
  }

  public static UpdateKey provideUpdateKeyUseCase() {
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideUpdateKeyUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory();
  }
}
