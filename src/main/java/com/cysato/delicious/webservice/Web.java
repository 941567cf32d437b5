/*
 * Builds request URLs from App.API_URL and runs them asynchronously with OkHttp, passing each
 * response to the caller's Callback. It also offers static helpers for one shared "please wait"
 * spinner dialog. Most endpoints pass the URL through MSTool.get_url_encoded and attach the apikey
 * header. The static state links the two parts: when the shared dialog is cancelled, it cancels
 * the request held in `call`.
 */
package com.cysato.delicious.webservice;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.api.BaseActivity;
import com.cysato.sharedcodes.MSTool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Web {

    /**
     * Only get_all_brands_using_HistoryDB assigns this, and a later call replaces it, so
     * cancelling a wait dialog aborts only the latest brands request.
     */
    public static Call call = null;

    /**
     * Set by every showWaitAlert variant and used by createAlertWait as the dialog's context, so
     * it must be set before a dialog is built.
     */
    public static BaseActivity baseActivity = null;

    public OkHttpClient client;


    public Web() {
        // Each Web instance gets its own client: 15 s to connect and write, 30 s to read, and no
        // automatic retry after a failed connection.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }


    /**
     * Null means no shared dialog is active. showWaitAlert creates one only in that state.
     */
    private static ProgressDialog alertWaitService = null;

    /**
     * A second call while a dialog is active only updates baseActivity. There is no count of
     * callers, so one disMissWaitAlert closes the dialog for all of them.
     */
    public static void showWaitAlert(BaseActivity baseAct) {
        baseActivity = baseAct;
        if (alertWaitService == null) {
            createAlertWait();
            alertWaitService.show();

        }
    }

    /**
     * Same as the other showWaitAlert, except the dialog's context is always the home activity.
     */
    public static void showWaitAlert() {
        baseActivity = App.instance.homeActivity;
        if (alertWaitService == null) {
            createAlertWait();
            alertWaitService.show();
        }
    }

    /**
     * Exceptions from dismiss are swallowed, and the finally block clears the field even then, so
     * the next showWaitAlert always builds a fresh dialog.
     */
    public static void disMissWaitAlert() {
        try {
            if (alertWaitService != null && alertWaitService.isShowing()) {
                alertWaitService.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {


        } finally {
            alertWaitService = null;
        }
    }

    private static void createAlertWait() {
        alertWaitService = new ProgressDialog(baseActivity);
        alertWaitService.setMessage(App.instance.getString(R.string.pleaes_wait));
        alertWaitService.setProgressDrawable(baseActivity.getWallpaper());
        alertWaitService.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        alertWaitService.setIndeterminate(true);
        // Being cancelable lets the user back out, and the cancel listener then aborts the stored
        // request.
        alertWaitService.setCancelable(true);
        alertWaitService
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    }
                });
    }

    /**
     * Builds a separate dialog that the caller owns and must dismiss itself, because
     * disMissWaitAlert only touches the shared one. Its cancel still aborts the shared `call`.
     */
    public static ProgressDialog showWaitAlert_with_referance() {
        baseActivity = App.instance.homeActivity;
        ProgressDialog progressDialog = new ProgressDialog(baseActivity);
        progressDialog.setMessage(App.instance.getString(R.string.pleaes_wait));
        progressDialog.setProgressDrawable(baseActivity.getWallpaper());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    }
                });
        progressDialog.show();
        return progressDialog;
    }


    /**
     * is_history_db picks db=history or db=current, and db_name goes in the "region" header. For
     * example, true with LANG "en" gives API_URL + "/brands?language=en&db=history".
     */
    public void get_all_brands_using_HistoryDB(boolean is_history_db, String db_name, Callback callback) {

        String URL = "";
        if (App.ISTEST) {
            URL = App.API_URL + "/brands?language=" + App.LANG + "&db=" + (is_history_db ? "history" : "current");
        } else {
            URL = App.API_URL + "/brands?language=" + App.LANG + "&db=" + (is_history_db ? "history" : "current");
        }
        URL = MSTool.get_url_encoded(URL);
        System.out.println();
        MSTool.i(this, "get_all_brands_using_HistoryDB URL :> \n" + URL);
        System.out.println();
        Request request = new Request.Builder()
                .url(URL)
                .addHeader("region", db_name)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();


        // Stored in the static `call` so cancelling the wait dialog can abort this request.
        call = client.newCall(request);
        call.enqueue(callback);
    }

    public void get_all_recipies_with_last_update(String lastUpdate, Callback callback) {
        String URL = "";
        if (App.ISTEST) {
            URL = App.API_URL + "/api/recipes?site=alldelicious";
        } else {
            URL = App.API_URL + "/api/recipes?site=alldelicious";
        }

        // lastUpdate is appended as-is after "&", so the caller passes a whole "key=value" pair.
        // Null sends the base URL only.
        if (lastUpdate != null)
            URL += "&" + lastUpdate;


        URL = MSTool.get_url_encoded(URL);
        System.out.println();
        MSTool.i(this, "URL > \n" + URL);
        System.out.println();
        Request request = new Request.Builder().url(URL)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);
    }


    /**
     * page is sent as starting_from. For example, page 40 gives
     * "/recipes/new?language=<LANG>&starting_from=40&site_id=<side_id>".
     */
    public void get_all_recipies_with_page(int page, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        if (App.ISTEST) {
            buffer.append(App.API_URL);
        } else {

            buffer.append(App.API_URL);
        }
        buffer.append("/recipes/new?");
        buffer.append("language=");
        buffer.append(App.LANG);
        buffer.append("&starting_from=");
        buffer.append(String.valueOf(page));
        buffer.append("&site_id=" + App.app_info.side_id);
        String URL = MSTool.get_url_encoded(buffer.toString());
        System.out.println();
        MSTool.i(this, "URL > \n" + URL);
        System.out.println();
        Request request = new Request.Builder().url(URL)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void get_results_with_search_url(String search_url, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        if (App.ISTEST) {
            buffer.append(App.API_URL);
        } else {

            buffer.append(App.API_URL);
        }
        buffer.append("/recipes/search?");
        buffer.append("language=");
        buffer.append(App.LANG);
        // The site id goes as the array-style key site_id[]. search_url is appended right after it
        // with no separator, so it must start with "&", for example "&q=soup".
        buffer.append("&site_id[]=" + App.app_info.side_id);
        buffer.append(search_url);
        String URL = MSTool.get_url_encoded(buffer.toString());
        System.out.println();
        MSTool.i(this, "URL > \n" + URL);
        System.out.println();
        Request request = new Request.Builder().url(URL)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);


    }

    public void get_diets(String lang, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        if (App.ISTEST) {
            buffer.append(App.API_URL);
        } else {

            buffer.append(App.API_URL);
        }
        buffer.append("/diets?");
        buffer.append("language=");
        buffer.append(App.LANG);
        buffer.append("&site_id=" + App.app_info.side_id);

        // The stored value is read per language through the key "diets_last_update_" + LANG. When
        // it is null, no last_update parameter is sent.
        String last_update = App.instance.get_user_val("diets_last_update_" + App.LANG);
        if (last_update != null) {
            buffer.append("&last_update=");
            buffer.append(last_update);
        }

        String URL = MSTool.get_url_encoded(buffer.toString());
        System.out.println();
        MSTool.i(this, "URL > \n" + URL);
        System.out.println();
        Request request = new Request.Builder().url(URL)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);

    }


    public void get_ingredients(String lang, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        if (App.ISTEST) {
            buffer.append(App.API_URL);
        } else {

            buffer.append(App.API_URL);
        }
        buffer.append("/ingredients?");
        buffer.append("language=");
        buffer.append(App.LANG);
        buffer.append("&site_id=" + App.app_info.side_id);

        // Same scheme as diets, with the key "ing_last_update_" + LANG.
        String last_update = App.instance.get_user_val("ing_last_update_" + App.LANG);
        if (last_update != null) {
            buffer.append("&last_update=");
            buffer.append(last_update);
        }

        String URL = MSTool.get_url_encoded(buffer.toString());
        System.out.println();
        MSTool.i(this, "URL > \n" + URL);
        System.out.println();
        Request request = new Request.Builder().url(URL)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);

    }


    public void get_request_with_params(String url,HashMap<String, String> params, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(url);
        String builder_url = MSTool.get_url_encoded(buffer.toString());

        if (params != null) {
            HttpUrl httpUrl = HttpUrl.parse(builder_url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry:params.entrySet()){
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder_url = urlBuilder.build().toString();
        }

        System.out.println();
        MSTool.i(this, "URL > \n" + builder_url);
        System.out.println();
        Request request = new Request.Builder().url(builder_url)
                .build();
        client.newCall(request).enqueue(callback);

    }

    public void post_request_with_params(String url,HashMap<String, String> params, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(url);
        String builder_url = MSTool.get_url_encoded(buffer.toString());
        // An empty form is the default, so the POST has a body even when params is null.
        RequestBody formBody = new FormBody.Builder().build();

        Gson gson =new Gson();
        // The whole map goes out as a single JSON string in the form field "postValues", which
        // add form-encodes. Without params the form is empty.
        String json_tr = gson.toJson(params);

        if (params != null) {

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("postValues", json_tr);
            formBody = builder.build();
        }

        System.out.println();
        MSTool.i(this, "URL > \n" + builder_url);
        System.out.println();
        // Like get_request_with_params, this adds no apikey header.
        Request request = new Request.Builder().url(builder_url).post(formBody)
                .build();
        client.newCall(request).enqueue(callback);

    }

    /**
     * Encodes the given URL and adds the apikey header, with no extra parameters.
     */
    public void get_request(String url, Callback callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(url);
        String builder_url = MSTool.get_url_encoded(buffer.toString());


        System.out.println();
        MSTool.i(this, "URL > \n" + builder_url);
        System.out.println();
        Request request = new Request.Builder().url(builder_url)
                .addHeader("apikey", App.API_KEY_FOR_SERVICE)
                .build();
        client.newCall(request).enqueue(callback);

    }


}
