package ch.tordevia.passsecurium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The start command (README, "Start the program"): the program in its host. Robolectric creates
 * the manifest's Application; this class then does what a device does and nothing of the app's
 * own flow: it starts the activity of the MAIN/LAUNCHER intent, then every activity that the app
 * starts, one after another, pausing the one below (FLAG_ACTIVITY_CLEAR_TASK clears the stack, a
 * finished activity uncovers the one below). The server replacement runs meanwhile; the surefire
 * settings (hosts file, trust store) point the app at it. Each screen's visible texts are printed
 * and its picture is saved under target/app-start/.
 *
 * Surefire runs it only when asked: its name matches none of the default test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final int MAX_SCREENS = 20;
    private static final File OUT = new File("target/app-start");

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean serverStarted;
    private int screens;
    private int toastsSeen;

    /** Started within the test, as the tests start it: Robolectric sets up its TLS providers first. */
    @Before
    public void startServer() throws IOException {
        try {
            StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
            serverStarted = true;
            say("[host] server replacement on port " + StubServer.port());
        } catch (BindException e) {
            say("[host] port " + StubServer.DEFAULT_PORT + " is taken: the app talks to whatever listens there");
        }
    }

    @After
    public void stopServer() {
        if (serverStarted) {
            StubServer.stop();
        }
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        say("[host] application " + app.getClass().getName() + " created");
        NewProcess.setTempDir(app);
        installProviders(app);
        settle();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        say("[host] launcher intent " + next);
        while (screens < MAX_SCREENS) {
            if (next != null) {
                launch(next);
            } else if (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
                finished.pause().stop().destroy();
                say("[host] " + name(finished.get()) + " finished");
                if (stack.isEmpty()) {
                    break;
                }
                top().restart().resume();
                settle();
                report(top().get());
            } else {
                break;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        say("[host] no further activity was started; " + screens + " screen(s) shown, pictures in " + OUT);
    }

    /** As a device does, starts only what the intent resolves to in the manifest. */
    private void launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            say("[host] no activity in the manifest handles " + intent);
            return;
        }
        ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> old = stack.remove(stack.size() - 1);
                if (!old.get().isDestroyed()) {
                    old.pause().stop().destroy();
                }
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        if (below != null) {
            below.pause();
        }
        say("[host] starting " + component.getClassName() + " from " + intent);
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        if (below != null) {
            below.stop();
        }
        settle();
        report(controller.get());
    }

    /**
     * A device creates the manifest's content providers (here those merged from the libraries,
     * e.g. the one that starts ProcessLifecycleOwner) with the process; Robolectric leaves them
     * out, so the host creates them, after the Application.
     */
    private static void installProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            say("[host] content provider " + provider.name);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs what the app has posted to the main thread, also from its background work. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(Activity activity) throws IOException {
        screens++;
        say("");
        say("== screen " + screens + ": " + name(activity));
        List<View> roots = windows(activity);
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            say("  [" + (root == activity.getWindow().getDecorView() ? "window" : "dialog") + "]");
            for (String text : texts) {
                say("    " + text);
            }
            if (texts.isEmpty()) {
                say("    (no text)");
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File(OUT, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        draw(roots, png);
        say("  picture: " + png);
    }

    /** The windows on the screen, bottom first: the activity's own and then its dialogs'. */
    private static List<View> windows(Activity activity) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        shown.add(activity.getWindow().getDecorView());
        for (View view : views) {
            if (view != activity.getWindow().getDecorView() && view.isAttachedToWindow()
                    && view.getVisibility() == View.VISIBLE && owner(view.getContext()) == activity) {
                shown.add(view);
            }
        }
        return shown;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Texts of the shown views that lie on the screen (not, say, on a pager's other pages). */
    private static void texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.add(text instanceof EditText ? "[" + text.getText() + "]" : text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static void draw(List<View> roots, File png) throws IOException {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            int save = canvas.save();
            if (i > 0) {
                canvas.drawColor(0x99000000);
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String name(Activity activity) {
        return activity.getClass().getName();
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
