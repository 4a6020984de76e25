package com.evtetia.zyb.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 引导页item页
 */
internal class GuidanceItemFragment : Fragment() {
    /**
     * Set by newInstance and read in onCreateView. It is kept in the arguments, so a fragment that
     * the system recreates still has its layout resource.
     */
    internal var layoutId: Int
        get() = requireArguments().getInt("layoutId")
        set(value) { arguments = Bundle().apply { putInt("layoutId", value) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    companion object {

        /**
         * Use this instead of the constructor so that layoutId is assigned.
         */
        internal fun newInstance(layoutId: Int): GuidanceItemFragment {
            val fragment = GuidanceItemFragment()
            fragment.layoutId = layoutId
            return fragment
        }
    }
}
