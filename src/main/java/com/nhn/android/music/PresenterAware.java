/*
 * Generic contract for receiving a presenter of type T through a single setter.
 */
package com.nhn.android.music;

public interface PresenterAware<T> {

    public void setPresenter(T presenter);

}
