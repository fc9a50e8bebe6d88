/*
 * Holds a fixed set of update, display and feature-flag fields as a Kotlin data class with no
 * logic of its own. Equality, hashing, copy and toString come from the data class and cover every
 * constructor field.
 */
package com.cydevio.security.sdk.bean

/**
 * Only activation_mode and start_up_img_url may be null. The var fields (latest, activation_mode,
 * spcode, app_type, version_url, mtdExternalUrl and every has-prefixed flag) can be reassigned
 * after construction. The has-prefixed flags are Strings rather than Booleans, so callers compare
 * text.
 */
data class ProptiesInfo(val force_update:Int,
                        val description:String,
                        var latest:String,
                        val apk_url:String,
                        val app_name:String,
                        val spid:String,
                        val spname:String,
                        val cims_server_url:String,
                        val icon_url:String,
                        var activation_mode:String?,
                        val logo_url:String,
                        val sp_description:String,
                        val user_agreement_url:String,
                        val start_up_img_url:String?,
                        var hasProtal:String,
                        var hasQrCode:String,
                        var spcode:String,
                        var hasVoice:String,
                        var hasFace:String,
                        var hasMtd:String,
                        //是否支持会话控制
                        var hasSessionControl:String,


                        var app_type:Int,
                        var version_url: String,
                        var mtdExternalUrl: String)
