/*
 * Holds the server data for the two greeting anchor image slots: URL, id and review status string
 * for each slot, plus a private object id and user id. Equality, hashing and the text form all
 * cover the same eight fields, including the private ones.
 */
package com.module.recommend.greeting.entity

class GreetingWordAnchorImg private constructor(
    // Object's id
    private val objectId: String,
    // 图片1 url
    val image1: String,
    // 图片2 url
    val image2: String,
    val image1Id: String,
    val image2Id: String,
    // 图片1审核状态
    val image1Status: String?,
    // 图片2审核状态
    val image2Status: String?
) {

    // User's id
    private val userId: Int = 0

    /**
     * The no-argument constructor sets all seven constructor fields to the same empty value, so
     * the two status fields start non-null.
     */
    private constructor() : this("", "", "", "", "", "", "")

    /**
     * Compares all eight fields, including the private objectId and userId, after a same-instance
     * shortcut.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GreetingWordAnchorImg) return false

        if (objectId != other.objectId) return false
        if (userId != other.userId) return false
        if (image1 != other.image1) return false
        if (image2 != other.image2) return false
        if (image1Id != other.image1Id) return false
        if (image2Id != other.image2Id) return false
        if (image1Status != other.image1Status) return false
        if (image2Status != other.image2Status) return false

        return true
    }

    /**
     * Uses the same fields as equals so equal objects hash alike; null status strings count as 0.
     */
    override fun hashCode(): Int {
        var result = objectId.hashCode()
        result = 31 * result + userId
        result = 31 * result + image1.hashCode()
        result = 31 * result + image2.hashCode()
        result = 31 * result + image1Id.hashCode()
        result = 31 * result + image2Id.hashCode()
        result = 31 * result + (image1Status?.hashCode() ?: 0)
        result = 31 * result + (image2Status?.hashCode() ?: 0)
        return result
    }

    /**
     * Field labels use snake_case, and _id shows objectId.
     */
    override fun toString(): String {
        return "GreetingWordAnchorImgResp(" +
                "_id=$objectId, user_id=$userId, image1=$image1, image2=$image2, " +
                "image1_id=$image1Id, image2_id=$image2Id," +
                " image1_status=$image1Status, image2_status=$image2Status)"
    }
}
