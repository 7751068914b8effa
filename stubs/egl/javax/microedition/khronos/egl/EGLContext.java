// Stand-in for the device's EGL (javax.microedition.khronos.egl.EGLContext), which the host lacks:
// Robolectric leaves javax.* to the JVM, and the framework's class binds native EGL code that no
// library here has. There is no GPU here, so getEGL() says so with an exception, which the key
// icon cropper (com.canhub.cropper.BitmapUtils) catches to use its safe largest texture size.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    public static EGL getEGL() {
        throw new UnsupportedOperationException("no EGL in this host");
    }

    public abstract GL getGL();
}
