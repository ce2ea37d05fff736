// Stands in for the LWM app starting this host app on a phone with the accessory paired:
// run with mvn test -Dtest=RyanStart -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sonyericsson.j2.AhaActivity;
import com.sonyericsson.j2.lwm.LwmAhaRegistratorImpl;
import com.velnenor.smartconnect.headsetaha.HeadsetAha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RyanStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Lwm.install();
        // Robolectric has already run the application's onCreate before the test starts, so this
        // is a second run, whereas Android runs it once per process; this run is the one that sees
        // LWM installed.
        app.onCreate(); // stands for the app's process starting with LWM installed
        Accessory accessory = Accessory.pairAndListen("00:11:22:33:44:55");
        Intent intent = new Intent(app, AhaActivity.class).putExtra("Address", "00:11:22:33:44:55");
        Robolectric.buildActivity(AhaActivity.class, intent).setup();
        ServiceHost.runStartedServices();
        accessory.awaitFrame(0xe3);
        Accessory.waitFor(() -> ((HeadsetAha) app).getAhaEngine().getAccessoryState().isConnected());

        System.out.println("Frames exchanged with the accessory:");
        for (Accessory.Frame f : accessory.exchange()) {
            System.out.println("  " + f);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("Notification ticker: " + n.tickerText);
            if (n.contentView != null) {
                print(n.contentView.apply(app, new FrameLayout(app)));
            }
        }
        System.out.println("LWM's rows for this host app:");
        String hostAppId = printRows(LwmAhaRegistratorImpl.HOST_APP_URI, "packageName", app.getPackageName());
        printRows(LwmAhaRegistratorImpl.DEVICE_URI, "hostAppId", hostAppId);
    }

    /** Prints the rows of LWM's table whose column equals value; returns the last row's _id. */
    private static String printRows(Uri table, String column, String value) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null,
                column + " = ?", new String[] {value}, null);
        String id = null;
        try {
            while (c.moveToNext()) {
                System.out.print("  " + table.getLastPathSegment() + ": " + DatabaseUtils.dumpCurrentRowToString(c));
                id = c.getString(c.getColumnIndexOrThrow("_id"));
            }
        } finally {
            c.close();
        }
        return id;
    }

    private static void print(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            System.out.println("Notification text: " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
