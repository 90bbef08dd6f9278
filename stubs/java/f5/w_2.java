// Stand-in for the JSON library's serializer (shrunk name): turns an object into a JSON element.
package f5;

public interface w_2 {
    r_2 serialize(Object source, x3.f_2 context);
}
