/*
 * Shows a swipeable onboarding pager of three pages with the title bar hidden. The first two pages
 * are GuidanceItemFragment instances, each inflating its own layout, and the last is a
 * GuidanceItem2Fragment.
 */
package com.evtetia.zyb.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.CustomFragmentPagerAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.fragment.GuidanceItem2Fragment
import com.evtetia.zyb.fragment.GuidanceItemFragment

class GuideActivity : BaseActivity() {

    private var adapter: CustomFragmentPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
    }

    override fun initView() {
        super.initView()
        hideTitleBar()
        setTransparentActionBar()
        setTransparentType(true)

        // The order of this list is the order of the pages in the pager.
        val fragments = ArrayList<Fragment>()
        fragments.add(GuidanceItemFragment.newInstance(R.layout.item_guidance_01))
        fragments.add(GuidanceItemFragment.newInstance(R.layout.item_guidance_02))
        fragments.add(GuidanceItem2Fragment.newInstance())

        // Built on supportFragmentManager, so the pages are managed by this activity's fragment
        // manager.
        adapter = CustomFragmentPagerAdapter(supportFragmentManager)
        adapter?.setData(fragments)

        val guidanceViewPager = findViewById<ViewPager>(R.id.guidance_pager)
        guidanceViewPager.adapter = adapter
    }


}
