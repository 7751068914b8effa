/*
 * Builds the application-level Dagger graph: it pulls in dagger-android support, the activity
 * injectors and two nested provider modules. Each key, folder, password or settings use case is
 * assembled here from a repository plus two RxJava schedulers, the Android main thread and the io
 * pool. Each one is cached as a singleton within the component that carries @Singleton.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules

import ch.tordevia.passsecurium.core.DataManager
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.data.repository.FolderRepository
import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.data.repository.PasswordRepository
import ch.tordevia.passsecurium.domain.item.common.GeneratePassword
import ch.tordevia.passsecurium.domain.item.folder.GetFolder
import ch.tordevia.passsecurium.domain.item.key.CreateKey
import ch.tordevia.passsecurium.domain.item.key.GetKey
import ch.tordevia.passsecurium.domain.item.key.GetKeyAttachment
import ch.tordevia.passsecurium.domain.item.key.GetTemplates
import ch.tordevia.passsecurium.domain.item.key.UpdateKey
import ch.tordevia.passsecurium.refactoring.feature.global.data.local.GlobalSettingsDao
import ch.tordevia.passsecurium.refactoring.feature.global.data.repository.SettingsRepository
import ch.tordevia.passsecurium.refactoring.feature.main.GetGlobalSettingsUseCase

import com.google.gson.Gson

import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Singleton

@Module(
    includes = [
        AndroidInjectionModule::class,
        ActivityInjectorModule::class,
        AppModule.BaseRefactorUseCaseModule::class,
        AppModule.GsonModule::class
    ]
)
abstract class AppModule {

    @Module
    object BaseRefactorUseCaseModule {
        @Provides
        @Singleton
        fun provideGetKeyUseCase() =
            GetKey(
                KeyRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        @Provides
        @Singleton
        fun provideCreateKeyUseCase() =
            CreateKey(
                KeyRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        @Provides
        @Singleton
        fun provideUpdateKeyUseCase() =
            UpdateKey(
                KeyRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        /**
         * Provides GetFolder, the only use case here backed by FolderRepository.
         */
        @Provides
        @Singleton
        fun provideUpdateGetFolderCase() =
            GetFolder(
                FolderRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        @Provides
        @Singleton
        fun provideGeneratePasswordUseCase() =
            GeneratePassword(
                PasswordRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        @Provides
        @Singleton
        fun provideGetTemplatesUseCase() =
            GetTemplates(
                KeyRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        @Provides
        @Singleton
        fun provideGetKeyAttachmentUseCase() =
            GetKeyAttachment(
                KeyRepository(
                    DataManager.getInstance(),
                    ApiFactory.enterpriseApi()
                ),
                AndroidSchedulers.mainThread(),
                Schedulers.io()
            )

        /**
         * Unlike the other providers, this one declares its return type instead of letting Dagger
         * read it from the inferred expression. The repository gets its own Gson() rather than the
         * one from GsonModule, and GlobalSettingsDao is passed by name, without being constructed.
         */
        @Provides
        @Singleton
        fun provideGetGlobalSettingsUseCase(): GetGlobalSettingsUseCase =
            GetGlobalSettingsUseCase(
                    SettingsRepository(
                        GlobalSettingsDao,
                        ApiFactory.enterpriseApi(),
                        Gson()
                    ),
                    AndroidSchedulers.mainThread(),
                    Schedulers.io()
            )
    }

    /**
     * Supplies one shared Gson per singleton component; it is the only binding in this file that
     * can be requested by the type Gson.
     */
    @Module
    object GsonModule {
        @Singleton
        @Provides
        fun provideGson() = Gson()
    }

}
