/*
 * Ticket-info request that downloadTrackGroups sends when ndrive tracks are selected; the reply
 * decides what gets downloaded. A paid user gets the non-adult ndrive tracks queued and success
 * reported; an unpaid user falls back to one non-legacy league track if any were selected, or else
 * sees the server message and a failure. A null response, a null typed result or any exception
 * resets the progress dialog, shows a dialog and reports failure.
 */
package com.nhn.android.music.utils;

import android.app.Activity;

import com.nhn.android.music.R;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.model.entry.NdriveTicketResponse;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;

final class DownloadHelper$6 extends ServiceRequest<NdriveTicketResponse, NaverCloudService> {
    final TaskCallback callback;
    /**
     * Receives the non-legacy league tracks from downloadTrackGroups; legacy league tracks are
     * never passed in.
     */
    final ArrayList singleLeagueTracks;
    final Activity activity;
    final ArrayList ndriveTracks;

    DownloadHelper$6(ApiEndpointType physicalApis, Class serviceName, TaskCallback callback, ArrayList musicianLeagueTracks, Activity activity, ArrayList ndriveTracks) {
        super(physicalApis, serviceName);
        this.callback = callback;
        this.singleLeagueTracks = musicianLeagueTracks;
        this.activity = activity;
        this.ndriveTracks = ndriveTracks;
    }

    @Override
    protected void requestWith(NaverCloudService service, RequestResultHandler handler) {
        service.getNdriveTicketInfo().enqueue(new RetrofitCallback(handler));
    }


    @Override
    public void onSuccess(NdriveTicketResponse response) {

        if (response == null) {
            ProgressDialogHelper.reset();
            PopupDialogHelper.showDialog(R.string.network_not_connect);
            DownloadHelper.notifyFailure(callback);
            return;
        }

        try {

            NdriveTicketResponse.Result result = response.getTypedResult();

            // A missing typed result is treated as having no ticket rather than as a network
            // error.
            if (result == null) {
                ProgressDialogHelper.reset();
                PopupDialogHelper.showDialog(R.string.msg_not_have_ticket);
                DownloadHelper.notifyFailure(callback);
                return;
            }

            if (result.isPayedUser()) {
                // 뮤지션 리그와 엔드라이브 음원 중 엔드라이브 + 듣기 티켓인 경우
                if (singleLeagueTracks.size() > 0) {
                    // League tracks are not downloaded on this path; the toast is all they get.
                    ToastUtils.showResToast(R.string.popup_add_list_leage_and_ndrive);
                }

                DownloadHelper.downloadNonAdultTracks(activity, ndriveTracks);
                DownloadHelper.notifySuccess(callback);
            } else {
                // 뮤지션 리그 + 엔드라이브 음원 중 뮤지션 리그 음원을 1개만 다운로드 가능한 경우
                if (singleLeagueTracks.size() > 0) {
                    ToastUtils.showResToast(R.string.popup_add_league_and_ndrive);
                    // With more than one league track, downloadSingleLeagueTrack shows a dialog
                    // and the callback is not notified.
                    DownloadHelper.downloadSingleLeagueTrack(activity, singleLeagueTracks, callback);
                } else {
                    PopupDialogHelper.showMessageDialog(result.getErrorMessage());
                    DownloadHelper.notifyFailure(callback);
                }
            }
        } catch (Exception e) {
            // Covers exceptions from the typed result and from the download calls above.
            ProgressDialogHelper.reset();
            PopupDialogHelper.showDialog(R.string.network_not_connect);
            DownloadHelper.notifyFailure(callback);
        }
    }

}
