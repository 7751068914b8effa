package ch.tordevia.passsecurium;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubkeystore.AndroidKeyStoreProvider;

/**
 * Robolectric creates the manifest's Application for every test, but keeps the classes, and so
 * the process-wide singletons, of the tests before. A device starts a new process: this plugin
 * (META-INF/services) gives those fields their start values again before each Application is
 * created. Fields of classes not loaded yet are fresh already and are left alone. It also installs
 * the stand-in for the device's key store (stubs/keystore), whose keys outlive the process.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {

    private static final Object NEW_INSTANCE = new Object();

    /** class name, static field, start value (NEW_INSTANCE: made with the private constructor) */
    private static final Object[][] FIELDS = {
            {"ch.tordevia.passsecurium.domain.item.encryptor.DatabaseEncryptor", "instance", null},
            {"ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil", "mInstance", null},
            {"ch.tordevia.passsecurium.core.AccountsManager", "instance", null},
            {"ch.tordevia.passsecurium.core.NetworkAvailabilityManager", "instance", null},
            {"ch.tordevia.passsecurium.core.util.ModelTransfer", "instance", null},
            {"ch.tordevia.passsecurium.core.util.DialogUtil", "reLoginCase", null},
            {"ch.tordevia.passsecurium.core.DataManager", "dataManager", NEW_INSTANCE},
            {"ch.tordevia.passsecurium.core.network.ApiFactory", "instance", NEW_INSTANCE},
            {"ch.tordevia.passsecurium.ui.mvp.main.MainActivity", "currentAccount", null},
            {"ch.tordevia.passsecurium.ui.mvp.main.MainActivity", "keysList", null},
            {"ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity", "firstStart", true},
            {"ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity", "onStartCount", 0},
            {"ch.tordevia.securium.sdk.lock.LockHelper", "sInstance", null},
            {"ch.tordevia.securium.sdk.onboarding.Onboarding", "instance", NEW_INSTANCE},
            {"com.activeandroid.ActiveAndroid", "database", null},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance", null},
    };

    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreProvider.install();
        ClassLoader loader = NewProcess.class.getClassLoader();
        for (Object[] entry : FIELDS) {
            String className = (String) entry[0];
            try {
                if (!isLoaded(loader, className)) {
                    continue;
                }
                Class<?> type = Class.forName(className, false, loader);
                Field field = type.getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                Object value = entry[2];
                if (value == NEW_INSTANCE) {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    value = constructor.newInstance();
                }
                field.set(null, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't reset " + className + "." + entry[1], e);
            }
        }
    }

    /**
     * A device points java.io.tmpdir at the app's cache dir (which the FileProvider serves) when it
     * binds the application; Robolectric leaves it at the JVM's. The start and the tests call this
     * once the Application exists. The JDK reads it at the JVM's first temporary file.
     */
    public static void setTempDir(Context app) {
        System.setProperty("java.io.tmpdir", app.getCacheDir().getPath());
    }

    /** Robolectric's sandbox class loader tells which classes it has loaded. */
    private static boolean isLoaded(ClassLoader loader, String className) throws ReflectiveOperationException {
        Method isClassLoaded = loader.getClass().getMethod("isClassLoaded", String.class);
        return (Boolean) isClassLoaded.invoke(loader, className);
    }
}
