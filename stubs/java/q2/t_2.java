// Stand-in for a transport-runtime type: TransportContext names its logger after this class.
package q2;

public class t_2 {
}
