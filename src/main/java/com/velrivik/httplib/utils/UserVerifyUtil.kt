package com.velrivik.httplib.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

object UserVerifyUtil {
    /**
     * 校验用户名
     */
    fun isUserName(userName: String): Boolean {
        // Accepts only ASCII letters, digits and CJK characters U+4E00–U+9FA5. The + rejects an
        // empty name.
        return userName.matches(Regex("^[a-zA-Z0-9\\u4E00-\\u9FA5]+\$"))
    }

    /**
     * 验证手机号
     */
    fun isMobileNumber(mobiles: String?): Boolean {
        // Exactly 11 digits starting with 1, for example "13812345678". A null input returns
        // false.
        val regexString = "^1\\d{10}$"
        val p: Pattern = Pattern.compile(regexString)
        val m: Matcher? = mobiles?.let { p.matcher(it) }
        return m?.matches() ?: false
    }

    /**
     * Good support for the detection of landline phone of confirmation
     * @param telephone
     * * The telephone string.This is my formatting rules:</br>
     * * "Region Code - 8 digit number - extension" for example: region
     * * code is "010" or "0955", landLine number for 8 digits: such as:
     * * "80808080", extension number for 1-4: such as "1010"</br>
     * * the overall format is: "010-80808080-1010." </br>
     * * "Region Code - 7~8 digit number - extension" for example: region
     * * code is "0536" or "0536", landLine number for 7~8 digits: such
     * * as: "7009933" extension number for 1-4: such
     * * as is "1010" overall format is "0536-7009933-1010"</br>
     * * there are no parentheses, no spaces, no punctuation, the only
     * * one separator is minus.
     */
    fun checkTelephone(telephone: String?): Boolean {
        val regex = "^(0\\d{2}-\\d{8}(-\\d{1,4})?)|(0\\d{3}-\\d{7,8}(-\\d{1,4})?)\$"
        val p: Pattern = Pattern.compile(regex)
        val m: Matcher? = telephone?.let { p.matcher(it) }
        return m?.matches() ?: false
    }

    /**
     * 邮箱校验
     */
    fun isEmail(emails: String?): Boolean {
        // matches() requires the whole input to match, so no trailing $ is needed.
        val RegexString = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"
        val p: Pattern = Pattern.compile(RegexString)
        val m: Matcher? = emails?.let { p.matcher(it) }
        return m?.matches() ?: false
    }

    /**
     * @param account 账号
     * @return 返回手机/邮箱掩码
     */
    fun accountMask(account: String): String {
        var result = account
        if (UserVerifyUtil.isEmail(account)) {
            // 保留首字符，掩码 @ 之前的其余部分
            result = account.replaceRange(1, account.indexOf("@"), "*****")
        } else if (UserVerifyUtil.isMobileNumber(account)) {
            // 手机号掩码
            result = account.replace("(\\d{3})(\\d{4})(\\d{4})".toRegex(), "\$1****\$3")
        }
        // An account that is neither an email nor a mobile number comes back unchanged.
        return result
    }
}
