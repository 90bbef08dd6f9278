// Stand-in for a crash-reporting library type: the settings store AnswersConfig holds.
package app.common;

public class SettingsStore {
}
