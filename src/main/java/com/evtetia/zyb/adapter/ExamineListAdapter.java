/*
 * Binds quiz questions that have three options, A to C. When isStudy is false, taps on the options
 * go to the adapter's child-click listener and the chosen option is highlighted. When it is true,
 * the correct answer is highlighted instead.
 */
package com.evtetia.zyb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtetia.zyb.R;
import com.evtetia.zyb.bean.response.ExamineListResp;

public class ExamineListAdapter extends BaseQuickAdapter<ExamineListResp, BaseViewHolder> {
    private final boolean isStudy;//是否是查看结果

    public ExamineListAdapter(boolean isStudy) {
        super(R.layout.item_examine_list);
        this.isStudy = isStudy;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineListResp item) {
        helper.getView(R.id.name).setSelected(item.isError());
        // Integer addition runs before the string join, so position 0 shows as "1." followed by
        // the topic.
        helper.setText(R.id.name, helper.getPosition() + 1 + "." + item.getTopic());
        helper.setText(R.id.item_a,"A："+ item.getA());
        helper.setText(R.id.item_b,"B："+ item.getB());
        helper.setText(R.id.item_c,"C："+ item.getC());
        if (!isStudy) {
            helper.addOnClickListener(R.id.item_a)
                    .addOnClickListener(R.id.item_b)
                    .addOnClickListener(R.id.item_c);
            // selectIndex values 1, 2 and 3 map to options A, B and C; any other value leaves all
            // three unselected.
            helper.getView(R.id.item_a).setSelected(item.getSelectIndex() == 1);
            helper.getView(R.id.item_b).setSelected(item.getSelectIndex() == 2);
            helper.getView(R.id.item_c).setSelected(item.getSelectIndex() == 3);
        } else {
            // The answer must be non-null here, since equals is called on it.
            helper.getView(R.id.item_a).setSelected(item.getAnswer().equals("A"));
            helper.getView(R.id.item_b).setSelected(item.getAnswer().equals("B"));
            helper.getView(R.id.item_c).setSelected(item.getAnswer().equals("C"));
        }
    }

}
