/*
 * Holds a code, a message and a PolicyInfoObjModel, all defaulted, and prints all three in
 * toString.
 */
package com.elnodor.edit.mseven.entity

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }
}
