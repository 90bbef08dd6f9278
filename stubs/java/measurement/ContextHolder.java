// Stand-in for the measurement context holder: ServiceAdapter's kind-1 constructor only stores it.
package measurement;

public class ContextHolder {
}
