/*
 * Holds app-wide constants and static lookups that turn numeric codes into display labels, and
 * plate color names into type codes. Each lookup returns an empty string for any code it has no
 * case for, and no member keeps state except the reassignable server_domain.
 */
package com.evtetia.base;

import android.os.Environment;
import android.text.TextUtils;

public class Config {
	public static final String FILE_URI="file://";
	/**
	 * Not final, so code can reassign the base address at runtime, and every later reader sees the
	 * new value.
	 */
	public static String server_domain = "http://sv.service-host.example/";

	public static final int BASE_PAGE = 1;
	public static final int EXTRA_PAGESIZE = 20;
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_ID = "extra_id";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";

	public static String getImagePath() {
		// Rebuilt from the external storage root on each call, with a trailing slash so file names
		// can be appended directly.
		return Environment.getExternalStorageDirectory() + "/xntc/";
	}

	public static String getJobById(int id) {
		String job = "";
		// Cases are matched by value, not listed order, so 2 returns the collector label.
		switch (id) {
			case 1:
				job = "大学生";
				break;
			case 4:
				job = "其它人员";
				break;
			case 3:
				job = "社区人员";
				break;
			case 2:
				job = "收费员";
				break;
		}
		return job;
	}

	public static String getFeedbackType(int type){
		String feedbackType = "";
		switch (type){
			case 1:
				feedbackType = "计时计费";
				break;
			case 2:
				feedbackType = "包月问题";
				break;
			case 3:
				feedbackType = "功能问题";
				break;

		}
		return feedbackType;
	}

	public static String getCheckStateByType(int type){
		String state = "";
		switch (type){
			case 0:
				state="未提交";
				break;
			case 1:
				state = "未通过";
				break;
			case 2:
				state = "已通过";
				break;
		}
		return state;

	}
	/**
	 * Differs from getCheckStateByType only in the label for 2.
	 */
	public static String getCheckResultByType(int type){
		String state = "";
		switch (type){
			case 0:
				state="未提交";
				break;
			case 1:
				state = "未通过";
				break;
			case 2:
				state = "通过";
				break;
		}
		return state;

	}


	/**
	 * Here 1 means submitted and 3 means failed, unlike the check lookups, where 1 means failed.
	 */
	public static String getRegStateByType(int type) {
		String state = "";
		switch (type) {
			case 0:
				state = "未提交";
				break;
			case 1:
				state = "已提交";
				break;
			case 2:
				state = "已通过";
				break;
			case 3:
				state = "未通过";
				break;
		}
		return state;

	}


	/**
	 * Maps 1 to 3 onto A to C, so 0 or 4 return an empty string.
	 */
	public static String getSelectAnswerBy(int selectAnswer) {
		String answer ="";
		switch (selectAnswer){
			case 1:
				answer = "A";
				break;
			case 2:
				answer = "B";
				break;
			case 3:
				answer = "C";
				break;
		}
		return answer;
	}

	public static String getPlateTypeByColor(String color){
		// unknown colors fall back to the blue plate type
		String type = "0";
		// TextUtils.equals accepts null, so a null color also keeps "0".
		if(TextUtils.equals(color,"蓝牌")){
			type = "0";
		}else if(TextUtils.equals(color,"黄牌")){
			type = "1";
		}else if(TextUtils.equals(color,"黑牌")){
			type = "2";

		}else if(TextUtils.equals(color,"白牌")){
			type = "3";

		}else if(TextUtils.equals(color,"绿牌")){
			type = "4";

		}
		return type;
	}

}
