/*
 * Models one diary comment and its nested replies, built either from a server JSON object or from
 * a Parcel. The JSON constructor recurses into "reply_list", so each reply is itself a
 * DiaryComment with its own replies. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must read and write fields in the same order. CREATOR rebuilds the nested replies
 * through readTypedList.
 */
package com.zalmetra.mobileshop.biz.community.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.mobileshop.biz.account.protocol.User
import org.json.JSONObject

class DiaryComment : Parcelable {
    var commentId: String?=""
        private set
    var replyCommentId: String = ""
        private set
    /**
     * Starts as an empty User, so it stays non-null when the JSON has no "user" object;
     * replyToUser stays null in that case.
     */
    var user: User?= User()
    var replyToUser: User?= null
    var ctime: String? = ""
        private set
    var content: String? = ""
    var digCount: Int = 0
    var isAuthor:Boolean=false
        private set
    var isDigged:Boolean=false

    /**
     * replyVisible and commentCount are not read from JSON, so they keep true and 0 unless callers
     * set them or a Parcel restores them.
     */
    var replyVisible=true


    var commentCount=0


    val replies = ArrayList<DiaryComment>()

    constructor()

    constructor(jsonObject: JSONObject) {
        commentId = jsonObject.optString("comment_id")
        replyCommentId =jsonObject.optString("reply_comment_id")
        ctime = jsonObject.optString("ctime")
        content = jsonObject.optString("content")
        // These flags arrive as integers and only 1 counts as true, so a missing key or any other
        // value gives false.
        isAuthor = jsonObject.optInt("is_author") == 1
        isDigged = jsonObject.optInt("is_digged") == 1
        digCount = jsonObject.optInt("dig_cnt")

        val replyList = jsonObject.optJSONArray("reply_list")

        val userJsonObject = jsonObject.optJSONObject("user")
        if (userJsonObject != null) {
            user = User(userJsonObject)
        }

        // The local name shadows the field, which is why the assignment below uses
        // this.replyToUser.
        val replyToUser = jsonObject.optJSONObject("reply_to_user")
        if (replyToUser != null) {
            this.replyToUser = User(replyToUser)
        }

        if (replyList != null) {//reply list
            val count = replyList.length()
            for (i in 0 until count) {
                replies.add(DiaryComment(replyList.optJSONObject(i)))
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: commentId, user, replyToUser, ctime,
     * content, digCount, three flag bytes, commentCount, replyCommentId, then the replies.
     */
    constructor(`in`: Parcel) {
        commentId = `in`.readString()
        user = `in`.readParcelable(User::class.java.classLoader)
        replyToUser = `in`.readParcelable(User::class.java.classLoader)
        ctime = `in`.readString()
        content = `in`.readString()
        digCount = `in`.readInt()
        isAuthor = `in`.readByte().toInt() != 0
        isDigged = `in`.readByte().toInt() != 0
        replyVisible=`in`.readByte().toInt() != 0
        commentCount=`in`.readInt()
        replyCommentId = `in`.readString() ?: ""
        `in`.readTypedList(replies, CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(commentId)

        dest.writeParcelable(user, flags)
        dest.writeParcelable(replyToUser, flags)
        dest.writeString(ctime)
        dest.writeString(content)

        dest.writeInt(digCount)

        dest.writeByte((if (isAuthor) 1 else 0).toByte())
        dest.writeByte((if (isDigged) 1 else 0).toByte())
        dest.writeByte((if (replyVisible) 1 else 0).toByte())
        dest.writeInt(commentCount)
        dest.writeString(replyCommentId)
        dest.writeTypedList(replies)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiaryComment> =
            object : Parcelable.Creator<DiaryComment> {
                override fun createFromParcel(`in`: Parcel): DiaryComment {
                    return DiaryComment(`in`)
                }

                override fun newArray(size: Int): Array<DiaryComment?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
