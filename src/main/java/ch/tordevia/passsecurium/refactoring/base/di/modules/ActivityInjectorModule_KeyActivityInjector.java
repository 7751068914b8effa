/*
 * Registers the injector for EditKeyActivity under its class key, so the dispatching injector can
 * find it at injection time. The bound factory builds a FeatureScope subcomponent that uses
 * KeyModule for that activity's dependencies. Objects scoped there are shared within one
 * subcomponent instance, not across activities.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.refactoring.base.di.FeatureScope;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.di.KeyModule;
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.EditKeyActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityInjectorModule_KeyActivityInjector.EditKeyActivitySubcomponent.class)
public abstract class ActivityInjectorModule_KeyActivityInjector {

    /**
     * Private because the module is used only through its annotations and abstract bindings.
     */
    private ActivityInjectorModule_KeyActivityInjector() { }

    @Binds
    @IntoMap
    @ClassKey(EditKeyActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditKeyActivitySubcomponent.Factory builder);

    @FeatureScope
    @Subcomponent(modules = KeyModule.class)
    public interface EditKeyActivitySubcomponent extends AndroidInjector<EditKeyActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<EditKeyActivity> {}
    }
}
