/*
 * Reads a channel string and a JSON key-value map from one ID-value entry in a file's APK signing
 * block. It also maps a page card's type and subType to an integer view type and offers small
 * debug, argument and string-code checks. readJsonMap builds on readChannelValue, which opens the
 * file, finds the entry through ApkUtil, closes the file and decodes the bytes as UTF-8; failures
 * along that path end as null. The JvmName annotation lets Java call these top-level functions as
 * static methods of ApkChannelUtil.
 */
@file:JvmName("ApkChannelUtil")

package app.util

import android.os.Looper
import android.util.Log
import text.StringUtils
import app.card.PageCard
import app.home.block.BannerListModule
import com.zalmetra.component.channel.SignatureNotFoundException
import com.zalmetra.component.util.apk.ApkUtil
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

@JvmField
var cachedChannel: String? = null

/**
 * Logs only when DebugUtil reports debug mode and the current thread's looper is the main looper;
 * a thread with no looper gets null and never matches. The Throwable argument puts the caller's
 * stack trace in the log without throwing.
 */
fun warnIfMainThread(operation: String) {
    if (DebugUtil.isDebug() && Looper.myLooper() == Looper.getMainLooper()) {
        Log.w("DebugUtil", "Operation: $operation in main thread!", Throwable())
    }
}


fun checkParallelism(parallelism: Int) {
    // require throws IllegalArgumentException for zero or negative values, so 1 is the smallest
    // level accepted.
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}


fun readJsonMap(file: File): Map<String, String>? {
    try {
        // A missing file, an absent signing block, an absent entry or a failed read all arrive
        // here as null and return null without parsing.
        val jsonString = readChannelValue(file) ?: return null
        val json = JSONObject(jsonString)
        val keys = json.keys()
        val map = HashMap<String, String>()
        while (keys.hasNext()) {
            val key = keys.next().toString()
            // Android's JSONObject.getString coerces numbers and booleans to text, so {"a":1} puts
            // "1" under key a.
            val `val` = json.getString(key)
            map[key] = `val`
        }
        return map
    } catch (e: JSONException) {
        // Text that is not a JSON object, such as a bare channel name, is logged and makes the
        // whole result null rather than a partial map.
        e.printStackTrace()
        return null
    }

}

// Reads the UTF-8 value stored under this ID in the APK signing block.
fun readChannelValue(file: File): String? {
    // These are declared outside the try so the finally block can close whichever of them was
    // opened before a failure.
    var raf: RandomAccessFile? = null
    var fc: FileChannel? = null
    var result: ByteBuffer? = null

    try {
        raf = RandomAccessFile(file, "r")
        fc = raf.channel
        val signerShin = ApkUtil.findApkSigningBlock(fc)

        val pair = ApkUtil.findIdValues(signerShin.first)
        // Only the buffer under this one ID is kept; when no buffer is found, result stays null
        // and the method returns null.
        result = pair[1903654775]

    } catch (e: IOException) {
    } catch (e: SignatureNotFoundException) {
    } finally {
        // The channel is closed before the RandomAccessFile, each in its own try, so an error
        // closing one still lets the other close; close errors are dropped.
        try {
            if (fc != null) {
                fc.close()
            }
        } catch (e: IOException) {
        }

        try {
            raf?.close()
        } catch (e: IOException) {
        }

    }

    val data: ByteArray?
    if (result != null) {
        // Copies only the bytes between position and limit, shifted by arrayOffset, because the
        // buffer may view part of a larger backing array; with arrayOffset 100, position 0 and
        // limit 8, bytes 100 to 107 are copied.
        val bytes = result.array()
        val offset = result.arrayOffset()
        data = Arrays.copyOfRange(bytes, offset + result.position(), offset + result.limit())
    } else {
        data = null
    }

    var s: String? = null
    if (data != null) {
        try {
            // The Charset-based String constructor replaces malformed UTF-8 sequences instead of
            // rejecting them.
            s = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    return s
}

/**
 * Returns -1 for a null card, for a type missing from the table, and for a cornfield card whose
 * style is none of the listed ones. Each case writes resolvedType once, so the first matching
 * branch decides the result.
 */
fun resolveViewType(pageCard: PageCard?): Int {
    if (pageCard == null) {
        return -1
    }

    val type = pageCard.type
    // An empty subType counts as v1, so for a type with a v1 test, navigation with an empty
    // subType gives 1 and with v2 gives 59.
    val subType = if (StringUtils.isEmpty(pageCard.subType)) "v1" else pageCard.subType
    var resolvedType = -1

    when (type) {
        "simple_navigation" -> resolvedType = 0

        "navigation" -> resolvedType = if (subType == "v1") 1 else 59
        "title" -> resolvedType = if (subType == "v1") 2 else 62
        "goods_two" -> resolvedType = 10

        "brand_show" -> resolvedType = 9

        "split" -> resolvedType = 8

        "metro_one", "metro_two", "metro_three" -> resolvedType = 7

        "metro_n" -> resolvedType = 27

        "activity_image_three" -> resolvedType = 104

        "countdown" -> resolvedType = 26

        "time_limit_sale" -> resolvedType = 4

        "seckill" -> resolvedType = if (subType == "v1") 5 else 67

        "slider" -> resolvedType = 6

        "metro_scroll" -> resolvedType = 22

        "goods_three" -> resolvedType = 20
        "recommend" -> resolvedType = 18

        "text" -> resolvedType = 19

        "goods_n", "brand_goods_n" -> when (subType) {
            "v1" -> resolvedType = 21
            "v2" -> resolvedType = 42
            "v3" -> resolvedType = 105
            else -> resolvedType = 114
        }
        "goods_two_cart", "brand_goods_two" -> when (subType) {
            "v1" -> resolvedType = 17
            "v2" -> resolvedType = 44
            "v3" -> resolvedType = 95
            else -> resolvedType = 113
        }
        "tags" -> resolvedType = 14

        "slider_title" -> resolvedType = 13
        "video" -> resolvedType = 15

        "cart_tip" -> resolvedType = 16

        "goods_one" -> resolvedType = if (subType == "v1") 11 else 60

        "subject_big" -> resolvedType = 31
        "special_two" -> resolvedType = 34
        "special_three" -> resolvedType = 35
        "goods_one_right" -> resolvedType = 25
        "cornfield" -> {
            // For cornfield the code switches on the module's style, not on subType; style 4-1
            // gives 48.
            val bannerListModule = pageCard as BannerListModule?
            val style = bannerListModule!!.style
            when (style) {
                "3-1" -> resolvedType = 46
                "3-2" -> resolvedType = 47
                "4-1" -> resolvedType = 48
                "5-1" -> resolvedType = 50
                "6-1" -> resolvedType = 51
            }
        }

        "logo_wall" -> resolvedType =
                if (subType == "v1") 36 else if (subType == "v2") 57 else 111
        "announcement" -> resolvedType = 52
        "brand_one" -> resolvedType = 53
        "brand_two" -> resolvedType = 54
        "community" -> resolvedType = 56
        "subject_goods" -> resolvedType = 55
        "subject_cover" -> resolvedType = 45

        "goods_one_left" -> when (subType) {
            "v1" -> resolvedType = 24
            "v2" -> resolvedType = 72
            else -> resolvedType = 103
        }

        "community_two" -> resolvedType = 89
        "slider_title_n" -> resolvedType = 75
        "separation_line" -> resolvedType = 76
        "slider_title_vertical" -> resolvedType = 73
        "slider_title_horizontal" -> resolvedType = 74
        "anchor_navigation" -> resolvedType = 77
        "status_image" -> resolvedType = 90

        "top_n" -> resolvedType = if (subType == "v1") 33 else 58

        "subject_small" -> resolvedType = 32
        "super_subsidy" -> resolvedType = 129

        "banner" -> when (subType) {
            "v1" -> resolvedType = 101
            "v3" -> resolvedType = 128
            else -> resolvedType = 43
        }
        "tuan_goods_n" -> resolvedType = 132
        "highlight_goods_n" -> resolvedType = 127

        "jump_digit" -> resolvedType = 84
        "tuan_goods_two" -> resolvedType = 131
        "video_two" -> resolvedType = 37
        "video_n" -> resolvedType = 39
        "video_big" -> resolvedType = 40
        "video_small" -> resolvedType = 38
        "preview_video" -> resolvedType = 106
        "funny_point" -> resolvedType = 93

        "goods_tab" -> {
            // Only an exact v2 selects 121; v1, an empty subType treated as v1, and v3 all give
            // 71.
            if ("v2" == subType)
                resolvedType = 121
            else
                resolvedType = 71
        }

        "goods_one_left_hot_board" -> resolvedType =
                if (subType != "v1" && subType != "v2") 102 else 82
        "goods_one_left_heartbeat" -> resolvedType = 86
        "promotion_cornfield" -> resolvedType = 85
        "goods_one_left_special_sale" -> resolvedType = 87

        "pre_sale_goods_one" -> resolvedType =
                if (subType == "v1") 92 else if (subType == "v3") 119 else 108
        "pre_sale_goods_two" -> resolvedType =
                if (subType == "v1") 91 else if (subType == "v3") 118 else 107
        "pre_sale_goods_three" -> resolvedType = 120

        "dmn_goods_two" -> resolvedType = 116
        "dmn_goods_n" -> resolvedType = 117

        "inline_bubble" -> resolvedType = 122

        "tuan_goods_one" -> resolvedType = 130

        "goods_five" -> resolvedType = 61

        "article" -> resolvedType = 96
        "goods_tags" -> resolvedType = 64
        "post" -> resolvedType = 98
        "brand" -> resolvedType = 97
        "goods" -> resolvedType = 99

        "seckill_multi" -> resolvedType = if (subType == "v1") 70 else 112

        "magnet_navigation_recommend" -> resolvedType = 115
        "blank_line" -> resolvedType = 12

        "brand_recommend" -> resolvedType = 133
        "seckill_n" -> resolvedType = 23
        "image_list_magic" -> resolvedType = 135
        "image" -> resolvedType = 83
        "simple_subject_small" -> resolvedType = 124
        "simple_subject_goods_one" -> resolvedType = 125
        "seckill_activity_tuan" -> resolvedType = 134
        "seckill_recommend" -> resolvedType = 88
        "simple_subject_more" -> resolvedType = 123
        "subsidy_goods_one" -> resolvedType = 126
        "magnet_tab" -> resolvedType = 28
        "multi_navigation" -> resolvedType = 29
        "goods_drug_store" -> resolvedType = 69
        "magnet_navigation" -> resolvedType = if (subType == "v1") 30 else 68
        "goods_top_n" -> resolvedType = if (subType == "v1") 41 else 63
        "live_one" -> resolvedType = 65
        "live_two" -> resolvedType = 66
        "bubble" -> resolvedType = 78
        "hot_board_one" -> resolvedType = if (subType == "v1") 80 else 110
        "hot_board_two" -> resolvedType = if (subType == "v1") 81 else 94
        "hot_board_three" -> resolvedType = if (subType == "v1") 79 else 109
        "pain_spot" -> resolvedType = 100
    }

    return resolvedType
}

/**
 * True only for the exact string 32; null or "032" give false because == compares whole strings.
 */
fun isType32(previousFunctionId: String?): Boolean {
    return "32" == previousFunctionId
}

/**
 * The literal sits on the left of each ==, and null compared with a string is false, so a null
 * type returns false.
 */
fun isGroupOne(type: String?): Boolean {
    return "26" == type
            || "27" == type
            || "28" == type
            || "30" == type
}

/**
 * Matches one of four exact codes; a value with spaces or a leading zero, such as "02", does not
 * match.
 */
fun isGroupTwo(type: String?): Boolean {
    return "2" == type
            || "16" == type
            || "6" == type
            || "41" == type
}
