// Stand-in for the JSON library's object constructor, implemented by ServiceAdapter (construct).
package objects;

public interface SettingsListener {
    Object construct();
}
