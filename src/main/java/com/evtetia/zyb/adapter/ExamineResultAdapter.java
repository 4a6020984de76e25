/*
 * Binds check results. A check type of 2 marks the state label selected and hides the recheck
 * button; any other type shows the button, and its taps go to the adapter's child-click listener.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.base.Config;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.UserCheckResp;

public class ExamineResultAdapter  extends BaseQuickAdapter<UserCheckResp,BaseViewHolder>{

    public ExamineResultAdapter() {
        super(R.layout.item_examine_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCheckResp item) {
        helper.setText(R.id.examine_name,item.getCheckname());
        helper.setText(R.id.examine_state, Config.getCheckResultByType(item.getChecktype()));
        helper.getView(R.id.examine_state).setSelected(item.getChecktype() ==2);
        helper.setVisible(R.id.recheck,item.getChecktype() !=2);
        helper.addOnClickListener(R.id.recheck);
    }
}
