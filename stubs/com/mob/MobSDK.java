// Stand-in for com.mob.MobSDK (MobSDK): records the user's privacy-policy choice.
package com.mob;

public class MobSDK {
    private MobSDK() {
    }

    /** Completes the callback at once (on the calling thread) with null. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
