/*
 * Binds each UserCheckResp row to its check name and to a state label that
 * Config.getCheckStateByType derives from the row's check type.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.base.Config;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.UserCheckResp;

public class ExamineAdapter  extends BaseQuickAdapter<UserCheckResp,BaseViewHolder>{

    public ExamineAdapter() {
        super(R.layout.item_examine);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCheckResp item) {
        helper.setText(R.id.examine_name,item.getCheckname());
        helper.setText(R.id.examine_state, Config.getCheckStateByType(item.getChecktype()));
    }
}
