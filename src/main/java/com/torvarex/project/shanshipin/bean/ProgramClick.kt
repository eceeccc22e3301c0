package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ProgramListItem

/**
 * A past or live program chosen in the program popup, for the player (the one whose hashCode
 * opened the popup) to play.
 */
class ProgramClick(val item: ProgramListItem, val articleItem: ArticleItem?, val hashCode: Int)
