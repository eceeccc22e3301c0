package com.dralania.model.list;

/** An article related to politics items (关联报道), as the CMS lists it: the same fields as a PoliticsArticle. */
public class PoliticsRelevanceArticle extends PoliticsArticle {
}
