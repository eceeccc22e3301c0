/*
 * Response wrapper pairing status fields with an optional paged data payload.
 */
package com.dralania.model.cms

data class CMSResponse<T>(val message: String?, val state: Int, val success: Boolean, val data: CMSData<T>?)
