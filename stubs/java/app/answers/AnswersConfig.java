// Stand-in for an analytics library type: the settings bean AnswersCore fills.
package app.answers;

import app.common.SettingsStore;
import app.kit.KitInfo;

public class AnswersConfig {
    public KitInfo kitInfo;
    public SettingsStore settingsStore;
    public String versionName;
    public String buildId;
}
