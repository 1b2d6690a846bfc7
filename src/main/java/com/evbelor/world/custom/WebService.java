/*
 * Runs one HTTP GET per instance on a background thread and hands the body back through myCallback
 * on the thread that built the instance. A constructor shows either the caller's ProgressBar or a
 * ProgressLoaderViewController dialog. It then starts a worker Thread that reads the URL into
 * responseJson and sends message 1 to one of the two Handler fields. That handler hides the
 * loader, disconnects c, turns qMark placeholders back into "?" and calls onServiceResponse. The
 * path through ResponseHandler also tries to decrypt the body and offers a retry dialog on an
 * empty result; the path through ResponseHandlerFileDownload does neither.
 */
package com.evbelor.world.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.koushikdutta.async.future.Future;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Each instance runs one request. The static response and message fields are shared by every
 * instance, and each request clears them when it starts. Each request keeps its own responseJson,
 * which its handler reads when the message arrives.
 */
public class WebService {

    public static String message="";
    /**
     * The connection opened by the worker thread and disconnected by the handlers and the dialog
     * cancel listeners; it stays null until the worker assigns it, and every disconnect call here
     * swallows any exception.
     */
    private HttpURLConnection c;
    private Future<String> uploading;
    private myCallback mCallback;
    public boolean isAlertCancelable=false;
    /**
     * backup_con and backup_request are what the retry button in ResponseHandler reuses to build a
     * new WebService; backup_con also supplies the context for both dialogs.
     */
    private Context backup_con;
    private ProgressLoaderViewController customLoader;
    /**
     * Never reassigned in this class, so the encryption branch of the File constructor runs
     * whenever that constructor shows a dialog.
     */
    private boolean isEncryption=true;
    private boolean isLoaderInController=false;
    private ProgressBar pBarLoader;
    private File backup_uploadFile;
    private String backup_fileKey="";
    private String backup_request="";
    private ApiCrypter apiCrypter;
    private boolean isAuthentication=true;
    private String link = "";
    public static String response="";
    public String responseJson="";
    public static String qMark="!@qmark@!";
    private OkHttpClient httpClient = null;
    private String enc_string = "";

    /**
     * Evaluated once when the class is initialized, so a later change to Global.language_url does
     * not reach this string.
     */
    public static String base_url="https://company.example/"+Global.language_url+"wp-json/wp/v2/";

    /**
     * Called on the handler's thread with the final body; the download constructor passes an empty
     * string here when its request fails.
     */
    public interface myCallback {
        public void onServiceResponse(String result);
    }

    /*
     * WebService Loader in Controller Header
     */
    public WebService(Context con, String str, myCallback myCb, boolean lic, ProgressBar pb, File uploadFile,String fileKey,boolean isLoaderCancel) {
        backup_con = con;
        backup_request = str;
        mCallback = myCb;
        isLoaderInController = lic;
        pBarLoader = pb;
        backup_uploadFile = uploadFile;
        backup_fileKey=fileKey;
        isAlertCancelable=isLoaderCancel;

        // Clears the shared static response and message before this request starts; any exception
        // from the disconnect call is ignored.
        try {
            enc_string="";
            response="";
            message="";
            c.disconnect();
        } catch (Exception e) {
        }
        if (uploadFile == null) {
            // With no file, the request goes to a second WebService built by the link constructor,
            // which does the fetch and calls myCb; this instance keeps only the copied fields.
            new WebService(backup_con, backup_request, myCb, isLoaderInController, pBarLoader,isAlertCancelable);
        }else {
            if (isLoaderInController) {
                pBarLoader.setVisibility(View.VISIBLE);
            } else {

                // The request text is turned into UTF-8 bytes, Base64-encoded with Base64.DEFAULT
                // (which adds line breaks), encrypted by apiCrypter and converted to hex. str is
                // only reassigned after both steps succeed, so any failure leaves it as the plain
                // request text.
                if(isEncryption) {
                    apiCrypter=new ApiCrypter();
                    try {
                        String base64 = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
                        str=ApiCrypter.bytesToHex(apiCrypter.encrypt(base64));
                    } catch (Exception e) {
                    }
                }

                try {
                    customLoader = new ProgressLoaderViewController(backup_con, Global.dialog_theme);
                    customLoader.setCanceledOnTouchOutside(false);

                    customLoader.setCancelable(this.isAlertCancelable);
                    // Cancelling the dialog asks the OkHttp client's dispatcher to cancel all its
                    // calls; any exception is ignored.
                    customLoader.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            try {
                                httpClient.dispatcher().cancelAll();
                            }catch (Exception e){}
                        }
                    });
                    customLoader.show();
                }catch (Exception e){}
            }
            // Holds the hex-encrypted text, or the plain text if encryption failed or was skipped
            // because the ProgressBar was used.
            enc_string=str;
            Global.ShowLog("enc_string = " + enc_string);
            responseJson="";

        }
    }
    /*
     * WebService Loader in Controller
     */
    public WebService(Context con,String str,myCallback myCb, boolean lic, ProgressBar pb, boolean isLoaderCancel) {
        backup_con = con;
        backup_request = str;
        mCallback = myCb;
        isLoaderInController=lic;
        pBarLoader=pb;
        isAlertCancelable=isLoaderCancel;
        response="";
        message="";
        Global.ShowLog(base_url);
        try {
            c.disconnect();
        } catch (Exception e) {
        }
        // The request text is used directly as the URL to fetch.
        link = str;

        // ResponseHandler tests the same isLoaderInController flag to hide whichever loader is
        // shown here.
        if(isLoaderInController){

            pBarLoader.setVisibility(View.VISIBLE);
        }else {
            try {

                customLoader = new ProgressLoaderViewController(backup_con, Global.dialog_theme);
                customLoader.setCanceledOnTouchOutside(false);
                customLoader.setCancelable(this.isAlertCancelable);
                // Cancelling the dialog disconnects the worker's connection; if the worker has not
                // assigned c yet, the exception is ignored.
                customLoader.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            c.disconnect();
                        } catch (Exception e) {
                        }
                    }
                });
                customLoader.show();
            } catch (Exception e) {
            }
        }
        Global.ShowLog("link = "+link);
        responseJson="";
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    c = (HttpURLConnection) new URL(link).openConnection();
                    c.setUseCaches(false);
                    c.connect();
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines: "{" and "}" on two lines arrive as "{}".
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    responseJson=sb.toString();
                    Global.ShowLog("responseJson = "+responseJson);

                    // Reverses the request-side encoding: decrypt, URL-decode, then Base64-decode,
                    // each read as UTF-8. A failure at any step is ignored, and responseJson keeps
                    // the value from the last step that completed.
                    try {
                        responseJson=new String (apiCrypter.decrypt(responseJson),"UTF-8");
                        responseJson= URLDecoder.decode(responseJson,"UTF-8");
                        Global.ShowLog("res = "+responseJson);
                        byte[] data = Base64.decode(responseJson, Base64.DEFAULT);
                        responseJson = new String(data, "UTF-8");
                    }catch (Exception e){

                    }

                } catch (Exception ex) {
                    // Any connection or read failure leaves an empty string, which ResponseHandler
                    // answers with the retry dialog.
                    responseJson="";
                    Global.ShowLog("responseJson-eooro = "+ex.getMessage());
                }

                // The handlers act only on what == 1. The message carries no data, because the
                // handler is a field of this instance and reads responseJson directly.
                Message msg = new Message();
                msg.what = 1;
                ResponseHandler.sendMessage(msg);
            }
        };
        // Blocking network I/O runs on this thread; the result comes back through ResponseHandler
        // on the constructing thread.
        Thread t = new Thread(null, r, "thread");
        t.start();

    }


    /*
     * Call Web Service
     */
    public WebService(Context con, String link, myCallback myCb,boolean isLoaderCancelable) {

        backup_con = con;
        backup_request = this.link;
        mCallback = myCb;
        isAlertCancelable = isLoaderCancelable;
        response="";
        message="";
        this.link = link;
        Global.ShowLog("link = "+this.link);
        // This constructor always uses the dialog loader; it has no ProgressBar variant.
        try {
            customLoader = new ProgressLoaderViewController(backup_con, Global.dialog_theme);
            customLoader.setCanceledOnTouchOutside(false);
            customLoader.setCancelable(this.isAlertCancelable);
            customLoader.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        c.disconnect();
                    } catch (Exception e) {
                    }
                }
            });
            customLoader.show();
        }catch (Exception e){}
        responseJson="";
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {

                    c = (HttpURLConnection) new URL(WebService.this.link).openConnection();
                    c.setUseCaches(false);

                    c.connect();

                    c.getContentLength();

                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    responseJson=sb.toString();
                    // The substring test skips the JSON parse for bodies without that word. The
                    // alerts value is only logged, and parse failures are ignored.
                    if(responseJson.contains("alerts")) {
                        try {
                            JSONObject jsonO = new JSONObject(responseJson);
                            Global.ShowLog("alerts = "+jsonO.getString("alerts"));
                        }catch (Exception e){
                        }
                    }
                } catch (Exception ex) {
                    // On failure the empty string still reaches the callback, because
                    // ResponseHandlerFileDownload has no retry path.
                    responseJson="";
                }

                Message msg = new Message();
                msg.what = 1;
                ResponseHandlerFileDownload.sendMessage(msg);
            }
        };
        Thread t = new Thread(null, r, "thread");
        t.start();
    }





    /**
     * Built when the instance is created. Handler's no-argument constructor binds it to the Looper
     * of the constructing thread, which must have one, and handleMessage runs there.
     */
    public Handler ResponseHandlerFileDownload = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    customLoader.dismiss();
                } catch (Exception e) {
                }

                try {
                    Global.ShowLog("responseJson = "+responseJson);
                    try {
                        c.disconnect();
                    } catch (Exception e) {
                    }
                    if (responseJson.contains(qMark)) {
                        responseJson=responseJson.replaceAll(qMark,"?");
                    }
                    try {
                        // The parse only logs each key of the "data" object; a body that is not
                        // JSON or has no "data" object still goes to the callback unchanged.
                        JSONObject obj = new JSONObject(responseJson);
                        JSONObject dataObj = obj.getJSONObject("data");
                        Iterator<String> iterator = dataObj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = dataObj.optString(key);
                            Global.ShowLog("key" + ": " + key +  ", Value: " + value);
                        }
                    } catch (Exception e) {
                    }
                    mCallback.onServiceResponse(responseJson);


                } catch (Exception e) {
                }
                super.handleMessage(msg);
            }
        }
    };


    /*
     * Declare Response Handler
     */
    public Handler ResponseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                try {
                    // Hides whichever loader the constructor showed; View.INVISIBLE keeps the
                    // bar's layout space.
                    if (isLoaderInController) {
                        pBarLoader.setVisibility(View.INVISIBLE);
                    } else {
                        try {
                            customLoader.dismiss();
                            customLoader.hide();
                        } catch (Exception e) {
                        }
                    }

                    try {
                        c.disconnect();
                    } catch (Exception e) {
                    }
                    Global.ShowLog("responseJson = (" + responseJson + ")");
                    // An empty body, which the worker sets on failure, shows a dialog that cannot
                    // be cancelled. Its retry button builds a fresh WebService with the same link,
                    // callback and loader settings, and that instance has its own handlers. Its
                    // cancel button drops the request without calling the callback.
                    if (responseJson.equalsIgnoreCase("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(backup_con,Global.dialog_theme);
                        builder.setCancelable(false);
                        builder.setMessage(Global.keyValue(backup_con,"alert_some_error_occur"));
                        builder.setPositiveButton(Global.keyValue(backup_con, "retry"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                new WebService(backup_con, backup_request, mCallback, isLoaderInController, pBarLoader, isAlertCancelable);
                            }
                        });
                        builder.setNegativeButton(Global.keyValue(backup_con, "cancel"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        if (responseJson.contains(qMark)) {
                            responseJson=responseJson.replaceAll(qMark,"?");
                        }
                        try {
                            // As in the download handler, this parse only logs the "data" keys; a
                            // failed parse still lets the callback run.
                            JSONObject obj = new JSONObject(responseJson);
                            JSONObject dataObj = obj.getJSONObject("data");

                            Iterator<String> iterator = dataObj.keys();

                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = dataObj.optString(key);
                                Global.ShowLog("key" + ": " + key +  ", Value: " + value);
                            }
                        } catch (Exception e) {
                        }
                        mCallback.onServiceResponse(responseJson);
                    }
                } catch (Exception e) {
                }

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Cancels the future held in uploading, then clears the field.
     */
    void CancelUpload() {
        uploading.cancel();
        uploading = null;
    }

    /**
     * OkHttp interceptor for HTTP Basic authentication. Credentials.basic builds the "Basic ..."
     * header value once, and intercept copies each request with that Authorization header,
     * replacing any existing one, before passing it down the chain.
     */
    private class BasicAuthInterceptor implements Interceptor {

        private String credentials;

        public BasicAuthInterceptor(String user, String password) {
            credentials = Credentials.basic(user, password);
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request authenticatedRequest = request.newBuilder()
                    .header("Authorization", credentials).build();
            return chain.proceed(authenticatedRequest);
        }

    }
}
