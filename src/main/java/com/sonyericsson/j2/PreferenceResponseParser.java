package com.sonyericsson.j2;

import com.sonyericsson.j2.commands.ConnectionModePreferenceCommand;
import com.sonyericsson.j2.commands.PreferenceCommand;
import com.sonyericsson.j2.commands.SimplePreferenceCommand;

/**
 * Parses preference response commands.
 *
 */
public class PreferenceResponseParser {
  /**
   * Parses the input and returns a typed command.
   *
   * @param input the unparsed data
   * @return a typed command
   */
  public PreferenceCommand parse(final byte[] input) {
    PreferenceCommand command = null;
    // The byte at index 3 picks the type, so the input needs at least 4 bytes. Types 9 and 10
    // share one class.
    switch (input[3]) {
      case PreferenceCommand.PREFERENCE_CONNECTION_MODE:
        command = new ConnectionModePreferenceCommand(input);
        break;
      case PreferenceCommand.PREFERENCE_RINGTONE: // fall through
      case PreferenceCommand.PREFERENCE_RINGTONE_WO_ALERT:
        command = new SimplePreferenceCommand(input);
        break;
      default:
    }
    // Returns null for any type not listed.
    return command;
  }
}
