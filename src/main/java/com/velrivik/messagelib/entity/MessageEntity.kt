package com.velrivik.messagelib.entity

/**
 * 描述：消息实体类
 */

class MessageEntity(val messageId:String,val type:Int) {
}
