/* Stand-in for RxHttp (not served): entry point for form POST requests. */
package rxhttp.wrapper.param;

public class RxHttp {

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }
}
