package com.xiaomi.gamecenter.sdk.ui.actlayout;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.LoginResult;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Signs the typed account in (POST /login) and hands the LoginResult, or null, to the handler.
 */
final class LoginAuthThread extends Thread {
    final ViewPayLoginDialog owner;
    private final String account;
    private final String password;

    LoginAuthThread(ViewPayLoginDialog owner) {
        this.owner = owner;
        // Read here, on the main thread, not from the thread.
        this.account = owner.loginView.getAccount();
        this.password = owner.loginView.getPassword();
    }

    @Override
    public void run() {
        LoginResult result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("account", account);
            body.put("password", password);
            JSONObject answer = post("/login", body);
            if (answer != null)
                result = new LoginResult(answer.getString("token"), answer.getString("session"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is sent on every path, even after an exception, so the handler always gets
        // an answer; null means failure.
        owner.loginHandler.sendMessage(owner.loginHandler.obtainMessage(30000, result));
    }

    /** Posts the body to the sign-in server's path; its answer when it accepted, else null. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        // The path is appended to the server URL, for example base URL + "/login".
        HttpPost post = new HttpPost(MiCommplatform.getInstance().getServerUrl() + path);
        StringEntity entity = new StringEntity(body.toString(), "UTF-8");
        entity.setContentType("application/json");
        post.setEntity(entity);
        HttpResponse response = HttpClientFactory.createClient().execute(post);
        // The body is read before the status check, so the entity is consumed on both outcomes.
        String text = EntityUtils.toString(response.getEntity(), "UTF-8");
        if (response.getStatusLine().getStatusCode() != 200)
            return null;
        // Text that is not JSON throws here to the caller.
        JSONObject answer = new JSONObject(text);
        // Both the HTTP status and the body's errcode must be 200. A missing errcode reads as 0,
        // which gives null.
        return answer.optInt("errcode") == 200 ? answer : null;
    }
}
