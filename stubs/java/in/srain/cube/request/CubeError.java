// Stand-in for the cube request library's CubeError (served nowhere): a refusal's code and message, both text.
package in.srain.cube.request;

public class CubeError {
    public String errcode;
    public String errmsg;

    public CubeError(String errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
