package com.xiaomi.gamecenter.sdk.ui.actlayout;

import cn.com.evteria.basetool.io.HttpClientFactory;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.SessionCache;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor$ActionResult;

import java.lang.reflect.Field;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Checks the typed password for the cached session's account (POST /checkpass): right confirms
 * with ACTION_OK 0, wrong (or no answer) enables the button again and shows the forgot-password line.
 */
final class InputPassLoader extends Thread {
    final ViewPayInputPassProps owner;
    private final String password;

    InputPassLoader(ViewPayInputPassProps owner) {
        this.owner = owner;
        this.password = owner.passView.getPassword();
        owner.passView.setLoadingIndicator(true);
    }

    @Override
    public void run() {
        boolean passed = false;
        SessionCache cache = SessionCache.getCached();
        try {
            JSONObject body = new JSONObject();
            body.put("uid", cache.getUserId());
            body.put("session", getSession(cache));
            body.put("password", password);
            HttpPost post = new HttpPost(MiCommplatform.getInstance().getServerUrl() + "/checkpass");
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            HttpResponse response = HttpClientFactory.createClient().execute(post);
            String text = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() == 200)
                passed = new JSONObject(text).optInt("errcode") == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean ok = passed;
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                owner.passView.setLoadingIndicator(false);
                if (ok) {
                    owner.setActionResult(ActionTransfor$ActionResult.ACTION_OK, 0);
                    owner.finish(owner.getContext());
                } else {
                    owner.passView.setButtonEnabled(true);
                    owner.passView.setForgotPasswordVisible(true);
                }
            }
        });
    }

    // SessionCache keeps the session in a package-private field and has no getter for it.
    private static String getSession(SessionCache cache) throws Exception {
        Field field = SessionCache.class.getDeclaredField("session");
        field.setAccessible(true);
        return (String) field.get(cache);
    }
}
