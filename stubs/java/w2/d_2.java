// Stand-in for a transport-runtime type: the event serializer TransportContext holds.
package w2;

public interface d_2 {
}
