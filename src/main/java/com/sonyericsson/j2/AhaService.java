package com.sonyericsson.j2;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.sonyericsson.j2.connection.BluetoothAdapterStateReceiver;
import com.sonyericsson.j2.connection.ConnectionController;

/**
 * Keeps AHA alive as long as the service is alive.
 */
public class AhaService extends Service {

  /**
  * Binder used to reference the LocalService object.
  */
  private final IBinder mBinder = new LocalBinder();

  /**
   * AHA builder and updater of the notification.
   */
  private AhaNotification ahaNotification;

  /**
   * Logs the start request.
   *
   * @param intent - the intent.
   * @param startId - the start ID.
   */
  void handleStart(final Intent intent, final int startId) {
    Log.i("LocalService", "Received start id " + startId + ": " + intent);
  }

  @Override
  public IBinder onBind(final Intent intent) {
    // Every bind gets the same local binder. It gives clients a direct reference, so it works only
    // within this process.
    return mBinder;
  }

  /**
   * Adapter handling when to start and stop aha.
   */
  private BluetoothAdapterStateReceiver btAdapterStateReceiver;

  /**
   * Called by the system when the service is first created.
   */
  @Override
  public void onCreate() {
    AhaLog.d("AhaService creating.");
    // The application object must be an Aha, or this cast throws.
    final Aha aha = (Aha) getApplication();

    // Notification
    ahaNotification = new AhaNotification(aha, this);

    // Connection controller
    connController = aha.getAhaEngine().getConnectionController();
    // Connection changes only refresh the notification text. onDestroy() disables the
    // notification and removes this observer, so these callbacks stop reposting it.
    connectionObserver = new ConnectionController.AhaConnectionObserver() {
      @Override
      public void onDisconnected() {
        ahaNotification.updateStatusText((Aha) getApplicationContext(), AhaService.this);
      }

      @Override
      public void onConnected() {
        ahaNotification.updateStatusText((Aha) getApplicationContext(), AhaService.this);
      }
    };
    connController.addConnectionObserver(connectionObserver);

    // Bluetooth
    btAdapterStateReceiver = new BluetoothAdapterStateReceiver(this);

    AhaLog.d("AhaService created.");
  }

  /**
   * The controller that manages the connection.
   */
  private ConnectionController connController;

  /**
   * Refreshes the notification on connection changes; removed in onDestroy.
   */
  private ConnectionController.AhaConnectionObserver connectionObserver;

  @Override
  public void onDestroy() {
    btAdapterStateReceiver.unregister();
    // Disabled before the connection is closed, so an onDisconnected() raised while closing does
    // not repost the notification about to be removed.
    ahaNotification.disable();

    if (connController != null) {
      connController.removeConnectionObserver(connectionObserver);
      connController.disableOutgoingConnections();
      connController.stopAcceptingConnections();
      connController.closeConnection();
    }
    AhaEngine ahaEngine = ((Aha) getApplicationContext()).getAhaEngine();
    ahaEngine.setLwmAccessoryConnectionStatus(false);
    ahaEngine.getFotaController().reset();
    AhaLog.d("AhaService stopped.");
    // Stop aha running in the foreground.
    stopForeground(true);
  }

  /**
   * Handles the event raised when the service is started.
   *
   * @param intent intent for the started service
   * @param flags start flags
   * @param startId unique start ID
   *
   * @return defaults to START_STICKY
   */
  @Override
  public int onStartCommand(final Intent intent, final int flags,
      final int startId)
  {
    AhaLog.d("AhaService started.");
    // Each start turns connections back on, even when a connect is already in progress.
    if (connController != null) {
      connController.enableOutgoingConnections();
      connController.startAcceptingConnections();

      // Start connecting if not already connected or connecting.
      if (!connController.isConnected() && !connController.isConnecting())
      {
        // A sticky restart delivers a null intent. Like an intent without an address, it falls
        // back to the first paired accessory.
        if (intent != null) {
          final String address = intent.getStringExtra("Address");

          if (address != null) {
            // The handler is created on the thread calling onStartCommand(). The connect to the
            // given address runs there 500 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                connController.connect(address);
              }
            }, 500);
          } else {
            AhaLog.d("Missing BT-address in the LAUNCH intent. " +
                     "Connecting to the first device in the pairing list.");
            connController.connectToFirstPairedAccessory();
          }
        } else {
          AhaLog.d("Missing LAUNCH intent object. " +
              "Connecting to the first device in the pairing list.");
          connController.connectToFirstPairedAccessory();
        }
      } else {
        AhaLog.d("AhaService is already connected or connecting, skipped connecting.");
      }
    }
    // Sticky: if the system kills the service, it recreates it and calls this with a null intent.
    return START_STICKY;
  }

  /**
  * Class used for the client Binder. Because we know this service always runs
  * in the same process as its clients, we don't need to deal with IPC.
  */
  public class LocalBinder extends Binder {
    /**
     * Gets a reference to this AhaService instance.
     *
     * @return the instance.
     */
    public AhaService getService() {
      // Return this instance of LocalService so clients can call public methods.
      return AhaService.this;
    }
  }

}
