/*
 * Declares HomePageVM, a BaseViewModel subclass that adds no members.
 */
package com.velrivik.tsmart.vm

import com.velrivik.base.BaseViewModel

class HomePageVM : BaseViewModel()
