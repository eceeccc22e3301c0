package com.dralania.model

//问政类型
const val POLITICS_TYPE = "POLITICS_TYPE"
/**
 * Type codes are plain Ints, so every value here must stay unique across both groups.
 */
const val TYPE_WENZHENG = 1//问
const val TYPE_SUQIU = 2//诉
const val TYPE_XINFANG = 3//信
const val TYPE_SHUJI_XINXIANG = 4//书、记、信箱
const val TYPE_ZHUANYUAN_XINXIANG = 5//专员、信箱
/**
 * This group starts at 11, leaving 6 to 10 unassigned between the two ranges.
 */
const val TYPE_HELP = 11 //问政求助
const val TYPE_CONSULT = 12 //问政咨询
const val TYPE_COMPLAINT = 13 //问政投诉
const val TYPE_SUGGESTION = 14 //问政建议

//留言  获取 filter 的 key
const val POLITICS_FILTER_CONDITION = "POLITICS_FILTER_CONDITION"

//请求  filter 的标志
const val REQUEST_FILTER_CONDITION = 0x1c

//标签用途
const val CURRENT_AUTHORID = "CURRENT_AUTHORID"

//默认id
const val DEFAULT = "-1"

//最新 排序
const val NEWEST = "pushTime"

//热度 排序
const val HIT_COUNT = "hitCount"

const val PLATFORM = 3

//APP
const val APP = 1

//微媒体
const val MEDIA_AUTHOR = 2
