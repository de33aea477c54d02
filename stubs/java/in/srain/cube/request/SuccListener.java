// Stand-in for the cube request library's SuccListener (served nowhere).
package in.srain.cube.request;

public interface SuccListener<T> {
    void onSuccess(IRequest<?> request, T result);
}
