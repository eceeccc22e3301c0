package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver.ProgramWeekItem

/** The program table of a channel, one entry per day. */
class ProgramListChanged(val data: ArrayList<ProgramWeekItem>, val articleItem: ArticleItem)
