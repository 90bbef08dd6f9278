// Stand-in for a transport-runtime type: the transport that TransportContext implements.
package app.factory;

public interface Transport {
}
