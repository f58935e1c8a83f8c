/*
 * Holds one view, which is null until attachView sets it; getView returns it.
 */
package com.cs.csgamesdk.hbmvp.presenter;

public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
