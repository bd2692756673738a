/*
 * Stand-in for RxHttp's generated RxHttpFormParam (RxHttp is not served by the registry): posts the
 * form with OkHttp on an io thread, turns the JSON answer into the asked class with Gson and delivers
 * it on the Android main thread. A non-2xx answer is an error.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttpFormParam extends RxHttp {
    private static final OkHttpClient client = new OkHttpClient();

    RxHttpFormParam(String url) {
        super(url);
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(resolvedUrl()).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
