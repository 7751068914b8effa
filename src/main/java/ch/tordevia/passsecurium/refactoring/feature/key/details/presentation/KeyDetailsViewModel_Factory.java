/*
 * Builds KeyDetailsViewModel instances from four stored providers: each get() call asks every
 * provider for a value and passes the four to newInstance, which calls the view model's
 * constructor. create is a static shorthand for the constructor, and newInstance builds the view
 * model from values a caller already has, without going through the providers.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.details.presentation;

import ch.tordevia.passsecurium.domain.item.key.GetKey;
import ch.tordevia.passsecurium.domain.item.key.GetKeyAttachment;
import ch.tordevia.passsecurium.domain.item.key.GetTemplates;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyDetailsViewModel_Factory implements Factory<KeyDetailsViewModel> {
  private final Provider<Gson> gsonProvider;

  private final Provider<GetKey> getKeyUseCaseProvider;

  private final Provider<GetTemplates> getTemplatesUseCaseProvider;

  private final Provider<GetKeyAttachment> getKeyAttachmentProvider;

  public KeyDetailsViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<GetKey> getKeyUseCaseProvider,
      Provider<GetTemplates> getTemplatesUseCaseProvider,
      Provider<GetKeyAttachment> getKeyAttachmentProvider) {
    this.gsonProvider = gsonProvider;
    this.getKeyUseCaseProvider = getKeyUseCaseProvider;
    this.getTemplatesUseCaseProvider = getTemplatesUseCaseProvider;
    this.getKeyAttachmentProvider = getKeyAttachmentProvider;
  }

  @Override
  public KeyDetailsViewModel get() {
    // Providers are read in the constructor's parameter order, Gson, GetKey, GetTemplates,
    // GetKeyAttachment, and every call returns a newly constructed view model, never a cached one.
    return newInstance(gsonProvider.get(), getKeyUseCaseProvider.get(), getTemplatesUseCaseProvider.get(), getKeyAttachmentProvider.get());
  }

  public static KeyDetailsViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<GetKey> getKeyUseCaseProvider, Provider<GetTemplates> getTemplatesUseCaseProvider,
      Provider<GetKeyAttachment> getKeyAttachmentProvider) {
    return new KeyDetailsViewModel_Factory(gsonProvider, getKeyUseCaseProvider, getTemplatesUseCaseProvider, getKeyAttachmentProvider);
  }

  public static KeyDetailsViewModel newInstance(Gson gson, GetKey getKeyUseCase,
      GetTemplates getTemplatesUseCase, GetKeyAttachment getKeyAttachment) {
    return new KeyDetailsViewModel(gson, getKeyUseCase, getTemplatesUseCase, getKeyAttachment);
  }
}
