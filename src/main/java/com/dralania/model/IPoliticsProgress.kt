package com.dralania.model

/** One step of a politics item's progress: its status ("1", "4" or "9") and when it was reached. */
interface IPoliticsProgress {
    val operationStatus: String?
    val createTime_format: String?
}
