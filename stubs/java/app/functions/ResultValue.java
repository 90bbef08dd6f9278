// Stand-in for the language library's result value type: only a cast target in PairFunction.
package app.functions;

public class ResultValue {
}
