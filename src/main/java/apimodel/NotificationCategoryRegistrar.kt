/*
 * Adds eleven fixed notification categories to a NotificationConfig, each with one or two labelled
 * actions that all use the same drawable and the flag value 134217728. The two two-action
 * categories pair a first action that has a null intent with a second action that has emptyIntent.
 * Each of the other nine categories has a single action with a null intent.
 */
package apimodel

import android.content.Intent
import com.sailthru.mobile.sdk.NotificationCategory
import com.sailthru.mobile.sdk.NotificationConfig
import com.sailthru.mobile.sdk.R

internal class NotificationCategoryRegistrar {
    /**
     * A single Intent with no action or component, reused by both the "No" and "Decline" actions
     * rather than created per action.
     */
    private val emptyIntent = Intent()
    fun registerCategories(notificationConfig: NotificationConfig) {
        // The "Yes" action is given a null intent, and "No" is given the shared emptyIntent.
        notificationConfig.addCategory(NotificationCategory("st_cat_yes_no")
            .addAction(R.drawable.st_bg_notification, "Yes", null, 134217728)
            .addAction(R.drawable.st_bg_notification, "No", emptyIntent, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_accept_decline")
            .addAction(R.drawable.st_bg_notification, "Accept", null, 134217728)
            .addAction(R.drawable.st_bg_notification, "Decline", emptyIntent, 134217728))
        // From here on, each category has one action and passes a null intent.
        notificationConfig.addCategory(NotificationCategory("st_cat_learn_more")
            .addAction(R.drawable.st_bg_notification, "Learn More", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_next_step")
            .addAction(R.drawable.st_bg_notification, "Next Step", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_view")
            .addAction(R.drawable.st_bg_notification, "View", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_shop_now")
            .addAction(R.drawable.st_bg_notification, "Shop Now", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_add")
            .addAction(R.drawable.st_bg_notification, "Add", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_watch")
            .addAction(R.drawable.st_bg_notification, "Watch", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_subscribe")
            .addAction(R.drawable.st_bg_notification, "Subscribe", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_share")
            .addAction(R.drawable.st_bg_notification, "Share", null, 134217728))
        notificationConfig.addCategory(NotificationCategory("st_cat_continue")
            .addAction(R.drawable.st_bg_notification, "Continue", null, 134217728))
    }
}
