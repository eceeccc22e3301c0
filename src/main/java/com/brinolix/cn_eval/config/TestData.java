/*
 * Fixed practice items for the two evaluation pagers: the word array fills CNWordPagerAdapter
 * pages with characters and pinyin, and the sentence array fills CNSentencePagerAdapter pages,
 * entry i going onto view i.
 */
package com.brinolix.cn_eval.config;

import com.brinolix.cn_eval.entity.CNWordsEntity;
import com.brinolix.cn_eval.entity.SentenceEntity;

/**
 * 评测用的练习数据
 */
public class TestData {

    public static CNWordsEntity[] getCNWordsInfoTestDatas() {
        // Builds a new array on each call; the adapter reads entry i into view i, so it needs at
        // least five views.
        return new CNWordsEntity[]{
                new CNWordsEntity("你好", "nǐ hǎo"),
                new CNWordsEntity("学习", "xué xí"),
                new CNWordsEntity("中国", "zhōng guó"),
                new CNWordsEntity("朋友", "péng you"),
                new CNWordsEntity("天气", "tiān qì"),
        };
    }

    public static SentenceEntity[] getCNSentenceTestDatas() {
        // Three sentences, so the sentence pager needs at least three views.
        return new SentenceEntity[]{
                new SentenceEntity("今天天气很好。"),
                new SentenceEntity("我喜欢学习中文。"),
                new SentenceEntity("请问火车站在哪里？"),
        };
    }
}
