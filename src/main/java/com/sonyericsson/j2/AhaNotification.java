package com.sonyericsson.j2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Shows the aha notification on the status bar.
 */
public class AhaNotification
{
  /**
   * Identifier of the aha foreground notification.
   */
  private static final int AHA_SERVICE_ID = 1;

  /**
   * Flag set to true while aha notification is disabled.
   */
  private boolean isDisabled;

  /**
   * AhaNotification constructor.
   *
   * @param aha - the application object used by this instance.
   * @param ahaService - the background service object used by this instance.
   */
  public AhaNotification(final Aha aha, final AhaService ahaService)
  {

    // Starts enabled, so battery and connection changes repost the notification until disable() is
    // called.
    this.isDisabled = false;

    // The foreground notification uses the same ID that updateStatusText() posts under, so later
    // updates replace it instead of adding a second entry.
    ahaService.startForeground(AHA_SERVICE_ID,
        createAhaStartupNotification(aha, ahaService));

    // Add battery observer.
    aha.getAhaEngine().getAccessoryState()
        .addBatteryObserver(new AccessoryState.AccessoryBatteryObserver() {

          @Override
          public void onBatteryLevelChanged() {
            // Each battery change rebuilds the whole notification. Once disable() has run, this
            // does nothing.
            updateStatusText(aha, ahaService);
          }
    });
  }

  /**
   * Creates the default Aha notification.
   *
   * @param aha - the application object used by this instance.
   * @param context - the context used by this instance.
   * @param tickerText - the ticker text.
   * @param contentText - the notification content text.
   * @return a new instance of the default Aha notification.
   */
  @SuppressWarnings("deprecation")
  private Notification createAhaNotification(final Aha aha,
      final Context context, final String tickerText,
      final String contentText)
  {
    // Calculate the battery level.
    String accName = aha.getLwmConfig().getDeviceConfig().getMarketingName();
    final Intent i = aha.getMainPreferencesActivityIntent();
    AccessoryState accessoryState = aha.getAhaEngine().getAccessoryState();
    // Used below as the image level of the battery drawable, so its range has to suit that
    // drawable's levels.
    int batteryLevel = accessoryState.getBatteryLevel();
    // Setup the custom view for the notification.
    RemoteViews remoteView = new RemoteViews(context.getPackageName(),
        R.layout.notif_mode);
    remoteView.setImageViewResource(R.id.notification_icon, getResId(aha));
    remoteView.setTextViewText(R.id.notification_title, accName);
    remoteView.setTextViewText(R.id.notification_text, contentText);
    // This notification has no action, so the action divider and button stay hidden.
    remoteView.setViewVisibility(R.id.action_divider, View.GONE);
    remoteView.setViewVisibility(R.id.notification_action_button, View.GONE);
    // The battery icon follows the accessory state, while the icon and time follow the connection
    // controller. The two can disagree for a moment.
    if (accessoryState.isConnected()) {
      remoteView.setImageViewResource(R.id.battery_icon,
          R.drawable.battery_level_list_drawable);
      remoteView.setInt(R.id.battery_icon, "setImageLevel",
          batteryLevel);
    } else {
      // Clears the battery image so a stale level is not shown while the accessory is not
      // connected.
      remoteView.setImageViewBitmap(R.id.battery_icon, null);
    }
    // Tapping brings an existing preferences activity to the front instead of stacking a new copy.
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
    // Ongoing, so the user cannot swipe the notification away while the service runs.
    nb.setTicker(tickerText)
        .setContentIntent(
            PendingIntent.getActivity(context, 0, i, 0))
            .setOngoing(true).setContent(remoteView)
            .setSmallIcon(getResId(aha));
    Notification notification = null;
    // When connected, no time is shown. When disconnected, the time of the disconnect is shown.
    if (aha.getAhaEngine().getConnectionController().isConnected()) {
      // Remove the time set to the notification.
      notification = nb.build();
      // Looks up the platform's "time" view ID by name and hides it. getIdentifier() returns 0 if
      // the platform has no such ID.
      int timeViewId = Resources.getSystem().getIdentifier("time", "id",
          "android");
      notification.contentView.setViewVisibility(timeViewId, View.GONE);

    } else {
      // We are in the disconnected state so a time shall be displayed.
      // We need to set the when parameter to current time, this will result
      // in the time
      // value shows the time when we are disconnected.
      nb.setWhen(System.currentTimeMillis());

      notification = nb.build();
    }
    return notification;
  }

  /**
   * Returns the icon resource ID for the current connection state.
   *
   * @param aha - the application object used by this instance.
   * @return the icon resource ID.
   */
  private int getResId(final Aha aha) {
    if (aha.getAhaEngine().getConnectionController()
        .isConnected()) {
      return aha.getIconResourceId();
    }
    return aha.getDisconnectedIconResourceId();
  }

  /**
   * Creates the aha status notification for startup.
   *
   * @param aha - the application object used by this instance.
   * @param context - the context used by this instance.
   * @return a new instance of the default status notification.
   */
  private Notification createAhaStartupNotification(final Aha aha,
      final Context context)
  {
    AccessoryState accessoryState =
        aha.getAhaEngine().getAccessoryState();

    // The ticker format string takes the app name as its only argument. The connection ticker
    // below follows the same rule.
    String tickerText = String.format(
        context.getString(R.string.started_ticker_text),
        context.getString(R.string.app_name));
    return createAhaNotification(
        aha, context, tickerText, getStatusText(context, accessoryState));
  }

  /**
   * Creates the aha status notification for connection update.
   *
   * @param aha - the application object used by this instance.
   * @param context - the context used by this instance.
   * @return a new instance of the default status notification.
   */
  private Notification createAhaConnectionUpdateNotification(
      final Aha aha, final Context context)
  {
    AccessoryState accessoryState =
        aha.getAhaEngine().getAccessoryState();
    return createAhaNotification(
        aha, context, getConnectionTickerText(context, accessoryState),
        getStatusText(context, accessoryState));
  }

  /**
   * Gets the connection ticker text based on the connection state.
   *
   * @param context - the context used by this instance.
   * @param accessoryState - the accessory state.
   * @return the ticker text.
   */
  private String getConnectionTickerText(
      final Context context, final AccessoryState accessoryState)
  {
    return String.format(context.getString(
        accessoryState.isConnected() ? R.string.connected_ticker_text
                                     : R.string.disconnected_ticker_text),
        context.getString(R.string.app_name));
  }

  /**
   * Gets the status text based on the connection state.
   *
   * @param context - the context used by this instance.
   * @param accessoryState - the accessory state.
   * @return the status text.
   */
  private String getStatusText(final Context context,
      final AccessoryState accessoryState)
  {
    return context.getString(getConnectionStatusTextId(accessoryState));
  }

  /**
   * Gets the status text ID based on the connection state.
   *
   * @param accessoryState - the accessory state.
   * @return the status text ID.
   */
  private int getConnectionStatusTextId(final AccessoryState accessoryState)
  {
    return accessoryState.isConnected()
        ? R.string.connected_notification_content
            : R.string.disconnected_notification_content;
  }

  /**
   * Updates the status notification text.
   *
   * @param aha - the application object used by this instance.
   * @param context - the context used by this instance.
   */
  public void updateStatusText(final Aha aha, final Context context) {
    // After disable() nothing is posted, so a late battery or connection callback cannot bring
    // back a notification that stopForeground() removed.
    if (!isDisabled) {
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Reusing the foreground ID replaces the shown notification in place.
      notificationManager.notify(AHA_SERVICE_ID,
          createAhaConnectionUpdateNotification(aha, context));
    }
  }

  /**
   * Stops further updates of the notification.
   */
  public void disable()
  {
    // The observers stay registered. This flag is the only thing that stops them from reposting.
    isDisabled = true;
  }
}
