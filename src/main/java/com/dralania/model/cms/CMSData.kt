/*
 * Paged result envelope: page position, navigation flags, ordering, record counts and the current
 * page's records.
 */
package com.dralania.model.cms

data class CMSData<T>(val currentPage: Int, val hasNextPage: Boolean, val hasPreviousPage: Boolean, val onlyOnePage: Boolean,
					  val orderDirection: String?, val orderField: String?, val pageCount: Int, val pageSize: Int, val startRecord: Int, val totalRecords: Int, val pageRecords: MutableList<T>?)
