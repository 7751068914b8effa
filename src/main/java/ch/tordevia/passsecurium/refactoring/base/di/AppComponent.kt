/*
 * Declares the app-wide Dagger component, singleton-scoped and wired from AppModule, able to
 * inject an Application and a PSApplication.
 */
package ch.tordevia.passsecurium.refactoring.base.di

import android.app.Application
import ch.tordevia.passsecurium.refactoring.base.di.modules.AppModule
import ch.tordevia.passsecurium.ui.application.PSApplication
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
@Component(modules = [
    AppModule::class
])
interface AppComponent : AndroidInjector<Application>{

    @Component.Builder
    interface Builder {
        /**
         * Binds the Application given at build time so that modules can request it.
         */
        @BindsInstance fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: PSApplication)

}
