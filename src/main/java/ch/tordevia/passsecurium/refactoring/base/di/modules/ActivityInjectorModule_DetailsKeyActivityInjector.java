/*
 * Lets a dagger.android dispatching injector find an injector for DetailedKeyActivity. The module
 * declares a subcomponent and puts that subcomponent's factory into a map keyed by the activity
 * class. When an activity needs injecting, its factory is looked up by the activity's class and
 * builds a subcomponent that fills the activity from KeyDetailsModule bindings under FeatureScope.
 */
package ch.tordevia.passsecurium.refactoring.base.di.modules;

import ch.tordevia.passsecurium.refactoring.base.di.FeatureScope;
import ch.tordevia.passsecurium.refactoring.feature.key.details.di.KeyDetailsModule;
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.DetailedKeyActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityInjectorModule_DetailsKeyActivityInjector.DetailedKeyActivitySubcomponent.class)
public abstract class ActivityInjectorModule_DetailsKeyActivityInjector {

    /**
     * The module holds only abstract bindings, so it never needs an instance.
     */
    private ActivityInjectorModule_DetailsKeyActivityInjector() { }

    @Binds
    @IntoMap
    @ClassKey(DetailedKeyActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailedKeyActivitySubcomponent.Factory builder);

    @FeatureScope
    @Subcomponent(modules = KeyDetailsModule.class)
    public interface DetailedKeyActivitySubcomponent extends AndroidInjector<DetailedKeyActivity> {

        /**
         * Its create(activity) takes the activity instance to inject.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DetailedKeyActivity> {}
    }
}
