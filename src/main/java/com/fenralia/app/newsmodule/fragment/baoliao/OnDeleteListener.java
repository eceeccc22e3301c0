package com.fenralia.app.newsmodule.fragment.baoliao;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

/** Told when the user removes one picked item from the selection. */
public interface OnDeleteListener {
    void onDelete(LocalMediaWithState deleteItem);
}
