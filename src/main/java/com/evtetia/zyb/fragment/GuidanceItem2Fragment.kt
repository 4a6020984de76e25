/*
 * Builds the closing page of the guide from a fixed layout. Once the host activity exists, it
 * wires the commit button. A click stores showGuide as false, passes the host activity to
 * UserManager.logout and then finishes that activity.
 */
package com.evtetia.zyb.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.evtetia.base.util.RxUtils
import com.evtetia.base.util.SpManager
import com.evtetia.zyb.R
import com.evtetia.zyb.manager.UserManager

/**
 * 引导页item页
 */
internal class GuidanceItem2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_guidance_03, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The lookup goes through requireView(), which throws until onCreateView has returned a
        // view; by this callback that view exists.
        RxUtils.clicks(object : RxUtils.OnRxViewClickListener {
            override fun onClick(view: View) {
                SpManager.saveData(activity, "showGuide", false)
                UserManager.logout(requireActivity())
                requireActivity().finish()
            }
        }, requireView().findViewById<Button>(R.id.commit))

    }

    companion object {

        internal fun newInstance(): GuidanceItem2Fragment {
            return GuidanceItem2Fragment()
        }
    }
}
