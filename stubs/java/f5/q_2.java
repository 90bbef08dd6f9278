// Stand-in for the JSON library's deserializer (shrunk name): builds an object from a JSON
// element.
package f5;

public interface q_2 {
    Object read(r_2 json, x3.f_2 context);
}
