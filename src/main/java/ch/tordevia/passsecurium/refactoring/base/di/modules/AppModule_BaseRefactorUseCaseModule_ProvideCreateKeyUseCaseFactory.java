/*
 * Hands the object graph a CreateKey taken from the AppModule.BaseRefactorUseCaseModule singleton.
 * Both get() and the static accessor go through the same null-checked call.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.key.CreateKey;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory implements Factory<CreateKey> {
  @Override
  public CreateKey get() {
    return provideCreateKeyUseCase();
  }

  public static AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateKey provideCreateKeyUseCase() {
    // A null from the module method fails here with a NullPointerException instead of reaching the
    // consumer.
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideCreateKeyUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory();
  }
}
