// Stand-in for the language library's no-argument function (PreferencesFileProvider).
package app.function;

public interface Producer {
    Object produce();
}
