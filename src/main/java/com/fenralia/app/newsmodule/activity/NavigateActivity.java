package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralania.fragment.NavNeedToAskingPoliticsFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;

/**
 * A navigation page on a screen of its own: the ask-politics form of the navigation, its
 * arguments the extras. The form's own bar submits it; the title follows its type.
 */
public class NavigateActivity extends BaseBackActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.activity_ask_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        setTitle(catalog != null && catalog.getTitle() != null ? catalog.getTitle() : getString(R.string.ask_screen_title));
        if (getSupportFragmentManager().findFragmentById(R.id.ask_container) == null) {
            Fragment fragment = new NavNeedToAskingPoliticsFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.ask_container, fragment).commitNow();
        }
    }

    /** Results of what the page started with this activity (object chooser, picker) go on to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
