/*
 * Makes GetKeyAttachment injectable by forwarding to the module singleton's provider method on
 * every request. The null check on that call means a null module result fails fast at this point
 * rather than later in the consumer.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.key.GetKeyAttachment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory implements Factory<GetKeyAttachment> {
  @Override
  public GetKeyAttachment get() {
    return provideGetKeyAttachmentUseCase();
  }

  /**
   * Only one factory object exists, and it is held by InstanceHolder.
   */
  public static AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetKeyAttachment provideGetKeyAttachmentUseCase() {
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideGetKeyAttachmentUseCase());
  }

  private static final class InstanceHolder {
    /**
     * The nested holder delays construction until first use, and class loading guarantees a single
     * instance.
     */
    private static final AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory();
  }
}
