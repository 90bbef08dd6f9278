// Stand-in for a transport-runtime type: the backend factory TransportContext holds.
package v2;

public interface m_2 {
}
