package com.velrivik.electriccarlib.event

/**
 * 购买套餐事件
 */
class BuySetMealEvent()
