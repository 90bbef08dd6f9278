// Stand-in for the JSON library's adapter context (shrunk name): the JSON instance adapters use.
package i5;

import f5.n_2;

public class x_2 {
    public final n_2 c;

    public x_2(n_2 gson) {
        this.c = gson;
    }
}
