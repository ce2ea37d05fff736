package com.sonyericsson.j2;

import com.sonyericsson.j2.content.Aea;

import java.util.List;
import java.util.Set;

/**
 * Defines the persistent AHA settings interface.
 */
public interface AhaSettings {

  /**
   * The observer interface for setting changes.
   */
  public interface AhaSettingsObserver {
    /**
     * Observer for changes to the TTS enabled/disabled state.
     */
    void onTtsEnabledChanged();

    /**
     * Observer for changes to the TTS language.
     */
    void onTtsLanguageChanged();

    /**
     * Observer for the Aea enabled/disabled state.
     * @param packageName the package name of the Aea
     */
    void onAeaEnabledDisabled(String packageName);

    /**
     * Observer for the Aea showed in new event flow state.
     * @param packageName the package name of the Aea
     */
    void onShowAeaInNewEventFlowChanged(String packageName);

    /**
     * Observer for changes to the hide name.
     */
    void onHideNameChanged();

    /**
     * Observer for changes to the the Wide Band Speech state.
     */
    void onWbsChanged();

    /**
     * Observer the for Widget enabled/disabled state.
     * @param packageName the package name of the widget
     */
    void onWidgetEnabledDisabled(String packageName);

    /**
     * Observer for call handling enabled/disabled state.
     */
    void onCallHandlingEnabledChanged();

    /**
     * Observer for vibration changes.
     */
    void onVibrationChanged();

    /**
     * Observer for ringtone changes.
     */
    void onRingtoneChanged();

    /**
     * Observer for call notification changes.
     */
    void onCallNotificationChanged();
  }

  /**
   * Adds the observer that is notified when settings are changed.
   * @param observer the settings observer
   */
  void addObserver(AhaSettingsObserver observer);

  /**
   * Removes an observer added with addObserver.
   * @param observer the settings observer
   */
  void removeObserver(AhaSettingsObserver observer);

  /**
   * Returns whether TTS is enabled.
   * @return true if TTS is enabled, otherwise false
   */
  boolean isTtsEnabled();

  /**
   * Returns whether Wide Band Speech is enabled.
   * @return true if Wide Band Speech is enabled, otherwise false
   */
  boolean isWbsEnabled();

  /**
   * Sets TTS enabled.
   * @param enabled true to enable TTS, otherwise false
   */
  void enableTts(boolean enabled);

  /**
   * Returns the TTS language.
   * @return the language
   */
  String getTtsLanguage();

  /**
   * Returns the TTS engine.
   * @return the TTS engine
   */
  String getTtsEngine();

  /**
   * Assigns a new TTS engine to the settings.
   * @param engine the new engine
   */
  void setTtsEngine(String engine);

  /**
   * Checks if an Aea is enabled.
   * @param packageName the package name of the Aea
   * @return true if enabled, otherwise false
   */
  boolean isAeaEnabled(String packageName);

  /**
   * Returns the list of disabled Aea packages (applications).
   * @return the list of disabled Aea packages
   */
  List<String> getDisabledAeaPackageNames();

  /**
   * Disables an Aea.
   * @param packageName the package name of the Aea to disable
   */
  void removeAea(String packageName);

  /**
   * Enables/disables an Aea.
   * @param packageName the packge name of the Aea to enable/disable
   * @param enabled - true to enable and false to disable
   */
  void enableAea(String packageName, boolean enabled);

  /**
   * Checks whether an Aea is showed in new event flow.
   * @param packageName the package name of the Aea
   * @return true if app is in the show list, false otherwise.
   */
  boolean isAeaShownInNewEventFlow(String packageName);

  /**
   * Resets the settings to default.
   */
  void reset();

  /**
   * Set the sort settings to app sort with an order.
   *
   * @param packageName - the packages name
   * @param position - the position of the app on the screen.
   */
  void setAppOrder(String packageName, int position);

  /**
   * Set the sort settings to app sort with an order.
   *
   * @param order - the order list.
   */
  void setAppOrder(List<Aea> order);

  /**
   * Removes a package name from the app order.
   *
   * @param packageName - the package name to remove.
   */
  void removeAppOrder(String packageName);

  /**
   * Gets the application sort settings.
   *
   * @return the application sort settings.
   */
  SortSettings getAppSortSettings();

  /**
   * Set the sort settings to widget sort with an order.
   *
   * @param packageName - the package name
   * @param position - the position of the app.
   */
  void setWidgetOrder(String packageName, int position);

  /**
   * Set the sort settings to widget sort with an order.
   *
   * @param order - the application order.
   */
  void setWidgetOrder(List<Aea> order);

  /**
   * Removes a package name from the widget order list.
   *
   * @param packageName - the package name to remove.
   */
  void removeWidgetOrder(String packageName);

  /**
   * Gets the widget sort settings.
   *
   * @return the widget sort settings.
   */
  SortSettings getWidgetSortSettings();

  /**
   * Removes all Aeas not matching the specified package names.
   *
   * @param packageNames the set of package names
   */
  void removeNonMatchingPackageNames(Set<String> packageNames);

  /**
   * Sets the last notified ID number.
   *
   * @param lastParsedNotificationId the last parsed ID
   */
  void setLastNotifiedEventId(int lastParsedNotificationId);

  /**
   * Returns the last notified ID number.
   *
   * @return the last parsed ID
   */
  int getLastNotifiedEventId();

  /**
   * Sets the last fetched ID number.
   *
   * @param lastFetchedEventId the last fetched ID
   */
  void setLastFetchedEventId(int lastFetchedEventId);

  /**
   * Returns the last fetched ID number.
   *
   * @return the last fetched ID
   */
  int getLastFetchedEventId();

  /**
   * Returns a list of package names which excluded from the event flow.
   * @return list of package names
   */
  List<String> getPackageNamesExcludedFromEventFlow();

  /**
   * Gets whether is call notification is enabled in settings.
   *
   * @return true if call notification is enabled otherwise false
   */
  boolean isCallNotificationEnabled();

  /**
   * Gets whether hide caller name is enabled in settings.
   *
   * @return true if hide caller name is enabled otherwise false
   */
  boolean isHideNameEnabled();

  /**
   * Gets whether widget enabled value is set or not.
   *
   * @param packageName - the package name to check.
   * @return true if enabled value is set otherwise false.
   */
  boolean isWidgetEnabledSet(String packageName);

  /**
   * Gets whether widget is enabled in settings.
   *
   * @param packageName - the package name to check.
   * @return true if widget is enabled otherwise false.
   */
  boolean isWidgetEnabled(String packageName);

  /**
   * Sets whether widget is enabled in settings.
   *
   * @param packageName - the package name to check.
   * @param enabled - the enabled value to set.
   */
  void enableWidget(String packageName, boolean enabled);

  /**
   * Gets whether notification is enable for application package.
   *
   * @param packageName - the package name to check.
   * @return true if notification is enabled otherwise false.
   */
  boolean isNotificationEnabled(String packageName);
}
