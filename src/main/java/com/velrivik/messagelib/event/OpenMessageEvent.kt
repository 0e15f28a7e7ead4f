/*
 * Wraps one MessageEntity so it can travel as a single event object.
 */
package com.velrivik.messagelib.event

import com.velrivik.messagelib.entity.MessageEntity

class OpenMessageEvent(val message:MessageEntity) {
}
