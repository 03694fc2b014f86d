/*
 * Carries an error's numeric status code and optional message, and travels as a Parcelable.
 * displayMessage uses the explicit message when one is set and otherwise asks the shared CREATOR
 * for the text of statusCode. Parceling writes statusCode and displayMessage, and the parcel
 * constructor reads them back in that order. A rebuilt instance therefore holds the resolved text
 * as its message, and its extras come back empty because they are not written.
 */
package sdk.optional.union

import android.os.Parcel
import android.os.Parcelable

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.Collections

class UnionErrorInfo : Parcelable {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Only some of these codes have their own text in getMessageForCode. 0, 106, 110, 111 and
         * the STATUS values fall to the generic code-plus-suffix form.
         */
        const val CODE_NONE = 0
        const val CODE_101 = 101
        const val CODE_102 = 102
        const val CODE_103 = 103
        const val CODE_104 = 104
        const val CODE_111 = 111
        const val CODE_113 = 113
        const val CODE_106 = 106
        const val CODE_107 = 107
        const val CODE_114 = 114
        const val STATUS_200 = 200
        const val STATUS_201 = 201
        const val STATUS_202 = 202
        const val STATUS_203 = 203

        const val CODE_105 = 105
        const val CODE_108 = 108
        const val CODE_109 = 109
        const val CODE_110 = 110
        const val CODE_112 = 112

        /**
         * The single shared Creator. Besides unparceling, it supplies getMessageForCode and holds
         * globalCode.
         */
        @JvmField
        val CREATOR = Creator()
    }

    /**
     * Defaults to CODE_104, so a new instance describes code 104 unless statusCode is changed.
     */
    var statusCode: Int = CODE_104
    var message: String? = null
    /**
     * Starts as an immutable empty map. Each assignment passes through ZeusTransformUtils before
     * it is stored, unless a patch intercepts it.
     */
    var extras: Map<String, String> = Collections.emptyMap()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "6873f7ec4740a7b6ee65b90d9a9be1a1") != null) {
                return
            }
            field = ZeusTransformUtils.wrapperContextForParams(value, Map::class.java, "jaldalix.plugin.union") as Map<String, String>
        }

    constructor()

    /**
     * Reads the int first and then the string, the same order writeToParcel writes them. Changing
     * one side without the other breaks the round trip.
     */
    constructor(parcel: Parcel) : this() {
        statusCode = parcel.readInt()
        message = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(dest, flags), this, patchRedirect, false, "1d06437132858c7c01c8c403abac76a0") != null) {
            return
        }
        dest.writeInt(statusCode)
        // Writes displayMessage rather than message, so a null or empty message reaches the
        // receiver as the code's text.
        dest.writeString(displayMessage)
    }

    override fun describeContents(): Int = 0

    val displayMessage: String
        get() {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "a7c9041e58c09a38d025905188ff0101")
            if (patchRedirectResult != null) {
                return patchRedirectResult.result as String
            }
            // With statusCode 101 and a null message, this returns ErrorMessages' message101. With
            // statusCode 106 and an empty message, it returns "106" followed by codeSuffix.
            return if (!message.isNullOrEmpty()) this.message!! else CREATOR.getMessageForCode(statusCode)
        }

    class Creator : Parcelable.Creator<UnionErrorInfo> {

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): UnionErrorInfo {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(parcel), this, patchRedirect, false, "7de24e0aac17d3aa4fb6ec824d4ec7b5")
            if (patchRedirectResult != null) {
                return patchRedirectResult.result as UnionErrorInfo
            }
            return UnionErrorInfo(parcel)
        }

        override fun newArray(size: Int): Array<UnionErrorInfo?> {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(size), this, patchRedirect, false, "5baadbe5697b79847e076a9585c5413c")
            if (patchRedirectResult != null) {
                return patchRedirectResult.result as Array<UnionErrorInfo?>
            }
            return arrayOfNulls(size)
        }

        /**
         * A mutable value stored on the Creator instance, starting at -101. A patch can replace
         * both of its accessors.
         */
        var globalCode: Int = -101
            get() {
                val patchRedirectResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, "961ab544a97e19ef6c19eef5aae122f8")
                if (patchRedirectResult != null) {
                    return patchRedirectResult.result as Int
                }
                return field
            }
            set(value) {
                if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, "7779ec9ec481bb035ffa810da5ce67e6") != null) {
                    return
                }
                field = value
            }

        /**
         * 根据错误码取对应的提示文案，未知错误码返回错误码加通用后缀
         */
        fun getMessageForCode(code: Int): String {
            val patchRedirectResult = PatchProxy.proxy(arrayOf(code), this, patchRedirect, false, "eee6a4fa20401134598fcc3f6cbf3129")
            if (patchRedirectResult != null) {
                return patchRedirectResult.result as String
            }
            val messages = ErrorMessages.getInstance()
            // Codes with their own text read it from the ErrorMessages instance fetched on each
            // call. Any other code, negatives included, returns its decimal digits plus
            // codeSuffix, so 110 gives "110" followed by the suffix.
            return when (code) {
                101 -> messages.message101
                102 -> messages.message102
                103 -> messages.message103
                104 -> messages.message104
                105 -> messages.message105
                107 -> messages.message107
                108 -> messages.message108
                109 -> messages.message109
                112 -> messages.message112
                113 -> messages.message113
                114 -> messages.message114
                else -> code.toString() + messages.codeSuffix
            }
        }
    }

}
