/*
 * Builds the form parameters for one page of withdrawal records and starts a list request through
 * BaseListHandler, passing the caller's listener through to receive the parsed
 * WithdrawRecordEntity rows.
 */
package com.belnonix.dispatch.main.tab5.withdraw.withdrawRecord;

import android.content.Context;

import com.belnonix.dispatch.app.App;
import com.belnonix.dispatch.entity.WithdrawRecordEntity;
import com.belnonix.dispatch.handler.BaseListHandler;
import com.belnonix.dispatch.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawRecordModel implements WithdrawRecordContract.Model {

    @Override
    public void getDrawList(Context context, String pageNo, String start_time, String end_time,
                            BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user id comes from preferences rather than from the caller, so the query is for
        // whichever user is stored.
        params.add(new BasicNameValuePair("user_id", PreferencesManager.getInstance().getUserID()));
        params.add(new BasicNameValuePair("start_time", start_time));
        params.add(new BasicNameValuePair("end_time", end_time));
        params.add(new BasicNameValuePair("pageno", pageNo));
        // The page size is fixed at 10 rows; pageno is the 1-based page the activity tracks.
        params.add(new BasicNameValuePair("pagesize", "10"));

        BaseListHandler<WithdrawRecordEntity> mHandler = new BaseListHandler<>(context, App.WsMethod.getDrawList, params, WithdrawRecordEntity.class);
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }

}
