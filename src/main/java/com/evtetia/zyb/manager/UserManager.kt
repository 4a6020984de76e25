/*
 * Keeps the signed-in user in a process-wide companion cache, mirrored as JSON in shared
 * preferences under "KEY_USER", alongside in-memory check results and a work id. getUser lazily
 * reloads the cache from storage, and the login checks build on it. bindUser and updateUser write
 * both cache and storage, then post an event; logout opens the login screen, clears storage and
 * cache, then posts LogOut.
 */
package com.evtetia.zyb.manager

import android.content.Context
import android.content.Intent

import com.evtetia.base.util.Json
import com.evtetia.base.util.SpManager
import com.evtetia.zyb.activity.LoginActivity
import com.evtetia.zyb.bean.request.User
import com.evtetia.zyb.bean.response.UserCheckResp
import com.evtetia.zyb.event.UserEvent

import org.greenrobot.eventbus.EventBus

class UserManager {
    companion object {
        private var user:User? = null
        /**
         * Set only through bindChecks; it is held in memory only and logout does not clear it.
         */
        var checks:List<UserCheckResp>? = null
            private set
        private var ptWorkId = ""

        @JvmStatic
        fun logout(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            SpManager.clearByKey(context, "KEY_USER")
            user = null
            EventBus.getDefault().post(UserEvent.LogOut())
        }

        /**
         * A missing user also triggers logout, so a false result means the login screen has
         * already been started.
         */
        fun isLoginAndStart(context: Context): Boolean {
            if (!isLogin(context)) {
                logout(context)
                return false
            }
            return true
        }

        fun isLogin(context: Context): Boolean {
            return getUser(context) != null
        }

        fun bindUser(context: Context, user: User) {
            this.user = user
            SpManager.saveData(context, "KEY_USER", Json.toJSONString(user))
            EventBus.getDefault().post(UserEvent.Login())
        }

        // user checks
        fun bindChecks(checks: List<UserCheckResp>) {
            this.checks = checks
        }


        /**
         * Writes the same cache and storage as bindUser, but posts Update instead of Login.
         */
        fun updateUser(context: Context, user: User) {
            UserManager.user = user
            SpManager.saveData(context, "KEY_USER", Json.toJSONString(user))
            EventBus.getDefault().post(UserEvent.Update())
        }

        fun getUser(context: Context): User? {
            if (user == null) {
                val data =
                    SpManager.getData(context, "KEY_USER", "")
                // Only a non-null stored value is parsed, and the cast assumes it was saved as a
                // String.
                if (data != null)
                    user = Json.parseObject(data as String,User::class.java)
            }
            return user
        }

        fun canWork(context: Context): Boolean {
            if (isLoginAndStart(context)) {
                val user = getUser(context)
                // The login check above makes getUser non-null here; for example, type 2, signtype
                // 1 and checktype 0 yields false.
                return (
                        user!!.type != null
                        && user.type!! == 2
                        && user.signtype == 1
                        && user.checktype == 1
                        )
            }
            return false
        }

        fun setPtWorkId(workid: String) {
            ptWorkId = workid
        }

        fun getPtWorkId(): String {
            return ptWorkId
        }
    }


}
