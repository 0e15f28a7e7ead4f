package com.velrivik.httplib.entity

import java.util.Locale

object Languages {
    /**
     * "system" is a placeholder language meaning the device default, not a real ISO language code.
     */
    val SYSTEM = Locale("system", "")//系统默认language
    /**
     * Hans and Hant are passed as the country argument, so they land in the region slot
     * (getCountry() returns "HANS"), not the script.
     */
    val CHINESE = Locale("zh", "Hans")//中文
    val CHINESE_HANT = Locale("zh", "Hant") //繁体
    val ENGLISH = Locale("en", "")
    val JAPANESE = Locale("ja", "") //日语
    val GERMAN = Locale("de", "") //德语
    val FRENCH = Locale("fr", "") //法语
    val SPANISH = Locale("es", "") //西班牙语
    val PORTUGUESE = Locale("pt", "") //葡萄牙语
    val HINDI = Locale("hi", "") //印度语
    val INDONESIAN = Locale("id", "") //印尼语
    val RUSSIAN = Locale("ru", "") //俄语
    val THAI = Locale("th", "") //泰语
    val ARABIC = Locale("ar", "") //阿拉伯语
    val ITALY = Locale("it", "") //意大利-Italian
    val NETHERLANDS = Locale("nl", "") //荷兰-Dutch
    val POLAND = Locale("pl", "") //波兰-Polish
    val ROMANIA = Locale("ro", "") //罗马尼亚-Romanian
    val TURKEY = Locale("tr", "") //土耳其-Turkish
}
