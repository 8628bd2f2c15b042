/*
 * doInBackground sends a GET to the account URL off the main thread, with the token as the
 * Authorization header, records the HTTP status and parses the body as JSON. onPostExecute then
 * runs on the main thread and reads the level id only when the status is 200 and ApiResultStatus
 * is 0. It then calls the listener with that id or an empty string.
 */
package com.torlaza.mcandroid.other;

import android.os.AsyncTask;
import android.util.Log;

import com.torlaza.mcandroid.ConfigFIle;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the account with the token given to execute. The listener gets the subscription level id
 * as text, or "" on any failure, and the whole response object (null if there was none).
 */
public class GetSubscriptionIdAsyncTask extends AsyncTask<String, Void, JSONObject> {

    public interface TaskListener {
        void onFinished(String result, JSONObject resultObject);
    }

    private TaskListener listener;
    /**
     * -1 means no response arrived; doInBackground writes it and onPostExecute reads it, and
     * AsyncTask makes that write visible on the main thread.
     */
    private int statusCode = -1;

    public GetSubscriptionIdAsyncTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpClient client = new DefaultHttpClient();
        // The http.agent property gives the platform's default user agent instead of the library's
        // own.
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
        HttpGet get = new HttpGet(ConfigFIle.accountUrl);
        // execute must get the token as its first argument; it is read outside the try.
        get.setHeader("Authorization", params[0]);
        try {
            HttpResponse response = client.execute(get);
            statusCode = response.getStatusLine().getStatusCode();
            // A body that is not JSON makes JSONObject throw, so the listener gets null. A JSON
            // error body still reaches it, with its status kept.
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            Log.e("subscription", String.valueOf(e.getMessage()));
            // Any failure, from the connection to the parsing, ends here with null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject resultObject) {
        String result = "";
        // Example: status 200 with {ApiResultStatus:0, Result:{SubscriptionLevelId:3}} gives "3";
        // status 401 with a JSON body gives "" but still passes the object.
        if (statusCode == 200 && resultObject != null) {
            try {
                if (resultObject.getInt("ApiResultStatus") == 0) {
                    result = String.valueOf(resultObject.getJSONObject("Result").getInt("SubscriptionLevelId"));
                }
            } catch (JSONException e) {
                // A missing key or a value that is not an integer leaves result empty.
                Log.e("subscription", e.getMessage());
            }
        }
        listener.onFinished(result, resultObject);
    }
}
