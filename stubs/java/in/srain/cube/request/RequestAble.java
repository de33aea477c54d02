// Stand-in for the cube request library's RequestAble (served nowhere): marks what may own requests.
package in.srain.cube.request;

public interface RequestAble {
}
