/*
 * Binds one feedback entry to a row: its type label from Config, its feedback text and reply text,
 * and its commit and reply times.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.base.Config;
import com.evtetia.base.util.ActivityUtil;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.FeedbackResp;

public class FeedbackHisAdapter extends BaseQuickAdapter<FeedbackResp, BaseViewHolder> {


    public FeedbackHisAdapter() {
        super(R.layout.item_feedback_his);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackResp item) {
        // Both times are numeric strings turned into text by ActivityUtil.convertY. A null time
        // shows as empty, and a non-numeric one makes Long.parseLong throw.
        helper.setText(R.id.fk_time, item.getCommittime()==null?"": ActivityUtil.convertY(Long.parseLong(item.getCommittime())));
        helper.setText(R.id.fk_type, Config.getFeedbackType(item.getType()));
        helper.setText(R.id.fk_content, item.getMemo1());
        helper.setText(R.id.df_time, item.getReplytime()!=null?ActivityUtil.convertY(Long.parseLong(item.getReplytime())):"");
        helper.setText(R.id.df_content, item.getMemo2());
    }
}
