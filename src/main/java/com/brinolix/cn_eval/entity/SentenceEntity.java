package com.brinolix.cn_eval.entity;

/**
 * 中文句子: the sentence to read.
 */
public class SentenceEntity {
    public String oldSent;

    public SentenceEntity(String oldSent) {
        this.oldSent = oldSent;
    }
}
