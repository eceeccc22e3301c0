package com.fenralia.app.newsmodule.utils;

import android.view.View;

import androidx.core.util.Consumer;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.stubbilling.Billing;

import java.util.List;

/**
 * The pay check of items sold by goods id: unpaid, the pay view replaces the player's paid views
 * and nothing plays; paid, the item's audio is handed on to play.
 */
public class NormalPayUtil {
    private final View payView;
    private final List<View> paidViews;
    private final Consumer<String> onPaidAudio;

    public NormalPayUtil(View payView, List<View> paidViews, Consumer<String> onPaidAudio) {
        this.payView = payView;
        this.paidViews = paidViews;
        this.onPaidAudio = onPaidAudio;
    }

    public void showPaidView() {
        payView.setVisibility(View.GONE);
        for (View view : paidViews) view.setVisibility(View.VISIBLE);
    }

    public void judgeShowPayView(ArticleItem item) {
        if (Billing.isPaid(item.getGoodsID())) {
            showPaidView();
            onPaidAudio.accept(item.getAudio());
        } else {
            payView.setVisibility(View.VISIBLE);
            for (View view : paidViews) view.setVisibility(View.GONE);
        }
    }
}
