// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// One endpoint: takes the call, returns what goes into the envelope's "result" (or throws Biz).
package stub.backend;

@FunctionalInterface
public interface Handler {
    Object handle(Call c) throws Exception;
}
