/*
 * Picks the enter and exit animation resources passed to overridePendingTransition when a pay
 * activity opens or closes, as either a slide pair or a fade pair. Each pair starts from bundled
 * defaults and takes values from animationMap only when that map holds both keys for the pair. The
 * map is read on every call, so setting it changes later transitions.
 */
package sdk.optional.union

import android.app.Activity
import jaldalix.plugin.union.R

object PayAnimations {

    /**
     * Null means the bundled defaults are always used.
     */
    var animationMap: Map<String, Int>? = null

    private val slideAnimations: IntArray
        get() {
            // A new array is built on each read, so overwriting its slots never changes the
            // defaults for a later call.
            val animations = intArrayOf(R.anim.dy_pay_activity_add_in_animation, R.anim.dy_pay_activity_remove_out_animation)
            val animationMap = animationMap
            if (animationMap != null) {
                // Custom animations are used only when both keys are present
                if (!animationMap.containsKey("dy_pay_sdk_activity_add_in_animation_key") || !animationMap.containsKey("dy_pay_sdk_activity_remove_out_animation_key")) {
                    return animations
                }
                // Index 0 is the enter animation and index 1 the exit animation, the order
                // overridePendingTransition takes them in.
                animations[0] = animationMap["dy_pay_sdk_activity_add_in_animation_key"]!!.toInt()
                animations[1] = animationMap["dy_pay_sdk_activity_remove_out_animation_key"]!!.toInt()
            }
            return animations
        }

    private val fadeAnimations: IntArray
        get() {
            val animations = intArrayOf(R.anim.dy_pay_activity_fade_in_animation, R.anim.dy_pay_activity_fade_no_animation)
            val animationMap = animationMap
            if (animationMap != null) {
                // Custom animations are used only when both keys are present
                if (!animationMap.containsKey("dy_pay_sdk_activity_fade_in_animation_key") || !animationMap.containsKey("dy_pay_sdk_activity_fade_out_animation_key")) {
                    return animations
                }
                animations[0] = animationMap["dy_pay_sdk_activity_fade_in_animation_key"]!!.toInt()
                animations[1] = animationMap["dy_pay_sdk_activity_fade_out_animation_key"]!!.toInt()
            }
            return animations
        }

    fun applySlideAnimation(activity: Activity?) {
        activity?.run {
            val animations = slideAnimations
            overridePendingTransition(animations[0], animations[1])
        }
    }

    fun applyFadeAnimation(activity: Activity?) {
        activity?.run {
            val animations = fadeAnimations
            overridePendingTransition(animations[0], animations[1])
        }
    }
}
