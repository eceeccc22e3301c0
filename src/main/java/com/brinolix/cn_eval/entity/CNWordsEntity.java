package com.brinolix.cn_eval.entity;

/**
 * 中文字词: the characters to read and their pinyin, shown on the word's page.
 */
public class CNWordsEntity {
    public String chn_char;
    public String pinyin;

    public CNWordsEntity(String chn_char, String pinyin) {
        this.chn_char = chn_char;
        this.pinyin = pinyin;
    }
}
