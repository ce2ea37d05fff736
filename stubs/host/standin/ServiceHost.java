// Stands in for Android's part in running started services (Robolectric only records startService):
// creates each started service once, delivers onStartCommand and destroys stopped services.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public final class ServiceHost {

    private static Application app;
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    /**
     * One counter is shared by all services and never reset, while Android numbers start ids per
     * service from 1, so a service's first start id here can be higher.
     */
    private static int startId;

    private ServiceHost() {
    }

    /** Runs every service start and stop recorded so far, until none is left. */
    public static void runStartedServices() {
        sameApp();
        ShadowApplication sa = shadowOf(app);
        Intent intent;
        while ((intent = sa.getNextStartedService()) != null) {
            String name = resolve(intent);
            ServiceController<? extends Service> c = running.get(name);
            if (c == null) {
                c = Robolectric.buildService(serviceClass(name), intent).create();
                running.put(name, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
            stopStopped(sa);
        }
        stopStopped(sa);
    }

    private static void stopStopped(ShadowApplication sa) {
        Intent stop;
        while ((stop = sa.getNextStoppedService()) != null) {
            // Destroyed even if a client is still bound, whereas Android keeps a stopped service
            // alive while a client is bound to it with BIND_AUTO_CREATE.
            ServiceController<? extends Service> c = running.remove(resolve(stop));
            if (c != null) {
                c.destroy();
            }
        }
        for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> c = it.next();
            if (shadowOf(c.get()).isStoppedBySelf()) {
                it.remove();
                c.destroy();
            }
        }
    }

    /** The running service of this class, or null. */
    public static <T extends Service> T get(Class<T> cls) {
        sameApp();
        ServiceController<? extends Service> c = running.get(cls.getName());
        return c == null ? null : cls.cast(c.get());
    }

    private static void sameApp() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            running.clear();
        }
    }

    private static String resolve(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn != null) {
            return cn.getClassName();
        }
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        if (ri == null) {
            throw new AssertionError("no service for " + intent);
        }
        return ri.serviceInfo.name;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
