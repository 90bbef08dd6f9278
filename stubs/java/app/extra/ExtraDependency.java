// Stand-in for a dependency-injection type: a provided value ServiceFactory resolves.
package app.extra;

public interface ExtraDependency {
}
