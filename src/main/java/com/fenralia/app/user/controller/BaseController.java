package com.fenralia.app.user.controller;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** A controller's requests: each subscription is kept in disposableList until destory ends them all. */
public class BaseController {
    protected List<Disposable> disposableList = new ArrayList<>();

    /** Ends every request still running; their listeners hear nothing more. */
    public void destory() {
        for (Disposable disposable : disposableList) {
            disposable.dispose();
        }
        disposableList.clear();
    }
}
