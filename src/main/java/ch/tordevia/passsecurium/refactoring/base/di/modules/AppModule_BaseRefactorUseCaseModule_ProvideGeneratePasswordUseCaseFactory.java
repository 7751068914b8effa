/*
 * Supplies GeneratePassword by calling the singleton BaseRefactorUseCaseModule each time get()
 * runs. Nothing is cached here, so whether callers share one object depends on the module method.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.common.GeneratePassword;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideGeneratePasswordUseCaseFactory implements Factory<GeneratePassword> {
  @Override
  public GeneratePassword get() {
    return provideGeneratePasswordUseCase();
  }

  /**
   * Returns one shared factory, which is enough because the factory keeps no state.
   */
  public static AppModule_BaseRefactorUseCaseModule_ProvideGeneratePasswordUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeneratePassword provideGeneratePasswordUseCase() {
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideGeneratePasswordUseCase());
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on the first create() call; JVM class initialization makes this thread-safe
     * without locking.
     */
    private static final AppModule_BaseRefactorUseCaseModule_ProvideGeneratePasswordUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideGeneratePasswordUseCaseFactory();
  }
}
