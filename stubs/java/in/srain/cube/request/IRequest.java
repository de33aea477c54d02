// Stand-in for the cube request library's IRequest (served nowhere): the request a listener is called for.
package in.srain.cube.request;

public interface IRequest<T> {
}
