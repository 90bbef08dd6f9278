// Stand-in for a transport-runtime type: the scheduler TransportContext holds.
package x2;

public interface c_2 {
}
