package com.fenralia.app.reslib.interfaces;

/** A catalog as navigation knows it. */
public interface ICatalogNav {
    String getCatid();
}
