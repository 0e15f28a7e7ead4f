package com.velrivik.httplib.constant

/**
 * Description: 其它相关请求地址
 */
object OtherUrl {
    /**************************************文件**************************************/
    /**
     * 文件上传
     */
    const val FILE_UPLOAD = "/file/upload"
    
    /**************************************用户协议**************************************/
    /**
     * 协议列表
     */
    const val PROTOCOL_LIST = "/protocol/list"
    
    /**************************************联动固件升级**************************************/
    /**
     * 固件升级
     */
    const val APP_GET_UPGRADE_PACKAGE = "/panel/getUpgradePackage"
    
    /**************************************帮助与支持**************************************/
    /**
     * 指南分类
     */
    const val GUIDE_TYPE = "/help/document/category/list"
    /**
     * 帮助文档列表
     */
    const val GUIDE_LIST = "/help/document/list"
    /**
     * 帮助与文档详情
     */
    const val GUIDE_DETAIL = "/help/document/detail"
    
}
