/*
 * Provides the GetFolder binding, despite the "Update" in the method names, by forwarding to
 * provideUpdateGetFolderCase on the module singleton. Callers obtain the single stateless factory
 * from create().
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.domain.item.folder.GetFolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory implements Factory<GetFolder> {
  @Override
  public GetFolder get() {
    return provideUpdateGetFolderCase();
  }

  public static AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetFolder provideUpdateGetFolderCase() {
    // Fails with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.BaseRefactorUseCaseModule.INSTANCE.provideUpdateGetFolderCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory INSTANCE = new AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory();
  }
}
