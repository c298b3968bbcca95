package com.nhn.android.music.browse.tree;

import android.support.annotation.NonNull;

import com.nhn.android.music.browse.request.BaseBrowseSource;

/**
 * 해당 노드는 로그인하지 않은 경우 조회가 불가능하다.
 */
public class LoginOnlyNode extends RemoteNode{
    /**
     * FolderNode.getItems hides this node from its parent while the user is logged out.
     */
    public LoginOnlyNode(@NonNull String id, String title, @NonNull BaseBrowseSource source) {
        super(id, title, source);
    }

}
