/*
 * Shows the detail rows of one recovered record. startActivity puts the record id under
 * Config.EXTRA_DATA and the plate under Config.EXTRA_TYPE. initView uses the plate as the title,
 * binds RecoveredDetailAdapter, and then calls request. request sends the id to
 * api.recovered_detail and gives the returned list to the adapter.
 */
package com.evtetia.zyb.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtetia.base.Config
import com.evtetia.zyb.R
import com.evtetia.zyb.adapter.RecoveredDetailAdapter
import com.evtetia.zyb.base.BaseActivity
import com.evtetia.zyb.base.ProgressObserver
import com.evtetia.zyb.bean.request.RecoveredDetailResp
import com.evtetia.zyb.http.RxSchedulers
import com.evtetia.zyb.http.bean.Result

class RecoveredDetailActivity :BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovered_detail)

    }
    /**
     * Set in initAdapter, which runs before request, so the adapter is bound by the time the
     * callback calls setNewData.
     */
    private var adapter:RecoveredDetailAdapter?=null
    override fun initView() {
        super.initView()
        // The plate passed under Config.EXTRA_TYPE becomes the screen title.
        setTitle(intent.getStringExtra(Config.EXTRA_TYPE))
        initAdapter()
        request()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(selfContext)
        adapter = RecoveredDetailAdapter()
        adapter?.bindToRecyclerView(findViewById(R.id.recycler_view))
        // The empty_data layout shows whenever the adapter holds no rows.
        adapter?.setEmptyView(R.layout.empty_data)

    }

    private fun request() {
        // Reads the id written by startActivity under Config.EXTRA_DATA. It is null if the activity
        // is started any other way.
        val id = intent.getStringExtra(Config.EXTRA_DATA)
        api.recovered_detail(id).compose(RxSchedulers.observableIO2Main(this))
                .subscribe(object :ProgressObserver<MutableList<RecoveredDetailResp>>(this){
                    override fun onSuccess(t: Result<MutableList<RecoveredDetailResp>>?) {
                        // The returned list replaces the adapter's data as a whole. A null Result
                        // passes null data on to the adapter.
                        adapter?.setNewData(t?.data)
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        // On failure the server's message is shown and the list stays as it was.
                        showToast(errorMsg)
                    }
                })
    }

    companion object{
        /**
         * The argument order matters: id goes under EXTRA_DATA, which request reads, and plate
         * goes under EXTRA_TYPE, which becomes the title.
         */
        fun startActivity(context: Context,id:String,plate:String){

            val intent =Intent(context,RecoveredDetailActivity::class.java)
            intent.putExtra(Config.EXTRA_DATA,id)
            intent.putExtra(Config.EXTRA_TYPE,plate)
            context.startActivity(intent)
        }
    }
}
