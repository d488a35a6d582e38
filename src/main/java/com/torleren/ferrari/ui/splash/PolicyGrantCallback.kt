/*
 * Receives the result of reporting the privacy-policy decision to MobSDK and only logs success or
 * failure under the view model's tag.
 */
package com.torleren.ferrari.ui.splash

import com.mob.OperationCallback
import com.torleren.ferrari.log.Logger

class PolicyGrantCallback : OperationCallback<Void?>() {
    override fun onComplete(v: Void?) {
        Logger.debug(SplashViewModel.TAG, "submitPolicyGrant success")
    }

    override fun onFailure(e: Throwable?) {
        Logger.error(SplashViewModel.TAG, "submitPolicyGrant fail:$e")
    }
}
