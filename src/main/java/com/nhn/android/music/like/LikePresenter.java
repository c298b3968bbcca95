package com.nhn.android.music.like;

import com.nhn.android.music.like.data.LikeInfo;

/**
 * 좋아요 표시 및 앱 전반적으로 사용하는 좋아요 버튼 기능을 동일하기 제공하기 위해 만든 presenter class
 *
 */
public class LikePresenter extends LikeViewController {
    /**
     * Default constructor
     */
    public LikePresenter() {}

    /**
     * Presenter with LikeView
     *
     * @param likeView {@link LikeView}
     */

    public LikePresenter(LikeView likeView) {
        super(likeView);
    }

    /**
     * 좋아요 상태 반영.
     *
     * @param info LikeInfo instance
     * @param isLikeMode true이면 좋아요 (기본)
     */
    @Override
    protected void applyLikeState(final LikeInfo info, final boolean isLikeMode) {
        // When a like is not allowed, the button is put back to the requested mode and re-enabled
        // without a request.
        if (!checkLikeAllowed(info, isLikeMode)) {
            setSelected(isLikeMode);
            setEnabled(true);
            return;
        }

        // Disable like button to prevent click during processing
        setEnabled(false);

        LikeManager.getInstance().like(getContext(), info.getLikeId(), new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo resultInfo) {
                // A null result leaves the state unchanged but still re-enables the button.
                if (resultInfo == null) {
                    setEnabled(true);
                    return;
                }

                // The server result lacks the caller's action type and like id, so both are copied
                // from the request info.
                resultInfo.setActionType(info.getActionType());
                resultInfo.setLikeId(info.getLikeId());
                updateLikeState(resultInfo, true);
                setEnabled(true);
            }

            @Override
            public void onFailure() {
                // Reset the selection state and re-enable the button.
                setSelected(isLikeMode);
                setEnabled(true);
            }
        }, info.getActionType(), false);
    }

    @Override
    protected void setLabel(String likeId) {
        // The type is derived from the key prefix, for example "ALBUM_12" gives Album.
        final LikeActionType type = LikeKeys.typeOf(likeId);
        LikeApi.requestInfo(likeId, new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo info) {
                // A null info or a failed request leaves the label untouched.
                if (info == null) {
                    return;
                }

                info.setLikeId(likeId);
                info.setActionType(type);
                bindLikeInfo(info);
            }

            @Override
            public void onFailure() {
                // do nothing.
            }
        }, false);
    }
}
