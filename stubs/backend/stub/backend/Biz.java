// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// A business error: answered as HTTP 200 {"success":false,"message":message,"code":code,"result":null}.
package stub.backend;

public class Biz extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int code;

    public Biz(String message) { this(message, 500); }

    public Biz(String message, int code) {
        super(message);
        this.code = code;
    }
}
