// Stand-in for the cube request library's ErrorListener (served nowhere).
package in.srain.cube.request;

public interface ErrorListener {
    void onError(IRequest<?> request, CubeError error);
}
