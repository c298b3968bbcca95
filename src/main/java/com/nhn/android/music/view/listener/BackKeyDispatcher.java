package com.nhn.android.music.view.listener;

public class BackKeyDispatcher {

    /**
     * Returns the handler's result only when the object implements BackKeyHandler; null or any
     * other object gives false.
     */
    public static boolean dispatchBackKey(Object object) {
        if (object != null && object instanceof BackKeyHandler) {
            return ((BackKeyHandler)object).handleBackKey();
        }
        return false;
    }
}
