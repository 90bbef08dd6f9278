// Stand-in for the library's config entry: ConfigCallback's kind-9 constructor only stores it.
package config;

public class ConfigEntry {
}
