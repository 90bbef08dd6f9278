// Stand-in for the JSON library's adapter factory: remembers which adapter kind it stands for
// (3 SQL date, 4 SQL time, 5 SQL timestamp).
package factories;

public class AdapterFactory {
    public final int kind;

    public AdapterFactory(int kind) {
        this.kind = kind;
    }
}
