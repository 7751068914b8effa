/*
 * Supplies the Gson instance to the graph from AppModule.GsonModule.INSTANCE. Because nothing is
 * cached here, a shared Gson depends on the module method or on how the graph scopes this binding.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GsonModule_ProvideGsonFactory implements Factory<Gson> {
    @Override
    public Gson get() {
        return provideGson();
    }

    public static AppModule_GsonModule_ProvideGsonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Gson provideGson() {
        // A null Gson from the module is rejected here.
        return Preconditions.checkNotNullFromProvides(AppModule.GsonModule.INSTANCE.provideGson());
    }

    private static final class InstanceHolder {
        private static final AppModule_GsonModule_ProvideGsonFactory INSTANCE = new AppModule_GsonModule_ProvideGsonFactory();
    }
}
