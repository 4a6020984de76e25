/*
 * Binds one recovered record to a row with its section name, its systime formatted by
 * ActivityUtil.convert, and its price followed by 元.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.base.util.ActivityUtil;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.request.RecoveredDetailResp;

public class RecoveredDetailAdapter extends BaseQuickAdapter<RecoveredDetailResp, BaseViewHolder> {

    public RecoveredDetailAdapter() {
        super(R.layout.item_recovered_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecoveredDetailResp item) {
        helper.setText(R.id.road,item.getSectionname());
        // systime must be a non-null numeric string; otherwise Long.parseLong throws.
        helper.setText(R.id.time,ActivityUtil.convert(Long.parseLong(item.getSystime())));
        helper.setText(R.id.price,item.getPrice()+"元");
    }
}
