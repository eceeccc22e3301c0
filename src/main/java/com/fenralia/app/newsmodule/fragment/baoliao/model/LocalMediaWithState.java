package com.fenralia.app.newsmodule.fragment.baoliao.model;

import com.luck.picture.lib.entity.LocalMedia;

/** A picked file with the state of its upload: percent sent, and whether it is done. */
public class LocalMediaWithState {
    private final LocalMedia localMedia;
    private int progress;
    private boolean state;

    public LocalMediaWithState(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
