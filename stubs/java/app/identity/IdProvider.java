// Stand-in for an analytics library type: the id source SessionEventWriter holds.
package app.identity;

public interface IdProvider {
}
