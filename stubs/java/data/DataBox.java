// Stand-in for the library type data.DataBox: only used as a parameter type (AppHelpers.requireNullBox).
package data;

public class DataBox {
}
