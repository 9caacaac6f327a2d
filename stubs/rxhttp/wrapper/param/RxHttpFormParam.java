/* Stand-in for RxHttp's RxHttpFormParam (not served): a form POST through OkHttp whose JSON reply Gson parses. */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;

public class RxHttpFormParam {

    private static final Gson GSON = new Gson();

    private final String url;
    private final List<String[]> fields = new ArrayList<>();

    RxHttpFormParam(String url) {
        this.url = url;
    }

    /** Adds a form field; a null value is sent as "". */
    public RxHttpFormParam add(String key, Object value) {
        fields.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return this;
    }

    /** Posts on subscription (on Schedulers.io()); emits the parsed body, or errors on a non-2xx reply. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            try {
                FormBody.Builder body = new FormBody.Builder();
                for (String[] f : fields) body.add(f[0], f[1]);
                Request request = new Request.Builder().url(resolve(url)).post(body.build()).build();
                Call call = RxHttpPlugins.getOkHttpClient().newCall(request);
                emitter.setCancellable(call::cancel);
                T result;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " from " + request.url());
                    }
                    ResponseBody responseBody = response.body();
                    result = GSON.fromJson(responseBody == null ? "" : responseBody.string(), type);
                }
                if (result == null) throw new IOException("empty reply from " + request.url());
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** An absolute url as it is; a relative one joined to RxHttpPlugins' default domain. */
    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        String domain = RxHttpPlugins.getDefaultDomain();
        if (domain == null) throw new IllegalArgumentException("relative url without a default domain: " + url);
        if (domain.endsWith("/") && url.startsWith("/")) return domain + url.substring(1);
        if (!domain.endsWith("/") && !url.startsWith("/")) return domain + "/" + url;
        return domain + url;
    }
}
