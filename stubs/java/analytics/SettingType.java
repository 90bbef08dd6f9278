// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

public enum SettingType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
