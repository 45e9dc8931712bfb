/*
 * Keeps event-name strings as compile-time constants in a companion object, grouped by screen or
 * feature, so callers write AppEvents.NAME instead of repeating literals. The class has no
 * instance members, so an instance carries nothing. Kotlin inlines const vals into callers at
 * compile time, so an edited value reaches only code recompiled against it.
 */
package com.ralvidor.ampmscratchpower.android.app

/**
 * Silences the inspection that would flag these public constants; making them private would hide
 * them from every caller outside AppEvents.
 */
@Suppress("MemberVisibilityCanBePrivate")
class AppEvents {
    // lifecycle
    companion object {
        /**
         * Callers pass along the string, not the constant name, so renaming a constant leaves the
         * event identifier as it was, while editing a value changes the identifier itself.
         */
        const val FIRST_OPEN = "first_open"

        // roots
        const val SCREEN_SCAN = "screen_scan"
        const val SCREEN_REWARDS = "screen_rewards"
        const val SCREEN_HOME = "screen_home"
        const val SCREEN_STORES = "screen_stores"
        const val SCREEN_DEALS = "screen_deals"
        /**
         * Unlike the five screen_ values above, this one has no screen_ prefix, so matching on
         * that prefix would miss it.
         */
        const val MORE = "more"

        // scan tab
        const val GOOGLE_PAY_SCAN_BARCODE ="scan_barcode_google_pay_click"
        /**
         * Both Google Pay values start with scan_barcode_google_pay_, while the constant names put
         * GOOGLE_PAY first.
         */
        const val GOOGLE_PAY_SAVE_BARCODE = "scan_barcode_google_pay_save"

        // registration
        const val REG_API_ERROR = "reg_api_error"
        /**
         * Registration errors are separate strings per stage: API, validation and phone
         * verification here, and the additional-info step further down.
         */
        const val REG_VALIDATION_ERROR = "reg_validation_error"
        const val REG_VERIFY_PHONE_ERROR = "reg_verify_phone_error"
        /**
         * Phone and email completion use a reg_completed_ prefix, but verify-phone and
         * additional-info put _completed at the end, so no single prefix selects every completion.
         */
        const val REG_PHONE_COMPLETE = "reg_completed_phone"
        const val REG_VERIFY_PHONE_COMPLETED = "reg_verify_phone_completed"
        const val REG_ADDITIONAL_INFO_COMPLETED = "reg_additional_info_completed"
        const val REG_ADDITIONAL_INFO = "reg_additional_info"
        const val REG_ADDITIONAL_INFO_ERROR = "reg_additional_info_error"
        /**
         * The plain reg_ yes/no pair and the reg_additional_ pair below are four distinct strings,
         * so the two pairs never share a value.
         */
        const val REG_21_OFFERS_YES = "reg_21_offers_yes"
        const val REG_21_OFFERS_NO = "reg_21_offers_no"
        const val REG_ADDITIONAL_21_OFFERS_YES = "reg_additional_21_offers_yes"
        const val REG_ADDITIONAL_21_OFFERS_NO = "reg_additional_21_offers_no"
        const val REG_EMAIL_COMPLETE = "reg_completed_email"
        const val REG_FACEBOOK = "reg_sign_in_facebook"
        const val REG_GOOGLE = "reg_sign_in_google"
        /**
         * These two end in _seen and mark screens being shown, unlike the action-named constants
         * around them.
         */
        const val REG_INITIAL_SIGN_UP_SCREEN = "reg_initial_sign_up_screen_seen"
        const val REG_HOME_SCREEN_SEEN = "reg_home_screen_seen"
        const val REG_CREATE_ACCOUNT = "reg_create_account"
        const val REG_LOG_IN = "reg_log_in"

        //account
        const val ACCOUNT_EDIT_PROFILE = "account_edit_profile"
        const val ACCOUNT_CHANGE_PASSWORD = "account_change_password"
        const val ACCOUNT_PREFERENCES = "account_preferences"

        // alt ID events
        const val ALT_ID_ERROR_OTP_VERIFICATION = "alt_Id_error_otp_verification"
        const val ALT_ID_SUCCESS_OTP_VERIFICATION = "alt_id_success_otp_verification"
        const val ALT_ID_ADD_YOUR_ID = "alt_id_add_your_id"
        const val ALT_ID_SAVE_CHANGES = "alt_id_save_changes"
        const val ALT_ID_CHANGE_IT = "alt_id_change_it"
        const val ALT_ID_CHANGE_PHONE_NUMBER = "alt_id_change_phone_number"
        const val ALT_ID_RESEND_OTP = "alt_id_resend_otp"
        const val ALT_ID_CONFIRM_OTP = "alt_id_confirm_otp"
        /**
         * The three values ending in _screen mark screens being shown, as opposed to the action
         * values above them.
         */
        const val ALT_ID_VERIFY_NUMBER_SCREEN = "alt_id_verify_number_screen"
        const val ALT_ID_VERIFY_NUMBER_SUCCESS_SCREEN = "alt_id_verify_number_success_screen"
        const val ALT_ID_MOBILE_CONFIRM_SUCCESS_SCREEN = "alt_id_mobile_confirm_success_screen"
        /**
         * The value is alt_id_get_started, without the email part that the constant name has.
         */
        const val ALT_ID_EMAIL_GET_STARTED = "alt_id_get_started"
        const val ALT_ID_EMAIL_CANCEL = "alt_id_email_cancel"
        /**
         * Email and mobile each get their own new-way-to-redeem string.
         */
        const val ALT_ID_NEW_WAY_TO_REDEEM_EMAIL = "alt_id_new_way_to_redeem_email"
        const val ALT_ID_NEW_WAY_TO_REDEEM_MOBILE = "alt_id_new_way_to_redeem_mobile"
        const val ALT_ID_SUCCESS_CONFIRMED = "alt_id_success_confirmed"
        const val ALT_ID_CONFIRMATION = "alt_id_confirmation"

        // edit profile
        const val EDIT_PROFILE_TOOL_TIP_CLICK = "edit_profile_tool_tip_click"

        // more tab
        const val MORE_HOW_TO_PLAY = "more_how_to_play"
        const val MORE_FAQ = "more_faq"
        const val MORE_OFFICIAL_RULES = "more_official_rules"
        const val MORE_CONTACT_US = "more_contact_us"
        const val MORE_ACCOUNT = "more_account"
        const val MORE_PRIVACY = "more_privacy"
        /**
         * Although it sits in this group, this value has no more_ prefix.
         */
        const val SIGN_OUT = "sign_out"

        // notifications
        const val CHECK_IN = "check_in"
        /**
         * Both notification values are bare words with no group prefix.
         */
        const val ONELINK = "onelink"

        // preferences
        const val PREF_NOTIFICATIONS = "pref_notifications"
        /**
         * Each toggle has separate _on and _off strings rather than one event with a flag. The
         * game group repeats win-lose animation and sound under game_ prefixes, so the two sets
         * never collide.
         */
        const val PREF_CARWASH_CLUB_NOTIFICATIONS_ON = "pref_carwash_club_notifications_on"
        const val PREF_CARWASH_CLUB_NOTIFICATIONS_OFF = "pref_carwash_club_notifications_off"
        const val PREF_APP_ANIMATION_ON = "pref_app_animation_on"
        const val PREF_APP_ANIMATION_OFF = "pref_app_animation_off"
        const val PREF_WIN_LOSE_ANIMATION_ON = "pref_win_lose_animation_on"
        const val PREF_WIN_LOSE_ANIMATION_OFF = "pref_win_lose_animation_off"
        const val PREF_SOUND_ON = "pref_sound_on"
        const val PREF_SOUND_OFF = "pref_sound_off"

        //in-app messages

        const val IN_APP_MESSAGE_NEW_FEATURE_POPUP_DISPLAYED = "new_feature_popup"
        /**
         * These values drop the IN_APP_MESSAGE part of the constant names. The _DISPLAYED
         * constants end in _popup and the CTA ones in _cta_button_clicked.
         */
        const val IN_APP_MESSAGE_NEW_APP_VERSION_POPUP_DISPLAYED = "new_app_version_popup"
        const val IN_APP_MESSAGE_NEW_APP_VERSION_CTA_BUTTON_CLICKED = "new_app_version_cta_button_clicked"
        const val IN_APP_MESSAGE_ALL_WINNERS_POPUP_DISPLAYED = "all_winners_popup"
        const val IN_APP_MESSAGE_PRIZE_WINNER_POPUP_DISPLAYED = "prize_winner_popup"
        const val IN_APP_MESSAGE_PRIZE_WINNER_CTA_BUTTON_CLICKED = "prize_winner_cta_button_clicked"

        //game
        const val GAME_PLAY_CLICK = "game_play_click"
        /**
         * Play, loss and win each come in single and multiple forms: play_click and
         * play_all_click, lost_single and lost_multiple, prize_won_single and prize_won_multiple.
         */
        const val GAME_PLAY_ALL_CLICK = "game_play_all_click"
        const val GAME_LOST_SINGLE = "game_lost_single"
        const val GAME_LOST_MULTIPLE = "game_lost_multiple"
        const val GAME_PRIZE_WON_SINGLE = "game_prize_won_single"
        const val GAME_PRIZE_WON_MULTIPLE = "game_prize_won_multiple"
        const val GAME_ANIMATION_SEEN = "game_animation_seen"
        const val GAME_LOSE_SCREEN_SEEN = "game_lose_screen_seen"
        /**
         * The value here is game_win_screen_hidden, so searching for animation_hidden will not
         * find it.
         */
        const val GAME_ANIMATION_HIDDEN = "game_win_screen_hidden"
        const val GAME_WIN_LOSE_ANIMATION_ON = "game_win_lose_animation_on"
        const val GAME_WIN_LOSE_ANIMATION_OFF = "game_win_lose_animation_off"
        const val GAME_SOUND_ON = "game_sound_on"
        const val GAME_SOUND_OFF = "game_sound_off"
        const val GAME_VIEW_REWARDS = "game_view_rewards"
        const val GAME_PLAY_AGAIN = "game_play_again"
        const val GAME_EXIT = "game_exit"
        const val GAME_FIND_STORE = "game_find_store"
        /**
         * game_played and game_played_all are separate strings from the play click values above.
         */
        const val GAME_PLAYED = "game_played"
        const val GAME_PLAYED_ALL = "game_played_all"



        //deals
        const val DEALS_AD_LINK = "deals_ad_link"
        const val DEALS_POP_UP = "deals_pop_up"

        //stores
        const val STORES_SEARCH = "stores_search"
        const val STORES_MY_LOCATION = "stores_my_location"
        const val STORES_STORE_PHONE = "stores_store_phone"
        const val STORES_STORE_OPEN = "stores_store_open"

        //rewards
        const val REWARDS_LOCKED_CLUB_PRIZE_TAP = "rewards_locked_club_prize_tap"
        /**
         * Five locked-reward taps, one per reward kind, all starting with rewards_locked_ and
         * ending in _tap.
         */
        const val REWARDS_LOCKED_GRAND_PRIZE_TAP = "rewards_locked_grand_prize_tap"
        const val REWARDS_LOCKED_REFERRAL_REWARD_TAP = "rewards_locked_referral_reward_tap"
        const val REWARDS_LOCKED_SCRATCHER_PRIZE_TAP = "rewards_locked_scratcher_prize_tap"
        const val REWARDS_LOCKED_PARTNER_REWARD_TAP = "rewards_locked_partner_reward_tap"
        const val REWARDS_PARTNER_LINK = "rewards_partner_link"
        const val REWARDS_REWARD_POP_UP = "rewards_reward_pop_up"

        //update app
        const val UPDATE_MANDATORY_ACCEPT = "update_mandatory_accept"
        /**
         * Update answers are split by kind (mandatory, optional) and by choice (accept, reject),
         * giving four strings.
         */
        const val UPDATE_MANDATORY_REJECT = "update_mandatory_reject"
        const val UPDATE_OPTIONAL_ACCEPT = "update_optional_accept"
        const val UPDATE_OPTIONAL_REJECT = "update_optional_reject"

        //user actions
        const val SCRATCHERS_EARNED = "scratchers_earned"

        //tooltips
        const val HOME_TOOLTIP = "home_tooltip"
        /**
         * Tooltip values are the screen word plus _tooltip, so home and rewards tooltips differ
         * only in their first word.
         */
        const val REWARDS_TOOLTIP = "rewards_tooltip"
    }

}
