/*
 * Holds every server endpoint as a public static final string, each built by appending a path to
 * API_HOST. Callers read the constants directly and pass them to the request layer, as
 * OnlineTrainingFragment does with GET_MY_MISSON_URL. Paths fall into groups by their first
 * segment: account, report, mission, patrol, microPolice, notice, collection and basicStyle.
 * Moving to another server means editing only API_HOST, since no endpoint repeats the host.
 */
package com.dratelor.xunwei.precaution.request;

/**
 * Final, so it cannot be subclassed; it holds no state, only constants.
 */
public final class API {

	/**
	 * Each URL below is a constant expression built from this base, so the compiler inlines the
	 * full string into every caller. Changing the host therefore takes effect only in code that is
	 * recompiled.
	 */
	public static final String API_HOST = "https://api.example/hamipeople-rs";

	/**
	 * 登录接口
	 */
	public static final String LOGIN_URL = API_HOST
			+ "/account/login";

	/**
	 * 注册接口
	 */
	public static final String GET_REG_URL = API_HOST
			+ "/account/register";

	/**
	 * 镇/街道 获取接口
	 */
	public static final String GET_REG_STATION_URL = API_HOST
			+ "/account/areaList";

	/**
	 * 警情上报接口
	 */
	public static final String GET_REPORT_URL = API_HOST
			+ "/report/submitReportInfo";

	/**
	 * 警情处理反馈接口
	 */
	public static final String GET_PROCESS_REPORT_FINISH_URL = API_HOST
			+ "/report/endHandleReport";

	/**
	 * 用户信息接口
	 */
	public static final String GET_USER_INFO_URL = API_HOST
			+ "/account/getUser";

	/**
	 * 任务接口
	 */
	public static final String GET_MISSON_LIST_URL = API_HOST
			+ "/mission/missionList";

	/**
	 * 我的任务接口
	 */
	public static final String GET_MY_MISSON_URL = API_HOST
			+ "/mission/myMissionList";
/**
 * 任务总数接口
 */
	public static final String GET_MISSON_COUNT_URL = API_HOST+"/mission/getMissionCount";
	
	/**
	 * 任务详情接口
	 */
	public static final String GET_MISSON_INFO_URL = API_HOST
			+ "/mission/missionInfo";

	/**
	 * 领取任务接口
	 */
	public static final String GET_MISSON_RECEIVE_URL = API_HOST
			+ "/mission/getMission";

	/**
	 * 开始任务接口
	 */
	public static final String GET_MISSON_START_URL = API_HOST
			+ "/mission/startMyMission";

	/**
	 * 结束任务接口
	 */
	public static final String GET_MISSON_STOP_URL = API_HOST
			+ "/mission/finishMyMission";
	
	/**
	 * 取消任务接口
	 */
	public static final String GET_MISSON_CANCEL_URL = API_HOST
			+ "/mission/cancelMyMission";

	/**
	 * 巡逻接口
	 */
	public static final String GET_PATROL_URL = API_HOST
			+ "/patrol/patrolRecord";

	/**
	 * 巡逻列表接口
	 */
	public static final String GET_PATROL_LIST_URL = API_HOST
			+ "/patrol/patrolRecordList";

	/**
	 * 巡逻详情接口
	 */
	public static final String GET_PATROL_DETAIL_URL = API_HOST
			+ "/patrol/patrolRecordInfo";
	
	/**
	 * 巡逻列表总里程接口
	 */
	public static final String GET_PATROL_MELEAGE_URL = API_HOST+"/patrol/totalMileage";

	/**
	 * 在线心跳包接口
	 */
	public static final String GET_ONLINE_URL = API_HOST
			+ "/account/online";

	/**
	 * 综治详情接口
	 */
	public static final String GET_ZONGZHI_DETAIL_URL = API_HOST
			+ "/microPolice/comprehensiveGovernInfo";

	/**
	 * 综治列表接口
	 */
	public static final String GET_ZONGZHI_LIST_URL = API_HOST
			+ "/microPolice/comprehensiveGovernList";

	/**
	 * 危险人员详情接口
	 */
	public static final String GET_DANGER_DETAIL_URL = API_HOST
			+ "/microPolice/terroristInfo";

	/**
	 * 危险人员列表接口
	 */
	public static final String GET_DANGER_LIST_URL = API_HOST
			+ "/microPolice/terroristList";

	/**
	 * 招领详情接口
	 */
	public static final String GET_ZHAOLING_DETAIL_URL = API_HOST
			+ "/microPolice/lostAndFoundInfo";

	/**
	 * 招领列表接口
	 */
	public static final String GET_ZHAOLING_LIST_URL = API_HOST
			+ "/microPolice/lostAndFoundList";

	/**
	 * 失信人员详情接口
	 */
	public static final String GET_SHIXIN_DETAIL_URL = API_HOST
			+ "/microPolice/breakFaithInfo";

	/**
	 * 失信人员列表接口
	 */
	public static final String GET_SHIXIN_LIST_URL = API_HOST
			+ "/microPolice/breakFaithList";

	/**
	 * 消息接口
	 */
	public static final String GET_MSG_LIST_URL = API_HOST
			+ "/notice/messageList";

	/**
	 * 通知接口
	 */
	public static final String GET_NOTICE_URL = API_HOST + "/notice/noticeList";

	/**
	 * 通知类型接口
	 */
	public static final String GET_NOTICE_TYPE_URL = API_HOST
			+ "/notice/noticeTypeList";

	/**
	 * 通知详情接口
	 */
	public static final String GET_NOTICE_DETAIL_URL = API_HOST
			+ "/notice/noticeInfo";

	/**
	 * 通知阅读接口
	 */
	public static final String GET_NOTICE_READ_URL = API_HOST
			+ "/notice/noticeRead";

	/**
	 * 通知未阅读数接口
	 */
	public static final String GET_NOTICE_UNREAD_COUNT_URL = API_HOST
			+ "/notice/getUnReadCount";

	/**
	 * 警务人员列表接口
	 */
	public static final String GET_REPORT_POLICE_LIST_URL = API_HOST
			+ "/report/policeList";

	/**
	 * 处理分配接口
	 */
	public static final String GET_HANDLE_REPORT_TO_POLICE_URL = API_HOST
			+ "/report/allocationPolice";

	/**
	 * 消息未读数接口
	 */
	public static final String GET_MSG_UNREAD_URL = API_HOST
			+ "/notice/messageUnReadCount";

	/**
	 * 重置密码接口
	 */
	public static final String GET_RESET_PWD_URL = API_HOST
			+ "/account/resetpwd";

	/**
	 * 七牛token接口
	 */
	public static final String GET_QINIU_TOKEN_URL = API_HOST
			+ "/account/uploadToken";

	/**
	 * 上报列表接口
	 */
	public static final String GET_REPORT_LIST_URL = API_HOST
			+ "/report/reportInfoList";

	/**
	 * 意见反馈列表接口
	 */
	public static final String GET_FEED_BACK_LIST_URL = API_HOST
			+ "/account/userAdviceList";

	/**
	 * 退出登录接口
	 */
	public static final String LOGOUT_URL = API_HOST + "/account/logout";

	/**
	 * 意见反馈接口
	 */
	public static final String GET_FEEDBACK_URL = API_HOST
			+ "/account/userAdvice";

	/**
	 * 更改头像接口
	 */
	public static final String GET_CHANGE_HEAD_IMAGE_URL = API_HOST
			+ "/account/chgUserPic";

	/**
	 * 校验手机号码未被注册接口
	 */
	public static final String GET_CHECK_PHONE_REG_URL = API_HOST
			+ "/account/checkUserName";

	/**
	 * 修改密码接口
	 */
	public static final String MODIFY_PASSWORD_URL = API_HOST
			+ "/account/changepwd";
	
	/**
	 * 签到接口
	 */
	public static final String DIALY_SIGN_URL = API_HOST
			+ "/account/signIn";
	
	/**
	 * 签到列表接口
	 */
	public static final String DIALY_SIGN_LIST_URL = API_HOST
			+ "/account/signInList";
	
	/**
	 * 获取收藏信息列表接口
	 */
	public static final String GET_COLLECT_LIST_URL = API_HOST
			+ "/collection/collectionList";
	
	/**
	 * 添加重点车辆接口
	 */
	public static final String GET_CAR_COLLECT_URL = API_HOST
			+ "/collection/car/carCollect";
	
	/**
	 * 添加重点人员接口
	 */
	public static final String GET_PERSON_COLLECT_URL = API_HOST
			+ "/collection/person/personCollect";
	
	/**  讨论接口   **/
	
	public static final String GET_PUBLISH_DISSCUSS_URL = API_HOST
			+ "/basicStyle/publishBasicStyle";
	
	/**
	 * Another path under /basicStyle, grouped by the section comment above with
	 * GET_PUBLISH_DISSCUSS_URL as a discussion endpoint.
	 */
	public static final String GET_DISCUSS_LIST_URL = API_HOST
			+ "/basicStyle/basicStyleList";
	
	/**
	 * Paired with GET_DEL_FAV_URL: basicStyleClick here, basicStyleClickCancel there, so adding
	 * and removing use separate endpoints.
	 */
	public static final String GET_ADD_FAV_URL = API_HOST
			+ "/basicStyle/basicStyleClick";
	
	/**
	 * Paired with GET_DEL_CON_URL: basicStyleRemark here, basicStyleRemarkCancel there.
	 */
	public static final String GET_ADD_CON_URL = API_HOST
			+ "/basicStyle/basicStyleRemark";
	
	/**
	 * Cancel counterpart of GET_ADD_FAV_URL, on the same /basicStyle group.
	 */
	public static final String GET_DEL_FAV_URL = API_HOST
			+ "/basicStyle/basicStyleClickCancel";
	
	/**
	 * Cancel counterpart of GET_ADD_CON_URL, on the same /basicStyle group.
	 */
	public static final String GET_DEL_CON_URL = API_HOST
			+ "/basicStyle/basicStyleRemarkCancel";
	
	/**
	 * Sits under /collection next to GET_COLLECT_LIST_URL, and fetches a single collection entry
	 * by path name rather than the list.
	 */
	public static final String GET_COLLECT_INFO_URL = API_HOST
			+ "/collection/collectionInfo";

}
