/*
 * Builds the concrete deal objects (Offer, Ad, HappyHourItem) from one GlobalCampaignItem by
 * copying its fields onto a new instance. Each public converter sets its type-specific fields,
 * then uses two private extension helpers for the shared groups: Offer-level fields (ids, times,
 * flags, attributes) and SaveAroundItem-level text and image fields. Every converter calls
 * parseDateTimes on the new object only after all copying is done.
 */
package com.ralvidor.ampmscratchpower.android.helpers

import com.ralvidor.ampmscratchpower.android.model.Ad
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignItem
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem
import com.ralvidor.ampmscratchpower.android.model.Offer
import com.ralvidor.ampmscratchpower.android.model.SaveAroundItem

// Converts a GlobalCampaignItem into the specific deal types by copying the shared properties
class DealTypesConverter {

    companion object {

        /**
         * Copies the Offer fields and then the SaveAroundItem fields onto a fresh Offer.
         * isFeatured is written twice with the same source value, so the order has no effect on
         * it.
         */
        @JvmStatic fun convertToOffer(globalCampaignItem: GlobalCampaignItem): Offer {
            val offer = Offer()
            offer.apply {
                assignOfferProperties(globalCampaignItem)
                isFeatured = globalCampaignItem.isFeatured
                assignSaveAroundItemProperties(globalCampaignItem)
                parseDateTimes()
            }
            return offer
        }

        /**
         * An Ad gets only url, ageRestricted, isFeatured and the shared SaveAroundItem fields. The
         * Offer-level fields such as offerId and the start and end times are not copied, so they
         * keep the Ad defaults when parseDateTimes runs.
         */
        @JvmStatic fun convertToAd(globalCampaignItem: GlobalCampaignItem): Ad {
            val ad = Ad()
            ad.apply {
                url = globalCampaignItem.url
                ageRestricted = globalCampaignItem.ageRestricted
                isFeatured = globalCampaignItem.isFeatured
                assignSaveAroundItemProperties(globalCampaignItem)
                parseDateTimes()
            }
            return ad
        }

        /**
         * Returns null when attributes is null or its "Happy Hour" entry is missing or empty. For
         * example, {"Happy Hour": ""} gives null, while {"Happy Hour": "Y"} gives a populated
         * item.
         */
        @JvmStatic fun convertToHappyHourItem(globalCampaignItem: GlobalCampaignItem): HappyHourItem? {
            return globalCampaignItem.attributes?.let { attrs ->
                if (!attrs["Happy Hour"].isNullOrEmpty()) {
                    val hhItem = HappyHourItem()
                    hhItem.apply {
                        type = globalCampaignItem.type
                        url = globalCampaignItem.url
                        ageRestricted = globalCampaignItem.ageRestricted
                        ageRestrictedContents = globalCampaignItem.ageRestrictedContents
                        assignOfferProperties(globalCampaignItem)
                        assignSaveAroundItemProperties(globalCampaignItem)
                        parseDateTimes()
                    }
                    hhItem
                } else {
                    null
                }
            }
        }

        /**
         * Used by both the offer and the happy hour converters. It copies the Offer fields,
         * including start and end times and the attributes map, onto the receiver.
         */
        private fun Offer.assignOfferProperties(globalCampaignItem: GlobalCampaignItem) {
            offerId = globalCampaignItem.offerId
            startDateTime = globalCampaignItem.startDateTime
            endDateTime = globalCampaignItem.endDateTime
            offerType = globalCampaignItem.offerType
            promoType = globalCampaignItem.promoType
            isActivated = globalCampaignItem.isActivated
            isFeatured = globalCampaignItem.isFeatured
            redemptionsRemaining = globalCampaignItem.redemptionsRemaining
            attributes = globalCampaignItem.attributes
        }

        /**
         * Shared by all three converters. It copies title, description and the six image URL or
         * path fields.
         */
        private fun SaveAroundItem.assignSaveAroundItemProperties(globalCampaignItem: GlobalCampaignItem) {
            title = globalCampaignItem.title
            description = globalCampaignItem.description
            imageUrl = globalCampaignItem.imageUrl
            featuredImageUrl = globalCampaignItem.featuredImageUrl
            primaryImagePath = globalCampaignItem.primaryImagePath
            secondaryImageUrl = globalCampaignItem.secondaryImageUrl
            notificationImageUrl = globalCampaignItem.notificationImageUrl
            emailNotificationImageUrl = globalCampaignItem.emailNotificationImageUrl
        }
    }
}
