/*
 * Builds EditKeyViewModel instances from six dependencies: getting, creating and updating keys,
 * getting folders, templates and global settings. The providers are stored once at construction.
 * Each get() resolves all six and hands them to newInstance, which calls the view model's
 * constructor, so nothing is kept between calls. create mirrors the constructor for static
 * callers, and newInstance builds a view model from values a caller already holds.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation;

import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.key.CreateKey;
import ch.tordevia.passsecurium.domain.item.key.GetKey;
import ch.tordevia.passsecurium.domain.item.key.GetTemplates;
import ch.tordevia.passsecurium.domain.item.key.UpdateKey;
import ch.tordevia.passsecurium.refactoring.feature.main.GetGlobalSettingsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditKeyViewModel_Factory implements Factory<EditKeyViewModel> {
  private final Provider<GetKey> getKeyUseCaseProvider;

  private final Provider<CreateKey> createKeyUseCaseProvider;

  private final Provider<UpdateKey> updateKeyUseCaseProvider;

  private final Provider<GetFolder> getFolderUseCaseProvider;

  private final Provider<GetTemplates> getTemplatesUseCaseProvider;

  private final Provider<GetGlobalSettingsUseCase> getGlobalSettingsUseCaseProvider;

  public EditKeyViewModel_Factory(Provider<GetKey> getKeyUseCaseProvider,
      Provider<CreateKey> createKeyUseCaseProvider,
      Provider<UpdateKey> updateKeyUseCaseProvider, Provider<GetFolder> getFolderUseCaseProvider,
      Provider<GetTemplates> getTemplatesUseCaseProvider,
      Provider<GetGlobalSettingsUseCase> getGlobalSettingsUseCaseProvider) {
    this.getKeyUseCaseProvider = getKeyUseCaseProvider;
    this.createKeyUseCaseProvider = createKeyUseCaseProvider;
    this.updateKeyUseCaseProvider = updateKeyUseCaseProvider;
    this.getFolderUseCaseProvider = getFolderUseCaseProvider;
    this.getTemplatesUseCaseProvider = getTemplatesUseCaseProvider;
    this.getGlobalSettingsUseCaseProvider = getGlobalSettingsUseCaseProvider;
  }

  @Override
  public EditKeyViewModel get() {
    // All six providers are resolved on every call, in the constructor's parameter order. Whatever
    // a provider returns is passed straight on, because get() does no checks of its own.
    return newInstance(getKeyUseCaseProvider.get(), createKeyUseCaseProvider.get(), updateKeyUseCaseProvider.get(), getFolderUseCaseProvider.get(), getTemplatesUseCaseProvider.get(), getGlobalSettingsUseCaseProvider.get());
  }

  public static EditKeyViewModel_Factory create(Provider<GetKey> getKeyUseCaseProvider,
      Provider<CreateKey> createKeyUseCaseProvider,
      Provider<UpdateKey> updateKeyUseCaseProvider, Provider<GetFolder> getFolderUseCaseProvider,
      Provider<GetTemplates> getTemplatesUseCaseProvider,
      Provider<GetGlobalSettingsUseCase> getGlobalSettingsUseCaseProvider) {
    return new EditKeyViewModel_Factory(getKeyUseCaseProvider, createKeyUseCaseProvider, updateKeyUseCaseProvider, getFolderUseCaseProvider, getTemplatesUseCaseProvider, getGlobalSettingsUseCaseProvider);
  }

  /**
   * Callers of this static method skip the providers entirely, so the view model receives exactly
   * the instances given, with no scoping applied.
   */
  public static EditKeyViewModel newInstance(GetKey getKeyUseCase, CreateKey createKeyUseCase,
      UpdateKey updateKeyUseCase, GetFolder getFolderUseCase, GetTemplates getTemplatesUseCase,
      GetGlobalSettingsUseCase getGlobalSettingsUseCase) {
    return new EditKeyViewModel(getKeyUseCase, createKeyUseCase, updateKeyUseCase, getFolderUseCase, getTemplatesUseCase, getGlobalSettingsUseCase);
  }
}
