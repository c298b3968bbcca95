/*
 * Paging parameters for cloud lists that start at offset 0 and show 50 items a page, both when
 * built by newInstance and as the defaults the base class asks for.
 */
package com.nhn.android.music.mymusic.cloud;

import com.nhn.android.music.api.rest.params.ListPagingParameter;

public class CloudParameter extends ListPagingParameter {

    public static CloudParameter newInstance() {
        CloudParameter param = new CloudParameter();
        param.setStart(0);
        param.setDisplay(50);
        return param;
    }

    @Override
    public int getDefaultDisplay() {
        return 50;
    }

    @Override
    public int getDefaultStart() {
        return 0;
    }
}
