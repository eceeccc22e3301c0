package com.torvarex.project.shanshipin.bean

/** The program popup has closed. */
class OnProgramClose
