// Stand-in for com.tencent.captchasdk.TCaptchaDialog (Tencent captcha SDK): a dialog whose check always passes.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** When shown, dismisses itself and answers the listener with {"ret": 0, "ticket": random, "randstr": random}. */
public class TCaptchaDialog extends Dialog {
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String json) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        dismiss();
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("ticket", UUID.randomUUID().toString().replace("-", ""));
            result.put("randstr", UUID.randomUUID().toString().substring(0, 8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onVerifyCallback(result);
    }
}
