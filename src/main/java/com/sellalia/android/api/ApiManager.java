/*
 * Sends account registration and unlock-code requests to the licence server and reports each
 * outcome to a listener. Both public methods build a URL-encoded form and start a RequestTask. The
 * task posts the form off the main thread and parses the body into the given response class. It
 * then turns either that reply or the exception into exactly one onSuccess or onFailed call. The
 * single instance keeps only the base URL.
 */
package com.sellalia.android.api;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.sellalia.android.R;
import com.sellalia.android.api.response.RegisterXmlResponse;
import com.sellalia.android.api.response.XmlResponse;
import com.sellalia.android.util.AppPreferences;

import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the app's account and licence server, whose address is the api_base_url setting. Each
 * request is a form POST answered with a "sellalia" XML reply; the listener is called on the main
 * thread.
 */
public class ApiManager {

    /**
     * Compared with the reply's request status without regard to case. Any other status, null
     * included, counts as a failure.
     */
    private static final String REQUEST_STATUS_SUCCESS = "success";
    /**
     * Applied to both connecting and reading, so a stalled request can wait up to 15 seconds for
     * each before it fails.
     */
    private static final int TIME_OUT_MILLIS = 15000;

    private static ApiManager sInstance;

    private final String mBaseUrl;

    public interface ApiListener {
        void onSuccess();

        void onFailed(String reason);
    }

    /**
     * The base URL is read from the first caller's context only; later contexts are ignored.
     */
    public static synchronized ApiManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApiManager(context.getApplicationContext().getString(R.string.api_base_url));
        }
        return sInstance;
    }

    private ApiManager(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void registerUser(Context context, String email, String firstName, String lastName,
                             ApiListener listener) {
        // The Uri builder percent-encodes each value, so a space or "&" in a name cannot break the
        // form. For example, the first name "Ann Lee" is sent as firstname=Ann%20Lee.
        String form = new Uri.Builder()
                .appendQueryParameter("email", email)
                .appendQueryParameter("firstname", firstName)
                .appendQueryParameter("lastname", lastName)
                .build().getEncodedQuery();
        // The path is appended with no separator, so api_base_url must end with one.
        new RequestTask(mBaseUrl + "register", form, RegisterXmlResponse.class, listener).execute();
    }

    public void unlockApp(Context context, String code, ApiListener listener) {
        // The email is not passed in by the caller; it is whatever AppPreferences holds at the
        // moment of the call.
        String form = new Uri.Builder()
                .appendQueryParameter("email", AppPreferences.getUserEmail())
                .appendQueryParameter("code", code)
                .build().getEncodedQuery();
        new RequestTask(mBaseUrl + "unlock", form, XmlResponse.class, listener).execute();
    }

    /**
     * Posts the form and reads the reply. The result is the reply, or the exception that stopped
     * the request or its parsing.
     */
    private static class RequestTask extends AsyncTask<Void, Void, Object> {
        private final String mUrl;
        private final String mForm;
        private final Class<? extends XmlResponse> mResponseClass;
        private final ApiListener mListener;

        RequestTask(String url, String form, Class<? extends XmlResponse> responseClass, ApiListener listener) {
            mUrl = url;
            mForm = form;
            mResponseClass = responseClass;
            mListener = listener;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mUrl).openConnection();
                connection.setConnectTimeout(TIME_OUT_MILLIS);
                connection.setReadTimeout(TIME_OUT_MILLIS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(mForm.getBytes("UTF-8"));
                out.close();

                // Replies with status 400 or above are read from the error stream. A server
                // refusal therefore still parses as XML, and its message reaches onFailed.
                InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
                        ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int read;
                while ((read = in.read(buf)) > 0) {
                    body.write(buf, 0, read);
                }
                in.close();
                // Non-strict parsing lets the reply carry elements that the response class does
                // not declare. Any read or parse failure lands in the catch below and becomes the
                // task's result.
                return new Persister().read(mResponseClass, body.toString("UTF-8"), false);
            } catch (Exception e) {
                return e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is either a parsed reply or the exception returned by doInBackground, so
            // the cast in the other branch holds.
            if (result instanceof XmlResponse) {
                XmlResponse response = (XmlResponse) result;
                if (REQUEST_STATUS_SUCCESS.equalsIgnoreCase(response.getRequestStatus())) {
                    mListener.onSuccess();
                } else {
                    mListener.onFailed(response.getMsg());
                }
            } else {
                // The listener receives the exception's message, which may be null.
                mListener.onFailed(((Exception) result).getMessage());
            }
        }
    }
}
