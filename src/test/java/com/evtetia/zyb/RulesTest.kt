/*
 * Unit checks of the rules the screens rely on: which response codes the FastJson converter
 * accepts, and how RxExceptionUtil words each failure. They also cover the headers and query
 * RxHttp adds, how it caches Retrofit instances, the text tables in Config, and the gate in
 * UserManager.canWork. The converter and request checks run against a throwaway Retrofit or a
 * local HttpServer.
 */
package com.evtetia.zyb

import com.evtetia.base.Config
import com.evtetia.zyb.bean.request.User
import com.evtetia.zyb.bean.response.SubCenterResp
import com.evtetia.zyb.http.FastJsonConverterFactory
import com.evtetia.zyb.http.RxExceptionUtil
import com.evtetia.zyb.http.RxHttp
import com.evtetia.zyb.http.bean.Result
import com.evtetia.zyb.http.exception.ApiException
import com.evtetia.zyb.manager.UserManager
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class RulesTest : AppTest() {

    private fun convert(json: String): Any? {
        val type = object : com.alibaba.fastjson.TypeReference<Result<List<SubCenterResp>>>() {}.type
        // The converter is taken from the factory directly and fed a body, with no request made.
        return FastJsonConverterFactory.create().responseBodyConverter(type, arrayOf(), retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1/").build())!!
            .convert(ResponseBody.create(MediaType.parse("application/json"), json))
    }

    @Test
    fun converterAcceptsTheThreeSuccessCodesAndRefusesOthers() {
        // Each of 200, 000000 and 00 counts as success, and the list data is parsed.
        for (code in listOf("200", "000000", "00")) {
            val result = convert("""{"code":"$code","data":[{"subcenter":"江岸分中心"}]}""") as Result<*>
            assertEquals("江岸分中心", (result.data as List<*>).filterIsInstance<SubCenterResp>().single().subcenter)
        }
        // A success code with data of the wrong shape yields null data rather than an error.
        assertNull((convert("""{"code":"200","data":"text"}""") as Result<*>).data)
        // Any other code throws ApiException, carrying the server's msg and the code as text.
        val refused = runCatching { convert("""{"code":"500","msg":"用户不存在","data":"text"}""") }.exceptionOrNull() as ApiException
        assertEquals("用户不存在" to "500", refused.message to refused.statusCode)
    }

    @Test
    fun exceptionMessagesFollowTheErrorKind() {
        fun http(code: Int) = HttpException(Response.error<Any>(ResponseBody.create(null, ""), okhttp3.Response.Builder().code(code).message("m")
            .protocol(okhttp3.Protocol.HTTP_1_1).request(okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build()))
        // Worked cases: HTTP 502 maps to a processing error, 404 to cannot process, and 302 to
        // redirected. An unrecognised throwable falls back to its toString, the class name plus
        // message.
        assertEquals(listOf("网络不可用", "请求网络超时", "服务器处理请求出错", "服务器无法处理请求", "请求被重定向到其他页面",
            "数据解析错误", "证书验证失败", "java.lang.IllegalStateException: x"),
            listOf(UnknownHostException(), SocketTimeoutException(), http(502), http(404), http(302),
                com.alibaba.fastjson.JSONException("bad"), SSLHandshakeException("x"), IllegalStateException("x")).map { RxExceptionUtil.exceptionHandler(it) })
    }

    @Test
    fun requestsCarryTimestampAndJsonHeadersOneRetrofitPerUrl() {
        val seen = mutableListOf<String>()
        // Port 0 lets the system pick a free port. The handler records method, URI and Accept
        // header before it answers, so each blockingFirst returns only after its line is in seen.
        val echo = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                seen.add(ex.requestMethod + " " + ex.requestURI + " " + ex.requestHeaders.getFirst("Accept"))
                val body = """{"code":"200","msg":"ok"}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            start()
        }
        val url = "http://127.0.0.1:${echo.address.port}/"
        RxHttp.getApi(url).register_and_sign("13800000001").blockingFirst()
        RxHttp.getApi(url).sign_commit(com.evtetia.zyb.bean.request.UserCodeReq("13800000001")).blockingFirst()
        echo.stop(0)
        // The GET gets a timestamp query appended after usercode, while the POST URI carries none.
        // Both send Accept application/json.
        assertTrue(seen[0], Regex("GET /wh-ptapp-inf/user/register_and_sign\\?usercode=13800000001&timestamp=\\d+ application/json").matches(seen[0]))
        assertEquals("POST /wh-ptapp-inf/user/sign_commit application/json", seen[1])
        // mRetrofitMap is private, so reflection reads it: the test URL must be cached, and no two
        // URLs may share one Retrofit instance.
        val retrofits = RxHttp::class.java.getDeclaredField("mRetrofitMap").apply { isAccessible = true }.get(RxHttp) as Map<*, *>
        assertTrue(retrofits.containsKey(url))
        assertEquals(retrofits.size, retrofits.values.toSet().size)
    }

    @Test
    fun configMapsCodesToTexts() {
        // Codes outside each table give an empty string, and answer index 0 gives empty as well. A
        // plate colour not in the table, such as 红牌 or null, falls back to 0 like 蓝牌.
        assertEquals(listOf("大学生", "收费员", "社区人员", "其它人员", ""), (1..5).map { Config.getJobById(it) })
        assertEquals(listOf("计时计费", "包月问题", "功能问题", ""), (1..4).map { Config.getFeedbackType(it) })
        assertEquals(listOf("未提交", "未通过", "已通过"), (0..2).map { Config.getCheckStateByType(it) })
        assertEquals("通过", Config.getCheckResultByType(2))
        assertEquals(listOf("未提交", "已提交", "已通过", "未通过"), (0..3).map { Config.getRegStateByType(it) })
        assertEquals(listOf("", "A", "B", "C"), (0..3).map { Config.getSelectAnswerBy(it) })
        assertEquals(listOf("0", "1", "2", "3", "4", "0", "0"),
            listOf("蓝牌", "黄牌", "黑牌", "白牌", "绿牌", "红牌", null).map { Config.getPlateTypeByColor(it) })
    }

    @Test
    fun canWorkNeedsPassedRegistrationExamsAndSignature() {
        val activity = launch(com.evtetia.zyb.activity.SettingActivity::class.java)
        // With no user bound, canWork is false and the login page is opened.
        assertFalse(UserManager.canWork(activity))
        assertEquals(com.evtetia.zyb.activity.LoginActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        // Only registration type 2 with checktype 1 and signtype 1 can work. Each other triple
        // lowers one of the three values and must be refused.
        val states = listOf(Triple(2, 1, 1) to true, Triple(1, 1, 1) to false, Triple(2, 0, 1) to false, Triple(2, 1, 0) to false)
        for ((state, expected) in states) {
            UserManager.bindUser(activity, User().apply { usercode = "1"; type = state.first; checktype = state.second; signtype = state.third })
            assertEquals(state.toString(), expected, UserManager.canWork(activity))
        }
    }
}
