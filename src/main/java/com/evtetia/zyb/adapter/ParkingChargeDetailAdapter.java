/*
 * Binds one charge record to a row with its section name, its start and end times formatted by
 * ActivityUtil.convert, and its arrear price followed by 元.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.base.util.ActivityUtil;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.ChargeRecordResp;

public class ParkingChargeDetailAdapter extends BaseQuickAdapter<ChargeRecordResp, BaseViewHolder> {

    public ParkingChargeDetailAdapter() {
        super(R.layout.item_parking_charge_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeRecordResp item) {
        helper.setText(R.id.tv_road, item.getSectionname());
        // Start and end are numeric strings; one that the record leaves out is shown empty.
        helper.setText(R.id.tv_start_time, item.getStarttime() == null ? "" : ActivityUtil.convert(Long.parseLong(item.getStarttime())));
        helper.setText(R.id.tv_end_time, item.getEndtime() == null ? "" : ActivityUtil.convert(Long.parseLong(item.getEndtime())));
        // The price is joined exactly as returned, with no rounding or formatting, before the 元
        // suffix.
        helper.setText(R.id.tv_price, item.getArrearprice() + "元");
    }
}
