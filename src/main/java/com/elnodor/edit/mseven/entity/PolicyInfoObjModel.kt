/*
 * Plain holder of policy fields, each defaulting to zero or an empty string.
 */
package com.elnodor.edit.mseven.entity

class PolicyInfoObjModel {

    var id:Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    /**
     * Prints only pageUrl, so the other fields never appear in logs that use toString.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
