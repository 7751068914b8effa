/*
 * Assembles the app's object graph from an `Application` and injects it into the application and
 * two key activities. The builder requires the `Application` before building the app-level
 * component. That component caches one instance each of Gson and the key, folder, template,
 * settings and attachment use cases. It also hands `PSApplication` a dispatching injector that
 * maps each activity class to a factory for a per-activity subcomponent. Each subcomponent gives
 * its activity a `ViewModelFactory` backed by a cached view model, plus the shared Gson.
 */
package ch.tordevia.passsecurium.refactoring.base.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import ch.tordevia.passsecurium.domain.item.folder.GetFolder;
import ch.tordevia.passsecurium.domain.item.key.CreateKey;
import ch.tordevia.passsecurium.domain.item.key.GetKey;
import ch.tordevia.passsecurium.domain.item.key.GetKeyAttachment;
import ch.tordevia.passsecurium.domain.item.key.GetTemplates;
import ch.tordevia.passsecurium.domain.item.key.UpdateKey;
import ch.tordevia.passsecurium.refactoring.base.di.modules.ActivityInjectorModule_DetailsKeyActivityInjector;
import ch.tordevia.passsecurium.refactoring.base.di.modules.ActivityInjectorModule_KeyActivityInjector;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory;
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule_GsonModule_ProvideGsonFactory;
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseMvvmActivity_MembersInjector;
import ch.tordevia.passsecurium.refactoring.base.presentation.ViewModelFactory;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.DetailedKeyActivity;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.KeyDetailsViewModel;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.KeyDetailsViewModel_Factory;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyViewModel;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyViewModel_Factory;
import ch.tordevia.passsecurium.refactoring.feature.main.GetGlobalSettingsUseCase;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.passsecurium.ui.application.PSApplication_MembersInjector;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Offers only the static `builder()` entry point; the private constructor stops direct
 * instantiation.
 */
public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a fresh builder, so `application(...)` must be called on it before
     * `build()`.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements AppComponent.Builder {
        /**
         * Stays null until `application(...)` is called, which is what `build()` checks.
         */
        private Application application;

        @Override
        public Builder application(Application application) {
            // `checkNotNull` throws `NullPointerException` on null, so a null is never stored and
            // the builder is still returned for chaining only on success.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws `IllegalStateException` when `application(...)` was never called, so no
            // component is built without an `Application`.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new AppComponentImpl(application);
        }
    }

    /**
     * The subcomponent classes below read this component's provider fields directly, so these
     * fields are the single source of the shared app-wide instances.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl appComponentImpl = this;

        /**
         * Each `get()` on this provider makes a new stateless factory holding only this component;
         * it is the value looked up for `EditKeyActivity` in the injector map.
         */
        private Provider<ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent.Factory> editKeyActivitySubcomponentFactoryProvider;

        private Provider<ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent.Factory> detailedKeyActivitySubcomponentFactoryProvider;

        /**
         * Each use-case provider below is wrapped in `DoubleCheck`, so all subcomponents of one
         * component get the same instance after the first `get()`.
         */
        private Provider<CreateKey> provideCreateKeyUseCaseProvider;

        private Provider<GetKey> provideGetKeyUseCaseProvider;

        private Provider<UpdateKey> provideUpdateKeyUseCaseProvider;

        private Provider<GetFolder> provideUpdateGetFolderCaseProvider;

        private Provider<GetTemplates> provideGetTemplatesUseCaseProvider;

        private Provider<GetGlobalSettingsUseCase> provideGetGlobalSettingsUseCaseProvider;

        private Provider<Gson> provideGsonProvider;

        private Provider<GetKeyAttachment> provideGetKeyAttachmentUseCaseProvider;

        /**
         * `initialize` must run here, before any subcomponent can exist, because the subcomponents
         * read the provider fields it fills.
         */
        private AppComponentImpl(Application application) {
            initialize(application);
        }

        @SuppressWarnings("unchecked")
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
            // Maps each activity class to its subcomponent-factory provider. The raw `Provider`
            // casts let the two differently typed providers share one value type.
            // `ImmutableMap.of` throws on duplicate keys, so the two classes must stay distinct.
            return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(EditKeyActivity.class, (Provider) editKeyActivitySubcomponentFactoryProvider, DetailedKeyActivity.class, (Provider) detailedKeyActivitySubcomponentFactoryProvider);
        }

        private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
            // Builds a new dispatching injector on each call. The second, empty map is the
            // string-keyed one, so only the two classes from the map above can be dispatched.
            return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
        }

        @SuppressWarnings("unchecked")
        private void initialize(Application application) {
            this.editKeyActivitySubcomponentFactoryProvider = new Provider<ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent.Factory>() {
                @Override
                public ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent.Factory get() {
                    return new EditKeyActivitySubcomponentFactory(appComponentImpl);
                }
            };
            this.detailedKeyActivitySubcomponentFactoryProvider = new Provider<ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent.Factory>() {
                @Override
                public ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent.Factory get() {
                    return new DetailedKeyActivitySubcomponentFactory(appComponentImpl);
                }
            };
            // These module factories take no arguments and none depends on another, so the order
            // of these assignments has no effect.
            this.provideGetKeyUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideGetKeyUseCaseFactory.create());
            this.provideCreateKeyUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideCreateKeyUseCaseFactory.create());
            this.provideUpdateKeyUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideUpdateKeyUseCaseFactory.create());
            this.provideUpdateGetFolderCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideUpdateGetFolderCaseFactory.create());
            this.provideGetTemplatesUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideGetTemplatesUseCaseFactory.create());
            this.provideGetGlobalSettingsUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideGetGlobalSettingsUseCaseFactory.create());
            this.provideGsonProvider = DoubleCheck.provider(AppModule_GsonModule_ProvideGsonFactory.create());
            this.provideGetKeyAttachmentUseCaseProvider = DoubleCheck.provider(AppModule_BaseRefactorUseCaseModule_ProvideGetKeyAttachmentUseCaseFactory.create());
        }

        /**
         * Java picks the overload by static type. A `PSApplication` passed as a plain
         * `Application` lands here, and nothing is injected.
         */
        @Override
        public void inject(Application application) {
        }

        @Override
        public void inject(PSApplication application) {
            injectPSApplication(application);
        }

        private PSApplication injectPSApplication(PSApplication instance) {
            // Gives the application its dispatching injector, which is how the two activities
            // later reach their subcomponents.
            PSApplication_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
            return instance;
        }
    }

    /**
     * Holds only the app-level component and makes a new subcomponent for each activity instance
     * passed to `create`.
     */
    private static final class EditKeyActivitySubcomponentFactory implements ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent.Factory {
        private final AppComponentImpl appComponentImpl;

        private EditKeyActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent create(EditKeyActivity instance) {
            // Throws `NullPointerException` before any subcomponent is built when the activity is
            // null.
            Preconditions.checkNotNull(instance);
            return new EditKeyActivitySubcomponentImpl(appComponentImpl, instance);
        }
    }

    /**
     * One instance per `create` call. Its view-model provider is cached per subcomponent, while
     * the use cases it draws from come from the shared app-level fields.
     */
    private static final class EditKeyActivitySubcomponentImpl implements ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent {
        private final AppComponentImpl appComponentImpl;

        private final EditKeyActivitySubcomponentImpl editKeyActivitySubcomponentImpl = this;

        private Provider<EditKeyViewModel> editKeyViewModelProvider;

        private Provider<ViewModel> provideViewModelProvider;

        private EditKeyActivitySubcomponentImpl(AppComponentImpl appComponentImpl, EditKeyActivity editKeyActivity) {
            this.appComponentImpl = appComponentImpl;

            initialize(editKeyActivity);
        }

        private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
            // Single-entry map that `ViewModelFactory` consults by view-model class; only
            // `EditKeyViewModel` can be produced through it.
            return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(EditKeyViewModel.class, provideViewModelProvider);
        }

        private ViewModelFactory viewModelFactory() {
            // A new factory and map are built per call, but both wrap the same cached provider, so
            // they yield the same `EditKeyViewModel` within this subcomponent.
            return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
        }

        @SuppressWarnings("unchecked")
        private void initialize(EditKeyActivity editKeyActivity) {
            // Passes six providers rather than instances, so the use cases are resolved only when
            // the view model is first created. Because the providers are app-level and cached,
            // every edit screen sees the same use-case instances. The argument order must match
            // what `EditKeyViewModel_Factory.create` expects.
            this.editKeyViewModelProvider = EditKeyViewModel_Factory.create(appComponentImpl.provideGetKeyUseCaseProvider, appComponentImpl.provideCreateKeyUseCaseProvider, appComponentImpl.provideUpdateKeyUseCaseProvider, appComponentImpl.provideUpdateGetFolderCaseProvider, appComponentImpl.provideGetTemplatesUseCaseProvider, appComponentImpl.provideGetGlobalSettingsUseCaseProvider);
            // The raw cast widens `Provider<EditKeyViewModel>` to `Provider<ViewModel>`.
            // `DoubleCheck` then keeps one view model for the lifetime of this subcomponent.
            this.provideViewModelProvider = DoubleCheck.provider((Provider) editKeyViewModelProvider);
        }

        @Override
        public void inject(EditKeyActivity editKeyActivity) {
            injectEditKeyActivity(editKeyActivity);
        }

        private EditKeyActivity injectEditKeyActivity(EditKeyActivity instance) {
            // Sets the fields declared on `BaseMvvmActivity`. The two injections are independent
            // of each other, so their order does not matter.
            BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            // `get()` on the cached app-level provider returns the same Gson instance that every
            // other activity and the details view model receive.
            BaseMvvmActivity_MembersInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
            return instance;
        }
    }

    /**
     * Mirrors the edit factory: it keeps only the app-level component and builds one subcomponent
     * per `DetailedKeyActivity`.
     */
    private static final class DetailedKeyActivitySubcomponentFactory implements ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent.Factory {
        private final AppComponentImpl appComponentImpl;

        private DetailedKeyActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent create(DetailedKeyActivity instance) {
            // A null activity fails here with `NullPointerException` instead of inside the
            // subcomponent.
            Preconditions.checkNotNull(instance);
            return new DetailedKeyActivitySubcomponentImpl(appComponentImpl, instance);
        }
    }

    /**
     * One instance per `create` call. It holds its own cached `KeyDetailsViewModel` provider
     * backed by shared app-level providers.
     */
    private static final class DetailedKeyActivitySubcomponentImpl implements ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent {
        private final AppComponentImpl appComponentImpl;

        private final DetailedKeyActivitySubcomponentImpl detailedKeyActivitySubcomponentImpl = this;

        private Provider<KeyDetailsViewModel> keyDetailsViewModelProvider;

        private Provider<ViewModel> provideViewModelProvider;

        private DetailedKeyActivitySubcomponentImpl(AppComponentImpl appComponentImpl, DetailedKeyActivity detailedKeyActivity) {
            this.appComponentImpl = appComponentImpl;

            initialize(detailedKeyActivity);
        }

        private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
            // Only `KeyDetailsViewModel` is registered, so the factory built from this map can
            // serve just that class.
            return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(KeyDetailsViewModel.class, provideViewModelProvider);
        }

        private ViewModelFactory viewModelFactory() {
            return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
        }

        @SuppressWarnings("unchecked")
        private void initialize(DetailedKeyActivity detailedKeyActivity) {
            // Supplies Gson, the get-key, template and attachment providers, in the order
            // `KeyDetailsViewModel_Factory.create` expects. Nothing is resolved until the view
            // model is first created.
            this.keyDetailsViewModelProvider = KeyDetailsViewModel_Factory.create(appComponentImpl.provideGsonProvider, appComponentImpl.provideGetKeyUseCaseProvider, appComponentImpl.provideGetTemplatesUseCaseProvider, appComponentImpl.provideGetKeyAttachmentUseCaseProvider);
            // The same raw widening and per-subcomponent caching as the edit subcomponent:
            // repeated lookups reuse one details view model.
            this.provideViewModelProvider = DoubleCheck.provider((Provider) keyDetailsViewModelProvider);
        }

        @Override
        public void inject(DetailedKeyActivity detailedKeyActivity) {
            injectDetailedKeyActivity(detailedKeyActivity);
        }

        private DetailedKeyActivity injectDetailedKeyActivity(DetailedKeyActivity instance) {
            BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
            // The activity receives the same cached Gson instance that its view model was given.
            BaseMvvmActivity_MembersInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
            return instance;
        }
    }
}
