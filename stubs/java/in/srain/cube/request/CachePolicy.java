// Stand-in for the cube request library's CachePolicy (that library is served nowhere): the one policy the app names.
package in.srain.cube.request;

public enum CachePolicy {
    NONE
}
